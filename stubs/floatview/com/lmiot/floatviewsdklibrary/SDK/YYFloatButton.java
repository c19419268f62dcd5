/* Stand-in for the com.lmiot floatview SDK (not served by any registry): shows one FloatView as an overlay window. */
package com.lmiot.floatviewsdklibrary.SDK;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.lmiot.floatviewsdklibrary.View.FloatView;

public class YYFloatButton {
    private static WindowManager sWindowManager;
    private static WindowManager.LayoutParams sParams;
    private static FloatView sView;
    private static boolean sFloatMode;
    private static int sSizeDp = 30;
    private static OnDirectListener sListener;

    public interface OnDirectListener {
        void result(FloatView.Mode mode);
    }

    public static boolean isShowing() {
        return sView != null;
    }

    public static void show(Context context) {
        if (sView != null) return;
        Context app = context.getApplicationContext();
        sWindowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        int size = toPx(app, sSizeDp);
        sParams = new WindowManager.LayoutParams(size, size,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        sParams.gravity = Gravity.TOP | Gravity.START;
        sParams.y = app.getResources().getDisplayMetrics().heightPixels / 3;
        sView = new FloatView(app, sWindowManager, sParams);
        sView.setFloatMode(sFloatMode);
        sView.setOnModeListener(new FloatView.OnModeListener() {
            @Override
            public void result(FloatView.Mode mode) {
                if (sListener != null) {
                    sListener.result(mode);
                }
            }
        });
        sWindowManager.addView(sView, sParams);
    }

    public static void hide() {
        if (sView == null) return;
        sWindowManager.removeViewImmediate(sView);
        sView = null;
    }

    public static void setFloatMode(Context context, boolean floatMode) {
        sFloatMode = floatMode;
        if (sView != null) {
            sView.setFloatMode(floatMode);
        }
    }

    public static void setOnDirectListener(OnDirectListener listener) {
        sListener = listener;
    }

    // Size in dp; a shown button is resized at once.
    public static void updateSize(Context context, int sizeDp) {
        sSizeDp = sizeDp;
        if (sView != null) {
            sParams.width = sParams.height = toPx(context, sizeDp);
            sWindowManager.updateViewLayout(sView, sParams);
        }
    }

    private static int toPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
