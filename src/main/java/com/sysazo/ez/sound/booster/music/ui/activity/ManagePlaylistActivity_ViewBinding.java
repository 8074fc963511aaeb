/*
 * Connects ManagePlaylistActivity to its layout. The constructor looks up the title, list and
 * delete views by id and stores them in the activity's fields. It wires the delete and back views
 * to deletePlaylists and onBackPressed through debouncing listeners, which suppress rapid repeat
 * taps. unbind reverses all of this in one pass, clearing fields and listeners, and can succeed
 * only once.
 */
package com.sysazo.ez.sound.booster.music.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.ui.base.BaseMiniPlayerActivity_ViewBinding;

public class ManagePlaylistActivity_ViewBinding extends BaseMiniPlayerActivity_ViewBinding {
    private ManagePlaylistActivity target;

    private View removeView;

    private View backView;

    public ManagePlaylistActivity_ViewBinding(final ManagePlaylistActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Required lookups throw if the view is missing or of another type, and the error message
        // names the field.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRvPlaylist = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRvPlaylist'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_remove, "field 'mTvRemove' and method 'deletePlaylists'");
        target.mTvRemove = Utils.castView(view, R.id.tv_remove, "field 'mTvRemove'", TextView.class);
        // Kept so unbind can detach this view's listener.
        removeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.deletePlaylists();
            }
        });
        // The back view is bound only for its click handler; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackPressed'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onBackPressed();
            }
        });
    }

    @Override
    public void unbind() {
        ManagePlaylistActivity target = this.target;

        // A second unbind fails here, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.mTvTitle = null;
        target.mRvPlaylist = null;
        target.mTvRemove = null;
        removeView.setOnClickListener(null);
        removeView = null;
        backView.setOnClickListener(null);
        backView = null;

        // The parent's unbind runs last, after this class has cleared its own bindings.
        super.unbind();
    }
}
