/* Stand-in for the com.youyi.yyfilepickerlibrary SDK (not served by any registry): answers with the newest files of the
 * asked extensions found on the device's shared storage, and fails when there are none. */
package com.youyi.yyfilepickerlibrary.SDK;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class YYPickSDK {
    private static final YYPickSDK INSTANCE = new YYPickSDK();

    public interface OnPickListener {
        void result(boolean isSuccess, String msg, List<String> filePaths);
    }

    public static YYPickSDK getInstance(Context context) {
        return INSTANCE;
    }

    /** Picks up to maxNum files, newest first; showHidden has no use without a picker screen. */
    public void choseFileList(int maxNum, boolean showHidden, OnPickListener listener, String... extensions) {
        List<File> found = new ArrayList<>();
        scan(Environment.getExternalStorageDirectory(), found, extensions);
        Collections.sort(found, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<String> paths = new ArrayList<>();
        for (File f : found.subList(0, Math.min(maxNum, found.size()))) {
            paths.add(f.getPath());
        }
        listener.result(!paths.isEmpty(), paths.isEmpty() ? "没有找到文件" : "已选择" + paths.size() + "个文件", paths);
    }

    // Leaves out hidden folders and the apps' private Android folder.
    private static void scan(File dir, List<File> out, String... extensions) {
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                if (!name.startsWith(".") && !name.equals("android")) scan(f, out, extensions);
                continue;
            }
            for (String e : extensions) {
                if (name.endsWith("." + e)) {
                    out.add(f);
                    break;
                }
            }
        }
    }
}
