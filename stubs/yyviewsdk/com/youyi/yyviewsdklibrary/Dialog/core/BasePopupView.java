/* Stand-in for the com.youyi.yyviewsdklibrary SDK (not served by any registry): a dimmed full-window Dialog holding one content view. */
package com.youyi.yyviewsdklibrary.Dialog.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class BasePopupView extends Dialog {
    private final FrameLayout root;

    /**
     * Without an Activity (the application context) the popup is an overlay window, which needs
     * the "draw over other apps" permission.
     */
    public BasePopupView(Context context, boolean dismissOnBackPressed, final boolean dismissOnTouchOutside) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new FrameLayout(getContext());
        root.setBackgroundColor(0x66000000);
        root.setOnClickListener(v -> {
            if (dismissOnTouchOutside) {
                dismiss();
            }
        });
        setContentView(root);
        setCancelable(dismissOnBackPressed);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        if (!(context instanceof Activity)) {
            window.setType(Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE);
        }
    }

    /** Content whose layout params name no layout_gravity is centred; taps on it do not dismiss. */
    public void setPopupContent(View content) {
        FrameLayout.LayoutParams lp = content.getLayoutParams() instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) content.getLayoutParams()
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (lp.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
            lp.gravity = Gravity.CENTER;
        }
        content.setClickable(true);
        root.addView(content, lp);
    }
}
