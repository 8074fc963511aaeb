/*
 * Returns up to 50 songs added to the media store since the start of the current month, newest
 * first. The cutoff is computed from the current time and compared against DATE_ADDED, which the
 * media store keeps in seconds.
 */
package com;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Calendar;

public final class RecentSongsQuery {
	public static ArrayList<Song> getRecentSongs(Context context) {
		long currentTimeMillis = System.currentTimeMillis();
		Calendar calendar = Calendar.getInstance();
		Calendar now = Calendar.getInstance();
		// Start of the current month, in seconds
		String[] selectionArgs = new String[]{String.valueOf((currentTimeMillis - ((long) (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)) * 60 * 1000 + now.get(Calendar.SECOND) * 1000 + now.get(Calendar.MILLISECOND) + (long) (calendar.get(Calendar.DATE) - 1) * 24 * 60 * 60 * 1000)) / 1000)};
		// This fixed newest-first order, rather than the saved preference, is what makes the first
		// 50 rows the most recent ones.
		String sortOrder = android.provider.MediaStore.Audio.Media.DATE_ADDED + " DESC";
		Cursor cursor = SongQuery.querySongs(context, android.provider.MediaStore.Audio.Media.DATE_ADDED + ">?", selectionArgs, sortOrder);
		ArrayList<Song> songs = SongQuery.cursorToSongs(cursor);
		int end = Math.min(50, songs.size());
		return new ArrayList<>(songs.subList(0, end));
	}
}
