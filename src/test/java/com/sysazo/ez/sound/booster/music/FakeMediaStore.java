package com.sysazo.ez.sound.booster.music;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Stand-in for the device's media store under Robolectric, which has none: a provider under the
 * authority "media" over an in-memory SQLite table of the songs a test adds. It answers the app's
 * queries on content://media/external/audio/media (and /audio/media/ID) and on
 * content://media/external/file (all rows, media_type 2 for audio), running the caller's
 * projection, selection, arguments and sort order against the table, and deletes and updates rows.
 * Album and artist ids are given per album and artist name, with their "_key" columns for sorting.
 *
 * <pre>
 *   FakeMediaStore.install();
 *   long id = FakeMediaStore.addSong("Title", "Artist", "Album", "/sdcard/Music/a.mp3", 180000, 1000);
 * </pre>
 */
public class FakeMediaStore extends ContentProvider {
    public static final Uri AUDIO = Uri.parse("content://media/external/audio/media");

    /**
     * The store that the static helpers act on. Each install() replaces it, so the helpers reach
     * only the most recently installed store.
     */
    private static FakeMediaStore current;
    /**
     * Ids run on across tests: Glide, a singleton, caches song art by song id, so one test's art
     * must not come back as another test's.
     */
    private static long nextId = 1;

    private SQLiteDatabase db;
    private final Map<String, Long> albumIds = new HashMap<>();
    private final Map<String, Long> artistIds = new HashMap<>();

    /** Registers a new, empty store under the authority "media" and returns it. */
    public static FakeMediaStore install() {
        current = Robolectric.buildContentProvider(FakeMediaStore.class).create("media").get();
        return current;
    }

    /** Adds a song (duration in ms, dateAdded in seconds) and returns its media-store id. */
    public static long addSong(String title, String artist, String album, String path, long duration,
            long dateAdded) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("artist", artist);
        values.put("album", album);
        values.put("_data", path);
        values.put("duration", duration);
        values.put("date_added", dateAdded);
        values.put("date_modified", dateAdded);
        values.put("media_type", 2);
        // This goes through insert() rather than straight to the table, so the album and artist
        // ids and the _key columns are filled in. parseId reads the id at the end of the returned
        // uri.
        return ContentUris.parseId(current.insert(AUDIO, values));
    }

    /** Adds a row that is not audio (e.g. media_type 1 for an image) to the files table. */
    public static long addFile(String path, int mediaType) {
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("media_type", mediaType);
        // This draws on the same counter as songs, so a file never shares an id with a song. It
        // writes to the table directly: no album or artist ids, no keys and no change
        // notification.
        values.put("_id", nextId++);
        return current.db.insert("files", null, values);
    }

    /**
     * Serves these bytes (an encoded image) as the album art of the album with this id, at
     * content://media/external/audio/albumart/ID. Robolectric's own MediaStore shadow makes
     * {@code MediaStore.Images.Media.getBitmap} return a blank bitmap for any uri; a test that
     * looks at album art uses {@code @Config(shadows = FakeMediaStore.ImagesMedia.class)}, which
     * reads the uri's stream as the framework does, so an album without art has none.
     */
    public static void setAlbumArt(long albumId, byte[] image) {
        Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(image));
    }

    /** {@code MediaStore.Images.Media.getBitmap} as the framework has it: decode the uri's stream. */
    @Implements(MediaStore.Images.Media.class)
    public static class ImagesMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream input = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(input);
            }
        }
    }

    /** The album id the store gave to this album name. */
    public static long albumId(String album) {
        // An album name that was never added gives null from the map, and unboxing that to long
        // throws a NullPointerException.
        return current.albumIds.get(album);
    }

    /** The artist id the store gave to this artist name. */
    public static long artistId(String artist) {
        return current.artistIds.get(artist);
    }

    /**
     * Runs the main looper until the condition holds (at most about 5 s): the app's loaders and
     * search tasks query the store on background threads and post their results to the main thread.
     */
    public static boolean idleUntil(BooleanSupplier condition) {
        // At most 500 rounds of a 10 ms sleep gives the bound of about 5 s. The condition is
        // checked before each round, so a condition that already holds costs no sleep.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Real time passes here so that background threads can finish and post to the main
                // looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for the caller.
                Thread.currentThread().interrupt();
            }
        }
        // One last idle runs anything posted after the final check, and the result is read after
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    @Override
    public boolean onCreate() {
        // An in-memory database that lives only as long as this provider, so each install() starts
        // with an empty table.
        db = SQLiteDatabase.create(null);
        // Every insert supplies its own _id, so the shared counter decides ids, not AUTOINCREMENT.
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                + " media_type INTEGER, title TEXT, title_key TEXT, track INTEGER DEFAULT 0,"
                + " year INTEGER DEFAULT 0, duration INTEGER DEFAULT 0, date_added INTEGER DEFAULT 0,"
                + " date_modified INTEGER DEFAULT 0, album_id INTEGER, album TEXT, album_key TEXT,"
                + " artist_id INTEGER, artist TEXT, artist_key TEXT, is_ringtone INTEGER DEFAULT 0,"
                + " is_music INTEGER DEFAULT 1, mime_type TEXT, size INTEGER DEFAULT 0)");
        return true;
    }

    /** The row filter of this uri: audio rows for audio uris, one row for an uri ending in an id. */
    private String where(Uri uri, String selection) {
        String where = "1";
        if (uri.getPath().contains("/audio/")) {
            where = "media_type = 2";
        }
        String last = uri.getLastPathSegment();
        // Only an all-digit last segment is added, so the text joined into the SQL is always a
        // number. For example, .../audio/media/7 gives "media_type = 2 AND _id = 7".
        if (last != null && last.matches("\\d+")) {
            where += " AND _id = " + last;
        }
        // The caller's selection goes in parentheses so an OR inside it cannot widen the uri's
        // filter: "a OR b" becomes "media_type = 2 AND (a OR b)".
        return selection == null || selection.trim().isEmpty() ? where : where + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // An empty projection is answered with the _id column only, whereas null returns every
        // column.
        if (projection != null && projection.length == 0) {
            projection = new String[] {"_id"};
        }
        Cursor cursor = db.query("files", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
        // Loaders holding this cursor are told to reload when insert, delete or update calls
        // notifyChange.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Works on a copy, so the caller's ContentValues are left unchanged by the puts below.
        values = new ContentValues(values);
        // An audio uri forces media_type 2, whatever value the caller gave.
        if (uri.getPath().contains("/audio/")) {
            values.put("media_type", 2);
        }
        String album = values.getAsString("album");
        String artist = values.getAsString("artist");
        if (album != null) {
            values.put("album_id", idOf(albumIds, album));
            // The _key columns are the lowercased names, so sorting on them ignores case: "Zed"
            // becomes "zed".
            values.put("album_key", album.toLowerCase());
        }
        if (artist != null) {
            values.put("artist_id", idOf(artistIds, artist));
            values.put("artist_key", artist.toLowerCase());
        }
        if (values.getAsString("title") != null) {
            values.put("title_key", values.getAsString("title").toLowerCase());
        }
        // The store always assigns the id, overriding any _id in the values.
        values.put("_id", nextId++);
        long id = db.insert("files", null, values);
        // The returned uri is always under AUDIO, even when the insert came in on a non-audio uri.
        Uri row = ContentUris.withAppendedId(AUDIO, id);
        getContext().getContentResolver().notifyChange(row, null);
        return row;
    }

    /**
     * Ids are handed out per name in order of first use: the first album gets 1, the next 2, and a
     * repeated name keeps its id. Names are case-sensitive, so "abe" and "Abe" get different ids
     * but the same key. These maps belong to each store, so album and artist ids restart with
     * every install, unlike song ids.
     */
    private static long idOf(Map<String, Long> ids, String name) {
        Long id = ids.get(name);
        if (id == null) {
            id = (long) ids.size() + 1;
            ids.put(name, id);
        }
        return id;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Delete and update use the same filter as query, so an audio uri never touches non-audio
        // rows. Observers are notified on the uri as given.
        int count = db.delete("files", where(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db.update("files", values, where(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
