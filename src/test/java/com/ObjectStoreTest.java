package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app's SnappyDB-backed stores (on the file-backed SnappyDB stand-in) give back, from a new
 * open, what they saved.
 */
@RunWith(RobolectricTestRunner.class)
public class ObjectStoreTest {

    private static Song song(String id, String title) {
        return new Song(id, title, 1, 2020, 120000, "/sdcard/Music/" + id + ".mp3", 0,
                "7", "Album", "9", "Artist");
    }

    @Test
    public void savedSongsComeBackAfterNewOpen() {
        Context context = RuntimeEnvironment.getApplication();
        List<Song> queue = Arrays.asList(song("1", "One"), song("2", "Two"));

        ObjectStore.saveList(context, "TABLE_MUSIC_LATEST_SHOWING_QUEUE", queue);
        List<Song> loaded = ObjectStore.loadList(context, "TABLE_MUSIC_LATEST_SHOWING_QUEUE", Song.class);

        assertEquals(2, loaded.size());
        assertEquals("One", loaded.get(0).title);
        assertEquals("/sdcard/Music/2.mp3", loaded.get(1).data);
        assertEquals("Artist", loaded.get(1).artistName);
        assertTrue(new File(context.getFilesDir(), "snappydb").isDirectory());
        assertTrue(ObjectStore.loadList(context, "absent", Song.class).isEmpty());
    }

    @Test
    public void savedPlaylistsComeBackWithTheirSongs() {
        Context context = RuntimeEnvironment.getApplication();
        Playlist playlist = new Playlist("Road");
        playlist.songs.add(song("3", "Three"));

        FavoriteManager.saveList(context, "playlist", Collections.singletonList(playlist));
        List<Playlist> loaded = FavoriteManager.loadPlaylists(context);

        assertEquals(1, loaded.size());
        assertEquals("Road", loaded.get(0).id);
        assertEquals("Three", loaded.get(0).songs.get(0).title);
    }
}
