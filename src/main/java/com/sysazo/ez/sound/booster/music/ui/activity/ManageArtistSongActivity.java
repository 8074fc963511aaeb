/*
 * Shows the songs of one artist for bulk management. The artist id comes from the launch intent on
 * first creation and from saved state after recreation. onSaveInstanceState writes it back, so
 * both paths read the same value.
 */
package com.sysazo.ez.sound.booster.music.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.ArtistQuery;
import com.Song;
import com.sysazo.ez.sound.booster.music.ui.base.BaseManageSongActivity;

import java.util.List;

public class ManageArtistSongActivity extends BaseManageSongActivity {

    private String artistId;

    @Override
    public final void loadArguments(Bundle savedInstanceState) {
        artistId = (savedInstanceState == null) ? getIntent().getStringExtra("KEY_ARTIST_ID")
                : savedInstanceState.getString("KEY_ARTIST_ID");
        // A missing or empty id falls back to "-1", so the artist query gets a non-null id.
        if (TextUtils.isEmpty(artistId)) {
            artistId = "-1";
        }
    }

    @Override
    public final List<Song> getSongs() {
        return ArtistQuery.getArtist(this, artistId).getSongs();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("KEY_ARTIST_ID", artistId);
    }
}
