// Stand-in for the YouTube Android Player API (com.google.android.youtube.player.YouTubePlayer),
// which no registry serves: the player handed to onInitializationSuccess, which never comes here
// (see YouTubePlayerView).
package com.google.android.youtube.player;

/**
 * Only three of the real player's methods.
 */
public interface YouTubePlayer {
    void loadVideo(String videoId);

    void loadVideo(String videoId, int timeMillis);

    int getCurrentTimeMillis();

    /**
     * What initialised the player (YouTubePlayerView).
     */
    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
    }
}
