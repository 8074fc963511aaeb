package com;

/**
 * What a player's broadcast told: the current track (null until one is known), whether it plays,
 * and the player's display name. MusicReceiver makes one per event and hands it to the
 * MediaInfoRegistry listeners.
 */
public final class PlaybackState {
    public final TrackInfo track;
    public final boolean playing;
    public final String appName;

    /**
     * No value is checked or copied here; a null track or appName is kept as given.
     */
    public PlaybackState(TrackInfo track, boolean playing, String appName) {
        this.track = track;
        this.playing = playing;
        this.appName = appName;
    }
}
