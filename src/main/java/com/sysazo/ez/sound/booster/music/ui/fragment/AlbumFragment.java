package com.sysazo.ez.sound.booster.music.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.AlbumQuery;
import com.BaseMusicFragment;
import com.DisplayUtils;
import com.GridSpacingDecoration;
import com.Album;
import com.abs;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.adapter.RecyclerAlbumAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.ky;
import com.lb;

import java.util.List;

public class AlbumFragment extends BaseMusicFragment implements
        ky.a {

    @BindView(R.id.rv_album)
    RecyclerView mRvAlbum;
    private RecyclerAlbumAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_album;
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        super.onMetadataChanged(metadata);
        if (metadata != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        super.onPlaybackStateChanged(state);
        if (state != null && adapter != null) {
            adapter.setPlayingGif(state.getState() == PlaybackStateCompat.STATE_PLAYING);

        }
    }

    @Override
    public lb<List<Album>> createLoader() {
        return new AlbumLoader(l());
    }

    @Override
    public void a(lb loader, Object data) {
        List list = (List) data;
        adapter.setNewData(list);

    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        int totalWidth = DisplayUtils.pxToDp(j(), DisplayUtils.getScreenWidth(j()));
        int spanCount = Math.max(totalWidth / 150, 2);
        mRvAlbum.setLayoutManager(new GridLayoutManager(spanCount));
        adapter = new RecyclerAlbumAdapter(R.layout.recycler_item_album_main);
        adapter.bindToRecyclerView(mRvAlbum);
        int spacing = DisplayUtils.dpToPx(l(), 22);
        int borderTopBot = DisplayUtils.dpToPx(l(), 27);
        int borderBottom = DisplayUtils.dpToPx(l(), 18);

        GridSpacingDecoration decoration =
                new GridSpacingDecoration(spanCount, spacing, borderTopBot, spacing, borderBottom);

        mRvAlbum.a(decoration);
        LiveEventBus.get()
                .with("DELETE_SONG_FILE", List.class)
                .observe(this, objects -> reloadAlbums(objects));
        ky.a(this).a(4, this);
    }

    private void reloadAlbums(List objects) {

        ky.a(this).b(4, this);
    }

    static final class AlbumLoader extends abs {

        public AlbumLoader(Context context) {
            super(context);
        }

        @Override
        public Object d() {

            return AlbumQuery.getAllAlbums(h);
        }
    }
}
