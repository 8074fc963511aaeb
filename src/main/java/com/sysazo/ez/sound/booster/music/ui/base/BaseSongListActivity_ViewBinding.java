/*
 * Binds BaseSongListActivity's title, song count and song list, and wires four click targets to
 * its methods, after the mini player's own bindings from the superclass. The constructor finds
 * each view in the given source view and stores the clickable ones. unbind later clears the
 * activity's view fields and those listeners, and must run exactly once.
 */
package com.sysazo.ez.sound.booster.music.ui.base;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.ez.sound.booster.R;

/**
 * Binds the title and song list of BaseSongListActivity (for every subclass that has no binding
 * of its own) on top of the mini player.
 */
public class BaseSongListActivity_ViewBinding extends BaseMiniPlayerActivity_ViewBinding {
    /**
     * Doubles as the bound flag: unbind sets it to null, and a second unbind sees that null and
     * throws.
     */
    private BaseSongListActivity target;

    private View backView;

    private View multiPickView;

    private View playAllView;

    private View songCountView;

    public BaseSongListActivity_ViewBinding(final BaseSongListActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRvSong = Utils.findRequiredViewAsType(source, R.id.rv_song, "field 'mRvSong'", RecyclerView.class);
        // The song count is both a field and a click target, so it is looked up once and then
        // cast; the description names both uses, and ButterKnife's required lookup throws if the
        // layout lacks the view.
        view = Utils.findRequiredView(source, R.id.tv_song_count, "field 'mTvSongCount' and method 'playAll'");
        target.mTvSongCount = Utils.castView(view, R.id.tv_song_count, "field 'mTvSongCount'", TextView.class);
        songCountView = view;
        // A debouncing listener drops a second tap that arrives before the first one's reset, so
        // one quick double tap does not start playback twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.playAll();
            }
        });
        // Tapping "play all" and tapping the count run the same playAll, matching the two ids in
        // its @OnClick.
        view = Utils.findRequiredView(source, R.id.tv_play_all, "method 'playAll'");
        playAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.playAll();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackPressed'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackPressed();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_multi_pick, "method 'onMultiPickClicked'");
        multiPickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMultiPickClicked();
            }
        });
    }

    @Override
    public void unbind() {
        BaseSongListActivity target = this.target;
        // Unbinding twice is an error rather than a silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvSongCount = null;
        target.mRvSong = null;
        // Listeners are removed as well as dropped, because each one's anonymous class holds the
        // activity, and a view that outlives the binding would keep it alive.
        songCountView.setOnClickListener(null);
        songCountView = null;
        playAllView.setOnClickListener(null);
        playAllView = null;
        backView.setOnClickListener(null);
        backView = null;
        multiPickView.setOnClickListener(null);
        multiPickView = null;

        // The superclass goes last, after this class has cleared its own fields.
        super.unbind();
    }
}
