// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.BaseViewHolder),
// which no registry serves, written from the app's adapters: a row's holder that finds its child
// views, sets their text, colour, image and visibility, and reports clicks on a child view to its
// adapter's child click listener.
package com.chad.library.adapter.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    // The adapter that made this row; set as the row is made.
    BaseQuickAdapter<?, ?> adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    /**
     * The view {@code viewId} in this row, or null when the row has none.
     */
    public <V extends View> V getView(int viewId) {
        return itemView.findViewById(viewId);
    }

    /**
     * Setters here return nothing. The library's setters return the holder for chaining.
     */
    public void setText(int viewId, CharSequence text) {
        this.<TextView>getView(viewId).setText(text);
    }

    public void setTextColor(int viewId, int color) {
        this.<TextView>getView(viewId).setTextColor(color);
    }

    public void setImageResource(int viewId, int drawableId) {
        this.<ImageView>getView(viewId).setImageResource(drawableId);
    }

    /**
     * Shown, or hidden while keeping its space.
     */
    public void setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Shown, or hidden without keeping its space.
     */
    public void setGone(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A click on the view {@code viewId} goes to the adapter's OnItemChildClickListener with this
     * row's data position.
     */
    public void addOnClickListener(int viewId) {
        getView(viewId).setOnClickListener(v -> adapter.childClicked(this, v));
    }
}
