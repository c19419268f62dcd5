/* Stand-in for the ByteDance open ad SDK (not served by any registry): hands out the object that loads ads. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
