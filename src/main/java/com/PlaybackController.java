package com;

import android.content.Context;

/**
 * Process-wide state of the other players: the last state a player's broadcast reported, and a
 * count of the player sessions this app still holds. A session count starts at the number of
 * registered players (resetSession) and goes down by one with each release.
 */
public final class PlaybackController {
    private static PlaybackController instance;

    private final Context context;
    /**
     * Volatile because it is written on the broadcast thread and read elsewhere without the lock.
     */
    private volatile PlaybackState currentState;
    private int activeCount;

    private PlaybackController(Context context) {
        this.context = context;
    }

    public static synchronized PlaybackController getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used, and only its application context, so no
            // activity is held.
            instance = new PlaybackController(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The last state recorded by MusicReceiver, or null before any player reported one.
     */
    public PlaybackState getCurrentState() {
        return currentState;
    }

    public void setCurrentState(PlaybackState state) {
        currentState = state;
    }

    public synchronized int getActiveCount() {
        return activeCount;
    }

    public synchronized void resetSession() {
        // The count is the registry size at this moment; later changes to the registry do not move
        // it.
        activeCount = PlayerRegistry.getInstance().entries.size();
    }

    /**
     * Releases one held session; the count never goes below 0.
     */
    public synchronized void release() {
        // Extra releases past 0 are ignored.
        if (activeCount > 0) {
            activeCount--;
        }
    }
}
