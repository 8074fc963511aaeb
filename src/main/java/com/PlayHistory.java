/*
 * Loads the recent-history and most-played song lists. Each query reads ranked song ids from its
 * own database and builds an _id IN (...) selection for the song query. The result is wrapped in
 * an OrderedIdCursor so the songs keep the ranking order. Any id the song query does not return is
 * deleted from the database it came from before the cursor is turned into songs.
 */
package com;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

public final class PlayHistory {
    /**
     * Returns null when the id cursor is null or empty, or when the song query returns null. For
     * example, ids 7, 3, 9 give the selection _id IN (7,3,9) and songIds [7, 3, 9].
     */
    private static OrderedIdCursor loadSelectedSongs(Context context, Cursor cursor, int columnIndex) {
        if (cursor != null && cursor.moveToFirst()) {
            final StringBuilder where = new StringBuilder();
            where.append(MediaStore.Audio.AudioColumns._ID);
            where.append(" IN (");
            final String[] songIds = new String[cursor.getCount()];
            final String songId = cursor.getString(columnIndex);
            // songIds is indexed by cursor position, so it keeps the order of the id cursor.
            songIds[cursor.getPosition()] = songId;
            where.append(songId);
            while (cursor.moveToNext()) {
                where.append(",");
                final String id = cursor.getString(columnIndex);
                songIds[cursor.getPosition()] = id;
                where.append(id);
            }
            where.append(")");

            Cursor c = SongQuery.queryWithSelection(context, where.toString(), null);
            if (c != null) {
                return new OrderedIdCursor(c, songIds, MediaStore.Audio.AudioColumns._ID);
            }
        }
        return null;
    }

    public static ArrayList<Song> loadRecentSongs(Context context) {
        final OrderedIdCursor cursor = queryRecentIds(context);
        if (cursor != null) {
            final ArrayList<String> missingIds = cursor.missingIds;
            if (missingIds != null && missingIds.size() > 0) {
                for (String songId : missingIds) {
                    // Deletes history entries whose song the query did not find, so they drop out
                    // of later loads.
                    RecentHistoryDatabase.getInstance(context).removeSongId(songId);
                }
            }
        }
        // The cursor can be null here when there was no history or no song cursor.
        return SongQuery.cursorToSongs(cursor);
    }

    public static ArrayList<Song> loadMostPlayedSongs(Context context) {
        final OrderedIdCursor cursor = queryMostPlayedIds(context);
        if (cursor != null) {
            final ArrayList<String> missingIds = cursor.missingIds;
            if (missingIds != null && missingIds.size() > 0) {
                for (String songId : missingIds) {
                    SongPlayCountDb.removeSong(SongPlayCountDb.getInstance(context)
                            .getWritableDatabase(), songId);
                }
            }
        }
        return SongQuery.cursorToSongs(cursor);
    }

    /*playlist recent history song*/
    private static OrderedIdCursor queryRecentIds(Context context) {
        // Takes the 20 most recent entries, newest first. The history cursor is closed once
        // loadSelectedSongs has copied its ids, while the returned cursor wraps a separate song
        // cursor.
        try (Cursor cursor = RecentHistoryDatabase.getInstance(context).getReadableDatabase()
                .query("recent_history",
                        new String[]{"song_id"},
                        null, null, null, null,
                        "time_played DESC", "20")) {
            return loadSelectedSongs(context, cursor,
                    cursor.getColumnIndex("song_id"));
        }
    }

    private static OrderedIdCursor queryMostPlayedIds(Context context) {
        final SongPlayCountDb songPlayCountDb = SongPlayCountDb.getInstance(context);
        songPlayCountDb.prepare();
        // Takes the 50 entries with the highest play_count_score.
        try (Cursor c = songPlayCountDb.getReadableDatabase()
                .query("song_play_count", new String[]{"song_id"},
                        null,
                        null, null, null,
                        "play_count_score DESC", "50")) {
            return loadSelectedSongs(context, c,
                    c.getColumnIndex("song_id"));
        }
    }
}
