package com;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
