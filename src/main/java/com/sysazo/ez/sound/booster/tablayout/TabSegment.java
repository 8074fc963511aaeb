/*
 * setupWithViewPager turns the pager's page titles into adapter items, and the adapter keeps one
 * weighted tab view per item inside the horizontal container. A page listener then updates the
 * shared selection and scroll state, rebinding the tabs when a page is selected and redrawing on
 * each scroll step. dispatchDraw reads that scroll state to place the indicator between two tabs.
 * A tab tap goes to the click listener if one is set; otherwise it switches the pager page. The
 * typeface provider is asked again on every rebind.
 */
package com.sysazo.ez.sound.booster.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.RecyclingAdapter;

/**
 * Tab strip over a ViewPager: one equally wide tab per page, titled with the page title, and an
 * indicator drawable under the selected tab that follows the pager while it is swiped.
 */
public class TabSegment extends FrameLayout {

    /**
     * The only child of this layout; the adapter adds and removes the tab views in it.
     */
    private final LinearLayout container;
    private final TabAdapter adapter;
    private Drawable indicatorDrawable;
    /**
     * Default provider: the default typeface, with only the selected tab bold.
     */
    private TypefaceProvider typefaceProvider = new TypefaceProvider() {
    };
    private OnTabClickListener onTabClickListener;
    private ViewPager viewPager;
    /**
     * -1 until setupWithViewPager, so no tab shows as selected before then.
     */
    private int selectedIndex = -1;
    /**
     * Page to the left of the viewport while swiping, plus how far, from 0 to 1, it has moved
     * towards the next page; dispatchDraw reads both.
     */
    private int scrollPosition;
    private float scrollOffset;

    public TabSegment(Context context) {
        this(context, null);
    }

    public TabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adapter = new TabAdapter(container);
    }

    public TabAdapter getAdapter() {
        return adapter;
    }

    public int getTabCount() {
        return adapter.getCount();
    }

    public void setIndicatorDrawable(Drawable indicatorDrawable) {
        this.indicatorDrawable = indicatorDrawable;
        invalidate();
    }

    public void setTypefaceProvider(TypefaceProvider typefaceProvider) {
        this.typefaceProvider = typefaceProvider;
        // Rebinding applies the new typeface to tabs that already exist.
        adapter.refresh();
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    /**
     * Builds one tab per page of the pager's adapter and keeps the selection in step with the
     * pager from then on.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        adapter.items.clear();
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                CharSequence title = pagerAdapter.getPageTitle(i);
                // A missing title becomes an empty string, so the strip still has exactly one tab
                // per page.
                adapter.items.add(title == null ? "" : title);
            }
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                scrollPosition = position;
                scrollOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting rebinds every tab so the colour and bold style follow the new page,
                // and it resets the offset so the indicator rests on the tab.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The current page is selected without waiting for a page event, which the pager does not
        // send for its starting item.
        selectedIndex = viewPager.getCurrentItem();
        scrollPosition = selectedIndex;
        scrollOffset = 0;
        adapter.refresh();
    }

    private void selectTab(int index) {
        selectedIndex = index;
        scrollPosition = index;
        scrollOffset = 0;
        adapter.refresh();
        invalidate();
    }

    /**
     * A click listener replaces the default page switch; the pager then moves only if that
     * listener moves it.
     */
    private void onTabClick(int index) {
        if (onTabClickListener != null) {
            onTabClickListener.onTabClick(index);
        } else if (viewPager != null) {
            viewPager.setCurrentItem(index, true);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (indicatorDrawable == null || adapter.views.isEmpty()) {
            return;
        }
        // Clamped to the existing tab views, so a scroll position past the last tab cannot index
        // out of range.
        int position = Math.max(0, Math.min(scrollPosition, adapter.views.size() - 1));
        View current = adapter.views.get(position);
        float left = current.getLeft();
        float width = current.getWidth();
        // While swiping, the indicator moves from the current tab towards the next one.
        if (scrollOffset > 0 && position + 1 < adapter.views.size()) {
            View next = adapter.views.get(position + 1);
            // The left edge and width move in proportion to the offset: current tab at 0 and 100
            // wide, next tab at 100 and 120 wide, offset 0.5, gives left 50 and width 110.
            left += (next.getLeft() - current.getLeft()) * scrollOffset;
            width += (next.getWidth() - current.getWidth()) * scrollOffset;
        }
        // The drawable's own size wins; without one the indicator spans the tab and is 3dp high.
        int indicatorWidth = indicatorDrawable.getIntrinsicWidth() > 0 ? indicatorDrawable.getIntrinsicWidth() : (int) width;
        int indicatorHeight = indicatorDrawable.getIntrinsicHeight() > 0 ? indicatorDrawable.getIntrinsicHeight()
                : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        // Centred under the moving span: width 110 at left 50 with a 40-wide drawable gives
        // indicatorLeft 50 + 35 = 85.
        int indicatorLeft = (int) (left + (width - indicatorWidth) / 2);
        // The indicator sits on the bottom edge, just above the bottom padding.
        int bottom = getHeight() - getPaddingBottom();
        indicatorDrawable.setBounds(indicatorLeft, bottom - indicatorHeight, indicatorLeft + indicatorWidth, bottom);
        indicatorDrawable.draw(canvas);
    }

    /**
     * Keeps one tab view per title in the strip.
     */
    public class TabAdapter extends RecyclingAdapter<CharSequence, TabItemView> {

        public TabAdapter(ViewGroup container) {
            super(container);
        }

        @Override
        protected TabItemView createView() {
            TabItemView view = new TabItemView(getContext());
            // Zero width with weight 1 gives every tab the same share of the strip.
            view.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            return view;
        }

        @Override
        protected void bindView(CharSequence item, TabItemView view, int position) {
            view.setText(item);
            boolean selected = position == selectedIndex;
            view.setSelected(selected);
            // Unselected titles are translucent white, the selected one is opaque white.
            view.setTextColor(selected ? Color.WHITE : 0x99FFFFFF);
            boolean bold = selected ? typefaceProvider.isSelectedTabBold() : typefaceProvider.isNormalTabBold();
            view.setTypeface(typefaceProvider.getTypeface(), bold ? Typeface.BOLD : Typeface.NORMAL);
            // The listener keeps the position from the latest bind, which every refresh redoes.
            view.setOnClickListener(v -> onTabClick(position));
        }
    }

    /**
     * The view of one tab: its centred title.
     */
    public static class TabItemView extends AppCompatTextView {

        public TabItemView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setSingleLine(true);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
    }

    /**
     * Typeface of the tab titles; every method has a default.
     */
    public interface TypefaceProvider {
        /**
         * A null typeface with a style makes the text view use the default family in that style.
         */
        default Typeface getTypeface() {
            return null;
        }

        default boolean isNormalTabBold() {
            return false;
        }

        default boolean isSelectedTabBold() {
            return true;
        }
    }

    /**
     * Receives the index of a tapped tab; while set, taps no longer change the pager page.
     */
    public interface OnTabClickListener {
        void onTabClick(int index);
    }
}
