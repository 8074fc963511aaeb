/*
 * Base fragment that owns a MusicServiceClient and registers itself as the client's playback
 * listener in initViews. onStart connects the client, onStop disconnects it, and onDestroy
 * unregisters the listener. Each of these hooks skips the client while initViews has not yet
 * created it. Both playback callbacks do nothing by default.
 */
package com;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

public abstract class BaseMusicFragment extends BaseFragment
		implements MusicServiceClient.PlaybackCallback {
	private MusicServiceClient controller;

	@Override
	public void onMetadataChanged(MediaMetadataCompat metadata) {

	}

	@Override
	public void onPlaybackStateChanged(PlaybackStateCompat state) {

	}

	@Override
	public final void onStart() {
		super.onStart();
		if (controller != null) {
			controller.connect();
		}
	}

	@Override
	public final void onStop() {
		super.onStop();
		if (controller != null) {
			controller.disconnect();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (controller != null) {
			controller.removeListener(this);
		}
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		controller = new MusicServiceClient(getActivity());
		controller.addListener(this);
	}
}
