/* Stand-in for the com.youyi.imgsdklibrary SDK (not served by any registry): the "gallery" answers with the newest
 * images found on the device's shared storage, and fails when there are none. */
package com.youyi.imgsdklibrary.PhotoSDK;

import android.content.Context;
import android.os.Environment;

import com.youyi.imgsdklibrary.data.ImageBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class YYImgSDK {
    private static final YYImgSDK INSTANCE = new YYImgSDK();

    public interface OnPicListener {
        void result(boolean isSuccess, String imagePath, List<ImageBean> imageBeans);
    }

    public static YYImgSDK getInstance(Context context) {
        return INSTANCE;
    }

    /** Picks up to maxNum images, newest first; title and showCamera have no use without a picker screen. */
    public void chosePic(String title, boolean showCamera, int maxNum, OnPicListener listener) {
        List<File> found = new ArrayList<>();
        scan(Environment.getExternalStorageDirectory(), found);
        Collections.sort(found, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<ImageBean> beans = new ArrayList<>();
        for (File f : found.subList(0, Math.min(maxNum, found.size()))) {
            beans.add(new ImageBean(f.getPath()));
        }
        listener.result(!beans.isEmpty(), beans.isEmpty() ? null : beans.get(0).getImagePath(), beans);
    }

    // Collects jpg/jpeg/png/webp files, leaving out hidden folders and the apps' private Android folder.
    private static void scan(File dir, List<File> out) {
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                if (!name.startsWith(".") && !name.equals("android")) scan(f, out);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp")) {
                out.add(f);
            }
        }
    }
}
