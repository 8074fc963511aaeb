package com;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.sysazo.ez.sound.booster.VBApp;

import java.io.IOException;

public final class SongThumbFetcher implements rf<Bitmap> {
	/**
	 * Volatile so a cancel from another thread is seen before loading starts.
	 */
	private volatile boolean cancelled;
	private Song song;

	public SongThumbFetcher(Song song) {
		this.song = song;
	}

	@Override public final Class<Bitmap> a() {
		return Bitmap.class;
	}

	@Override public final qq d() {
		return qq.LOCAL;
	}

	@Override public final void b() {
		cancelled = true;
	}

	@Override public final void c() {
		cancelled = true;
	}

	/**
	 * A cancel is checked only once, before loading starts, and ongoing work is not interrupted.
	 */
	@Override public final void a(qd priority, rf.a<? super Bitmap> callback) {
		if (!cancelled) {
			Bitmap bm;
			try {
				// Numeric ids come from the media store; other songs are read from the file itself
				if (TextUtils.isDigitsOnly(song.id)) {
					ContentResolver cr = VBApp.getInstance().getContentResolver();
					Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), Long.parseLong(song.albumId));
					bm = MediaStore.Images.Media.getBitmap(cr, uri);
				} else {
					MediaMetadataRetriever mmr = new MediaMetadataRetriever();
					mmr.setDataSource(song.data);
					byte[] bytes = mmr.getEmbeddedPicture();
					bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				}
				if (bm != null) {
					callback.a(bm);
				} else {
					callback.a(new IOException("Decode thumb failed: " + song.id));
				}
			} catch (Exception e) {
				callback.a(e);
			}
		}
	}
}
