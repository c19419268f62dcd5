/*
 * Reserves divider space in getItemOffsets and paints it in onDraw. Both use the same exclusion
 * and last-column tests, so the painted bars land in the gaps that were reserved. The column count
 * comes from a GridLayoutManager, or is 1 for any other manager; then every item counts as last
 * column and only horizontal lines appear.
 */
package com.example.shixun1.Utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws dividers of one colour: a vertical one of the given width to the right of each item that
 * is not in the last column, and a horizontal one of the given height below each item. Items
 * whose view type is listed in excludeViewType get none.
 */
public class DefaultItemDecoration extends RecyclerView.ItemDecoration {
    private final int width;
    private final int height;
    private final int[] excludeViewType;
    private final Paint paint = new Paint();

    public DefaultItemDecoration(int color, int width, int height, int... excludeViewType) {
        this.width = width;
        this.height = height;
        // Varargs: passing no types gives an empty array, so nothing is excluded.
        this.excludeViewType = excludeViewType;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    private boolean isExcluded(RecyclerView parent, View view) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        for (int type : excludeViewType) {
            if (holder.getItemViewType() == type) {
                return true;
            }
        }
        return false;
    }

    private boolean isLastColumn(RecyclerView parent, View view) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int spanCount = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        // Assumes items fill columns in order with a span size of 1. For example, with spanCount 3
        // the positions 2, 5 and 8 count as last. An item with no adapter position also counts as
        // last.
        return position == RecyclerView.NO_POSITION || (position + 1) % spanCount == 0;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (isExcluded(parent, view)) {
            // Excluded items get zero offsets, so no gap is left around them.
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.set(0, 0, isLastColumn(parent, view) ? 0 : width, height);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isExcluded(parent, child)) {
                continue;
            }
            int left = child.getLeft();
            int top = child.getTop();
            int right = child.getRight();
            int bottom = child.getBottom();
            if (height > 0) {
                // The horizontal bar is widened by width when a vertical gap follows, so the
                // corner where the two bars meet is filled too.
                c.drawRect(left, bottom, right + (isLastColumn(parent, child) ? 0 : width), bottom + height, paint);
            }
            if (width > 0 && !isLastColumn(parent, child)) {
                c.drawRect(right, top, right + width, bottom, paint);
            }
        }
    }
}
