/*
 * Lists an artist's songs. The artist id comes from the intent or the saved state. loadSongs looks
 * up the artist and returns its songs, and onLoadFinished sets the title to the artist's name. The
 * id is saved across recreation and passed to the manage screen.
 */
package com.sysazo.ez.sound.booster.music.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.Artist;
import com.ArtistQuery;
import com.Song;
import com.sysazo.ez.sound.booster.music.ui.base.BaseSongListActivity;
import androidx.loader.content.Loader;

import java.util.List;

public class ArtistDetailActivity extends BaseSongListActivity {
    private String artistId;
    private Artist artist;

    public ArtistDetailActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The id is resolved before super.onCreate runs, so it is already set for any work the
        // base onCreate starts.
        this.artistId = savedInstanceState == null ?
                this.getIntent().getStringExtra("KEY_ARTIST_ID") :
                savedInstanceState.getString("KEY_ARTIST_ID");
        if (TextUtils.isEmpty(this.artistId)) {
            // A missing or empty id falls back to "-1".
            this.artistId = "-1";
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public final List<Song> loadSongs() {

        // The artist is kept in a field so that onLoadFinished can read its name, which relies on
        // loadSongs running first.
        this.artist = ArtistQuery.getArtist(this, this.artistId);
        return this.artist.getSongs();

    }

    @Override
    public final void onLoadFinished(Loader<List<Song>> loader, List<Song> songs) {
        super.onLoadFinished(loader, songs);

        this.mTvTitle.setText(this.artist.getArtistName());

    }

    @Override
    public void multiPick() {
        Intent intent = new Intent(this, ManageArtistSongActivity.class);
        intent.putExtra("KEY_ARTIST_ID", this.artistId);
        this.startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("KEY_ARTIST_ID", this.artistId);

    }

}
