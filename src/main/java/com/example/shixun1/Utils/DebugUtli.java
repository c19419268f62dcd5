package com.example.shixun1.Utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugUtli {

    /**
     * True when the installed app is debuggable (a debug build).
     */
    public static boolean isDebugVersion(Context context) {
        // Reads the installed manifest's debuggable flag at runtime, not a build-time constant.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
