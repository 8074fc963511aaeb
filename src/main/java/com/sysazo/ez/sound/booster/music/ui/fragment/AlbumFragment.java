/*
 * Shows the device's albums in a grid that tracks playback and reloads after a song file is
 * deleted. initViews sizes the grid, creates the adapter, subscribes to the deletion event and
 * then starts loader 4. AlbumLoader queries every album on a background thread, and onLoadFinished
 * passes the list to the adapter. The base class's metadata and playback callbacks only touch the
 * adapter once initViews has created it.
 */
package com.sysazo.ez.sound.booster.music.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.AlbumQuery;
import com.BaseMusicFragment;
import com.DisplayUtils;
import com.GridSpacingDecoration;
import com.Album;
import com.ResultLoader;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.adapter.RecyclerAlbumAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;

public class AlbumFragment extends BaseMusicFragment implements
        LoaderManager.LoaderCallbacks {

    @BindView(R.id.rv_album)
    RecyclerView mRvAlbum;
    /**
     * Created in initViews and null before then, which is why both media callbacks check it first.
     */
    private RecyclerAlbumAdapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_album;
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        super.onMetadataChanged(metadata);
        // Metadata can arrive before the views exist. Rebinding every row lets them redraw for the
        // new track.
        if (metadata != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        super.onPlaybackStateChanged(state);
        if (state != null && adapter != null) {
            // Only STATE_PLAYING turns the animated indicator on. Paused, buffering, stopped and
            // every other state turn it off.
            adapter.setPlayingGif(state.getState() == PlaybackStateCompat.STATE_PLAYING);

        }
    }

    @Override
    public Loader<List<Album>> onCreateLoader(int id, Bundle args) {
        // The same loader type is returned for any id, but this fragment only ever uses id 4.
        return new AlbumLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The callbacks are raw types, so the result arrives as Object. It is the List<Album>
        // returned by loadInBackground.
        List list = (List) data;
        adapter.setNewData(list);

    }

    @Override
    public void onLoaderReset(Loader loader) {
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        int totalWidth = DisplayUtils.pxToDp(getContext(), DisplayUtils.getScreenWidth(getContext()));
        // Columns are about 150dp wide, with never fewer than 2. A 360dp screen gives 360/150 = 2
        // and a 600dp screen gives 4, because integer division drops the remainder.
        int spanCount = Math.max(totalWidth / 150, 2);
        mRvAlbum.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        adapter = new RecyclerAlbumAdapter(R.layout.recycler_item_album_main);
        adapter.bindToRecyclerView(mRvAlbum);
        // Converted from dp to pixels because item decorations measure in pixels. The 22dp value
        // is passed both before and after the top border.
        int spacing = DisplayUtils.dpToPx(getActivity(), 22);
        int borderTop = DisplayUtils.dpToPx(getActivity(), 27);
        int borderBottom = DisplayUtils.dpToPx(getActivity(), 18);

        GridSpacingDecoration decoration =
                new GridSpacingDecoration(spanCount, spacing, borderTop, spacing, borderBottom);

        mRvAlbum.addItemDecoration(decoration);
        LiveEventBus.get("DELETE_SONG_FILE", List.class)
                .observe(this, objects -> reloadAlbums(objects));
        // initLoader reuses a loader that already exists with id 4, for example after a rotation,
        // and redelivers its last result instead of querying again.
        LoaderManager.getInstance(this).initLoader(4, null, this);
    }

    private void reloadAlbums(List objects) {

        // restartLoader discards the old result and queries again, so albums whose songs were
        // deleted drop out.
        LoaderManager.getInstance(this).restartLoader(4, null, this);
    }

    static final class AlbumLoader extends ResultLoader<List<Album>> {

        public AlbumLoader(Context context) {
            super(context);
        }

        @Override
        public List<Album> loadInBackground() {

            // Runs on the loader's worker thread. The returned list reaches onLoadFinished on the
            // main thread.
            return AlbumQuery.getAllAlbums(getContext());
        }
    }
}
