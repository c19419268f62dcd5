/*
 * Writes debug logs only when DebugUtli.isDebugVersion returns true for the application context.
 */
package com.example.shixun1.Utils;

import android.util.Log;

import com.example.shixun1.ShixunApplication;

public final class LogUtil {

    public static void d(String tag, String message) {
        if(DebugUtli.isDebugVersion(ShixunApplication.getContext())) {
            Log.d(tag, message);
        }
    }
}
