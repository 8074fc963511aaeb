/*
 * Turns this player's broadcasts into playback states. A metadata-change action replaces the
 * track, a play-state action updates the play flag, and any other action reports the last values
 * again.
 */
package com.sysazo.ez.sound.booster.main.controler;

import android.os.Bundle;

import com.MusicReceiver;
import com.PlaybackState;
import com.TrackInfo;

public class AmazonReceiver extends MusicReceiver {

    /**
     * Static, so the flag is shared by all instances and survives events that leave it untouched.
     */
    private static boolean isPlaying = false;

    public AmazonReceiver() {
        super("com.amazon.mp3", "Amazon Music");
    }

    @Override
    public final PlaybackState onPlaybackEvent(String action, Bundle bundle) {
        if ("com.amazon.mp3.metachanged".equals(action)) {
            track = new TrackInfo(bundle.getString("com.amazon.mp3.track"), bundle.getString("com.amazon.mp3.artist"),
                    bundle.getLong("com.amazon.mp3.albumId"));
        } else if ("com.amazon.mp3.playstatechanged".equals(action)) {
            // Any previous play-state value other than 3 counts as playing.
            isPlaying = bundle.getInt("com.amazon.mp3.previous_playstate") != 3;
        }
        return new PlaybackState(track, isPlaying, defaultAppName);
    }
}
