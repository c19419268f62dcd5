package com.pelletro.mylibrary.CustomView;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A TextView with coloured, clickable segments: the range given to setT_start and every part of
 * the text written in 《》 or 【】 (brackets included). A click on a segment reports its text
 * through newTextClick; a click elsewhere on the view reports the whole text through
 * newTextClick02.
 */
public class MyTexttview01 extends TextView {
    private int tStart = -1;
    private int tEnd = -1;
    private int tColor = 0xff2196f3;
    private OnclickColorTextListner newclick;
    /**
     * Set once construction is over; the TextView constructor sets the XML text before the
     * fields above exist.
     */
    private boolean ready;
    /**
     * Set by a segment click, which runs just before the view's own click of the same touch.
     */
    private boolean segmentClicked;

    public MyTexttview01(Context context) {
        this(context, null);
    }

    public MyTexttview01(Context context, AttributeSet attrs) {
        super(context, attrs);
        ready = true;
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
        setText(getText());
    }

    public interface OnclickColorTextListner {
        void newTextClick(String text);

        void newTextClick02(String text);
    }

    public void setT_start(int start, int end) {
        tStart = start;
        tEnd = end;
        setText(getText().toString());
    }

    public void setT_color(int color) {
        tColor = color;
        setText(getText().toString());
    }

    public void setNewclick(OnclickColorTextListner newclick) {
        this.newclick = newclick;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!ready || text == null) {
            super.setText(text, type);
            return;
        }
        super.setText(colour(text.toString()), BufferType.SPANNABLE);
    }

    private SpannableString colour(String text) {
        List<int[]> ranges = new ArrayList<>();
        if (tStart >= 0 && tStart < tEnd && tEnd <= text.length()) {
            ranges.add(new int[]{tStart, tEnd});
        }
        addBracketed(text, '《', '》', ranges);
        addBracketed(text, '【', '】', ranges);
        SpannableString spannable = new SpannableString(text);
        for (int[] range : ranges) {
            String segment = text.substring(range[0], range[1]);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    segmentClicked = true;
                    if (newclick != null) {
                        newclick.newTextClick(segment);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(tColor);
                    ds.setUnderlineText(false);
                }
            }, range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    private static void addBracketed(String text, char open, char close, List<int[]> ranges) {
        int start = text.indexOf(open);
        while (start >= 0) {
            int end = text.indexOf(close, start);
            if (end < 0) {
                return;
            }
            if (!overlaps(ranges, start, end + 1)) {
                ranges.add(new int[]{start, end + 1});
            }
            start = text.indexOf(open, end);
        }
    }

    private static boolean overlaps(List<int[]> ranges, int start, int end) {
        for (int[] range : ranges) {
            if (start < range[1] && range[0] < end) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (!segmentClicked && newclick != null) {
            newclick.newTextClick02(getText().toString());
        }
        segmentClicked = false;
        return handled;
    }
}
