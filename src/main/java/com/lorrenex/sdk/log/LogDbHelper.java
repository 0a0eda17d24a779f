/*
 * Keeps log entries in a SQLite table that acts as an upload queue: addLog inserts a row with sent
 * = 0, updateSentLog flips one row to 1 by id, getAllLogUnSent reads the rows still at 0, and
 * clearSentLog deletes those at 1. Each method opens the database through the helper and leaves
 * closing to the caller. A version change in either direction drops and recreates the table,
 * losing any queued rows.
 */
package com.lorrenex.sdk.log;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedList;
import java.util.List;

public class LogDbHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "LorrenexLog.db";
    public static final int DATABASE_VERSION = 1;

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + LogMessage.TABLE_NAME;

    /**
     * id is the primary key, so inserting a duplicate id fails and insert returns -1 instead of
     * throwing. sent, 0 or 1, has no LogMessage constant and is named literally in every query.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE IF NOT EXISTS " + LogMessage.TABLE_NAME
                    + " (" +
                    LogMessage.COLUMN_NAME_ID + " TEXT PRIMARY KEY," +
                    LogMessage.COLUMN_NAME_ID_USER + " TEXT," +
                    LogMessage.COLUMN_NAME_MESSAGE + " TEXT," +
                    LogMessage.COLUMN_NAME_TIMESTAMP + " LONG," +
                    LogMessage.COLUMN_NAME_TYPE + " INTEGER, " +
                    "sent INTEGER)";


    public LogDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL(SQL_DELETE_ENTRIES);
        onCreate(sqLiteDatabase);
    }

    /**
     * Delegating keeps a lower version from reaching the default onDowngrade, which throws.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    public void addLog(LogMessage log) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(LogMessage.COLUMN_NAME_ID, log.id);
        values.put(LogMessage.COLUMN_NAME_ID_USER, log.idUser);
        values.put(LogMessage.COLUMN_NAME_MESSAGE, log.message);
        values.put(LogMessage.COLUMN_NAME_TIMESTAMP, log.timestamp);
        values.put(LogMessage.COLUMN_NAME_TYPE, log.type);
        values.put("sent", 0);

        db.insert(LogMessage.TABLE_NAME, null, values);
    }

    public void updateSentLog(LogMessage log) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("sent", 1);

        // If no row has that id, nothing changes; zero rows updated raises no error.
        db.update(LogMessage.TABLE_NAME, values, LogMessage.COLUMN_NAME_ID + " = ?",
                new String[] { log.id });
    }

    public void clearSentLog() {
        SQLiteDatabase db = getWritableDatabase();

        db.delete(LogMessage.TABLE_NAME, "sent = ?",
                new String[] { "1" });
    }

    public List<LogMessage> getAllLogUnSent() {
        SQLiteDatabase db = getReadableDatabase();

        String[] projection = {
                LogMessage.COLUMN_NAME_ID,
                LogMessage.COLUMN_NAME_ID_USER,
                LogMessage.COLUMN_NAME_MESSAGE,
                LogMessage.COLUMN_NAME_TIMESTAMP,
                LogMessage.COLUMN_NAME_TYPE,
                "sent"
        };


        String selection = "sent = ?";
        String[] selectionArgs = {"0"};


        Cursor cursor = db.query(
                LogMessage.TABLE_NAME,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                null
        );

        List<LogMessage> logList = new LinkedList<>();

        while (cursor.moveToNext()) {
            // Indices 0 to 4 follow the projection order; sent, at index 5, is read but not passed
            // on. The query has no ORDER BY, so rows come in whatever order SQLite returns them,
            // and the list is empty when nothing is pending.
            logList.add(new LogMessage(cursor.getString(0), cursor.getString(1),
                    cursor.getString(2), cursor.getLong(3), cursor.getInt(4)));
        }
        cursor.close();
        return logList;
    }
}
