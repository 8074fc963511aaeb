package com.sysazo.ez.sound.booster.music.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.ez.sound.booster.R;

/**
 * Binds the playing card's views and routes its buttons to PlayingCardActivity. unbind may run
 * only once.
 */
public class PlayingCardActivity_ViewBinding implements Unbinder {
    private PlayingCardActivity target;

    private View backView;

    private View previousView;

    private View playView;

    private View nextView;

    private View favoriteView;

    private View modeView;

    private View queueView;

    public PlayingCardActivity_ViewBinding(final PlayingCardActivity target, View source) {
        this.target = target;

        View view;
        target.mIvThumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'mIvThumb'", ImageView.class);
        target.mTvSongName = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'mTvSongName'", TextView.class);
        target.mTvArtist = Utils.findRequiredViewAsType(source, R.id.tv_artist, "field 'mTvArtist'", TextView.class);
        target.mSbProgress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'mSbProgress'", SeekBar.class);
        target.mTvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'mTvPosition'", TextView.class);
        target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'close'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_previous, "method 'previous'");
        previousView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.previous();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'playOrPause'");
        target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
        playView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.playOrPause();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_next, "method 'next'");
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.next();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_favorite, "field 'mIvFavorite' and method 'favorite'");
        target.mIvFavorite = Utils.castView(view, R.id.iv_favorite, "field 'mIvFavorite'", ImageView.class);
        favoriteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.favorite();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_mode, "field 'mIvMode' and method 'changePlayMode'");
        target.mIvMode = Utils.castView(view, R.id.iv_mode, "field 'mIvMode'", ImageView.class);
        modeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changePlayMode();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_queue, "method 'showQueue'");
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
        PlayingCardActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvThumb = null;
        target.mTvSongName = null;
        target.mTvArtist = null;
        target.mSbProgress = null;
        target.mTvPosition = null;
        target.mTvDuration = null;
        target.mIvPlay = null;
        target.mIvFavorite = null;
        target.mIvMode = null;

        backView.setOnClickListener(null);
        backView = null;
        previousView.setOnClickListener(null);
        previousView = null;
        playView.setOnClickListener(null);
        playView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        favoriteView.setOnClickListener(null);
        favoriteView = null;
        modeView.setOnClickListener(null);
        modeView = null;
        queueView.setOnClickListener(null);
        queueView = null;
    }
}
