package com;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * The app's SnappyDB-backed stores (on the file-backed SnappyDB stand-in) give back, from a new
 * open, what they saved, and a read that fails is not written back over it.
 */
@RunWith(RobolectricTestRunner.class)
public class ObjectStoreTest {

    /**
     * Only id and title vary between songs; the other fields are fixed filler.
     */
    private static Song song(String id, String title) {
        return new Song(id, title, 1, 2020, 120000, "/sdcard/Music/" + id + ".mp3", 0,
                "7", "Album", "9", "Artist");
    }

    @Test
    public void savedPlaylistsComeBackWithTheirSongs() {
        Context context = RuntimeEnvironment.getApplication();
        Playlist playlist = new Playlist("Road");
        playlist.songs.add(song("3", "Three"));

        // Save and load are separate calls, so the load reads what the store holds rather than the
        // list passed in.
        FavoriteManager.saveList(context, "playlist", Collections.singletonList(playlist));
        List<Playlist> loaded = FavoriteManager.loadPlaylists(context);

        assertEquals(1, loaded.size());
        assertEquals("Road", loaded.get(0).id);
        assertEquals("Three", loaded.get(0).songs.get(0).title);
    }

    @Test
    public void aFailedReadIsNotWrittenBackOverTheStoredLists() {
        Context context = RuntimeEnvironment.getApplication();
        Playlist playlist = new Playlist("Road");
        playlist.songs.add(song("3", "Three"));
        Genre folder = new Genre("Music", "/sdcard/Music");
        folder.songs.add(song("3", "Three"));
        // Both stores hold one entry before the failing delete, so a list that is written back
        // empty shows up in the asserts.
        FavoriteManager.saveList(context, "playlist", Collections.singletonList(playlist));
        SongTableStore.saveList(context, "TABLE_LOCAL_FOLDER", Collections.singletonList(folder));

        // As a song is deleted, the store cannot be opened for the read, then can again.
        FavoriteManager.removeSongFromAll(failingOnce(context), song("4", "Four"));
        // Each wrapper fails only once, so every store gets its own.
        SongTableStore.removeSongFromFolders(failingOnce(context), song("4", "Four"));

        // Song "4" was never stored, so nothing should change. A count of zero would mean the
        // failed read was saved as an empty list.
        assertEquals(1, FavoriteManager.loadPlaylists(context).size());
        assertEquals(1, SongTableStore.loadFolders(context).size());
    }

    /** The context, but the first time its files folder is asked for, the one given is a file. */
    private static Context failingOnce(Context context) {
        return new ContextWrapper(context) {
            // Per wrapper: only the first files-dir lookup on this instance fails.
            private boolean failed;

            @Override
            public File getFilesDir() {
                if (failed) {
                    return super.getFilesDir();
                }
                failed = true;
                // /dev/null is a file, not a directory, so a store placed under it cannot be
                // opened.
                return new File("/dev/null");
            }
        };
    }
}
