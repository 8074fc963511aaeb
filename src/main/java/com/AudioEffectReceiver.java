/*
 * Reads the session id and sender package from each broadcast, then adds or removes that pair in
 * PlayerRegistry according to the action. One shared receiver object is used, obtained through
 * getInstance.
 */
package com;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.audiofx.AudioEffect;

/**
 * Keeps PlayerRegistry in step with the audio-effect control sessions that players open and close
 * (AudioEffect.ACTION_OPEN/CLOSE_AUDIO_EFFECT_CONTROL_SESSION).
 */
public final class AudioEffectReceiver extends BroadcastReceiver {
    /**
     * getInstance always returns this same object.
     */
    private static final AudioEffectReceiver INSTANCE = new AudioEffectReceiver();

    private AudioEffectReceiver() {
    }

    public static AudioEffectReceiver getInstance() {
        return INSTANCE;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // ERROR_BAD_VALUE also serves as the default, so a broadcast without a session id is
        // ignored rather than registered.
        int session = intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, AudioEffect.ERROR_BAD_VALUE);
        if (session == AudioEffect.ERROR_BAD_VALUE) {
            return;
        }
        String packageName = intent.getStringExtra(AudioEffect.EXTRA_PACKAGE_NAME);
        if (AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION.equals(intent.getAction())) {
            PlayerRegistry.getInstance().add(packageName, session);
        } else if (AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION.equals(intent.getAction())) {
            // Any other action falls through and changes nothing.
            PlayerRegistry.getInstance().remove(packageName, session);
        }
    }
}
