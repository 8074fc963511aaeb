// Stand-in for SnappyDB (com.snappydb.SnappydbException): its native LevelDB store does not load
// on the JVM, so the store is rebuilt on files (see DBFactory); this is its checked error.
package com.snappydb;

public class SnappydbException extends Exception {

    public SnappydbException(String message) {
        super(message);
    }

    public SnappydbException(String message, Throwable cause) {
        super(message, cause);
    }
}
