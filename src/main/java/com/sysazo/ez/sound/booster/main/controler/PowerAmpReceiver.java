/*
 * Turns broadcasts from this player into a playback state and ignores any whose source extra names
 * another package. When playback starts while the controller reports no active count, it resets
 * the session and calls release once per non-null registry entry.
 */
package com.sysazo.ez.sound.booster.main.controler;

import android.os.Bundle;

import com.MusicReceiver;
import com.PlayerRegistry;
import com.PlayerRegistry.PlayerEntry;
import com.PlaybackController;
import com.PlaybackState;
import com.TrackInfo;

public class PowerAmpReceiver extends MusicReceiver {

    public PowerAmpReceiver() {
        super("com.maxmpz.audioplayer", "PowerAmp Player");
    }

    @Override
    public final PlaybackState onPlaybackEvent(String action, Bundle bundle) {
        String packageName = bundle.getString("com.maxmpz.audioplayer.source");
        // A missing or different source package gives null instead of a state, so a caller of this
        // receiver can get null.
        if (packageName == null || !packageName.equals("com.maxmpz.audioplayer"))
            return null;
        boolean isPlaying = bundle.getBoolean("playing");
        String artist = bundle.getString("artist");
        String track = bundle.getString("track");
        long albumId = bundle.getLong("albumId");
        // When artist and title are both null, the previous track is kept.
        if (artist != null || track != null)
            this.track = new TrackInfo(track, artist, albumId);
        if (isPlaying) {
            PlaybackController ctrl = PlaybackController.getInstance(context);
            // The reset and release run only when the active count is 0. A playing event that
            // arrives while something is already active leaves the sessions as they are.
            if (ctrl.getActiveCount() == 0) {
                ctrl.resetSession();
                for (PlayerEntry player : PlayerRegistry.getInstance().entries) {
                    if (player != null) {
                        ctrl.release();
                    }
                }
            }
        }
        return new PlaybackState(this.track, isPlaying, this.defaultAppName);
    }
}
