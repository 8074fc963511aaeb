/*
 * Glide factory for Song-to-Bitmap loading. Each build returns a new SongThumbModelLoader, and
 * teardown has nothing to release because the factory keeps no state.
 */
package com;

import android.graphics.Bitmap;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public final class SongThumbLoaderFactory implements ModelLoaderFactory<Song, Bitmap> {
	@Override public final ModelLoader<Song, Bitmap> build(MultiModelLoaderFactory multiFactory) {
		return new SongThumbModelLoader();
	}

	@Override public final void teardown() {
	}
}
