// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback),
// which no registry serves, written from the app's manage screens: the ItemTouchHelper.Callback
// that lets the rows of a BaseItemDraggableAdapter be dragged up and down from their handle (never
// swiped) and tells the adapter when a drag starts, moves a row and ends.
package com.chad.library.adapter.base.callback;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;

public class ItemDragAndSwipeCallback extends ItemTouchHelper.Callback {

    private final BaseItemDraggableAdapter adapter;

    public ItemDragAndSwipeCallback(BaseItemDraggableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder row) {
        // Drag is fixed to up and down and swipe is off; the library's callback reads both from
        // setDragMoveFlags and setSwipeMoveFlags.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    /**
     * Drags start from the row's handle (BaseItemDraggableAdapter.enableDragItem), not a long press.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder row, int actionState) {
        super.onSelectedChanged(row, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            adapter.dragStarted(row);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder row, RecyclerView.ViewHolder target) {
        adapter.moveRow(row, target);
        return true;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder row) {
        super.clearView(recyclerView, row);
        adapter.dragEnded(row);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder row, int direction) {
    }
}
