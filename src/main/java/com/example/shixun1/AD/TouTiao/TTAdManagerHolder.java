/*
 * Holds static state for starting the ad SDK once per process. init stores the app id and runs
 * doInit, which builds the config and calls the SDK's init the first time, then runs start if it
 * is not already marked as started. get ensures init has run, going through ADSDK with the
 * application context, before returning the SDK's ad manager. A failed start clears its flag so a
 * later doInit can try again.
 */
package com.example.shixun1.AD.TouTiao;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.example.shixun1.AD.ADSDK;
import com.example.shixun1.ShixunApplication;

public class TTAdManagerHolder {
    private static final  String TAG="TTAdManagerHolder";
    /**
     * sInit is set after the SDK init call; sStart is set when start is issued and cleared again
     * by the fail callback.
     */
    private static boolean sInit,sStart;
    /**
     * Empty until init is called; buildConfig reads it, so init must set the id before the first
     * doInit.
     */
    private static String mAPPID="";
    public static TTAdManager get() {
        // When nothing has initialised the SDK yet, ADSDK's init runs first so the returned
        // manager belongs to an initialised SDK.
        if (!sInit) {
            ADSDK.getInstance().init(ShixunApplication.getContext());
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context, String id) {
        mAPPID=id;
        doInit(context);
    }

    private static void doInit(Context context) {

        if (!sInit) {
            Log.d(TAG,"ADSDK00=开始初始化广告");
            TTAdSdk.init(context, buildConfig(context));
            sInit = true;
        }
        if(!sStart){
            start(context);
        }

    }


    public static void start(Context context) {
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Log.d(TAG,"ADSDK00=开始初始化成功！");
            }

            @Override
            public void fail(int code, String msg) {
                sStart=false;
                Log.d(TAG,"ADSDK00=开始初始化失败："+msg);
            }
        });
        // Set right after the asynchronous start is issued, so repeated doInit calls do not start
        // the SDK again while the result is pending.
        sStart=true;
    }

    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId(mAPPID)
                .customController(new TTCustomController() {
                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }
                    @Override
                    public boolean alist() {
                        return false;
                    }
                })
                .appName(context.getPackageName())
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(false)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(true)
                .build();
    }


}
