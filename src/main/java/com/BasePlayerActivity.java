/*
 * Base activity that drives playback through a MusicServiceClient and tracks the state that client
 * reports. The client is created and registered as a listener in onCreate, connected in onStart,
 * disconnected in onStop and unregistered in onDestroy. The transport-control methods all go
 * through it, so they rely on onCreate having run. onPlaybackStateChanged keeps isPlaying and
 * mediaSessionActive current, and togglePlay reads isPlaying to choose between pause and play.
 */
package com;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.Toast;

public abstract class BasePlayerActivity extends BaseActivity
		implements MusicServiceClient.PlaybackCallback {

	private MusicServiceClient serviceClient;

	/**
	 * Set only from the last reported playback state, and true just for STATE_PLAYING.
	 */
	public boolean isPlaying;

	/**
	 * True while the app's own music session is playing, so its metadata wins over other players'
	 * broadcasts.
	 */
	public boolean mediaSessionActive;

	/**
	 * Refreshes the player views after a new queue starts; activities that show them override it.
	 */
	public void updateUi() {
	}

	public void playNext() {
		serviceClient.getTransportControls().skipToNext();
	}

	/**
	 * Sends the current song's id to the service as a custom action, and does nothing when the
	 * queue has no current song.
	 */
	public void toggleFavorite() {
		Song currentSong = PlaybackQueue.getCurrentSong();
		if (currentSong != null) {
			Bundle bundle = new Bundle();
			bundle.putString("KEY_SONG_ID", currentSong.id);
			serviceClient.getTransportControls().sendCustomAction("ACTION_TOGGLE_FAVORITE", bundle);
		}
	}

	public void playPrevious() {
		serviceClient.getTransportControls().skipToPrevious();
	}

	public final void seekTo(long position) {
		serviceClient.getTransportControls().seekTo(position);
	}

	public void togglePlay() {
		if (isPlaying) {
			serviceClient.getTransportControls().pause();
		} else {
			startPlayback();
		}
	}

	/**
	 * A failure in play is caught and shown as a short toast; the message also names a null
	 * transport controls object when that is the case.
	 */
	public final void startPlayback() {
		try {
			serviceClient.getTransportControls().play();
		} catch (Exception e) {
			e.printStackTrace();
			String error;
			if (serviceClient.getTransportControls() == null) {
				error = e.getMessage() + " , Beacuse transportControls == null";
			} else {
				error = e.getMessage();
			}
			Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPlaybackStateChanged(PlaybackStateCompat state) {
		// A null state leaves both flags as they were.
		if (state == null) {
			return;
		}
		isPlaying = (state.getState() == PlaybackStateCompat.STATE_PLAYING);
		// Buffering counts as an active session even though isPlaying is false.
		mediaSessionActive = isPlaying || state.getState() == PlaybackStateCompat.STATE_BUFFERING;
	}

	@Override
	public void onMetadataChanged(MediaMetadataCompat metadata) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		serviceClient = new MusicServiceClient(this);
		serviceClient.addListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (serviceClient != null) {
			serviceClient.removeListener(this);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (serviceClient != null) {
			serviceClient.connect();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (serviceClient != null) {
			serviceClient.disconnect();
		}
	}
}
