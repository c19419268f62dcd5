/* Stand-in for the ByteDance open ad SDK (not served by any registry): starts at once; its ad manager has no ads to give. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    private static final TTAdManager sAdManager = new TTAdManager();

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    /**
     * Ignores both arguments; the real SDK sets itself up from them.
     */
    public static void init(Context context, TTAdConfig config) {
    }

    // Reports success on the main thread.
    public static void start(final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.success();
            }
        });
    }

    public static TTAdManager getAdManager() {
        return sAdManager;
    }
}
