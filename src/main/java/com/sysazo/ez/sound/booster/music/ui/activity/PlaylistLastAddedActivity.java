package com.sysazo.ez.sound.booster.music.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.RecentSongsQuery;
import com.Song;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.ui.base.BaseSongListActivity;

import java.util.List;

/**
 * Lists the songs added this month, the same query that ManageLastAddedSongActivity manages.
 */
public class PlaylistLastAddedActivity extends BaseSongListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mTvTitle.setText(R.string.last_added);
    }

    @Override
    public final List<Song> loadSongs() {
        return RecentSongsQuery.getRecentSongs(this);
    }

    @Override
    public void multiPick() {
        this.startActivity(new Intent(this, ManageLastAddedSongActivity.class));
    }
}
