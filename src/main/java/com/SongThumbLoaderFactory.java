package com;

import android.graphics.Bitmap;

/**
 * Stateless; each request gets a new loader.
 */
public final class SongThumbLoaderFactory implements uk<Song, Bitmap> {
	@Override public final uj<Song, Bitmap> a(un unit) {
		return new SongThumbModelLoader();
	}
}
