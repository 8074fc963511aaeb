/*
 * Lists every song from the song query for bulk management. With no launch arguments,
 * loadArguments is empty and getSongs runs the query on each call.
 */
package com.sysazo.ez.sound.booster.music.ui.activity;

import android.os.Bundle;

import com.Song;
import com.SongQuery;
import com.sysazo.ez.sound.booster.music.ui.base.BaseManageSongActivity;

import java.util.List;

public class ManageNormalSongActivity extends BaseManageSongActivity {

    @Override
    public final void loadArguments(Bundle savedInstanceState) {

    }

    @Override
    public final List<Song> getSongs() {
        return SongQuery.getAllSongs(this);
    }
}
