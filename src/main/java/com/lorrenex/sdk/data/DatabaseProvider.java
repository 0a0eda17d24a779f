package com.lorrenex.sdk.data;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Subclasses supply the schema through onCreate and onUpgrade.
 */
public abstract class DatabaseProvider extends SQLiteOpenHelper {

// If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "LorrenexData.db";

    /**
     * Opens "LorrenexData.db" at DATABASE_VERSION. Raising that constant makes SQLiteOpenHelper
     * call onUpgrade on existing databases.
     */
    public DatabaseProvider(Context context) { super(context, DATABASE_NAME, null, DATABASE_VERSION); }
    /**
     * A null factory makes SQLiteOpenHelper use the default cursor.
     */
    public DatabaseProvider(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) { super(context, name, factory, version); }
    public DatabaseProvider(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) { super(context, name, factory, version, errorHandler); }
    public abstract void onCreate(SQLiteDatabase db);
    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
