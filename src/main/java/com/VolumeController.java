package com;

import android.media.AudioManager;

/**
 * Level of the music stream, in the stream's own steps (0..getMaxVolume()).
 */
public final class VolumeController {
    private final AudioManager audioManager;

    public VolumeController(AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    public int getVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Flag 0: the system shows no volume panel; the app draws its own knob.
     */
    public void setVolume(int volume) {
        // The level is not checked against 0..getMaxVolume() here; AudioManager gets it as given.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }
}
