package com;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The recently played songs: table recent_history(song_id, time_played). LocalPlayer writes a row
 * per play and keeps the newest 100; PlayHistory reads the newest first.
 */
public final class RecentHistoryDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "recent_history.db";
    private static final int VERSION = 1;

    private static RecentHistoryDatabase instance;

    private RecentHistoryDatabase(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    public static synchronized RecentHistoryDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the single instance holds no activity.
            instance = new RecentHistoryDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no unique key: each play adds a row, so one song can have many rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS recent_history (song_id TEXT NOT NULL, time_played INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the whole history; no row is carried over.
        db.execSQL("DROP TABLE IF EXISTS recent_history");
        onCreate(db);
    }

    /**
     * Removes every history row of the song.
     */
    public void removeSongId(String songId) {
        getWritableDatabase().delete("recent_history", "song_id = ?", new String[] {songId});
    }
}
