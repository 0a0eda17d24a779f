/*
 * Keeps analytics events per venue in one SQLite table, each row holding the venue id, the event
 * as Gson JSON and the event time. prepare must run first: it creates the table through
 * ContentDatabase, then compiles the insert and delete statements. Events go in one at a time,
 * come back grouped by venue through getAll, and release removes a venue's events up to a time.
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.database;

import android.database.sqlite.SQLiteStatement;
import android.util.LongSparseArray;

import com.google.gson.Gson;
import com.lorrenex.sdk.position.wifarer.wflibrary.analytics.AnalyticsEntity;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsDatabase extends ContentDatabase<AnalyticsEntity> {

    private static final String TABLE = "analytics";
    private static final String TABLE_DEFINITION = "" +
            "CREATE TABLE IF NOT EXISTS " + TABLE + " ( " +
            "venue_id INTEGER NOT NULL DEFAULT '0', " +
            " data VARCHAR NOT NULL default '' COLLATE NOCASE, " +
            "timestamp NUMERIC NOT NULL default '0' " +
            ");";


    private final Gson gson = new Gson();

    /**
     * Static, so all instances share these two statements, and each prepare call replaces them
     * with ones bound to its database.
     */
    private static SQLiteStatement insert;
    private static SQLiteStatement delete;

    @Override
    String getTableName() {
        return TABLE;
    }

    @Override
    String getTableDefinition() {
        return TABLE_DEFINITION;
    }

    @Override
    void prepare(ExtendedSQLiteDatabase database) {
        super.prepare(database);

        // The table has no unique key, so OR REPLACE finds no conflict and each call adds a row.
        // The same event inserted twice is stored twice.
        insert = database.compileStatement("INSERT OR REPLACE INTO " + TABLE + "(venue_id, data, timestamp) VALUES (?,?,?)");
        delete = database.compileStatement("DELETE FROM " + TABLE + " WHERE venue_id = ? AND timestamp <= ?");
    }

    public void insert(AnalyticsEntity entity, long venueId) {
        database.beginTransaction();
        try {
            insert.bindLong(1, venueId);
            insert.bindString(2, gson.toJson(entity));
            insert.bindLong(3, entity.getTime());
            insert.execute();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    void insert(List<AnalyticsEntity> objects, long venueId, long updateFlag) {
        throw new IllegalStateException("Not implemented. Use insert(AnalyticsEntity, long) instead");
    }

    /**
     * Rows arrive sorted by venue, then time, so each venue's rows come together and its list is
     * in time order. For rows (5,t1), (5,t2), (7,t1) the result is 5 → [e1, e2] and 7 → [e3]. An
     * empty table gives an empty array.
     */
    public LongSparseArray<List<AnalyticsEntity>> getAll() {
        LongSparseArray<List<AnalyticsEntity>> entityMap = new LongSparseArray<>();
        ExtendedCursor cursor = database.rawQuery("SELECT * FROM " + getTableName() + " ORDER BY venue_id, timestamp",null);

        List<AnalyticsEntity> list = null;
        long oldVenueId = -1;

        try {
            while (cursor.moveToNext()) {
                long venueId = cursor.getLong("venue_id");
                // The list == null test covers the first row, so a first venue id equal to the
                // starting -1 still gets a list.
                if (list == null || oldVenueId != venueId) {
                    list = entityMap.get(venueId);
                    if (list == null) {
                        list = new ArrayList<>();
                        entityMap.put(venueId, list);
                    }
                }
                list.add(get(cursor));
                oldVenueId = venueId;
            }
        } finally {
            closeCursor(cursor);
        }

        return entityMap;
    }

    /**
     * The bound is inclusive: with events at 100, 200 and 300, release(v, 200) deletes the first
     * two and keeps 300.
     */
    public void release(long venueId, long timestamp) {
        database.beginTransaction();
        try {
            delete.bindLong(1, venueId);
            delete.bindLong(2, timestamp);
            delete.execute();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    AnalyticsEntity get(ExtendedCursor cursor) {
        String json = cursor.getString("data");
        AnalyticsEntity entity = gson.fromJson(json, AnalyticsEntity.class);
        return entity;
    }
}
