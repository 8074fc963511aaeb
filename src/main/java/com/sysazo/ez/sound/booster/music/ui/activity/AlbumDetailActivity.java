package com.sysazo.ez.sound.booster.music.ui.activity;

import android.content.Intent;

import com.Album;
import com.AlbumQuery;
import com.AppRequestManager;
import com.sysazo.ez.sound.booster.music.ui.base.BaseDetailActivity;
import androidx.loader.content.Loader;
import com.bumptech.glide.Glide;

import java.util.Locale;

public class AlbumDetailActivity extends BaseDetailActivity {
    public AlbumDetailActivity() {
    }

    @Override
    public final Object loadData(String id) {

        return AlbumQuery.getAlbum(this, id);
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        Album album = (Album) data;
        super.onLoadFinished(loader, album);
        // A null album leaves the header and list unchanged.
        if (album != null) {

            ((AppRequestManager) Glide.with(this))
                    .load(album.getFirstSong())
                    .listener(new AlbumDetailActivity$1(this))
                    .into(this.mIvThumb);
            this.mTvToolbarTitle.setText(album.getFirstSong().albumName);
            this.mTvTitle.setText(album.getFirstSong().albumName);
            this.mTvSubTitle.setText(album.getFirstSong().artistName);
            // Locale.US keeps the digits ASCII, for example "(12)".
            this.mTvSongCount.setText(String.format(Locale.US, "(%d)", album.songs.size()));
            this.songAdapter.setNewData(album.songs);
        }

    }

    @Override
    public void multiPick() {
        Intent intent = new Intent(this, ManageAlbumSongActivity.class);
        intent.putExtra("KEY_ALBUM_ID", this.itemId);
        this.startActivity(intent);
    }
}
