/*
 * Stores and loads lists as object arrays in a key-value database, one array per key. The database
 * is opened and closed on every call. Both methods lock on the class, so only one load or save
 * runs at a time.
 */
package com;

import android.content.Context;

import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ObjectStore {
    /**
     * load a list stored under the specified key
     */
    public static synchronized <T> List<T> loadList(Context context, String key, Class<T> clazz) {
        // An absent key and a read error both give an empty list; the error is only printed.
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
        }
        return temp;
    }

    /**
     * save a list with the specified name
     */
    public static synchronized <T> void saveList(Context context, String key, List<T> list) {
        try {
            DB snappy = DBFactory.open(context);
            try {
                // Replaces whatever was stored under the key with the whole list; write errors are
                // printed, not thrown.
                snappy.put(key, list.toArray());
            } finally {
                snappy.close();
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }
}
