/*
 * Turns this player's broadcasts into a playback state. On every playing event it resets the
 * controller session and calls release once for each non-null registry entry.
 */
package com.sysazo.ez.sound.booster.main.controler;

import android.os.Bundle;

import com.MusicReceiver;
import com.PlayerRegistry;
import com.PlayerRegistry.PlayerEntry;
import com.PlaybackController;
import com.PlaybackState;
import com.TrackInfo;

public class JrtStudioReceiver extends MusicReceiver {

    public JrtStudioReceiver() {
        super("com.jrtstudio.music", "Player Blue Note");
    }

    @Override
    public final PlaybackState onPlaybackEvent(String action, Bundle bundle) {
        boolean isPlaying = bundle.getBoolean("playing");
        String artist = bundle.getString("artist");
        String track = bundle.getString("track");
        // The key is spelled albumID here, unlike the albumId used by other receivers; a missing
        // key yields 0.
        long albumId = bundle.getLong("albumID");
        if (artist != null || track != null)
            this.track = new TrackInfo(track, artist, albumId);
        if (isPlaying) {
            final PlaybackController ctrl = PlaybackController.getInstance(context);
            ctrl.resetSession();
            // Null registry slots are skipped, so they add no release call.
            for (final PlayerEntry player : PlayerRegistry.getInstance().entries) {
                if (player != null) {
                    ctrl.release();
                }
            }
        }
        return new PlaybackState(this.track, isPlaying, defaultAppName);
    }
}
