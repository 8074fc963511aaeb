/*
 * Lists recently added songs for bulk management. There are no launch arguments, so loadArguments
 * is empty and getSongs runs the recent-songs query each time it is called.
 */
package com.sysazo.ez.sound.booster.music.ui.activity;

import android.os.Bundle;

import com.RecentSongsQuery;
import com.Song;
import com.sysazo.ez.sound.booster.music.ui.base.BaseManageSongActivity;

import java.util.List;

public class ManageLastAddedSongActivity extends BaseManageSongActivity {

    @Override
    public final void loadArguments(Bundle savedInstanceState) {

    }

    @Override
    public final List<Song> getSongs() {
        return RecentSongsQuery.getRecentSongs(this);
    }
}
