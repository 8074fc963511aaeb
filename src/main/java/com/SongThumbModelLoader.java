/*
 * Glide ModelLoader that turns a Song into a load keyed by the song's id and fetched by
 * SongThumbFetcher; width, height and options do not affect the key or the fetcher.
 */
package com;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

public final class SongThumbModelLoader implements ModelLoader<Song, Bitmap> {
	@Override public final ModelLoader.LoadData<Bitmap> buildLoadData(Song model, int width, int height, Options options) {
		return new ModelLoader.LoadData<>(new ObjectKey(model.id), new SongThumbFetcher(model));
	}

	@Override public final boolean handles(Song model) {
		// Accepts every Song, so Glide always routes songs to this loader.
		return true;
	}
}
