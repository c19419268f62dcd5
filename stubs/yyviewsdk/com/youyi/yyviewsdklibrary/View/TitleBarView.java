/* Stand-in for the com.youyi.yyviewsdklibrary SDK (not served by any registry): a title bar with back slot, title and menu slot.
 * XML attributes, without namespace: title, titleColor, backIcon, menuIcon, backText, menuText (a word shown in the slot,
 * beside its icon; the menu slot stays blank without menuIcon or menuText). */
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
        mBack = slot(attrs.getAttributeResourceValue(null, "backIcon", 0), attrs.getAttributeValue(null, "backText"), "‹", color);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setSingleLine(true);
        mTitle.setTextSize(18);
        mTitle.setTextColor(color);
        int titleId = attrs.getAttributeResourceValue(null, "title", 0);
        mTitle.setText(titleId != 0 ? context.getString(titleId) : attrs.getAttributeValue(null, "title"));
        addView(mTitle, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        int menuIcon = attrs.getAttributeResourceValue(null, "menuIcon", 0);
        String menuText = attrs.getAttributeValue(null, "menuText");
        mMenu = slot(menuIcon, menuText, "", color);
        showIvMenu(menuIcon != 0 || menuText != null);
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

    // A clickable slot: the word beside the drawable iconId, else a 48dp square with the drawable, else the fallback text.
    private View slot(int iconId, String word, String fallback, int color) {
        View slot;
        if (word == null && iconId != 0) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            image.setImageResource(iconId);
            slot = image;
        } else {
            TextView label = new TextView(getContext());
            label.setGravity(Gravity.CENTER);
            label.setTextSize(word == null ? 28 : 15);
            label.setTextColor(color);
            label.setText(word == null ? fallback : word);
            label.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
            label.setCompoundDrawablePadding(dp(4));
            label.setPadding(dp(12), 0, dp(12), 0);
            slot = label;
        }
        addView(slot, new LayoutParams(word == null ? dp(48) : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return slot;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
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
