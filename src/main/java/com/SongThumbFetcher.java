/*
 * Glide DataFetcher that produces a song's cover Bitmap. A media-store song gets the album art for
 * its albumId through the content resolver. Any other song has the embedded picture decoded from
 * its file. The result or the failure goes to Glide's callback, and a flag set by cancel or
 * cleanup stops a load that has not begun.
 */
package com;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.sysazo.ez.sound.booster.VBApp;

import java.io.IOException;

public final class SongThumbFetcher implements DataFetcher<Bitmap> {
	/**
	 * volatile because cancel may come from another thread. It is checked only once, before
	 * loading starts.
	 */
	private volatile boolean cancelled;
	private Song song;

	public SongThumbFetcher(Song song) {
		this.song = song;
	}

	@Override public final Class<Bitmap> getDataClass() {
		return Bitmap.class;
	}

	@Override public final DataSource getDataSource() {
		return DataSource.LOCAL;
	}

	@Override public final void cleanup() {
		cancelled = true;
	}

	@Override public final void cancel() {
		cancelled = true;
	}

	@Override public final void loadData(Priority priority, DataFetcher.DataCallback<? super Bitmap> callback) {
		if (!cancelled) {
			Bitmap bm;
			try {
				// Numeric ids come from the media store; other songs are read from the file itself
				if (TextUtils.isDigitsOnly(song.id)) {
					ContentResolver cr = VBApp.getInstance().getContentResolver();
					// The album art URI is this base with the albumId appended, so albumId 12
					// gives .../albumart/12.
					Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), Long.parseLong(song.albumId));
					bm = MediaStore.Images.Media.getBitmap(cr, uri);
				} else {
					MediaMetadataRetriever mmr = new MediaMetadataRetriever();
					try {
						mmr.setDataSource(song.data);
						byte[] bytes = mmr.getEmbeddedPicture();
						// decodeByteArray returns null for data it cannot decode, which is
						// reported below as a failed load.
						bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					} finally {
						// Releasing in finally frees the retriever even when setDataSource or
						// decoding throws.
						mmr.release();
					}
				}
				if (bm != null) {
					callback.onDataReady(bm);
				} else {
					callback.onLoadFailed(new IOException("Decode thumb failed: " + song.id));
				}
			} catch (Exception e) {
				callback.onLoadFailed(e);
			}
		}
	}
}
