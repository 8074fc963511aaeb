/*
 * Shows the songs stored under one local folder for bulk management. The folder path is kept
 * across recreation through the intent extra and saved state.
 */
package com.sysazo.ez.sound.booster.music.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.Genre;
import com.Song;
import com.SongTableStore;
import com.sysazo.ez.sound.booster.music.ui.base.BaseManageSongActivity;

import java.util.ArrayList;
import java.util.List;

public class ManageLocalFolderActivity extends BaseManageSongActivity {

    private String folderPath;

    @Override
    public final void loadArguments(Bundle savedInstanceState) {
        folderPath = (savedInstanceState == null) ? getIntent().getStringExtra("KEY_FOLDER_PATH")
                : savedInstanceState.getString("KEY_FOLDER_PATH");
        // An absent or empty path becomes the empty string, which keeps the lookup key non-null.
        if (TextUtils.isEmpty(folderPath)) {
            folderPath = "";
        }
    }

    @Override
    public final List<Song> getSongs() {
        // Lookup key: folders are matched by path
        Genre dummy = new Genre(folderPath, folderPath);
        List<Genre> folders = SongTableStore.loadFolders(this);
        // indexOf compares entries with equals, so the probe built from the path finds the stored
        // folder and its songs are returned. A path with no match yields a new empty list rather
        // than null.
        int index = folders.indexOf(dummy);
        Genre genre = index != -1 ? folders.get(index) : null;
        return genre != null ? genre.songs : new ArrayList<>();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("KEY_FOLDER_PATH", folderPath);
    }
}
