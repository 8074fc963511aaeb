package com;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide list of the listeners told what the other players' broadcasts carried. Listeners
 * are added from any thread, and told on the thread that received the broadcast.
 */
public final class MediaInfoRegistry {
    private static final MediaInfoRegistry INSTANCE = new MediaInfoRegistry();

    /**
     * Iteration works on a snapshot. A listener can therefore add or remove listeners during
     * notify without a ConcurrentModificationException, and ones added meanwhile are told next
     * time. Adding a listener twice makes it told twice.
     */
    public final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private MediaInfoRegistry() {
    }

    public static MediaInfoRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Tells every listener, in the order they were added.
     */
    public void notifyListeners(PlaybackState state) {
        for (Listener listener : listeners) {
            // An exception from one listener stops the rest being told.
            listener.onMediaInfoChanged(state);
        }
    }

    public interface Listener {
        void onMediaInfoChanged(PlaybackState state);
    }
}
