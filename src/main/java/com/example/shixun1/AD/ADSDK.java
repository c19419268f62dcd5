package com.example.shixun1.AD;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.example.shixun1.AD.TouTiao.TTAdManagerHolder;
import com.example.shixun1.BuildConfig;

/**
 * The app's web host and build channel, and the ads: a splash ad at launch and a reward video
 * from the menu buttons, both through the TouTiao (ByteDance) ad SDK.
 */
public class ADSDK {
    private static final String TAG = "ADSDK";
    /**
     * The app's own web host; pages and key files live under HOST/appFlag/.
     */
    public static final String HOST = "https://app.shixun1.example";
    /**
     * Path segment under HOST for this app's pages and key files.
     */
    public static final String appFlag = "shixun1";
    /**
     * Channel followed by version, e.g. "TT_V1.0.7"; screens test its channel prefix.
     */
    public static final String nowCheckVersion = BuildConfig.FLAVOR + "_" + BuildConfig.VERSION_NAME;
    /**
     * True for builds that show GDT (Tencent) ads, which hide the reward menu; this build uses
     * TouTiao.
     */
    public static boolean mIsGDT = false;

    private static final String APP_ID = "YOUR_TT_APP_ID";
    private static final String SPLASH_CODE_ID = "YOUR_TT_SPLASH_CODE_ID";
    private static final String REWARD_CODE_ID = "YOUR_TT_REWARD_CODE_ID";
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final ADSDK instance = new ADSDK();

    public static ADSDK getInstance() {
        return instance;
    }

    /**
     * Call before showAD, which takes its ad manager from TTAdManagerHolder.
     */
    public void init(Context context) {
        TTAdManagerHolder.init(context, APP_ID);
    }

    /**
     * Loads a splash ad (splash true) or a reward video and reports whether one was shown; the
     * caller goes on either way.
     */
    public void showAD(Activity activity, boolean splash, final OnADFinishListener listener) {
        // A new ad loader is made on each call, from the given activity.
        TTAdNative adNative = TTAdManagerHolder.get().createAdNative(activity);
        if (splash) {
            adNative.loadSplashAd(new AdSlot.Builder().setCodeId(SPLASH_CODE_ID).build(), new TTAdNative.SplashAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.d(TAG, "splash ad: " + code + " " + message);
                    // A failed load still calls back, with false, so the caller moves on past the
                    // ad.
                    listener.result(false);
                }
            });
        } else {
            adNative.loadRewardVideoAd(new AdSlot.Builder().setCodeId(REWARD_CODE_ID).build(), new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.d(TAG, "reward ad: " + code + " " + message);
                    listener.result(false);
                }
            });
        }
    }

    public interface OnADFinishListener {
        void result(boolean isSuccess);
    }
}
