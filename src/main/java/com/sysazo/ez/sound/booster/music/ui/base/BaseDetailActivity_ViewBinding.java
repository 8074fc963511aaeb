/*
 * Finds each header and list view of BaseDetailActivity in the source view, stores it in the
 * activity's fields, and sends four clickable views to the activity's methods through debouncing
 * listeners. The superclass constructor runs first, so the mini player's views are bound before
 * these. unbind clears this class's fields and listeners and calls the superclass last. The target
 * field also shows whether the binding is live: it is null after unbind, so a second unbind
 * throws.
 */
package com.sysazo.ez.sound.booster.music.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.ez.sound.booster.R;

/**
 * Binds the detail header and song list of BaseDetailActivity (for every subclass that has no
 * binding of its own) on top of the mini player.
 */
public class BaseDetailActivity_ViewBinding extends BaseMiniPlayerActivity_ViewBinding {
    private BaseDetailActivity target;

    /**
     * Each clicked view is kept so that unbind can take its listener off again.
     */
    private View backView;

    private View multiPickView;

    private View playAllView;

    private View songCountView;

    public BaseDetailActivity_ViewBinding(final BaseDetailActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Each required lookup fails with an error naming the field if the id is missing or the
        // view has the wrong type, so the layout must hold every one of these ids.
        target.mIvThumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'mIvThumb'", ImageView.class);
        target.mIvThumbCover = Utils.findRequiredViewAsType(source, R.id.iv_thumb_cover, "field 'mIvThumbCover'", ImageView.class);
        target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'mTvSubTitle'", TextView.class);
        target.mRvSong = Utils.findRequiredViewAsType(source, R.id.rv_song, "field 'mRvSong'", RecyclerView.class);
        // tv_song_count is both a field and a click target, so it is found once as a plain View,
        // then cast for the field, and that same view gets the playAll listener.
        view = Utils.findRequiredView(source, R.id.tv_song_count, "field 'mTvSongCount' and method 'playAll'");
        target.mTvSongCount = Utils.castView(view, R.id.tv_song_count, "field 'mTvSongCount'", TextView.class);
        songCountView = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so a fast double tap starts playAll only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.playAll();
            }
        });
        // tv_play_all has only a click and no field, so it is not cast; it and the song count both
        // end in playAll.
        view = Utils.findRequiredView(source, R.id.tv_play_all, "method 'playAll'");
        playAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.playAll();
            }
        });
        // The back arrow calls onBackPressed, the same path the system back key takes.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackPressed'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackPressed();
            }
        });
        // Calls the package-private onMultiPickClicked, which passes the click on to the
        // subclass's multiPick.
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
        // A local copy lets the activity's fields be cleared through it after this.target has been
        // set to null.
        BaseDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvThumb = null;
        target.mIvThumbCover = null;
        target.mTvToolbarTitle = null;
        target.mTvTitle = null;
        target.mTvSubTitle = null;
        target.mTvSongCount = null;
        target.mRvSong = null;
        // Removing the listeners drops the link from the views back to the activity that each
        // anonymous listener holds.
        songCountView.setOnClickListener(null);
        songCountView = null;
        playAllView.setOnClickListener(null);
        playAllView = null;
        backView.setOnClickListener(null);
        backView = null;
        multiPickView.setOnClickListener(null);
        multiPickView = null;

        // Called last, so the mini player's fields are cleared after this screen's, in the reverse
        // order of binding.
        super.unbind();
    }
}
