// Stand-in for SnappyDB (com.snappydb.DB), the key-value store the app's list stores use: only the
// members the app calls. The real one is LevelDB through JNI, which does not load on the JVM; see
// DBFactory for the file-backed store behind it.
package com.snappydb;

public interface DB {

    boolean exists(String key) throws SnappydbException;

    /**
     * The array stored under {@code key}, as an array of {@code className}; throws when the key is
     * absent.
     */
    <T> T[] getObjectArray(String key, Class<T> className) throws SnappydbException;

    /**
     * Stores the array under {@code key}, replacing what was there.
     */
    void put(String key, Object[] value) throws SnappydbException;

    void close() throws SnappydbException;
}
