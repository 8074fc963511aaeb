package com;

/**
 * The track another player reported in its broadcast: title, artist and album id (0 when the
 * player sends none).
 */
public final class TrackInfo {
    public final String track;
    public final String artist;
    /**
     * Compare against 0 to tell that the player sent no album id.
     */
    public final long albumId;

    public TrackInfo(String track, String artist, long albumId) {
        this.track = track;
        this.artist = artist;
        this.albumId = albumId;
    }
}
