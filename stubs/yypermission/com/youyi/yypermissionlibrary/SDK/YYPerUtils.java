/* Stand-in for the com.youyi.yypermissionlibrary SDK (not served by any registry): real runtime-permission checks and requests.
 * Requests without an Activity argument go to the resumed Activity that YYSDK tracks. */
package com.youyi.yypermissionlibrary.SDK;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.youyi.yyviewsdklibrary.YYSDK;

public class YYPerUtils {
    // From Android 13 shared images are read with READ_MEDIA_IMAGES; the old storage pair is no longer granted.
    private static final String[] SD = Build.VERSION.SDK_INT >= 33
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static Context sContext;

    public static void initContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static boolean checkHasPermission(String permission) {
        return ContextCompat.checkSelfPermission(sContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasSD() {
        return has(SD);
    }

    public static boolean hasCamera() {
        return checkHasPermission(Manifest.permission.CAMERA);
    }

    public static void sd(OnPerListener listener) {
        request(YYSDK.getInstance().getResumedActivity(), listener, SD);
    }

    /** Explains why storage is needed first; the request follows only when the user agrees. */
    public static void sdMI(Activity activity, String msg, OnPerListener listener) {
        if (hasSD()) {
            listener.result(true, null);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage(msg)
                .setNegativeButton("取消", (d, which) -> listener.result(false, SD[0]))
                .setPositiveButton("确定", (d, which) -> request(activity, listener, SD))
                .setCancelable(false)
                .show();
    }

    public static void camera(OnPerListener listener) {
        request(YYSDK.getInstance().getResumedActivity(), listener, Manifest.permission.CAMERA);
    }

    /** Whether the app may draw over other apps (the floating ball and overlay popups). */
    public static boolean hasOp() {
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(sContext);
    }

    public static void openOp() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + sContext.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sContext.startActivity(intent);
    }

    public static boolean isXiaoMi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    private static boolean has(String... permissions) {
        for (String p : permissions) {
            if (!checkHasPermission(p)) return false;
        }
        return true;
    }

    private static void request(Activity activity, OnPerListener listener, String... permissions) {
        boolean granted = has(permissions);
        if (granted || activity == null) {
            listener.result(granted, granted ? null : permissions[0]);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.listener = listener;
        activity.getFragmentManager().beginTransaction().add(fragment, "yyper").commitAllowingStateLoss();
    }

    /** A window-less fragment that asks once and reports the system's answer. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        OnPerListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            String failed = results.length == 0 ? permissions[0] : null;
            for (int i = 0; i < results.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED) failed = names[i];
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            listener.result(failed == null, failed);
        }
    }
}
