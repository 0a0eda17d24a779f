/*
 * Keeps one timestamp row per pair of table name and venue id in last_changes. Rows are read with
 * get(String, long) and written with set. UpdatableDatabase subclasses reach these through
 * getLastUpdate and update. prepare must run before set, because it compiles the statement that
 * set reuses. Of the ContentDatabase contract only the cursor-reading get is supported; list
 * insert, getById and getAll throw UnsupportedOperationException.
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.database;

import android.database.sqlite.SQLiteStatement;

import java.util.List;

/**
 * This class stores update time stamps for all refreshable content types
 */
class LastChangeDatabase extends ContentDatabase<Long> {

    /**
     * The composite primary key makes INSERT OR REPLACE overwrite the row for an existing pair
     * instead of adding a duplicate; NOCASE means "MAP" and "map" are the same key.
     */
    private static final String TABLE_DEFINITION = "CREATE TABLE IF NOT EXISTS last_changes (" +
            "table_name VARCHAR(100) NOT NULL DEFAULT '' COLLATE NOCASE, " +
            "venue_id INTEGER  NOT NULL DEFAULT '0', " +
            "dLastUpdated INTEGER NOT NULL DEFAULT '0', " +
            "PRIMARY KEY(table_name, venue_id)" +
            ");";

    /**
     * Null until prepare runs.
     */
    private SQLiteStatement insertLastChanges;

    private static final String TABLE_NAME = "last_changes";

    @Override
    void prepare(ExtendedSQLiteDatabase database) {
        super.prepare(database);

        insertLastChanges = database.compileStatement("INSERT OR REPLACE INTO "
                        + getTableName() + " (table_name, venue_id, dLastUpdated) " +
                        "VALUES (?,?,?)"
        );
    }

    @Override
    String getTableName() {
        return TABLE_NAME;
    }

    @Override
    String getTableDefinition() {
        return TABLE_DEFINITION;
    }

    @Override
    public void insert(List<Long> records, long venueId, long timeStamp) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Long get(ExtendedCursor cursor) {
        return cursor.getLong("dLastUpdated");
    }

    @Override
    public Long getById(long id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Long> getAll(long venueId) {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns 0L when no row matches, for example before the first set for that venue. The table
     * name is bound as a parameter while the venue id is written into the SQL as a number.
     */
    public Long get(String table_name, long venue_id) {
        long ret = 0L;
        String query = "SELECT dLastUpdated FROM " + getTableName() +
                " WHERE table_name = ? AND venue_id = " + venue_id + ";";
        ExtendedCursor cursor = database.rawQuery(query, new String[]{table_name});
        try {
            if (cursor.moveToNext()) {
                ret = get(cursor);
            }
        } finally {
            closeCursor(cursor);
        }
        return ret;
    }

    /**
     * All three parameters are rebound on every call, so values from an earlier call never carry
     * over; an existing row for the same pair is replaced.
     */
    public void set(String table_name, long venue_id, long dLastUpdated) {
        insertLastChanges.bindString(1, table_name);
        insertLastChanges.bindLong(2, venue_id);
        insertLastChanges.bindLong(3, dLastUpdated);
        insertLastChanges.execute();
    }
}
