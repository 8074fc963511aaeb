/*
 * Merges separate metadata and play-state broadcasts into one playback state, with each action
 * updating only its own part. On any event while the remembered flag is playing, it resets the
 * controller session and calls release once per non-null registry entry.
 */
package com.sysazo.ez.sound.booster.main.controler;

import android.os.Bundle;

import com.MusicReceiver;
import com.PlayerRegistry;
import com.PlayerRegistry.PlayerEntry;
import com.PlaybackController;
import com.PlaybackState;
import com.TrackInfo;

public class SpotifyReceiver extends MusicReceiver {

    /**
     * Static, so the flag persists across events and instances. A metadata-only event reuses the
     * last recorded value.
     */
    private static boolean isPlaying = false;

    public SpotifyReceiver() {
        super("com.spotify.music", "Spotify Player");
    }

    @Override
    public final PlaybackState onPlaybackEvent(String action, Bundle bundle) {
        if ("com.spotify.music.metadatachanged".equals(action)) {
            String artist = bundle.getString("artist");
            String track = bundle.getString("track");
            if (artist != null || track != null)
                this.track = new TrackInfo(track, artist, 0L);
        }
        if ("com.spotify.music.playbackstatechanged".equals(action))
            isPlaying = bundle.getBoolean("playing");
        // This also runs on metadata events when the last state was playing, so each track change
        // repeats the reset and releases.
        if (isPlaying) {
            PlaybackController ctrl = PlaybackController.getInstance(context);
            ctrl.resetSession();
            for (PlayerEntry player : PlayerRegistry.getInstance().entries) {
                if (player != null) {
                    ctrl.release();
                }
            }

        }
        return new PlaybackState(this.track, isPlaying, this.defaultAppName);
    }

}
