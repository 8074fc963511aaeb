package com;

public final class SongThumbModelLoader implements uj {
	@Override public final uj.a a(Object model, int width, int height, qy options) {
		Song song = (Song) model;
		// The cache key uses the song id, so art is cached per song rather than per album.
		return new uj.a<>(new yz(song.id), new SongThumbFetcher(song));
	}

	@Override public final boolean a(Object model) {
		return true;
	}
}
