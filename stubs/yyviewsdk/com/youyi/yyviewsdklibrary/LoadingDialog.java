/* Stand-in for the com.youyi.yyviewsdklibrary SDK (not served by any registry): one loading popup (spinner and text) at a time. */
package com.youyi.yyviewsdklibrary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.youyi.yyviewsdklibrary.Dialog.core.BasePopupView;

public class LoadingDialog {
    public enum DialogType { CENTER }

    private static BasePopupView sDialog;

    public static void show(Context context, DialogType type, boolean cancelable, String text) {
        hidden();
        sDialog = create(context, cancelable, text);
        sDialog.show();
    }

    public static void hidden() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }

    static BasePopupView create(Context context, boolean cancelable, String text) {
        BasePopupView popup = new BasePopupView(context, cancelable, false);
        Context c = popup.getContext();
        int pad = (int) (20 * c.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(c);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(pad / 2f);
        box.setBackground(bg);
        box.addView(new ProgressBar(c));
        TextView label = new TextView(c);
        label.setText(text);
        label.setTextColor(Color.DKGRAY);
        label.setPadding(0, pad / 2, 0, 0);
        box.addView(label);
        popup.setPopupContent(box);
        return popup;
    }
}
