// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.BaseQuickAdapter),
// which no registry serves, written from the app's adapters and screens: a RecyclerView adapter
// over a data list, rows made from one layout and filled by convert(), at most one header row above
// the data and one footer row below it, row and child-view clicks reported with the data position
// (the header row not counted), and view types for the data rows.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    // View types of the header and footer rows; the app's own data row types are 0 and up.
    private static final int HEADER_ROW = -1;
    private static final int FOOTER_ROW = -2;

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;

    private RecyclerView list;
    private View header;
    private View footer;
    private OnItemClickListener onItemClick;
    private OnItemChildClickListener onItemChildClick;

    /**
     * Rows are inflated from {@code layoutResId}; {@code data} is kept as it is (null: empty).
     */
    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /**
     * Fills the row {@code helper} with {@code item}.
     */
    protected abstract void convert(K helper, T item);

    /**
     * Refreshes part of a row after notifyItem(Range)Changed with a payload; by default nothing.
     */
    protected void convertPayloads(K helper, T item, List<Object> payloads) {
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * An out-of-range position throws here. The library's getItem gives null instead.
     */
    public T getItem(int position) {
        return mData.get(position);
    }

    /**
     * Shows {@code data} from now on, keeping that list itself (null: an empty list).
     */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /**
     * Shows a copy of {@code items}, so the caller may reuse its collection.
     */
    public void replaceData(Collection<? extends T> items) {
        // This makes a new list. The library clears and refills the adapter's current list, which
        // may be the caller's own.
        mData = new ArrayList<T>(items);
        notifyDataSetChanged();
    }

    public void addData(int position, T item) {
        mData.add(position, item);
        notifyItemInserted(headerRows() + position);
    }

    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(headerRows() + position);
    }

    /**
     * Binds the row of data position {@code position} again.
     */
    public void refreshNotifyItemChanged(int position) {
        notifyItemChanged(headerRows() + position);
    }

    /**
     * Puts {@code view} in the header row, above the data rows.
     */
    public void setHeaderView(View view) {
        boolean replacing = header != null;
        header = view;
        if (replacing) {
            notifyItemChanged(0);
        } else {
            notifyItemInserted(0);
        }
        spanFixedRows();
    }

    /**
     * The app gives each list at most one header, so adding one is setting it.
     */
    public void addHeaderView(View view) {
        // This replaces any earlier header. The library stacks each added header in one header
        // layout.
        setHeaderView(view);
    }

    /**
     * Puts {@code view} in the footer row, below the data rows (the app adds one footer per list).
     */
    public void addFooterView(View view) {
        // This replaces any earlier footer. The library stacks added footers.
        boolean replacing = footer != null;
        footer = view;
        int row = headerRows() + mData.size();
        if (replacing) {
            notifyItemChanged(row);
        } else {
            notifyItemInserted(row);
        }
        spanFixedRows();
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClick = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClick = listener;
    }

    /**
     * View type of the data row at data position {@code position}; all alike by default.
     */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    /**
     * A data row of view type {@code viewType}; by default inflated from the adapter's layout.
     */
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return (K) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    private int headerRows() {
        return header == null ? 0 : 1;
    }

    /**
     * The place of {@code row} in the data, or a negative number for none (header, or no position).
     */
    int dataPosition(RecyclerView.ViewHolder row) {
        int position = row.getAdapterPosition();
        return position == RecyclerView.NO_POSITION ? -1 : position - headerRows();
    }

    void childClicked(BaseViewHolder row, View child) {
        int position = dataPosition(row);
        if (onItemChildClick != null && position >= 0) {
            onItemChildClick.onItemChildClick(this, child, position);
        }
    }

    /**
     * In a grid the header and footer rows take a whole line.
     */
    private void spanFixedRows() {
        if (list == null || !(list.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = getItemViewType(position);
                return type == HEADER_ROW || type == FOOTER_ROW ? grid.getSpanCount() : 1;
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        list = recyclerView;
        mContext = recyclerView.getContext();
    }

    @Override
    public int getItemCount() {
        return headerRows() + mData.size() + (footer == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerRows()) {
            return HEADER_ROW;
        }
        int dataPosition = position - headerRows();
        return dataPosition < mData.size() ? getDefItemViewType(dataPosition) : FOOTER_ROW;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        final K holder;
        if (viewType == HEADER_ROW || viewType == FOOTER_ROW) {
            // The header or footer view is put in this frame when the row is bound.
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = (K) new BaseViewHolder(frame);
        } else {
            holder = onCreateDefViewHolder(parent, viewType);
            holder.itemView.setOnClickListener(v -> {
                int position = dataPosition(holder);
                if (onItemClick != null && position >= 0) {
                    onItemClick.onItemClick(this, v, position);
                }
            });
        }
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type == HEADER_ROW || type == FOOTER_ROW) {
            View view = type == HEADER_ROW ? header : footer;
            ViewGroup frame = (ViewGroup) holder.itemView;
            if (view.getParent() != frame) {
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                frame.removeAllViews();
                frame.addView(view);
            }
            return;
        }
        convert(holder, mData.get(position - headerRows()));
    }

    @Override
    public void onBindViewHolder(K holder, int position, List<Object> payloads) {
        int type = holder.getItemViewType();
        if (payloads.isEmpty() || type == HEADER_ROW || type == FOOTER_ROW) {
            onBindViewHolder(holder, position);
        } else {
            convertPayloads(holder, mData.get(position - headerRows()), payloads);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }
}
