/*
 * Presents the rows of a source cursor in the order of a given id array, dropping rows whose id is
 * not listed. The constructor first maps each source id to its row. It then builds positions, the
 * source row for each listed id, and missingIds, the listed ids that have no row. onMove turns a
 * position in this cursor into a move of the source. Every getter reads the source's current row,
 * so the two cursors share one position.
 */
package com;

import android.database.AbstractCursor;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;

public final class OrderedIdCursor extends AbstractCursor {
    private final Cursor source;
    private HashMap<String, Integer> idToPosition;
    private ArrayList<Integer> positions;
    /**
     * Listed ids that have no source row, plus any id repeated after its first match.
     */
    ArrayList<String> missingIds;

    public OrderedIdCursor(Cursor cursor, String[] songIds, String idColumnKey) {
        source = cursor;
        missingIds = matchIds(songIds, idColumnKey);
    }

    private ArrayList<String> matchIds(String[] songIds, String idColumnKey) {
        final ArrayList<String> missingIds = new ArrayList<>();
        positions = new ArrayList<>(source.getCount());
        idToPosition = new HashMap<>(source.getCount());
        final int idPos = source.getColumnIndex(idColumnKey);
        if (source.moveToFirst()) {
            do {
                String id = source.getString(idPos);
                // If the source has the same id on several rows, the last row wins.
                idToPosition.put(id, source.getPosition());
            } while (source.moveToNext());
        }

        // A null songIds gives an empty cursor with no missing ids; with an empty source every id
        // is missing.
        for (int i = 0; songIds != null && i < songIds.length; i++) {
            String songId = songIds[i];
            if (idToPosition.containsKey(songId)) {
                positions.add(idToPosition.get(songId));
                // Removing the matched id makes any later repeat in songIds count as missing. For
                // example, source rows A, B, C at 0, 1, 2 and songIds [C, A, X, C] give positions
                // [2, 0] and missingIds [X, C].
                idToPosition.remove(songId);
            } else {
                missingIds.add(songId);
            }
        }
        source.moveToFirst();
        return missingIds;
    }

    @Override
    public final void close() {
        // Closing this cursor also closes the source cursor.
        source.close();
        super.close();
    }

    @Override
    public final String[] getColumnNames() {
        return source.getColumnNames();
    }

    @Override
    public final int getCount() {
        return positions.size();
    }

    @Override
    public final double getDouble(int column) {
        return source.getDouble(column);
    }

    @Override
    public final float getFloat(int column) {
        return source.getFloat(column);
    }

    @Override
    public final int getInt(int column) {
        return source.getInt(column);
    }

    @Override
    public final long getLong(int column) {
        return source.getLong(column);
    }

    @Override
    public final short getShort(int column) {
        return source.getShort(column);
    }

    @Override
    public final String getString(int column) {
        return source.getString(column);
    }

    @Override
    public final boolean isNull(int column) {
        return source.isNull(column);
    }

    @Override
    public final boolean onMove(int oldPosition, int newPosition) {
        // A position outside 0 to getCount() - 1 fails the move without touching the source.
        if (newPosition < 0 || newPosition >= getCount()) {
            return false;
        }
        final int pos = positions.get(newPosition);
        source.moveToPosition(pos);
        return true;
    }
}
