package com.example.shixun1.Tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Helper for the draw-over-other-apps permission.
 */
public class FloatTool {

    /**
     * Opens the system page where the user lets this app draw over other apps.
     */
    public static void RequestOverlayPermission(Activity activity) {
        // The package: URI opens the settings page at this app's own entry rather than at the full
        // list.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
