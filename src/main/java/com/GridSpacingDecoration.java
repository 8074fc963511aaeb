package com;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing around the items of a list or grid. Every item gets the top and bottom space; the left
 * and right space is spread over the columns so that the outer edges and the gaps between columns
 * come out the same.
 */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public GridSpacingDecoration(int spanCount, int left, int top, int right, int bottom) {
        this.spanCount = spanCount;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // An item without a position, such as one being removed, is treated as column 0. spanCount
        // must be above 0.
        int column = position == RecyclerView.NO_POSITION ? 0 : position % spanCount;
        // Integer division, rounded down. With 3 columns and 12 on each side: column 0 gets 12/4,
        // column 1 gets 8/8, column 2 gets 4/12. Every gap and edge comes out at 12.
        outRect.left = left - column * left / spanCount;
        outRect.right = (column + 1) * right / spanCount;
        outRect.top = top;
        outRect.bottom = bottom;
    }
}
