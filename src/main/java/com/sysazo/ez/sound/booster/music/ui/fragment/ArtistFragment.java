package com.sysazo.ez.sound.booster.music.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.Artist;
import com.ArtistQuery;
import com.BaseMusicFragment;
import com.DisplayUtils;
import com.GridSpacingDecoration;
import com.abs;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.adapter.RecyclerArtistAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.ky;
import com.lb;

import java.util.List;

public class ArtistFragment extends BaseMusicFragment implements
        ky.a {

    @BindView(R.id.rv_artist)
    RecyclerView mRvArtist;
    private RecyclerArtistAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_artist;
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
            adapter.setPlayingGif(
                    state.getState() == PlaybackStateCompat.STATE_PLAYING);
        }
    }


    @Override
    public lb<List<Artist>> createLoader() {
        return new ArtistLoader(l());
    }


    @Override
    public void a(lb loader, Object data) {
        List list = (List) data;
        adapter.setNewData(list);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        mRvArtist.setLayoutManager(new LinearLayoutManager());
        adapter = new RecyclerArtistAdapter();
        adapter.bindToRecyclerView(mRvArtist);
        //add divider
        int borderTop = DisplayUtils.dpToPx(l(), 12);
        int borderBot = DisplayUtils.dpToPx(l(), 1);

        GridSpacingDecoration decoration =
                new GridSpacingDecoration(1, 0, borderTop, 0, borderBot);
        mRvArtist.a(decoration);

        LiveEventBus.get()
                .with("DELETE_SONG_FILE", List.class)
                .observe(this, objects -> reloadArtists(objects));


        ky.a(this).a(3, this);
    }

    private void reloadArtists(List objects) {
        ky.a(this).b(3, this);
    }

    static final class ArtistLoader extends abs {


        public ArtistLoader(Context context) {
            super(context);
        }

        @Override
        public Object d() {
            final List<Artist> allArtists = ArtistQuery.getAllArtists(h);
            return allArtists;
        }

    }


}
