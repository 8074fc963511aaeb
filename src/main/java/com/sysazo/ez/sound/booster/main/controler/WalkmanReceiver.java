/*
 * Derives the play state from the broadcast action name instead of an extra and updates the track
 * from its extras. When the result is playing and the controller reports no active count, it
 * resets the session and calls release once per non-null registry entry.
 */
package com.sysazo.ez.sound.booster.main.controler;

import android.os.Bundle;

import com.MusicReceiver;
import com.PlayerRegistry;
import com.PlayerRegistry.PlayerEntry;
import com.PlaybackController;
import com.PlaybackState;
import com.TrackInfo;

public class WalkmanReceiver extends MusicReceiver {
    /**
     * These are the four actions mapped to a play flag; any other action counts as paused.
     */
    private static final String PLAYBACKCONTROL_TRACK_STARTED = "com.sonyericsson.music.playbackcontrol.ACTION_TRACK_STARTED";
    private static final String PLAYBACKCONTROL_PAUSED = "com.sonyericsson.music.playbackcontrol.ACTION_PAUSED";
    /**
     * Unlike the other three actions, this one lacks the playbackcontrol path segment.
     */
    private static final String PLAYBACKCONTROL_TRACK_COMPLETED = "com.sonyericsson.music.TRACK_COMPLETED";
    private static final String PLAYBACKCONTROL_TRACK_SKIPPED = "com.sonyericsson.music.playbackcontrol.ACTION_SKIPPED";

    public WalkmanReceiver() {
        super("com.sonyericsson.music", "Walkman Sony Player");
    }

    @Override
    public final PlaybackState onPlaybackEvent(final String action, final Bundle bundle) {
        boolean isPlaying;
        // action must be non-null, because equals is called on it. A started action gives true,
        // while completed and paused give false.
        if (action.equals(PLAYBACKCONTROL_TRACK_STARTED)) {
            isPlaying = true;
        } else if (action.equals(PLAYBACKCONTROL_TRACK_COMPLETED)) {
            isPlaying = false;
        } else if (action.equals(PLAYBACKCONTROL_PAUSED)) {
            isPlaying = false;
        } else if (action.equals(PLAYBACKCONTROL_TRACK_SKIPPED)) {
            // A skip keeps whatever play state was last recorded
            PlaybackState state = PlaybackController.getInstance(this.context).getCurrentState();
            // When the controller has no current state, a skip counts as paused.
            isPlaying = (state != null) ? state.playing : false;
        } else {
            // Unrecognised actions report paused even if music was playing.
            isPlaying = false;
        }
        final String artist = bundle.getString("ARTIST_NAME");
        final String title = bundle.getString("TRACK_NAME");
        // The album id is read as an int and widened to long; a missing key gives 0.
        final long albumId = bundle.getInt("ALBUM_ID");
        // When both names are null, the previous track is kept.
        if (artist != null || title != null) {
            this.track = new TrackInfo(title, artist, albumId);
        }
        if (isPlaying) {
            final PlaybackController ctrl = PlaybackController.getInstance(this.context);
            // The reset and release run only when the active count is 0. For example, a started
            // event while one session is active leaves the sessions untouched.
            if (ctrl.getActiveCount() == 0) {
                ctrl.resetSession();
                for (final PlayerEntry player : PlayerRegistry.getInstance().entries) {
                    if (player != null) {
                        ctrl.release();
                    }
                }
            }
        }
        // The state always carries the default display name, since no app extra is read.
        return new PlaybackState(this.track, isPlaying, this.defaultAppName);
    }
}
