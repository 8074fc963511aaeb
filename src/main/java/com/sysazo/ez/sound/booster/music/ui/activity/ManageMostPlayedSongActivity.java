/*
 * Lists the most played songs from play history for bulk management. No arguments are needed, so
 * loadArguments does nothing and getSongs reloads the history on each call.
 */
package com.sysazo.ez.sound.booster.music.ui.activity;

import android.os.Bundle;

import com.PlayHistory;
import com.Song;
import com.sysazo.ez.sound.booster.music.ui.base.BaseManageSongActivity;

import java.util.List;

public class ManageMostPlayedSongActivity extends BaseManageSongActivity {

    @Override
    public final void loadArguments(Bundle savedInstanceState) {

    }

    @Override
    public final List<Song> getSongs() {
        return PlayHistory.loadMostPlayedSongs(this);
    }
}
