/*
 * Fills the shared song-list screen from the play history under a "recently played" title, and
 * sends the multi-select action to a separate manage screen.
 */
package com.sysazo.ez.sound.booster.music.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.PlayHistory;
import com.Song;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.ui.base.BaseSongListActivity;

import java.util.List;

/**
 * Lists the recently played songs, the same query that ManageRecentlySongActivity manages.
 */
public class PlaylistRecentlyPlayedActivity extends BaseSongListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Written after the base setup has run, so the recently played label replaces the title
        // text.
        this.mTvTitle.setText(R.string.recently_played);
    }

    @Override
    public final List<Song> loadSongs() {
        // Read from the play history for this context, and returned as the list the screen shows.
        return PlayHistory.loadRecentSongs(this);
    }

    @Override
    public void multiPick() {
        // Opens the manage screen as a new activity instead of turning this list into a selection
        // mode.
        this.startActivity(new Intent(this, ManageRecentlySongActivity.class));
    }
}
