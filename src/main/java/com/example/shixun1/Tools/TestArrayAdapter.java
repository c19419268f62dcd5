/*
 * Styles every row of a spinner-backed string list. Both the closed view and each drop-down row go
 * through the same style step after ArrayAdapter builds them. The cast to TextView holds because
 * both built-in layouts have a TextView as root.
 */
package com.example.shixun1.Tools;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Spinner adapter over a string array whose rows use the given text colour (-1 keeps the
 * theme's colour) and text size in sp.
 */
public class TestArrayAdapter extends ArrayAdapter<String> {
    private final int textColor;
    private final int textSize;

    public TestArrayAdapter(Context context, String[] items, int textColor, int textSize) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.textColor = textColor;
        this.textSize = textSize;
    }

    private View style(View view) {
        TextView textView = (TextView) view;
        // The size is applied in sp, so it follows the user's font scale; for example, 14 gives
        // 14sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // -1 means keep the theme colour, so opaque white (0xFFFFFFFF, which is also -1) cannot be
        // chosen as the colour.
        if (textColor != -1) {
            textView.setTextColor(textColor);
        }
        return view;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return style(super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return style(super.getDropDownView(position, convertView, parent));
    }
}
