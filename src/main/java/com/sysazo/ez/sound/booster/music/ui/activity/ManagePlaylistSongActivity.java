/*
 * Manages the songs of one playlist, found by the id from the intent or from saved state. An
 * unknown or missing id gives Playlist.EMPTY, so loadPlaylist never leaves playlist null. The
 * playlist is handed to the adapter after each reload. The list refreshes when a
 * TOGGLE_SONGS_IN_PLAYLIST event names this same playlist.
 */
package com.sysazo.ez.sound.booster.music.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.FavoriteManager;
import com.Playlist;
import com.Song;
import com.sysazo.ez.sound.booster.music.ui.base.BaseManageSongActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;

public class ManagePlaylistSongActivity extends BaseManageSongActivity {

    private String playlistId;
    private Playlist playlist;

    @Override
    public final void loadArguments(Bundle savedInstanceState) {
        playlistId = (savedInstanceState == null) ? getIntent().getStringExtra("KEY_PLAYLIST_ID")
                : savedInstanceState.getString("KEY_PLAYLIST_ID");
        if (TextUtils.isEmpty(playlistId)) {
            playlistId = "";
        }
        // getSongs reads the loaded playlist directly, so this load must happen before the songs
        // are requested.
        loadPlaylist();
    }

    @Override
    public final List<Song> getSongs() {
        return playlist.songs;
    }

    private void loadPlaylist() {
        playlist = FavoriteManager.findPlaylist(this, playlistId);
        if (playlist == null) {
            playlist = Playlist.EMPTY;
        }
    }

    @Override
    public final void onReloadSongs() {
        super.onReloadSongs();
        // Handing the playlist over after the base reload gives the adapter the same playlist
        // whose songs it now shows.
        adapter.setPlaylist(playlist);
    }

    @Override
    public final void registerListeners() {
        super.registerListeners();
        LiveEventBus.get("TOGGLE_SONGS_IN_PLAYLIST", Pair.class).observe(this, this::onPlaylistToggled);
    }

    private void onPlaylistToggled(Pair pair) {
        // Events for other playlists are ignored; the match uses Playlist.equals against the
        // pair's first value.
        if (adapter != null && playlist.equals(pair.first)) {
            loadPlaylist();
            // The songs and the playlist object are replaced together, so the adapter stays in
            // step with the reloaded entry.
            adapter.setNewData(playlist.songs);
            adapter.setPlaylist(playlist);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("KEY_PLAYLIST_ID", playlistId);
    }
}
