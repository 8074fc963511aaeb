/*
 * Declares a listener with two callbacks, onStart and onStop.
 */
package com;

public interface PlaybackListener {
    void onStart();
    void onStop();
}
