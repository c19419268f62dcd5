/* Stand-in for the com.lmiot floatview SDK (not served by any registry): the round floating button; a tap reports CLICK, a swipe down reports DOWN. */
package com.lmiot.floatviewsdklibrary.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

public class FloatView extends android.view.View {
    public enum Mode {
        CLICK, DOWN
    }

    public interface OnModeListener {
        void result(Mode mode);
    }

    // A downward move of more than this many pixels counts as DOWN.
    private static final int DOWN_DISTANCE = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private final int touchSlop;
    private boolean floatMode;
    private OnModeListener listener;
    private float downX, downY;
    private int startX, startY;

    public FloatView(Context context, WindowManager windowManager, WindowManager.LayoutParams params) {
        super(context);
        this.windowManager = windowManager;
        this.params = params;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // true: the button stays put and a swipe is read as a direction; false: a drag moves it.
    public void setFloatMode(boolean floatMode) {
        this.floatMode = floatMode;
    }

    public void setOnModeListener(OnModeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(0xCC3F51B5);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r / 3f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getRawX() - downX;
        float dy = event.getRawY() - downY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = params.x;
                startY = params.y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!floatMode && isAttachedToWindow()) {
                    params.x = startX + (int) dx;
                    params.y = startY + (int) dy;
                    windowManager.updateViewLayout(this, params);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                    report(Mode.CLICK);
                } else if (floatMode && dy > DOWN_DISTANCE && dy > Math.abs(dx)) {
                    report(Mode.DOWN);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void report(Mode mode) {
        if (listener != null) {
            listener.result(mode);
        }
    }
}
