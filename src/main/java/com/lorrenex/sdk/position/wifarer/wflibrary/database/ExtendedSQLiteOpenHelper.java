/*
 * Opens and upgrades the library's SQLite database by pairing this class with a private
 * SQLiteOpenHelper subclass. The inner helper forwards Android's onCreate and onUpgrade callbacks
 * to the outer instance. getReadableDatabase and getWritableDatabase hand out the opened database
 * wrapped as ExtendedSQLiteDatabase. Schema upgrades run as an ordered array of patches, one per
 * version step, applied in onUpgrade. close and finalize both close the inner helper.
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class ExtendedSQLiteOpenHelper {

    /**
     * Built once in the constructor; only finalize sets it to null.
     */
    private SQLiteOpenHelper helper;

    /**
     * No database file is opened here; SQLiteOpenHelper opens it lazily on the first
     * getReadableDatabase or getWritableDatabase call, which is also when onCreate or onUpgrade
     * runs.
     */
    public ExtendedSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        helper = new SQLiteOpenHelperImpl(context, name, cursorFactory, version, this);
    }

    /**
     * The inner close also drops its back reference to this object before closing the open
     * database.
     */
    public void close() {
        helper.close();
    }

    /**
     * Applies one patch per version step. For example, oldVersion 2 and newVersion 5 applies
     * PATCHES[1], PATCHES[2] and PATCHES[3] in that order, the entries labelled 2, 3 and 4.
     * oldVersion must be at least 1 and newVersion at most PATCHES.length + 1, which is 7, or the
     * index leaves the array.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        int curVersion = oldVersion;
        while (curVersion < newVersion) {
            PATCHES[curVersion - 1].apply(db);
            curVersion++;
        }
    }

    /**
     * Creates no tables; for a new database SQLiteOpenHelper calls onCreate instead of onUpgrade,
     * so no patch runs and the file is stamped directly with the requested version.
     */
    public void onCreate(SQLiteDatabase db) {
    }

    public void onOpen(SQLiteDatabase db) {
    }

    public ExtendedSQLiteDatabase getReadableDatabase() {
        return ExtendedSQLiteDatabase.wrap(helper.getReadableDatabase());
    }

    /**
     * May trigger onCreate or onUpgrade on the first call, so schema changes happen before the
     * wrapper is returned.
     */
    public ExtendedSQLiteDatabase getWritableDatabase() {
        return ExtendedSQLiteDatabase.wrap(helper.getWritableDatabase());
    }

    /**
     * Closes the helper if it was not already released here; super.finalize runs in finally even
     * if close throws.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            if (helper != null) {
                helper.close();
                helper = null;
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * Exists so the outer class can expose ExtendedSQLiteDatabase while Android still drives the
     * create and upgrade callbacks through a real SQLiteOpenHelper.
     */
    private static class SQLiteOpenHelperImpl extends SQLiteOpenHelper {

        private ExtendedSQLiteOpenHelper parentWrapper;

        public SQLiteOpenHelperImpl(Context context, String dbName,
                                    SQLiteDatabase.CursorFactory cursorFactory, int version, ExtendedSQLiteOpenHelper parentWrapper) {
            super(context, dbName, cursorFactory, version);
            this.parentWrapper = parentWrapper;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            parentWrapper.onCreate(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            parentWrapper.onUpgrade(db, oldVersion, newVersion);
        }

        @Override
        public void close() {
            try {
                parentWrapper = null;
            } finally {
                super.close();
            }
        }
    }

    /**
     * apply and revert default to no-ops, so each anonymous patch overrides only what it needs.
     */
    private static class Patch {

        public void apply(SQLiteDatabase db) {
        }

        public void revert(SQLiteDatabase db) {
        }
    }

    /**
     * Entry i upgrades the schema from version i + 1 to i + 2, and the comment labels give the
     * version being upgraded from. Supporting a new database version means appending an entry
     * here, never reordering existing ones.
     */
    private static final Patch[] PATCHES = new Patch[]{
            /* 1 */
            new Patch() {
                @Override
                public void apply(SQLiteDatabase db) {
                    // SQLite only allows ADD COLUMN with NOT NULL when a default is given.
                    // Existing rows receive that default, for example an empty base_url.
                    db.execSQL("ALTER TABLE " + Database.getVenueTable() + " ADD COLUMN base_url VARCHAR(255) NOT NULL DEFAULT '' COLLATE NOCASE");
                    db.execSQL("ALTER TABLE " + Database.getVenueTable() + " ADD COLUMN cms_version INTEGER NOT NULL DEFAULT '0'");
                    db.execSQL("ALTER TABLE " + Database.getVenueTable() + " ADD COLUMN ble_locator_window INTEGER NOT NULL DEFAULT '0'");
                    db.execSQL("ALTER TABLE " + Database.getVenueTable() + " ADD COLUMN wifi_locator_window INTEGER NOT NULL DEFAULT '0'");
                    db.execSQL("ALTER TABLE " + Database.getVenueTable() + " ADD COLUMN ble_scan_length DOUBLE NOT NULL DEFAULT '0'");
                    db.execSQL("ALTER TABLE " + Database.getMapTable() + " ADD COLUMN template_url VARCHAR NOT NULL DEFAULT '' COLLATE NOCASE");
                    db.execSQL("ALTER TABLE " + Database.getMapTable() + " ADD COLUMN modified INTEGER NOT NULL DEFAULT '0'");
                }
            },

            /* 2 */
            new Patch() {
                @Override
                public void apply(SQLiteDatabase db) {
                    db.execSQL("ALTER TABLE " + Database.getMapTable() + " ADD COLUMN map_code VARCHAR(5) NOT NULL DEFAULT '' COLLATE NOCASE");
                }
            },
            /* 3 */
            new Patch() {
                @Override
                public void apply(SQLiteDatabase db) {
                    db.execSQL("ALTER TABLE " + Database.getVenueTable() + " ADD COLUMN venue_address VARCHAR(255) NOT NULL DEFAULT ''");
                }
            },
            /* 4 */
            new Patch() {
                @Override
                public void apply(SQLiteDatabase db) {
                    String query = "PRAGMA table_info(menu)";
                    Cursor cursor = db.rawQuery(query, null);
                    try {
                        while (cursor.moveToNext()) {
                            int colIdx = cursor.getColumnIndex("name");
                            if (colIdx >= 0 && "rank".equals(cursor.getString(colIdx))) {
                                return; // rank column already present
                            }
                        }
                    } finally {
                        cursor.close();
                    }
                }
            },
            /* 5 */
            new Patch() {
                @Override
                public void apply(SQLiteDatabase db) {
                    // Last-change rows are keyed by table name, so the current map table name is
                    // needed to find the row to remove.
                    String mapTable = Database.getMapDatabase().getTableName();
                    String lastChangesTable = Database.getLastChangeDatabase().getTableName();

                    // Reset the last-change time stamp of the map table
                    db.execSQL("DELETE FROM " + lastChangesTable
                            + " WHERE table_name='"+mapTable+"'");
                    // Add new column to store anchors
                    db.execSQL("ALTER TABLE " + mapTable + " ADD COLUMN anchors"
                            + " VARCHAR NOT NULL DEFAULT '' COLLATE NOCASE");
                }
            },
            /* 6 */
            new Patch() {
                @Override
                public void apply(SQLiteDatabase db) {
                    // Existing cell rows get 0.0 for both coordinates.
                    db.execSQL("ALTER TABLE " + Database.getCellTable() + " ADD COLUMN latitude DOUBLE NOT NULL DEFAULT '0.0'");
                    db.execSQL("ALTER TABLE " + Database.getCellTable() + " ADD COLUMN longitude DOUBLE NOT NULL DEFAULT '0.0'");
                }
            },
    };
}
