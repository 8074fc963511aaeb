package com;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pools;

import com.sysazo.ez.sound.booster.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one child view in container per item. Surplus views are removed and pooled for reuse.
 */
public abstract class RecyclingAdapter<T, V extends View> {
    public List<T> items = new ArrayList<>();
    public List<V> views = new ArrayList<>();
    private Pools.Pool<V> recycledPool;
    private ViewGroup container;

    public RecyclingAdapter(ViewGroup container) {
        this.container = container;
    }

    /**
     * Widget used to present recycled item.
     */
    protected abstract V createView();

    /**
     * Must provide method to bind a view to a data item.
     */
    protected abstract void bindView(T item, V view, int position);

    /**
     * how many views to recycle.
     */
    public final void recycleViews(int recycleCount) {
        // Works from the end of views, removing at most recycleCount and never more than views
        // holds.
        for (int i = views.size(); i > 0 && recycleCount > 0; i--, recycleCount--) {
            V view = views.remove(i - 1);
            // only views not tagged as uncacheable are kept in the pool
            if (recycledPool == null) {
                // The pool is created lazily with 12 slots.
                recycledPool = new Pools.SimplePool<>(12);
            }
            Boolean tag = (Boolean) view.getTag(R.id.view_can_not_cache_tag);
            if (tag == null || !tag) {
                try {
                    // A failed release is ignored, so the view is still removed from the
                    // container.
                    recycledPool.release(view);
                } catch (Exception ignored) {
                }
            }
            container.removeView(view);
        }
    }

    /**
     * get data item .
     */
    public final T getItem(int position) {
        if (items == null) {
            return null;
        }
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /**
     * refresh views
     */
    public final void refresh() {

        // Unlike getItem and getCount, this requires items to be non-null.
        int n = items.size();
        int nViews = views.size();

        // Add or remove views as needed
        if (nViews > n) {
            recycleViews(nViews - n);
        } else if (nViews < n) {
            for (int i = 0; i < (n - nViews); i++) {
                V recycled = null;
                if (recycledPool != null) {
                    // Pooled views are reused before any new view is created.
                    recycled = recycledPool.acquire();
                }
                V view = (recycled == null ? createView() : recycled);
                container.addView(view);
                views.add(view);
            }
        }

        // Bind data values to views
        for (int i = 0; i < n; i++) {
            bindView(items.get(i), views.get(i), i);
        }

        container.invalidate();
        container.requestLayout();
    }

    /**
     * how many real data items
     */
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

}
