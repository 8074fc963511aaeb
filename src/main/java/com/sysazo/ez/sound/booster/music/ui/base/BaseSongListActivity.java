package com.sysazo.ez.sound.booster.music.ui.base;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ResultLoader;
import com.Song;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.adapter.RecyclerSongAdapter;

import java.util.List;
import java.util.Locale;

/**
 * A titled list of songs (an artist's songs, last added, most or recently played). Subclasses
 * load the songs in loadSongs, off the UI thread; whatever loadSongs needs must be set before
 * super.onCreate, which starts the loading.
 */
public abstract class BaseSongListActivity extends BaseMiniPlayerActivity
        implements LoaderManager.LoaderCallbacks<List<Song>> {

    /**
     * Found by id in the binding class; the view fields are null until ButterKnife.bind in
     * onCreate.
     */
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_song_count)
    public TextView mTvSongCount;
    @BindView(R.id.rv_song)
    public RecyclerView mRvSong;

    /**
     * Null until onCreate builds it, which is why the player callbacks below test it before use.
     */
    public RecyclerSongAdapter songAdapter;

    /**
     * The songs to list; runs on a loader thread.
     */
    public abstract List<Song> loadSongs();

    /**
     * Opens the multi-select screen of the same songs.
     */
    public abstract void multiPick();

    @Override
    public int getLayoutId() {
        return R.layout.activity_song_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound only after super.onCreate, so nothing here may touch them earlier.
        ButterKnife.bind(this);
        mRvSong.setLayoutManager(new LinearLayoutManager(this));
        songAdapter = new RecyclerSongAdapter(R.layout.recycler_item_song_main);
        songAdapter.bindToRecyclerView(mRvSong);
        // Deleted song files drop out of the list.
        LiveEventBus.get("DELETE_SONG_FILE", List.class).observe(this, songs -> reload());
        // initLoader reuses a loader already kept under id 0, for example after a rotation,
        // instead of loading again.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    /**
     * Loads the songs again.
     */
    public void reload() {
        // Unlike initLoader, this drops the kept result of loader 0 and runs loadSongs anew.
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    @Override
    public Loader<List<Song>> onCreateLoader(int id, Bundle args) {
        return new SongListLoader(this);
    }

    @Override
    public void onLoadFinished(Loader<List<Song>> loader, List<Song> songs) {
        songAdapter.setNewData(songs);
        // A null result shows "(0)"; 12 songs show "(12)". Locale.US keeps the digits ASCII.
        mTvSongCount.setText(String.format(Locale.US, "(%d)", songs == null ? 0 : songs.size()));
    }

    @Override
    public void onLoaderReset(Loader<List<Song>> loader) {
    }

    /**
     * The row of the current song follows the player.
     */
    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        super.onMetadataChanged(metadata);
        if (metadata != null && songAdapter != null) {
            // The whole list is rebound so the playing mark moves to the new current song's row.
            songAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        super.onPlaybackStateChanged(state);
        if (state != null && songAdapter != null) {
            // The row animation runs only in STATE_PLAYING; paused, buffering or stopped all halt
            // it.
            songAdapter.setPlayingGif(state.getState() == PlaybackStateCompat.STATE_PLAYING);
        }
    }

    @OnClick(R.id.iv_back)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.iv_multi_pick)
    void onMultiPickClicked() {
        multiPick();
    }

    @OnClick({R.id.tv_play_all, R.id.tv_song_count})
    void playAll() {
        // Plays exactly what the list shows, in its order.
        List<Song> songs = songAdapter.getData();
        Song.play(this, songs);
    }

    /**
     * Static, as LoaderManager requires; it asks the activity that created it for the songs.
     */
    private static final class SongListLoader extends ResultLoader<List<Song>> {
        private final BaseSongListActivity activity;

        SongListLoader(BaseSongListActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public List<Song> loadInBackground() {
            // Runs on the loader thread, so loadSongs must not touch views.
            return activity.loadSongs();
        }
    }
}
