/*
 * Supplies the songs of one album to the shared song-management screen. The album id comes from
 * the launch intent, or from saved state after recreation, and it is saved again for the next
 * recreation.
 */
package com.sysazo.ez.sound.booster.music.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.AlbumQuery;
import com.Song;
import com.sysazo.ez.sound.booster.music.ui.base.BaseManageSongActivity;

import java.util.List;

public class ManageAlbumSongActivity extends BaseManageSongActivity {

    private String albumId;

    @Override
    public final void loadArguments(Bundle savedInstanceState) {
        albumId = savedInstanceState == null ? getIntent().getStringExtra("KEY_ALBUM_ID") : savedInstanceState.getString("KEY_ALBUM_ID");
        if (TextUtils.isEmpty(albumId)) {
            // A missing or empty id becomes "-1", so getSongs always queries with a non-empty id.
            albumId = "-1";
        }
    }

    @Override
    public final List<Song> getSongs() {
        return AlbumQuery.getAlbum(this, albumId).songs;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("KEY_ALBUM_ID", albumId);
    }
}
