/*
 * Lets the user reorder and delete every playlist except the favorite one. The list comes from
 * FavoriteManager with the favorite removed, and selection changes drive the delete button's
 * label. Dragging by a row's handle reorders the adapter; when the drag ends, the new order is
 * saved with the favorite put back first. Deletion goes through a confirmation dialog whose
 * callback drops the rows and posts UPDATE_ALL_PLAYLIST so observers reload. A
 * TOGGLE_SONGS_IN_PLAYLIST event reloads the whole list here.
 */
package com.sysazo.ez.sound.booster.music.ui.activity;

import android.os.Bundle;
import android.util.Pair;
import android.view.HapticFeedbackConstants;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ActivityEvents;
import androidx.recyclerview.widget.ItemTouchHelper;
import com.FavoriteManager;
import com.Playlist;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.adapter.RecyclerManagePlaylistAdapter;
import com.sysazo.ez.sound.booster.music.ui.base.BaseMiniPlayerActivity;
import com.sysazo.ez.sound.booster.music.ui.dialog.ConfirmDeletePlaylistDialog;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ManagePlaylistActivity extends BaseMiniPlayerActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView mRvPlaylist;
    @BindView(R.id.tv_remove)
    TextView mTvRemove;
    /**
     * Assigned in onCreate; the delete, drag and event handlers all work on its data.
     */
    RecyclerManagePlaylistAdapter adapter;

    @OnClick({R.id.iv_back})
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.tv_remove)
    void deletePlaylists() {
        // The selection is copied, so the list given to the dialog and later to onPlaylistsDeleted
        // stays fixed even if the adapter's selection changes while the dialog is open.
        List<Playlist> playlists = new ArrayList<>(adapter.selectedItems);
        ConfirmDeletePlaylistDialog.show(this, playlists, () -> onPlaylistsDeleted(playlists));
    }

    /**
     * The adapter calls this on each selection change. For a total of 3 the label becomes the
     * delete string followed by "  (3)". With a total of 0 the bare label is shown and the button
     * is disabled.
     */
    private void updateDeleteButton(int total, boolean atLeastOnePlaylist) {
        String s = getString(R.string.delete);
        if (total > 0) {
            s += String.format(Locale.US, "  (%d)", total);
        }
        mTvRemove.setText(s);
        mTvRemove.setEnabled(total > 0);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_multi_pick_playlist;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ActivityEvents.setStatusBarTransparent(this);
        // Binding fills the view fields, so it must come before they are used below.
        ButterKnife.bind(this);
        mTvTitle.setText(R.string.manage_playlist);
        mRvPlaylist.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerManagePlaylistAdapter(loadPlaylists());
        adapter.bindToRecyclerView(mRvPlaylist);
        adapter.setSelectChangeListener(this::updateDeleteButton);
        ItemDragAndSwipeCallback callback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(mRvPlaylist);
        // Drags start from the iv_sort_order handle in each row.
        adapter.enableDragItem(helper, R.id.iv_sort_order, false);
        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                // Gives a long-press haptic tick on each move step, even when the system haptic
                // setting is off.
                source.itemView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // Works on a copy of the adapter order, so inserting the favorite does not change
                // the displayed rows.
                List<Playlist> playlistList = new ArrayList<>(adapter.getData());
                // The favorite playlist is not shown here but stays first in the saved order
                Playlist favorite = FavoriteManager.findPlaylist(ManagePlaylistActivity.this, Playlist.getFavoritePlaylist(ManagePlaylistActivity.this).id);
                if (favorite != null) {
                    playlistList.add(0, favorite);
                }
                // The full list, favorite first, is saved under the "playlist" name, and
                // UPDATE_ALL_PLAYLIST tells observers to reload.
                FavoriteManager.saveList(ManagePlaylistActivity.this, "playlist", playlistList);
                LiveEventBus.get("UPDATE_ALL_PLAYLIST").post(null);
            }
        });
        // Observation is tied to this activity's lifecycle, so delivery stops once the activity is
        // destroyed.
        LiveEventBus.get("TOGGLE_SONGS_IN_PLAYLIST", Pair.class).observe(this, this::onPlaylistToggled);
    }

    private void onPlaylistToggled(Pair pair) {
        // The event payload is not read; any toggle replaces the adapter data with a fresh load.
        if (adapter != null) {
            adapter.setNewData(loadPlaylists());
        }
    }

    private void onPlaylistsDeleted(List<Playlist> playlistList) {
        // Runs from the callback handed to the dialog in deletePlaylists. It removes the
        // snapshot's rows from the adapter, then notifies observers with UPDATE_ALL_PLAYLIST.
        adapter.removeItems(playlistList);
        LiveEventBus.get("UPDATE_ALL_PLAYLIST").post(null);
    }

    private List<Playlist> loadPlaylists() {
        List<Playlist> playlists = FavoriteManager.loadPlaylists(this);
        // remove matches by Playlist.equals, so the favorite is dropped only if an equal entry is
        // in the loaded list; otherwise the list comes back unchanged.
        playlists.remove(Playlist.getFavoritePlaylist(this));
        return playlists;
    }
}
