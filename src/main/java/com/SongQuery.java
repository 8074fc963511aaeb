/*
 * Reads audio from the Android media store and from individual files into Song objects. querySongs
 * adds a base filter to every selection and asks for a fixed column list. cursorToSongs and
 * readFirstSong walk the cursor and close it, and readSong maps columns by position. getSong
 * chooses between an id lookup and reading tags from a file path. The saved sort order is used by
 * the other queries.
 */
package com;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;

public final class SongQuery {
	public static String getSortOrder(Context context) {
		// The default order is newest-added first. The stored string goes to the content resolver
		// unchanged as the ORDER BY clause.
		return PreferenceHelper.getString(context, "PREF_SORT_ORDER", MediaStore.Audio.Media.DATE_ADDED + " DESC");
	}

	public static ArrayList<Song> getAllSongs(Context context) {
		Cursor cursor = queryWithSelection(context, null, null);
		return cursorToSongs(cursor);
	}

	public static Cursor querySongs(Context context, String selection, String[] selectionValues, String sortOrder) {
		// Rows without a positive duration, or with an empty title, are excluded whatever extra
		// selection is given.
		final String baseSelection = MediaStore.Audio.Media.DURATION + " >0 " + " AND " + MediaStore.Audio.Media.TITLE + " != ''";
		// A null or blank selection uses the base filter alone. Otherwise it is joined with AND,
		// as in "... AND album_id=?" with the value bound from selectionValues.
		final String fullSelection = selection == null || selection.trim().equals("") ? baseSelection : baseSelection + " AND " + selection;
		try {
			return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{
					MediaStore.Audio.Media._ID,
					MediaStore.Audio.Media.TITLE,
					MediaStore.Audio.Media.TRACK,
					MediaStore.Audio.Media.YEAR,
					MediaStore.Audio.Media.DURATION,
					MediaStore.Audio.Media.DATA,
					MediaStore.Audio.Media.DATE_MODIFIED,
					MediaStore.Audio.Media.ALBUM_ID,
					MediaStore.Audio.Media.ALBUM,
					MediaStore.Audio.Media.ARTIST_ID,
					MediaStore.Audio.Media.ARTIST,
			}, fullSelection, selectionValues, sortOrder);
		} catch (Exception e) {
			// A failed query gives null, and cursorToSongs and readFirstSong treat null as no
			// rows.
			return null;
		}
	}

	/**
	 * Always returns a list, empty when the cursor is null or has no rows, and closes any non-null
	 * cursor.
	 */
	public static ArrayList<Song> cursorToSongs(Cursor cursor) {
		ArrayList<Song> songs = new ArrayList<>();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				songs.add(readSong(cursor));
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return songs;
	}

	public static void setSortOrder(Context context, String sortOrder) {
		SharedPreferences.Editor editor = PreferenceHelper.getEditor(context);
		editor.putString("PREF_SORT_ORDER", sortOrder);
		// commit writes synchronously, so the new order is stored before the next query reads it.
		editor.commit();
	}

	private static Song retrieveSongFromFile(String path) {
		Song song;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			// Only files with an audio track and no video track become songs. Anything else, or
			// any exception, yields Song.EMPTY.
			final boolean isAudio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO) != null;
			final boolean isVideo = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO) != null;
			if (isAudio && !isVideo) {
				String rawTitle = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
				String rawTrack = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER);
				String rawYear = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR);
				String rawDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				String rawDateModified = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE);
				String rawAlbum = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
				String rawArtist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
				// A missing title falls back to the file name, so "/sdcard/Music/a.mp3" gives
				// "a.mp3".
				final String safeTitle = (!TextUtils.isEmpty(rawTitle)) ? rawTitle : path.substring(path.lastIndexOf("/") + 1);
				// Numeric tags that are empty or not plain digits become 0, so Long.parseLong only
				// receives digits.
				final long safeTrack = (TextUtils.isEmpty(rawTrack) || !TextUtils.isDigitsOnly(rawTrack)) ? 0 : Long.parseLong(rawTrack);
				final long safeYear = (TextUtils.isEmpty(rawYear) || !TextUtils.isDigitsOnly(rawYear)) ? 0 : Long.parseLong(rawYear);
				final long safeDuration = (TextUtils.isEmpty(rawDuration) || !TextUtils.isDigitsOnly(rawDuration)) ? 0 : Long.parseLong(rawDuration);
				final long safeDateModified = (TextUtils.isEmpty(rawDateModified) || !TextUtils.isDigitsOnly(rawDateModified)) ? 0 : Long.parseLong(rawDateModified);
				final String safeAlbum = (TextUtils.isEmpty(rawAlbum)) ? "<unknown>" : rawAlbum;
				final String safeArtist = (TextUtils.isEmpty(rawArtist)) ? "<unknown>" : rawArtist;
				// The path serves as both id and data, and the album and artist ids are "-1".
				// Because the id is not all digits, SongThumbFetcher reads this song's artwork
				// from the file.
				song = new Song(path, safeTitle, safeTrack, safeYear, safeDuration, path, safeDateModified, "-1", safeAlbum, "-1", safeArtist);
			} else {
				song = Song.EMPTY;
			}
		} catch (Exception e) {
			song = Song.EMPTY;
		} finally {
			try { retriever.release(); } catch (java.io.IOException ignored) { }
		}
		return song;
	}

	public static Song getSong(Context context, String idOrPath) {
		// An all-digit string is taken as a media-store _id; anything else is taken as a file
		// path.
		if (TextUtils.isDigitsOnly(idOrPath)) {
			return readFirstSong(queryWithSelection(context, "_id=?", new String[]{idOrPath}));
		} else {
			return retrieveSongFromFile(idOrPath);
		}
	}

	private static Song readSong(Cursor cursor) {
		// The indexes follow the projection order in querySongs, from 0 for _ID to 10 for ARTIST;
		// changing one requires changing the other.
		return new Song(
				cursor.getString(0),
				cursor.getString(1),
				cursor.getLong(2),
				cursor.getLong(3),
				cursor.getLong(4),
				cursor.getString(5),
				cursor.getLong(6),
				cursor.getString(7),
				cursor.getString(8),
				cursor.getString(9),
				cursor.getString(10)
		);
	}

	private static Song readFirstSong(Cursor cursor) {
		Song song;
		// Only the first row is read; no match gives Song.EMPTY.
		if (cursor != null && cursor.moveToFirst()) {
			song = readSong(cursor);
		} else {
			song = Song.EMPTY;
		}
		if (cursor != null) {
			cursor.close();
		}
		return song;
	}

	public static Cursor queryWithSelection(Context context, String selection, String[] selectionValues) {
		return querySongs(context, selection, selectionValues, getSortOrder(context));
	}
}
