/* Stand-in for the com.youyi.yychosesdk SDK (not served by any registry): "camera" answers with the newest photo
 * the device's camera saved under DCIM, and cancels when there is none. */
package com.youyi.yychosesdk.SDK;

import android.content.Context;
import android.os.Environment;

import com.youyi.yychosesdk.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;

public class YYChoseSDK {
    private static final YYChoseSDK INSTANCE = new YYChoseSDK();

    public interface OnSelectListener {
        void onResult(ArrayList<Photo> photos, boolean isOriginal);

        void onCancel();
    }

    public static YYChoseSDK getInstance(Context context) {
        return INSTANCE;
    }

    public void camera(OnSelectListener listener) {
        File newest = newest(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM), null);
        if (newest == null) {
            listener.onCancel();
            return;
        }
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo(newest.getPath()));
        listener.onResult(photos, true);
    }

    // The most recently modified jpg/jpeg/png under dir (its sub-folders included), or best.
    private static File newest(File dir, File best) {
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory() && !name.startsWith(".")) {
                best = newest(f, best);
            } else if ((name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))
                    && (best == null || f.lastModified() > best.lastModified())) {
                best = f;
            }
        }
        return best;
    }
}
