/*
 * Turns this player's broadcasts into a playback state. When a broadcast says playing, it resets
 * the shared controller's session and then calls release once per non-null registry entry.
 */
package com.sysazo.ez.sound.booster.main.controler;

import android.os.Bundle;

import com.MusicReceiver;
import com.PlayerRegistry;
import com.PlayerRegistry.PlayerEntry;
import com.PlaybackController;
import com.PlaybackState;
import com.TrackInfo;

public class HTCReceiver extends MusicReceiver {

    public HTCReceiver() {
        super("com.htc.music", "HTC Player");
    }

    @Override
    public final PlaybackState onPlaybackEvent(String action, Bundle bundle) {
        // A missing isplaying extra counts as paused.
        boolean isPlaying = bundle.getBoolean("isplaying", false);
        String artist = bundle.getString("artist");
        String track = bundle.getString("track");
        long albumId = bundle.getLong("albumId");
        // When both artist and title are null, the earlier track stays in place.
        if (artist != null || track != null)
            this.track = new TrackInfo(track, artist, albumId);
        if (isPlaying) {
            PlaybackController ctrl = PlaybackController.getInstance(context);
            ctrl.resetSession();
            // release takes no argument, so the registry only sets how many times it is called.
            for (PlayerEntry player : PlayerRegistry.getInstance().entries) {
                if (player != null) {
                    ctrl.release();
                }
            }

        }
        return new PlaybackState(this.track, isPlaying, this.defaultAppName);
    }
}
