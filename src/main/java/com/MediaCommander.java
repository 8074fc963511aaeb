package com;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;

/**
 * Sends a media key to the player that is active on the device (the one holding the media
 * session, or the last one that took the media buttons), as a key down followed by a key up.
 */
public final class MediaCommander {
    /**
     * Callers may pass the raw numbers, so keep these values.
     */
    public static final int NEXT = 0;
    public static final int PLAY_PAUSE = 1;
    public static final int PREVIOUS = 2;

    private MediaCommander() {
    }

    /**
     * @param command NEXT (0), PLAY_PAUSE (1) or PREVIOUS (2); any other value sends nothing
     */
    public static void sendCommand(Context context, int command) {
        int keyCode;
        switch (command) {
            case NEXT:
                keyCode = KeyEvent.KEYCODE_MEDIA_NEXT;
                break;
            case PLAY_PAUSE:
                keyCode = KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
                break;
            case PREVIOUS:
                keyCode = KeyEvent.KEYCODE_MEDIA_PREVIOUS;
                break;
            default:
                return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Without the audio service nothing is sent.
        if (audioManager == null) {
            return;
        }
        // Down and up share one timestamp and repeat count 0, so the pair reads as a single press
        // with no hold.
        long now = SystemClock.uptimeMillis();
        audioManager.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        audioManager.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
    }
}
