package com.sysazo.ez.sound.booster.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that does not scroll by itself: it measures every row so that it can sit, with its
 * full height, inside a scrolling container next to other sections.
 */
public class FixedRecyclerView extends RecyclerView {

    public FixedRecyclerView(Context context) {
        super(context);
        init();
    }

    public FixedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FixedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The enclosing scroll container does the scrolling.
        setNestedScrollingEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * Sets a vertical list layout that never scrolls, so every row is laid out.
     */
    public void setLinearLayoutManager(LinearLayoutManager layoutManager) {
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        setHasFixedSize(false);
        setLayoutManager(layoutManager);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // An unbounded height lets the list grow to the sum of its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
