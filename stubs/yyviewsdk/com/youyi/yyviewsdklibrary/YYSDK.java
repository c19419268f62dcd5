/* Stand-in for the com.youyi.yyviewsdklibrary SDK (not served by any registry): real dialogs built in code, and the app context and resumed Activity for the other stand-ins. */
package com.youyi.yyviewsdklibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.youyi.yyviewsdklibrary.Dialog.core.BasePopupView;
import com.youyi.yyviewsdklibrary.Dialog.core.XDialog;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnViewBack;

import java.util.ArrayList;
import java.util.List;

public class YYSDK {
    private static final YYSDK INSTANCE = new YYSDK();
    private Context mContext;
    private Activity mResumed;

    public static YYSDK getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        mContext = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { mResumed = a; }
            @Override public void onActivityPaused(Activity a) { if (mResumed == a) mResumed = null; }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
    }

    public Context getContext() {
        return mContext;
    }

    /** The Activity in the foreground, or null when none of the app's screens is resumed. */
    public Activity getResumedActivity() {
        return mResumed;
    }

    /** The two flags are dismiss-on-back and dismiss-on-outside-tap; the second only counts with the first. */
    public void showSure(Context context, String title, String content, String cancelText, String sureText,
                         boolean dismissOnBackPressed, boolean dismissOnTouchOutside,
                         OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setNegativeButton(cancelText, (d, which) -> cancelListener.onCancel())
                .setPositiveButton(sureText, (d, which) -> confirmListener.onConfirm())
                .setCancelable(dismissOnBackPressed)
                .create();
        dialog.setCanceledOnTouchOutside(dismissOnBackPressed && dismissOnTouchOutside);
        dialog.show();
    }

    /** Inflates layoutId into a shown popup; its root's layout_gravity places it (centre when unset). */
    public void showDefine(Context context, boolean dismissOnBackPressed, boolean dismissOnTouchOutside,
                           int layoutId, OnViewBack onViewBack) {
        XDialog dialog = new XDialog(context, dismissOnBackPressed, dismissOnTouchOutside);
        View view = LayoutInflater.from(dialog.getContext()).inflate(layoutId, new FrameLayout(dialog.getContext()), false);
        dialog.setPopupContent(view);
        dialog.show();
        onViewBack.result(dialog, view);
    }

    public BasePopupView showLoading(Context context, String text) {
        BasePopupView popup = LoadingDialog.create(context, true, text);
        popup.show();
        return popup;
    }

    /** The permissions the app's manifest asks for, each with whether it is granted now. */
    public void jumpShareList(Activity activity) {
        List<String> rows = new ArrayList<>();
        try {
            String[] permissions = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            for (String p : permissions == null ? new String[0] : permissions) {
                boolean granted = ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
                rows.add(p.substring(p.lastIndexOf('.') + 1) + (granted ? "（已授权）" : "（未授权）"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        showList(activity, "个人信息收集清单", rows);
    }

    /** The third-party SDKs whose entry classes are in the app. */
    public void jumpShareSDK(Activity activity) {
        String[][] sdks = {
                {"腾讯Bugly：崩溃上报与应用升级", "com.tencent.bugly.Bugly"},
                {"友盟：统计分析", "com.umeng.commonsdk.UMConfigure"},
                {"穿山甲：广告", "com.bytedance.sdk.openadsdk.TTAdSdk"},
                {"华为ML Kit：文字识别", "com.huawei.hms.mlsdk.MLAnalyzerFactory"}};
        List<String> rows = new ArrayList<>();
        for (String[] sdk : sdks) {
            try {
                Class.forName(sdk[1], false, activity.getClassLoader());
                rows.add(sdk[0]);
            } catch (ClassNotFoundException ignored) {
            }
        }
        showList(activity, "第三方SDK共享清单", rows);
    }

    private void showList(Activity activity, String title, List<String> rows) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(rows.toArray(new String[0]), null)
                .setPositiveButton("知道了", null)
                .show();
    }
}
