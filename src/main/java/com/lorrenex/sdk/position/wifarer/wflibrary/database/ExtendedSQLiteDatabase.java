/*
 * Wraps an Android SQLiteDatabase so that every query hands back an ExtendedCursor instead of a
 * plain Cursor. All other calls go straight through to the wrapped database. Instances come only
 * from wrap, which ExtendedSQLiteOpenHelper calls on the database it opens. The content database
 * classes then receive it in prepare and use it for queries, compiled statements and transactions.
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public final class ExtendedSQLiteDatabase {
    /**
     * The only state; every method delegates to it. It is never null, because the constructor is
     * private and wrap filters out null.
     */
    private final SQLiteDatabase encapsulatedDatabase;

    /**
     * Returns null instead of a wrapper when given null, so callers that may pass null must check
     * the result.
     */
    public static ExtendedSQLiteDatabase wrap(SQLiteDatabase encapsulatedDatabase) {
        if (encapsulatedDatabase == null) {
            return null;
        }
        return new ExtendedSQLiteDatabase(encapsulatedDatabase);
    }

    private ExtendedSQLiteDatabase(SQLiteDatabase encapsulatedDatabase) {
        this.encapsulatedDatabase = encapsulatedDatabase;
    }

    /**
     * Each query overload passes its arguments through unchanged and only wraps the returned
     * cursor, so query semantics are those of SQLiteDatabase.
     */
    public ExtendedCursor query(String table, String[] columns, String selection,
                                String[] selectionArgs, String groupBy, String having,
                                String orderBy) {

        return ExtendedCursor.wrap(encapsulatedDatabase.query(table, columns, selection,
                selectionArgs, groupBy, having, orderBy));
    }

    public ExtendedCursor query(String table, String[] columns, String selection,
                                String[] selectionArgs, String groupBy, String having,
                                String orderBy, String limit) {

        return ExtendedCursor.wrap(encapsulatedDatabase.query(table, columns, selection,
                selectionArgs, groupBy, having, orderBy, limit));
    }

    public ExtendedCursor query(boolean distinct, String table, String[] columns,
                                String selection, String[] selectionArgs, String groupBy,
                                String having, String orderBy, String limit) {

        return ExtendedCursor.wrap(encapsulatedDatabase.query(distinct, table, columns, selection,
                selectionArgs, groupBy, having, orderBy, limit));
    }

    public ExtendedCursor queryWithFactory(SQLiteDatabase.CursorFactory factory, boolean distinct, String table,
                                           String[] columns, String selection, String[] selectionArgs, String groupBy,
                                           String having, String orderBy, String limit) {

        return ExtendedCursor.wrap(encapsulatedDatabase.queryWithFactory(factory, distinct, table,
                columns, selection, selectionArgs, groupBy, having, orderBy, limit));
    }

    /**
     * Unlike the structured query methods, the SQL text here is taken as is; only the ?
     * placeholders are bound from selectionArgs.
     */
    public ExtendedCursor rawQuery(String sql, String[] selectionArgs) {

        return ExtendedCursor.wrap(encapsulatedDatabase.rawQuery(sql, selectionArgs));
    }

    /**
     * Use begin, then setTransactionSuccessful, then endTransaction in a finally block;
     * endTransaction commits only if setTransactionSuccessful was called after begin, and
     * otherwise rolls back.
     */
    public void beginTransaction() {
        encapsulatedDatabase.beginTransaction();
    }

    public void endTransaction() {
        encapsulatedDatabase.endTransaction();
    }

    public void setTransactionSuccessful() {
        encapsulatedDatabase.setTransactionSuccessful();
    }

    public void execSQL(String sql) {
        encapsulatedDatabase.execSQL(sql);
    }

    /**
     * The statement comes back unwrapped and tied to this database. Callers keep it and rebind its
     * parameters on each execute, as LastChangeDatabase and MapDatabase do.
     */
    public SQLiteStatement compileStatement(String sql) {
        return encapsulatedDatabase.compileStatement(sql);
    }

    /**
     * Returns the new row id, or -1 if SQLite could not insert the row.
     */
    public long insert(String table, String nullColumnHack,
                       ContentValues values) {

        return encapsulatedDatabase.insert(table, nullColumnHack, values);
    }

    /**
     * Returns how many rows the update changed; delete below likewise returns how many rows it
     * removed.
     */
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return encapsulatedDatabase.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return encapsulatedDatabase.delete(table, whereClause, whereArgs);
    }
}
