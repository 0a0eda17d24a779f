/*
 * Base for the per-table stores. prepare keeps the database and runs the subclass's CREATE TABLE
 * text, and it must come before getById, getAll or drop. Subclasses supply the table name, its
 * definition, row-to-object mapping and batch insert.
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.database;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

abstract class ContentDatabase<T> {

    protected ExtendedSQLiteDatabase database;

    void prepare(ExtendedSQLiteDatabase database) {
        this.database = database;
        create();
    }

    private void create() {
        database.execSQL(getTableDefinition());
    }

    abstract T get(ExtendedCursor readableDatabase);

    abstract void insert(List<T> object, long venueId, long updateFlag);

    void drop() {
        database.execSQL("DROP TABLE IF EXISTS " + getTableName());
    }

    abstract String getTableName();

    abstract String getTableDefinition();

    /**
     * Returns null when no row has this id; when several rows match, it maps only the first.
     */
    public T getById(long id) {
        ExtendedCursor cursor = database.rawQuery("SELECT * FROM " + getTableName() + " WHERE id = " + id, null);

        try {
            if (!cursor.moveToFirst()) {
                return null;
            }

            T object = get(cursor);

            return object;
        }finally {
            closeCursor(cursor);
        }
    }

    public List<T> getAll(long venueId) {
        List<T> objects = new ArrayList<>();
        ExtendedCursor cursor = database.rawQuery("SELECT * FROM " + getTableName() + " WHERE venue_id = " + venueId, null);

        try {
            while (cursor.moveToNext()) {
                objects.add(get(cursor));
            }
        }finally {
            closeCursor(cursor);
        }

        return objects;
    }

    /**
     * "" gives an empty list, and "3,5," gives [3, 5], since split drops trailing empty parts.
     * "3,,5" or "3, 5" throws NumberFormatException, and null throws NullPointerException.
     */
    public static List<Long> commaSeparatedStringToIDs(String idString) {

        String[] ids = new String[0];
        if (idString.length() != 0) {
            ids = idString.split(",");
        }

        List<Long> idList = new ArrayList<>();

        for(String id : ids) {
            idList.add(Long.parseLong(id));
        }

        return idList;
    }

    /**
     * Accepts null and already closed cursors, so finally blocks can call it whatever state the
     * query left.
     */
    static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
