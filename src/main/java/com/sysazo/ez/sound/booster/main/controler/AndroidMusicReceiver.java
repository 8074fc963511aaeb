/*
 * Turns stock-player style broadcasts into a playback state, reading the play flag, artist, title,
 * album id and sending app from the extras.
 */
package com.sysazo.ez.sound.booster.main.controler;

import android.os.Bundle;

import com.MusicReceiver;
import com.PlaybackState;
import com.TrackInfo;

public class AndroidMusicReceiver extends MusicReceiver {

    public AndroidMusicReceiver() {
        super("com.android.music", "Android Music Player");
    }

    @Override
    public final PlaybackState onPlaybackEvent(String action, Bundle bundle) {
        String srcPlayer = bundle.getString("android.media.extra.PACKAGE_NAME");
        // When the package extra names the player checked here, the flag is an int play state
        // equal to 3. Otherwise the flag is the boolean "playing" extra, which is false when
        // absent.
        boolean isPlaying = (srcPlayer != null && srcPlayer.equals("com.meizu.media.music"))
                ? (bundle.getInt("playstate") == 3)
                : bundle.getBoolean("playing");
        String artist = bundle.getString("artist");
        String track = bundle.getString("track");
        String app = bundle.getString("app");
        long albumId = bundle.getLong("albumId");
        // When both artist and title are null, the earlier track is kept.
        if (artist != null || track != null) {
            this.track = new TrackInfo(track, artist, albumId);
        }
        // Uses the default display name when no app extra is sent.
        String appName = app == null ? defaultAppName : app;
        return new PlaybackState(this.track, isPlaying, appName);
    }

}
