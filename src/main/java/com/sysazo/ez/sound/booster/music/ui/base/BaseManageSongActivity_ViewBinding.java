/*
 * Looks up the multi-select screen's title, list and six clickable views in the source view,
 * writes them to BaseManageSongActivity's fields, and connects each clickable view to one action
 * method. The mini player binding runs first, through the superclass constructor. unbind undoes
 * the work in reverse: it clears this screen's fields and listeners, then calls super.unbind. A
 * null target marks a binding that has already been undone.
 */
package com.sysazo.ez.sound.booster.music.ui.base;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.ez.sound.booster.R;

/**
 * Binds the multi-select song screen of BaseManageSongActivity (for all its subclasses) on top of
 * the mini player, and routes its buttons.
 */
public class BaseManageSongActivity_ViewBinding extends BaseMiniPlayerActivity_ViewBinding {
    /**
     * Non-null from construction until unbind, which uses it to detect a second call.
     */
    private BaseManageSongActivity target;

    /**
     * Each clicked view is kept only so that unbind can take its listener off.
     */
    private View backView;

    private View selectAllView;

    private View playNextView;

    private View addToQueueView;

    private View addToPlaylistView;

    private View deleteView;

    public BaseManageSongActivity_ViewBinding(final BaseManageSongActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Title and list are plain fields with no click; a missing id or wrong view type stops
        // binding with an error naming the field.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRvSong = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRvSong'", RecyclerView.class);
        // Back goes to onBackPressed, the same as the system back key.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackPressed'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackPressed();
            }
        });
        // The select-all toggle is found once, cast for the field and given the click; a
        // ToggleButton flips its own checked state before the click listener runs, so
        // toggleSelectAll reads the new state.
        view = Utils.findRequiredView(source, R.id.btn_select_all, "field 'mBtnSelectAll' and method 'toggleSelectAll'");
        target.mBtnSelectAll = Utils.castView(view, R.id.btn_select_all, "field 'mBtnSelectAll'", ToggleButton.class);
        selectAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toggleSelectAll();
            }
        });
        // Play next, add to queue and add to playlist all act on the selected songs; the activity
        // enables them only when at least one song is selected, and a disabled view gets no
        // clicks.
        view = Utils.findRequiredView(source, R.id.tv_play_next, "field 'mTvPlayNext' and method 'playSelectedNext'");
        target.mTvPlayNext = Utils.castView(view, R.id.tv_play_next, "field 'mTvPlayNext'", TextView.class);
        playNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.playSelectedNext();
            }
        });
        // Same pattern as play next: one lookup serves both the field and the click that calls
        // addToQueue.
        view = Utils.findRequiredView(source, R.id.tv_add_to_queue, "field 'mTvAddToQueue' and method 'addToQueue'");
        target.mTvAddToQueue = Utils.castView(view, R.id.tv_add_to_queue, "field 'mTvAddToQueue'", TextView.class);
        addToQueueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addToQueue();
            }
        });
        // Passes the selected songs' ids on to the add-to-playlist screen through addToPlaylist.
        view = Utils.findRequiredView(source, R.id.tv_add_to_playlist, "field 'mTvAddToPlaylist' and method 'addToPlaylist'");
        target.mTvAddToPlaylist = Utils.castView(view, R.id.tv_add_to_playlist, "field 'mTvAddToPlaylist'", TextView.class);
        addToPlaylistView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addToPlaylist();
            }
        });
        // Delete opens a confirm dialog rather than deleting at once, and its label and enabled
        // state come from the activity's selection count.
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'delete'");
        target.mTvDelete = Utils.castView(view, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
        deleteView = view;
        // The debouncing listener drops a second tap that arrives before the first has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.delete();
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy lets the fields be cleared after this.target has been set to null.
        BaseManageSongActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mRvSong = null;
        target.mBtnSelectAll = null;
        target.mTvPlayNext = null;
        target.mTvAddToQueue = null;
        target.mTvAddToPlaylist = null;
        target.mTvDelete = null;
        // Detaching the listeners breaks the link from each view back to the activity held in its
        // anonymous listener.
        backView.setOnClickListener(null);
        backView = null;
        selectAllView.setOnClickListener(null);
        selectAllView = null;
        playNextView.setOnClickListener(null);
        playNextView = null;
        addToQueueView.setOnClickListener(null);
        addToQueueView = null;
        addToPlaylistView.setOnClickListener(null);
        addToPlaylistView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;

        // Called last, so the mini player's fields are cleared after this screen's.
        super.unbind();
    }
}
