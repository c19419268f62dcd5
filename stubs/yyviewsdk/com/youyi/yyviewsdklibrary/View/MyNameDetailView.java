/* Stand-in for the com.youyi.yyviewsdklibrary SDK (not served by any registry): a settings row with a name and a detail.
 * XML attributes, without namespace: name, detail (text or @string). */
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyNameDetailView extends LinearLayout {
    private onItemClickListener mListener;

    public interface onItemClickListener {
        void onChecked(boolean isCheck);

        void onItemClick(View v);
    }

    public MyNameDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView name = new TextView(context);
        name.setTextSize(16);
        name.setTextColor(Color.BLACK);
        name.setText(text(attrs, "name"));
        addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView detail = new TextView(context);
        detail.setTextColor(Color.GRAY);
        detail.setText(text(attrs, "detail"));
        addView(detail);
        setOnClickListener(v -> {
            if (mListener != null) mListener.onItemClick(v);
        });
    }

    private String text(AttributeSet attrs, String name) {
        int id = attrs.getAttributeResourceValue(null, name, 0);
        return id != 0 ? getContext().getString(id) : attrs.getAttributeValue(null, name);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }
}
