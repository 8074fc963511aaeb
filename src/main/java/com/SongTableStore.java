package com;

import android.content.Context;

import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Folder lists live in the key-value store as one array under "TABLE_LOCAL_FOLDER".
 */
public final class SongTableStore {
    public static List<Genre> loadFolders(Context context) {
        return loadList(context, "TABLE_LOCAL_FOLDER", Genre.class);
    }

    /**
     * Returns an empty list when the key is absent or the store throws (one that saveList does not
     * write back). The class lock keeps this from interleaving with saveList.
     */
    private static synchronized <T> List<T> loadList(Context context, String key, Class<T> clazz) {
        List<T> temp = new ArrayList<>();
        try {
            DB snappy = DBFactory.open(context);
            try {
                if (snappy.exists(key)) {
                    temp.addAll(Arrays.asList(snappy.getObjectArray(key, clazz)));
                }
            } finally {
                snappy.close();
            }
        } catch (SnappydbException x) {
            x.printStackTrace();
            return new FavoriteManager.UnreadList<>();
        }
        return temp;
    }

    public static void removeSongFromFolders(Context context, Song songToRemove) {
        // Load all folders
        List<Genre> folders = loadFolders(context);

        // Loop through folders and remove songToRemove
        for (Genre folder : folders) {
            // List.remove matches through Song.equals and drops only the first match in each
            // folder.
            folder.songs.remove(songToRemove);
        }

        // Save folders
        saveList(context, "TABLE_LOCAL_FOLDER", folders);
    }

    public static synchronized <T> void saveList(Context context, String key, List<T> list) {
        // A list from a read that failed would erase the stored lists.
        if (list instanceof FavoriteManager.UnreadList) {
            return;
        }
        try {
            DB snappy = DBFactory.open(context);
            try {
                // Stored as an object array so loadList can read it back with getObjectArray.
                snappy.put(key, list.toArray());
            } finally {
                snappy.close();
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }
}
