/*
 * Turns this player's broadcasts into a playback state built from the play flag, artist, title,
 * album id and an optional app name.
 */
package com.sysazo.ez.sound.booster.main.controler;

import android.os.Bundle;

import com.MusicReceiver;
import com.PlaybackState;
import com.TrackInfo;

public class HuaweiReceiver extends MusicReceiver {

    public HuaweiReceiver() {
        super("com.android.mediacenter", "Huawei Music Player");
    }

    @Override
    public final PlaybackState onPlaybackEvent(String action, Bundle bundle) {
        boolean isPlaying = bundle.getBoolean("isPlaying", false);
        String artist = bundle.getString("artist");
        String track = bundle.getString("track");
        String app = bundle.getString("app");
        long albumId = bundle.getLong("albumId");
        // When neither artist nor title is present, the previous track is kept.
        if (artist != null || track != null) {
            this.track = new TrackInfo(track, artist, albumId);
        }
        // An absent app extra falls back to the default display name.
        String appName = app == null ? defaultAppName : app;
        return new PlaybackState(this.track, isPlaying, appName);
    }

}
