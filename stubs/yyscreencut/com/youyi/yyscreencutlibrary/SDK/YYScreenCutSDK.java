/* Stand-in for the com.youyi.yyscreencutlibrary SDK (not served by any registry): draws the foreground Activity's
 * window into a bitmap (the given Activity, else the resumed one YYSDK tracks); fails when no screen is shown. */
package com.youyi.yyscreencutlibrary.SDK;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.youyi.yyviewsdklibrary.YYSDK;

public class YYScreenCutSDK {
    private static final YYScreenCutSDK INSTANCE = new YYScreenCutSDK();

    public interface OnCutListener {
        void result(boolean isSuccess, Bitmap bitmap);
    }

    public static YYScreenCutSDK getInstance() {
        return INSTANCE;
    }

    public void cutFull(Context context, OnCutListener listener) {
        cutRect(context, null, listener);
    }

    /** Cuts rect out of the screen; a null rect gives the whole screen. */
    public void cutRect(Context context, Rect rect, OnCutListener listener) {
        Activity activity = context instanceof Activity ? (Activity) context : YYSDK.getInstance().getResumedActivity();
        View screen = activity == null ? null : activity.getWindow().getDecorView();
        if (screen == null || screen.getWidth() == 0 || screen.getHeight() == 0) {
            listener.result(false, null);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        if (rect != null) {
            bitmap = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
        }
        listener.result(true, bitmap);
    }
}
