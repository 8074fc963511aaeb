/*
 * Coordinates playback with Android audio focus and the becoming-noisy broadcast; a subclass
 * supplies the player through isPlaying, setVolume and the three onPlayback callbacks.
 * requestPlayback asks for focus and starts playback only when focus is granted. pausePlayback and
 * stopPlayback release what was taken. FocusChangeListener reacts to focus changes by calling back
 * into these same methods, and resumeOnFocusGain links a pause caused by focus loss to the later
 * gain.
 */
package com;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

public abstract class AudioFocusController {
	private final Context appContext;
	private final AudioManager audioManager;
	private final FocusChangeListener focusListener;
	private static final IntentFilter becomingNoisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
	// Set when playback was paused by a focus loss, so it resumes once focus comes back
	private boolean resumeOnFocusGain = false;
	/**
	 * Guards registerReceiver and unregisterReceiver so each runs once per cycle; unregistering a
	 * receiver that is not registered throws.
	 */
	private boolean receiverRegistered = false;
	protected abstract void onPlaybackStart();
	protected abstract void onPlaybackPause();
	protected abstract void onPlaybackStop();

	final class FocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
		final void abandonFocus() {
			audioManager.abandonAudioFocus(this);
		}

		@Override public final void onAudioFocusChange(int focusChange) {
			switch (focusChange) {
				case AudioManager.AUDIOFOCUS_LOSS:
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
					if (isPlaying()) {
						// Set before pausePlayback so that the pause keeps focus and the gain
						// callback can still arrive.
						resumeOnFocusGain = true;
						pausePlayback();
					}
					break;
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
					// Ducking lowers volume instead of pausing; the gain case or a granted request
					// restores it to full.
					setVolume(0.2F);
					break;
				case AudioManager.AUDIOFOCUS_GAIN:
					if (resumeOnFocusGain && !isPlaying()) {
						// requestPlayback also sets full volume, so a ducked volume is restored on
						// this path too.
						requestPlayback();
					} else if (isPlaying()) {
						setVolume(1.0F);
					}
					resumeOnFocusGain = false;
					break;
			}
		}
	}

	private final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
		@Override public final void onReceive(Context context, Intent intent) {
			// The system sends this when output is about to fall back to the speaker, for example
			// when a headset is unplugged. The pause here leaves resumeOnFocusGain unset, so focus
			// is abandoned.
			if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
				if (isPlaying()) {
					pausePlayback();
				}
			}
		}
	};

	private void unregisterNoisyReceiver() {
		if (receiverRegistered) {
			appContext.unregisterReceiver(noisyReceiver);
			receiverRegistered = false;
		}
	}

	public AudioFocusController(Context context) {
		// Registration and unregistration both use the application context, so they pair up
		// whichever context was passed in.
		this.appContext = context.getApplicationContext();
		this.audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
		this.focusListener = new FocusChangeListener();
	}

	public abstract boolean isPlaying();

	public abstract void setVolume(float volume);

	public final void requestPlayback() {
		int result = this.audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			if (!receiverRegistered) {
				appContext.registerReceiver(noisyReceiver, becomingNoisyFilter);
				receiverRegistered = true;
			}
			setVolume(1.0F);
			onPlaybackStart();
		}
	}

	public final void pausePlayback() {
		// After a focus loss, focus is kept so the gain arrives. On any other pause, focus is
		// given up.
		if (!resumeOnFocusGain) {
			focusListener.abandonFocus();
		}
		unregisterNoisyReceiver();
		onPlaybackPause();
	}

	public final void stopPlayback() {
		focusListener.abandonFocus();
		unregisterNoisyReceiver();
		onPlaybackStop();
	}
}
