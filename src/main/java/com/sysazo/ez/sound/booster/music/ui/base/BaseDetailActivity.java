package com.sysazo.ez.sound.booster.music.ui.base;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.ImageView;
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

/**
 * Detail screen of one item (an album, a playlist) given by the extra "KEY_DATA_ID": a header
 * with art, title and subtitle, and the item's songs. Subclasses load the item in loadData, off
 * the UI thread, and fill the header in onLoadFinished.
 */
public abstract class BaseDetailActivity extends BaseMiniPlayerActivity
        implements LoaderManager.LoaderCallbacks<Object> {

    /**
     * Bound by BaseDetailActivity_ViewBinding; these fields are null before ButterKnife.bind and
     * after unbind.
     */
    @BindView(R.id.iv_thumb)
    public ImageView mIvThumb;
    @BindView(R.id.iv_thumb_cover)
    public ImageView mIvThumbCover;
    @BindView(R.id.tv_toolbar_title)
    public TextView mTvToolbarTitle;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_sub_title)
    public TextView mTvSubTitle;
    @BindView(R.id.tv_song_count)
    public TextView mTvSongCount;
    @BindView(R.id.rv_song)
    public RecyclerView mRvSong;

    public RecyclerSongAdapter songAdapter;
    /**
     * The id of the item shown; onSaveInstanceState keeps it across recreation.
     */
    public String itemId;

    /**
     * Loads the item to show; runs on a loader thread.
     */
    public abstract Object loadData(String id);

    /**
     * Opens the multi-select screen of the item's songs.
     */
    public abstract void multiPick();

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state takes priority over the launch intent.
        itemId = savedInstanceState == null ? getIntent().getStringExtra("KEY_DATA_ID")
                : savedInstanceState.getString("KEY_DATA_ID");
        // The id is read before super.onCreate, so it is set before anything else in creation
        // runs.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mRvSong.setLayoutManager(new LinearLayoutManager(this));
        songAdapter = new RecyclerSongAdapter(R.layout.recycler_item_song_main);
        // The screen's own song rows, with a different layout from the mini player's queue.
        songAdapter.bindToRecyclerView(mRvSong);
        // Deleted song files drop out of the list.
        LiveEventBus.get("DELETE_SONG_FILE", List.class).observe(this, songs -> reload());
        // Loader id 0 is shared with reload. On recreation, initLoader reconnects to the running
        // loader rather than starting a new one.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    /**
     * Loads the item again.
     */
    public void reload() {
        // Restarting builds a new DataLoader, so a changed itemId only takes effect through this
        // call.
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        return new DataLoader(this);
    }

    /**
     * Empty here; subclasses fill the header and the song list from the loaded item.
     */
    @Override
    public void onLoadFinished(Loader<Object> loader, Object data) {
    }

    @Override
    public void onLoaderReset(Loader<Object> loader) {
    }

    /**
     * The row of the current song follows the player.
     */
    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        super.onMetadataChanged(metadata);
        if (metadata != null && songAdapter != null) {
            songAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        super.onPlaybackStateChanged(state);
        // Only the playing state matters here, so other states, such as buffering, show as not
        // playing.
        if (state != null && songAdapter != null) {
            songAdapter.setPlayingGif(state.getState() == PlaybackStateCompat.STATE_PLAYING);
        }
    }

    /**
     * The toolbar's back icon behaves like the system back key.
     */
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
        // Plays whatever the list holds now, which is the last loaded result.
        List<Song> songs = songAdapter.getData();
        Song.play(this, songs);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("KEY_DATA_ID", itemId);
    }

    /**
     * Static, as LoaderManager requires; it asks the activity that created it for the item.
     */
    private static final class DataLoader extends ResultLoader<Object> {
        private final BaseDetailActivity activity;
        private final String id;

        DataLoader(BaseDetailActivity activity) {
            super(activity);
            this.activity = activity;
            // The id is captured when the loader is created, not when it runs.
            this.id = activity.itemId;
        }

        @Override
        public Object loadInBackground() {
            return activity.loadData(id);
        }
    }
}
