/*
 * Binds the mini player shared by the music screens: the queue pager, the play button and the
 * queue button are each found in the source view and stored on BaseMiniPlayerActivity. Only play
 * and queue get click listeners here; the activity handles the pager's taps and swipes itself.
 * unbind clears the fields and listeners and, as the root of the binding chain, calls no super.
 */
package com.sysazo.ez.sound.booster.music.ui.base;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.ez.sound.booster.R;

/**
 * Binds the mini player's views and clicks. Subclass bindings call it first and unbind it last.
 */
public class BaseMiniPlayerActivity_ViewBinding implements Unbinder {
    /**
     * Set until unbind; once it is null, a second unbind throws.
     */
    private BaseMiniPlayerActivity target;

    private View playView;

    private View queueView;

    public BaseMiniPlayerActivity_ViewBinding(final BaseMiniPlayerActivity target, View source) {
        this.target = target;

        View view;
        // Kept as a plain View, since the activity only changes its visibility.
        target.mLayoutMiniPlayer = Utils.findRequiredView(source, R.id.layout_mini_player, "field 'mLayoutMiniPlayer'");
        target.mRvMiniPlayerQueue = Utils.findRequiredViewAsType(source, R.id.rv_mini_player_queue, "field 'mRvMiniPlayerQueue'", RecyclerView.class);
        // The play button is both a field, for its play or pause icon, and a click target that
        // calls onPlayClicked.
        view = Utils.findRequiredView(source, R.id.iv_mini_player_play, "field 'mIvMiniPlayerPlay' and method 'onPlayClicked'");
        target.mIvMiniPlayerPlay = Utils.castView(view, R.id.iv_mini_player_play, "field 'mIvMiniPlayerPlay'", ImageView.class);
        playView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayClicked();
            }
        });
        // The queue button has no field; its click opens the queue dialog through showQueue.
        view = Utils.findRequiredView(source, R.id.iv_mini_player_queue, "method 'showQueue'");
        queueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showQueue();
            }
        });
    }

    @Override
    public void unbind() {
        BaseMiniPlayerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutMiniPlayer = null;
        target.mRvMiniPlayerQueue = null;
        target.mIvMiniPlayerPlay = null;
        // Removing the listeners ends their hold on the activity.
        playView.setOnClickListener(null);
        playView = null;
        queueView.setOnClickListener(null);
        queueView = null;
    }
}
