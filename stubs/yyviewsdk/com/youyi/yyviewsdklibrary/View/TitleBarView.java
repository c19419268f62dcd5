/* Stand-in for the com.youyi.yyviewsdklibrary SDK (not served by any registry): a title bar with back slot, title and menu slot.
 * XML attributes, without namespace: title, titleColor, backIcon, menuIcon (the menu slot stays blank without menuIcon). */
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class TitleBarView extends LinearLayout {
    private final View mBack;
    private final TextView mTitle;
    private final View mMenu;
    private onItemClickListener mListener;

    public interface onItemClickListener {
        void onBackClick(View v);

        void onMenuClick(View v);

        void onTitleClick(View v);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int colorId = attrs.getAttributeResourceValue(null, "titleColor", 0);
        int color = colorId != 0 ? ContextCompat.getColor(context, colorId) : attrs.getAttributeIntValue(null, "titleColor", Color.BLACK);
        mBack = slot(attrs.getAttributeResourceValue(null, "backIcon", 0), "‹", color);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setSingleLine(true);
        mTitle.setTextSize(18);
        mTitle.setTextColor(color);
        int titleId = attrs.getAttributeResourceValue(null, "title", 0);
        mTitle.setText(titleId != 0 ? context.getString(titleId) : attrs.getAttributeValue(null, "title"));
        addView(mTitle, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        int menuIcon = attrs.getAttributeResourceValue(null, "menuIcon", 0);
        mMenu = slot(menuIcon, "", color);
        showIvMenu(menuIcon != 0);
        mBack.setOnClickListener(v -> {
            if (mListener != null) mListener.onBackClick(v);
        });
        mTitle.setOnClickListener(v -> {
            if (mListener != null) mListener.onTitleClick(v);
        });
        mMenu.setOnClickListener(v -> {
            if (mListener != null) mListener.onMenuClick(v);
        });
    }

    // A square, clickable slot showing the drawable iconId, or text when iconId is 0.
    private View slot(int iconId, String text, int color) {
        View slot;
        if (iconId != 0) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            image.setImageResource(iconId);
            slot = image;
        } else {
            TextView label = new TextView(getContext());
            label.setGravity(Gravity.CENTER);
            label.setTextSize(28);
            label.setTextColor(color);
            label.setText(text);
            slot = label;
        }
        addView(slot, new LayoutParams((int) (48 * getResources().getDisplayMetrics().density), LayoutParams.MATCH_PARENT));
        return slot;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /** A hidden menu slot keeps its space so the title stays centred. */
    public void showIvMenu(boolean show) {
        mMenu.setVisibility(show ? VISIBLE : INVISIBLE);
    }
}
