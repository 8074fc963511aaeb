/*
 * Lists the device's artists in a single column that tracks playback and reloads after a song file
 * is deleted. initViews sets up the list, adapter, spacing and deletion listener, then starts
 * loader 3. ArtistLoader queries all artists off the main thread, and onLoadFinished hands the
 * list to the adapter. The media callbacks refresh the adapter only after it exists.
 */
package com.sysazo.ez.sound.booster.music.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.Artist;
import com.ArtistQuery;
import com.BaseMusicFragment;
import com.DisplayUtils;
import com.GridSpacingDecoration;
import com.ResultLoader;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.adapter.RecyclerArtistAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;

public class ArtistFragment extends BaseMusicFragment implements
        LoaderManager.LoaderCallbacks {

    @BindView(R.id.rv_artist)
    RecyclerView mRvArtist;
    /**
     * Null until initViews runs, so the metadata and playback callbacks guard against that.
     */
    private RecyclerArtistAdapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_artist;
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        super.onMetadataChanged(metadata);
        // Rebinds every row so they redraw for the new track. The adapter check skips calls that
        // come before initViews.
        if (metadata != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        super.onPlaybackStateChanged(state);
        if (state != null && adapter != null) {
            // Any state other than STATE_PLAYING, including paused and buffering, switches the
            // indicator off.
            adapter.setPlayingGif(
                    state.getState() == PlaybackStateCompat.STATE_PLAYING);
        }
    }


    @Override
    public Loader<List<Artist>> onCreateLoader(int id, Bundle args) {
        // The id is not checked. Only loader id 3 reaches this fragment.
        return new ArtistLoader(getActivity());
    }


    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // Raw callback types deliver the List<Artist> from loadInBackground as Object. setNewData
        // replaces whatever the adapter held.
        List list = (List) data;
        adapter.setNewData(list);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        mRvArtist.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerArtistAdapter();
        adapter.bindToRecyclerView(mRvArtist);
        //add divider
        int borderTop = DisplayUtils.dpToPx(getActivity(), 12);
        int borderBot = DisplayUtils.dpToPx(getActivity(), 1);

        // A span count of 1 treats the grid decoration as a plain list. It adds 12dp above and 1dp
        // below each item, with no side spacing.
        GridSpacingDecoration decoration =
                new GridSpacingDecoration(1, 0, borderTop, 0, borderBot);
        mRvArtist.addItemDecoration(decoration);

        LiveEventBus.get("DELETE_SONG_FILE", List.class)
                .observe(this, objects -> reloadArtists(objects));


        // If loader 3 already exists, for example after a rotation, its cached result is
        // redelivered instead of querying again.
        LoaderManager.getInstance(this).initLoader(3, null, this);
    }

    private void reloadArtists(List objects) {
        // Restarting discards the cached result and queries again, so artists left with no songs
        // disappear.
        LoaderManager.getInstance(this).restartLoader(3, null, this);
    }

    static final class ArtistLoader extends ResultLoader<List<Artist>> {


        public ArtistLoader(Context context) {
            super(context);
        }

        @Override
        public List<Artist> loadInBackground() {
            // Executed on the loader's worker thread, never on the main thread.
            return ArtistQuery.getAllArtists(getContext());
        }

    }


}
