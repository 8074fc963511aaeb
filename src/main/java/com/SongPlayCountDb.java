package com;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * How often each song is played: table song_play_count(song_id, last_updated_week_index,
 * play_count_score). A play adds 1 to the score, and the score fades week by week, so recent
 * plays weigh more. LocalPlayer counts the plays; PlayHistory reads the highest scores.
 */
public final class SongPlayCountDb extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "song_play_count.db";
    private static final int VERSION = 1;
    private static final String TABLE = "song_play_count";
    /**
     * One week in milliseconds: 604,800,000.
     */
    private static final long WEEK_MILLIS = 7L * 24 * 60 * 60 * 1000;
    /** Share of the score that is kept from one week to the next. */
    private static final double WEEKLY_DECAY = 0.9;

    private static SongPlayCountDb instance;

    private SongPlayCountDb(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    public static synchronized SongPlayCountDb getInstance(Context context) {
        if (instance == null) {
            instance = new SongPlayCountDb(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS song_play_count (song_id TEXT NOT NULL UNIQUE, "
                + "last_updated_week_index INTEGER NOT NULL, play_count_score REAL NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS song_play_count");
        onCreate(db);
    }

    private static int currentWeekIndex() {
        // Week 0 starts at the Unix epoch, so every device changes week at the same UTC instant,
        // not on a local weekday.
        return (int) (System.currentTimeMillis() / WEEK_MILLIS);
    }

    /**
     * Brings the song's score up to the current week, adding one play when bumpCount is set. A
     * song without a row gets one.
     */
    public void updatePlayCount(SQLiteDatabase db, String songId, boolean bumpCount) {
        int week = currentWeekIndex();
        double score = 0;
        // A song without a row starts at 0 in the current week, so nothing is faded.
        int lastWeek = week;
        try (Cursor cursor = db.query(TABLE, new String[] {"play_count_score", "last_updated_week_index"},
                "song_id = ?", new String[] {songId}, null, null, null)) {
            if (cursor.moveToFirst()) {
                score = cursor.getDouble(0);
                lastWeek = cursor.getInt(1);
            }
        }
        // Fades only forward; if the clock went back, the score stays as it is.
        if (week > lastWeek) {
            // Example: score 10 after three weeks becomes 10 × 0.9³ = 7.29.
            score *= Math.pow(WEEKLY_DECAY, week - lastWeek);
        }
        if (bumpCount) {
            score += 1;
        }
        ContentValues values = new ContentValues(3);
        values.put("song_id", songId);
        values.put("last_updated_week_index", week);
        values.put("play_count_score", score);
        // song_id is UNIQUE, so REPLACE overwrites the song's row instead of adding a second one.
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Fades the scores of the weeks passed since each song was last updated, so that a read
     * ordered by play_count_score sees current scores.
     */
    public void prepare() {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        // Only rows from earlier weeks need fading; rows of this week are already current.
        try (Cursor cursor = db.query(TABLE, new String[] {"song_id"}, "last_updated_week_index < ?",
                new String[] {String.valueOf(currentWeekIndex())}, null, null, null)) {
            while (cursor.moveToNext()) {
                updatePlayCount(db, cursor.getString(0), false);
            }
            // Reached only when every row was updated; otherwise endTransaction rolls all of them
            // back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static void removeSong(SQLiteDatabase db, String songId) {
        db.delete(TABLE, "song_id = ?", new String[] {songId});
    }
}
