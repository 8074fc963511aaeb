package com.sysazo.ez.sound.booster.music.ui.base;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.view.HapticFeedbackConstants;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.FavoriteManager;
import com.PlaybackQueue;
import com.Playlist;
import com.ShowingQueue;
import com.Song;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.adapter.RecyclerManageSongAdapter;
import com.sysazo.ez.sound.booster.music.ui.activity.AddToPlaylistActivity;
import com.sysazo.ez.sound.booster.music.ui.dialog.ConfirmDeleteSongDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Multi-select screen over a list of songs: select all, play next, add to queue, add to playlist,
 * and delete the files (or, when a playlist is set on the adapter, take the songs out of it and
 * reorder them by drag). Subclasses read their arguments in loadArguments and give the songs in
 * getSongs.
 */
public abstract class BaseManageSongActivity extends BaseMiniPlayerActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.btn_select_all)
    ToggleButton mBtnSelectAll;
    @BindView(R.id.recycler_view)
    RecyclerView mRvSong;
    @BindView(R.id.tv_play_next)
    TextView mTvPlayNext;
    @BindView(R.id.tv_add_to_queue)
    TextView mTvAddToQueue;
    @BindView(R.id.tv_add_to_playlist)
    TextView mTvAddToPlaylist;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;

    protected RecyclerManageSongAdapter adapter;

    /**
     * Reads the screen's arguments from the saved state when there is one, else from the intent.
     */
    public abstract void loadArguments(Bundle savedInstanceState);

    /**
     * The songs to manage.
     */
    public abstract List<Song> getSongs();

    @Override
    public int getLayoutId() {
        return R.layout.activity_multi_pick_song;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Arguments are read after binding and before the first getSongs, which may depend on
        // them.
        loadArguments(savedInstanceState);
        mRvSong.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; reloadSongs fills it at the end of onCreate.
        adapter = new RecyclerManageSongAdapter(new ArrayList<Song>());
        adapter.bindToRecyclerView(mRvSong);
        adapter.setSelectChangeListener(this::onSelectChanged);
        ItemDragAndSwipeCallback callback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        // The touch helper must be attached before enableDragItem hands it to the adapter.
        helper.attachToRecyclerView(mRvSong);
        // Only rows of a playlist show the R.id.iv_sort_order handle that starts a drag.
        adapter.enableDragItem(helper, R.id.iv_sort_order, false);
        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                source.itemView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // Each finished drag writes the whole new order at once.
                saveSongOrder();
            }
        });
        // Listeners are registered before the first load, so a delete event that arrives during
        // setup still triggers a reload.
        registerListeners();
        reloadSongs();
    }

    /**
     * Observes the events after which the list is loaded again. Subclasses add their own.
     */
    public void registerListeners() {
        LiveEventBus.get("DELETE_SONG_FILE", List.class).observe(this, songs -> reloadSongs());
    }

    private void reloadSongs() {
        adapter.setNewData(getSongs());
        onReloadSongs();
        // After the hook, which may have set a playlist on the adapter.
        updateDeleteLabel(adapter.selectedItems.size());
    }

    /**
     * Runs after every (re)load of the list.
     */
    public void onReloadSongs() {
    }

    /**
     * The dragged order becomes the playlist's order.
     */
    private void saveSongOrder() {
        Playlist playlist = adapter.playlist;
        if (playlist != null) {
            // A copy is saved, so the playlist does not share the adapter's list.
            playlist.songs = new ArrayList<Song>(adapter.getData());
            FavoriteManager.savePlaylist(this, playlist);
            // Other screens showing this playlist are told about the new order.
            LiveEventBus.get("UPDATE_PLAYLIST_SONG_ORDER").post(playlist);
        }
    }

    private void onSelectChanged(int count, boolean selectedAll) {
        // setChecked does not fire the click listener, so this cannot loop back into
        // toggleSelectAll.
        mBtnSelectAll.setChecked(selectedAll);
        mTvPlayNext.setEnabled(count > 0);
        mTvAddToQueue.setEnabled(count > 0);
        mTvAddToPlaylist.setEnabled(count > 0);
        updateDeleteLabel(count);
    }

    /**
     * For example "Delete  (3)", or "Remove  (3)" for a playlist; disabled with nothing selected.
     */
    private void updateDeleteLabel(int count) {
        String s = getString(adapter.playlist == null ? R.string.delete : R.string.remove);
        if (count > 0) {
            // Locale.US keeps the count in ASCII digits whatever the device language is.
            s += String.format(Locale.US, "  (%d)", count);
        }
        mTvDelete.setText(s);
        mTvDelete.setEnabled(count > 0);
    }

    @SuppressWarnings("unchecked")
    private List<Song> selectedSongs() {
        // Kept in list order, whatever order the rows were tapped in.
        List<Song> songs = new ArrayList<>();
        for (Object item : adapter.getData()) {
            if (adapter.selectedItems.contains(item)) {
                songs.add((Song) item);
            }
        }
        return songs;
    }

    /**
     * Only the playing gradient of the rows is refreshed.
     */
    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        super.onMetadataChanged(metadata);
        if (metadata != null && adapter != null) {
            adapter.notifyPlayingChanged();
        }
    }

    @OnClick(R.id.iv_back)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.btn_select_all)
    void toggleSelectAll() {
        // The ToggleButton has already flipped its state when the click arrives, so isChecked is
        // the new state.
        if (mBtnSelectAll.isChecked()) {
            adapter.selectAll();
        } else {
            adapter.clearSelection();
        }
    }

    /**
     * The selected songs follow the current song, in list order, in both queues.
     */
    @OnClick(R.id.tv_play_next)
    void playSelectedNext() {
        List<Song> songs = selectedSongs();
        Song currentSong = PlaybackQueue.getCurrentSong();
        if (currentSong != null) {
            // The current song is never moved, even when it is selected.
            songs.remove(currentSong);
            List<Song> queue = PlaybackQueue.getQueue();
            // The selected songs are removed before the current song's position is looked up,
            // since removals in front of it shift it. Example: the queue is A B C D, C is playing,
            // and A and D are selected. Removing them leaves B C with C at 1, so the result is B C
            // A D, with index 1 passed on.
            queue.removeAll(songs);
            // If the current song is not in the queue, indexOf gives -1, so the songs go to the
            // front and index 0 is passed.
            int index = queue.indexOf(currentSong);
            queue.addAll(index + 1, songs);
            PlaybackQueue.setQueue(queue, Math.max(index, 0));

            List<Song> showingQueue = ShowingQueue.getQueue();
            showingQueue.removeAll(songs);
            // The shown queue gets the same reordering, with its own position for the current
            // song.
            int showingIndex = showingQueue.indexOf(currentSong);
            showingQueue.addAll(showingIndex + 1, songs);
            ShowingQueue.setQueue(showingQueue);
        }
        Toast.makeText(this, R.string.play_next, Toast.LENGTH_SHORT).show();
        adapter.clearSelection();
    }

    /**
     * Appends the selected songs that each queue does not hold yet.
     */
    @OnClick(R.id.tv_add_to_queue)
    void addToQueue() {
        List<Song> songs = selectedSongs();
        List<Song> queue = PlaybackQueue.getQueue();
        List<Song> showingQueue = ShowingQueue.getQueue();
        for (Song song : songs) {
            // A song already in a queue keeps its place and is not added twice.
            if (!queue.contains(song)) {
                queue.add(song);
            }
            if (!showingQueue.contains(song)) {
                showingQueue.add(song);
            }
        }
        // Songs are only appended, so the current index stays valid.
        PlaybackQueue.setQueue(queue, PlaybackQueue.getCurrentIndex());
        ShowingQueue.setQueue(showingQueue);
        Toast.makeText(this, R.string.toast_add_to_queue_successfully, Toast.LENGTH_SHORT).show();
        adapter.clearSelection();
    }

    @OnClick(R.id.tv_add_to_playlist)
    void addToPlaylist() {
        List<String> ids = new ArrayList<>();
        for (Song song : selectedSongs()) {
            ids.add(song.id);
        }
        AddToPlaylistActivity.start(this, ids);
    }

    /**
     * Deletes the selected files, or takes the songs out of the playlist shown. The list reloads
     * on the event the dialog posts.
     */
    @OnClick(R.id.tv_delete)
    void delete() {
        List<Song> songs = selectedSongs();
        // With nothing selected, no dialog is shown.
        if (songs.isEmpty()) {
            return;
        }
        if (adapter.playlist == null) {
            ConfirmDeleteSongDialog.show(this, songs, null);
        } else {
            ConfirmDeleteSongDialog.show(this, adapter.playlist, songs, null);
        }
    }
}
