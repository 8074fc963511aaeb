// Stand-in for ViewPagerIndicator's com.shizhefei.view.indicator.Indicator (not served): a row of
// tab views, one per page, with the current one selected.
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

public interface Indicator {

    /**
     * Rebuilds the tabs from the adapter.
     */
    void setAdapter(IndicatorAdapter adapter);

    /**
     * Selects tab {@code item} (and only it).
     */
    void setCurrentItem(int item);

    /**
     * Told when the user picks a tab.
     */
    void setOnItemSelectListener(OnItemSelectedListener listener);

    interface IndicatorAdapter {
        int getCount();

        View getView(int position, View convertView, ViewGroup parent);
    }

    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }
}
