/*
 * Adds multi-selection on top of a draggable list adapter. Tapping a row toggles its item in
 * selectedItems, refreshes only that row and reports the new count to a listener. Subclasses must
 * call super.convert to get the tap handler, and they read isSelected when drawing a row.
 * Selection is matched by equals, so items that are equal share one selected state.
 */
package com.sysazo.ez.sound.booster.music.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * base adapter that allows select items and set change listener
 */

public abstract class BaseMultiSelectedAdapter<T> extends BaseItemDraggableAdapter<T, BaseViewHolder> {

    /**
     * Public and kept in tap order; writing to it directly skips the row refresh and the listener.
     */
    public List<T> selectedItems;
    private SelectChangeListener selectChangeListener;

    public BaseMultiSelectedAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
        selectedItems = new ArrayList<>();
    }

    private void toggleItemSelection(T item, View v) {
        if (isSelected(item)) {
            deselectItem(item);
        } else {
            if (!isSelected(item)) {
                selectedItems.add(item);
                // Only the tapped row is refreshed, not the whole list.
                refreshNotifyItemChanged(mData.indexOf(item));
                notifySelectChanged();
            }
        }
    }

    private void deselectItem(T item) {
        selectedItems.remove(item);
        refreshNotifyItemChanged(mData.indexOf(item));
        notifySelectChanged();
    }

    private void notifySelectChanged() {
        if (selectChangeListener != null) {
            // selectedAll needs a non-empty selection at least as large as the data. With 3 items
            // and 3 selected this reports (3, true); with an empty list it reports (0, false), so
            // an empty selection never counts as "all".
            selectChangeListener.onSelectChanged(selectedItems.size(),
                    (!selectedItems.isEmpty() && selectedItems.size() >= mData.size()));
        }
    }

    public final void selectAll() {
        selectedItems.clear();
        selectedItems.addAll(mData);
        notifyDataSetChanged();
        notifySelectChanged();
    }

    public final void setSelectChangeListener(SelectChangeListener selectChangeListener) {
        this.selectChangeListener = selectChangeListener;
        // Fires at once so a newly attached listener sees the current count.
        notifySelectChanged();
    }

    /**
     * Each item is deselected before it is removed, so the listener fires once per item; an item
     * missing from the data gives index -1 and is not removed.
     */
    public final void removeItems(List<T> items) {
        for (T item : items) {
            deselectItem(item);
            int pos = mData.indexOf(item);
            if (pos != -1) remove(pos);
        }
    }

    public final boolean isSelected(T item) {
        return selectedItems.contains(item);
    }

    public final void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
        notifySelectChanged();
    }

    public interface SelectChangeListener {
        void onSelectChanged(int count, boolean selectedAll);
    }

    @Override
    public void convert(BaseViewHolder helper, T item) {
        // Rebound on every bind, so the handler always points at the item this recycled row now
        // shows.
        helper.itemView.setOnClickListener(v -> toggleItemSelection(item, v));
    }

    @Override
    public void setNewData(List<T> data) {
        super.setNewData(data);
        // remove selected items that are no longer in the new list
        Iterator<T> iterator = selectedItems.iterator();
        while (iterator.hasNext()) {
            // Drops selections whose items are absent from the new data by equals. For example,
            // selecting A and B and then setting data [B, C] leaves only B selected.
            if (!getData().contains(iterator.next())) {
                iterator.remove();
            }
        }
        notifySelectChanged();
    }
}
