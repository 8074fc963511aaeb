// Stand-in for ViewPagerIndicator's com.shizhefei.view.indicator.FixedIndicatorView (not served):
// a horizontal row that shares its width equally among the tab views of its adapter, one per page;
// only the current tab is selected (View.setSelected), and a tapped tab becomes current.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class FixedIndicatorView extends LinearLayout implements Indicator {
    private OnItemSelectedListener onItemSelectedListener;
    private int currentItem = -1;

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        removeAllViews();
        currentItem = -1;
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = adapter.getView(i, null, this);
            final int position = i;
            tab.setOnClickListener(v -> {
                int pre = currentItem;
                setCurrentItem(position);
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(v, position, pre);
                }
            });
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    @Override
    public void setCurrentItem(int item) {
        int count = getChildCount();
        if (count == 0) {
            currentItem = item;
            return;
        }
        currentItem = Math.max(0, Math.min(item, count - 1));
        for (int i = 0; i < count; i++) {
            getChildAt(i).setSelected(i == currentItem);
        }
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }
}
