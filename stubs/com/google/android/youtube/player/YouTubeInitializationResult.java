// Stand-in for the YouTube Android Player API (com.google.android.youtube.player.YouTubeInitializationResult),
// which no registry serves: why a player could not be initialised. Here the one reason is the
// one YouTubePlayerView reports.
package com.google.android.youtube.player;

/**
 * One constant here; the real enum lists many results, among them SERVICE_MISSING.
 */
public enum YouTubeInitializationResult {
    SERVICE_MISSING
}
