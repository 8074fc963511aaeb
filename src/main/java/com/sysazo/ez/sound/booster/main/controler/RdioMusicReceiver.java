/*
 * Turns this player's broadcasts into a playback state from the isPlaying flag, artist, title and
 * album id, using the default display name.
 */
package com.sysazo.ez.sound.booster.main.controler;

import android.os.Bundle;

import com.MusicReceiver;
import com.PlaybackState;
import com.TrackInfo;

public class RdioMusicReceiver extends MusicReceiver {

    public RdioMusicReceiver() {
        super("com.rdio.android", "Rdio Player");
    }

    @Override
    public final PlaybackState onPlaybackEvent(String action, Bundle bundle) {
        // A missing isPlaying extra counts as paused.
        boolean isPlaying = bundle.getBoolean("isPlaying", false);
        String artist = bundle.getString("artist");
        String track = bundle.getString("track");
        long albumId = bundle.getLong("albumId");
        // When neither artist nor title is present, the earlier track is kept.
        if (artist != null || track != null)
            this.track = new TrackInfo(track, artist, albumId);
        return new PlaybackState(this.track, isPlaying, this.defaultAppName);
    }

}
