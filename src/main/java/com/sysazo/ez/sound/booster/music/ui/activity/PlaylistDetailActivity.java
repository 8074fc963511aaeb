package com.sysazo.ez.sound.booster.music.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.loader.content.Loader;

import com.FavoriteManager;
import com.Playlist;
import com.bumptech.glide.Glide;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.ui.base.BaseDetailActivity;

import java.util.Locale;

/**
 * Songs of one playlist, given by its id in "KEY_DATA_ID". The song rows offer removal from this
 * playlist instead of deleting the file.
 */
public class PlaylistDetailActivity extends BaseDetailActivity {
    private Playlist playlist;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LiveEventBus.get("TOGGLE_SONGS_IN_PLAYLIST", Pair.class).observe(this, this::onPlaylistToggled);
        LiveEventBus.get("UPDATE_PLAYLIST_SONG_ORDER", Playlist.class).observe(this, p -> reload());
        LiveEventBus.get("RENAME_PLAYLIST").observe(this, p -> reload());
    }

    private void onPlaylistToggled(Pair pair) {
        if (playlist != null && playlist.equals(pair.first)) {
            reload();
        }
    }

    @Override
    public final Object loadData(String id) {
        // A playlist that is not stored (yet) shows as an empty one.
        Playlist found = FavoriteManager.findPlaylist(this, id);
        return found != null ? found : new Playlist(id);
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        super.onLoadFinished(loader, data);
        playlist = (Playlist) data;
        boolean favorite = TextUtils.equals(playlist.id, Playlist.getFavoritePlaylist(this).id);
        String name = favorite ? getString(R.string.favorite) : TextUtils.isEmpty(playlist.name) ? "" : playlist.name;
        this.mTvToolbarTitle.setText(name);
        this.mTvTitle.setText(name);
        int count = playlist.songs.size();
        this.mTvSubTitle.setText(getResources().getQuantityString(R.plurals.song_count, count, count));
        this.mTvSongCount.setText(String.format(Locale.US, "(%d)", count));
        this.mIvThumbCover.setVisibility(View.VISIBLE);
        this.mIvThumb.setVisibility(View.VISIBLE);
        if (favorite) {
            this.mIvThumb.setImageResource(R.drawable.ic_playlist_favorite);
        } else if (playlist.songs.isEmpty()) {
            this.mIvThumb.setImageResource(R.drawable.ic_playlist_default);
        } else {
            Glide.with(this).asBitmap().load(playlist.songs.get(0))
                    .placeholder(R.drawable.ic_playlist_default)
                    .error(R.drawable.ic_playlist_default)
                    .into(this.mIvThumb);
        }
        // The rows' options then remove a song from this playlist.
        this.songAdapter.playlist = playlist;
        this.songAdapter.setNewData(playlist.songs);
    }

    @Override
    public void multiPick() {
        Intent intent = new Intent(this, ManagePlaylistSongActivity.class);
        intent.putExtra("KEY_PLAYLIST_ID", this.itemId);
        this.startActivity(intent);
    }
}
