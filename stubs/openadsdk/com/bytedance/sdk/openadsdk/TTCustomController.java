/* Stand-in for the ByteDance open ad SDK (not served by any registry): lets the app refuse the SDK access to device data. */
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public boolean isCanUseAndroidId() {
        return true;
    }

    public boolean alist() {
        return true;
    }
}
