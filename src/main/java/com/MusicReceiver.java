package com;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the receivers of other players' "now playing" broadcasts. Each subclass names its
 * player; onPlaybackEvent turns one broadcast into a PlaybackState, which is recorded as the
 * current state and handed to the MediaInfoRegistry listeners. A null state reports nothing.
 */
public class MusicReceiver extends BroadcastReceiver {
    protected final String packageName;
    protected String defaultAppName;
    /** The last track this player reported; kept when an event carries neither artist nor track. */
    protected TrackInfo track;
    /** The context of the broadcast being handled, set before onPlaybackEvent runs. */
    protected Context context;

    public MusicReceiver(String packageName, String defaultAppName) {
        this.packageName = packageName;
        this.defaultAppName = defaultAppName;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Set before onPlaybackEvent, so subclasses can use the context there.
        this.context = context;
        Bundle extras = intent.getExtras();
        if (extras == null) {
            // Missing extras become an empty bundle, so the readers below get their defaults
            // (false, null, 0).
            extras = new Bundle();
        }
        PlaybackState state = onPlaybackEvent(intent.getAction(), extras);
        if (state == null) {
            return;
        }
        // Recorded before the listeners are told, so a listener that reads getCurrentState sees
        // this state.
        PlaybackController.getInstance(context).setCurrentState(state);
        MediaInfoRegistry.getInstance().notifyListeners(state);
    }

    /**
     * The extras most players send: "playing", "artist", "track" and "albumId". The track is
     * replaced only when artist or track is present.
     */
    public PlaybackState onPlaybackEvent(String action, Bundle bundle) {
        // A missing "playing" reads false, and a missing "albumId" reads 0.
        boolean isPlaying = bundle.getBoolean("playing");
        String artist = bundle.getString("artist");
        String track = bundle.getString("track");
        long albumId = bundle.getLong("albumId");
        // An event with neither artist nor track keeps the previous track. Before any track has
        // come, that track is null.
        if (artist != null || track != null) {
            this.track = new TrackInfo(track, artist, albumId);
        }
        // Never null here; subclasses return null to report nothing.
        return new PlaybackState(this.track, isPlaying, defaultAppName);
    }
}
