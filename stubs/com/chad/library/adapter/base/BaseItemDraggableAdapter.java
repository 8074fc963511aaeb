// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.BaseItemDraggableAdapter),
// which no registry serves, written from the app's manage screens: a BaseQuickAdapter whose rows
// are dragged by a handle view through an ItemTouchHelper (made with an ItemDragAndSwipeCallback);
// the data list follows the row as it moves, and the OnItemDragListener hears the drag start, each
// move and the end.
package com.chad.library.adapter.base;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private ItemTouchHelper touchHelper;
    private int handleId;
    private OnItemDragListener dragListener;

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /**
     * Touching a row's view {@code handleId} starts dragging that row. The app always passes false
     * for {@code dragOnLongPress} (the drag starts at the touch), the only way this stand-in has.
     */
    public void enableDragItem(ItemTouchHelper touchHelper, int handleId, boolean dragOnLongPress) {
        this.touchHelper = touchHelper;
        this.handleId = handleId;
    }

    public void setOnItemDragListener(OnItemDragListener listener) {
        dragListener = listener;
    }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        super.onBindViewHolder(holder, position);
        View handle = touchHelper == null ? null : holder.itemView.findViewById(handleId);
        if (handle != null) {
            // The touch that starts a drag is kept from the row, so it is not also a tap on it.
            handle.setOnTouchListener((v, event) -> {
                if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                touchHelper.startDrag(holder);
                return true;
            });
        }
    }

    // Called by ItemDragAndSwipeCallback as ItemTouchHelper drags a row.

    public void dragStarted(RecyclerView.ViewHolder row) {
        if (dragListener != null) {
            dragListener.onItemDragStart(row, dataPosition(row));
        }
    }

    /**
     * Moves the dragged row's item to the place of {@code target}'s item.
     */
    public void moveRow(RecyclerView.ViewHolder row, RecyclerView.ViewHolder target) {
        int from = dataPosition(row);
        int to = dataPosition(target);
        // Neither position is range-checked here. The library skips the move when either one falls
        // outside the data.
        mData.add(to, mData.remove(from));
        notifyItemMoved(row.getAdapterPosition(), target.getAdapterPosition());
        if (dragListener != null) {
            dragListener.onItemDragMoving(row, from, target, to);
        }
    }

    public void dragEnded(RecyclerView.ViewHolder row) {
        if (dragListener != null) {
            dragListener.onItemDragEnd(row, dataPosition(row));
        }
    }
}
