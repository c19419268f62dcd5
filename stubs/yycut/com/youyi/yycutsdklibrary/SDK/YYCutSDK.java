/* Stand-in for the com.youyi.yycutsdklibrary SDK (not served by any registry): there is no crop screen, so "cutting"
 * decodes the whole image file and returns it. */
package com.youyi.yycutsdklibrary.SDK;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class YYCutSDK {
    private static final YYCutSDK INSTANCE = new YYCutSDK();

    public enum CutShape { Rect }

    /** On success msg is the image's path, on failure the reason. */
    public interface OnYYCutListener {
        void result(boolean isSuccess, String msg, Bitmap bitmap);
    }

    public static YYCutSDK getInstance(Context context) {
        return INSTANCE;
    }

    public void cut(String path, boolean freeStyle, CutShape shape, OnYYCutListener listener) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            listener.result(false, "无法读取图片：" + path, null);
        } else {
            listener.result(true, path, bitmap);
        }
    }
}
