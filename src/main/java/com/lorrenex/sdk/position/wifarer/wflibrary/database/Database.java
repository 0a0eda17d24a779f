/*
 * Stores venue, venue-type, building, cell, exit-cell, connection and saved-location rows in one
 * SQLite database, and reads them back as entity objects. initialize must run first: it opens the
 * database, creates the tables, prepares the map, analytics and last-change helpers, and compiles
 * the reusable insert and delete statements that the other static methods share. Each insert
 * method replaces one venue's rows inside a transaction and records the caller's update flag in
 * the last-change store. The getLast*Update methods read those flags back. Read methods build SQL,
 * walk an ExtendedCursor into entities, and close the cursor in a finally block.
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrenex.sdk.log.LorrenexLogger;
import com.lorrenex.sdk.position.wifarer.wflibrary.content.BuildingEntity;
import com.lorrenex.sdk.position.wifarer.wflibrary.content.CellEntity;
import com.lorrenex.sdk.position.wifarer.wflibrary.content.ConnectionCellEntity;
import com.lorrenex.sdk.position.wifarer.wflibrary.content.ExitCellEntity;
import com.lorrenex.sdk.position.wifarer.wflibrary.content.MapEntity;
import com.lorrenex.sdk.position.wifarer.wflibrary.content.VenueEntity;
import com.lorrenex.sdk.position.wifarer.wflibrary.content.VenueTypeEntity;
import com.lorrenex.sdk.position.wifarer.wflibrary.content.WFSavedLocation;
import com.lorrenex.sdk.position.wifarer.wflibrary.utils.SavedLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A class which encapsulates all the database code, including creation and content resolving.
 */
@SuppressWarnings("WeakerAccess")
public class Database {

    private static final String TAG = "Database";

    /**
     * Set by initialize and shared by every method, so calls made before initialize find it null.
     */
    private static ExtendedSQLiteDatabase database;
    private static ExtendedSQLiteOpenHelper databaseHelper;
    /**
     * Compiled once in initialize and reused; each use rebinds every parameter before execute, so
     * a value left from a previous call is never carried into a row.
     */
    private static SQLiteStatement insertVenueType;
    private static SQLiteStatement insertVenue;
    private static SQLiteStatement insertBuilding;
    private static SQLiteStatement insertCell;
    private static SQLiteStatement insertExitCell;
    private static SQLiteStatement insertConnection;
    private static SQLiteStatement insertSavedLocation;
    private static SQLiteStatement deleteBuilding;
    private static SQLiteStatement deleteCell;
    private static SQLiteStatement deleteConnection;
    private static SQLiteStatement deleteExitCell;

    private static LorrenexLogger logger;

    /**
     * Passed to the open helper as the schema version of the database file.
     */
    private static final int VERSION = 11;
    private static final String DB_NAME = "wifarer";

    private static final String VENUE_TYPE_TABLE = "venue_type";
    private static final String VENUE_TABLE = "venue";
    private static final String BUILDING_TABLE = "building";
    static final String CELL_TABLE = "cell";
    private static final String CONNECTION_TABLE = "connection";
    private static final String EXIT_CELL_TABLE = "exit_cell";
    private static final String SAVED_LOCATIONS_TABLE = "save_locations";

    /**
     * Leaves out type_id, eyeshot_distance and browsable, so venues built by cursorToVenue carry
     * none of those three values.
     */
    private static final String selectVenueColumns = " SELECT venue_id, venue_logo, venue_name, venue_address, longitude, latitude, base_url, cms_version, icon_url, config FROM " + VENUE_TABLE;

    private static final String VENUE_TABLE_DEFINITION = "CREATE TABLE IF NOT EXISTS " + VENUE_TABLE
            + " (venue_id INTEGER NOT NULL PRIMARY KEY, "
            + "venue_name VARCHAR(50) NOT NULL DEFAULT '' COLLATE NOCASE, "
            + " venue_address VARCHAR(255) NOT NULL DEFAULT '' COLLATE NOCASE, "
            + " venue_logo VARCHAR(255) NOT NULL DEFAULT '' COLLATE NOCASE, "
            + "type_id INTEGER NOT NULL DEFAULT '1', "
            + " latitude DOUBLE NOT NULL DEFAULT '0.0', "
            + "longitude DOUBLE NOT NULL DEFAULT '0.0', "
            + " eyeshot_distance INTEGER NOT NULL DEFAULT '0', "
            + "browsable INTEGER NOT NULL DEFAULT '1', "
            + " base_url VARCHAR(255) NOT NULL DEFAULT '' COLLATE NOCASE, "
            + "cms_version INTEGER NOT NULL DEFAULT '0', "
            + "icon_url VARCHAR NOT NULL DEFAULT '', "
            + " config VARCHAR NOT NULL DEFAULT '');";

    private static final String VENUE_TYPE_TABLE_DEFINITION = "CREATE TABLE IF NOT EXISTS " + VENUE_TYPE_TABLE
            + " (type_id INTEGER NOT NULL PRIMARY KEY, "
            + "type_name VARCHAR(255) NOT NULL DEFAULT '' COLLATE NOCASE);";

    private static final String BUILDING_TABLE_DEFINITION = "CREATE TABLE IF NOT EXISTS " + BUILDING_TABLE
            + " (building_id INTEGER NOT NULL PRIMARY KEY, "
            + "venue_id INTEGER NOT NULL DEFAULT '0', "
            + " building_name VARCHAR(255) NOT NULL DEFAULT '' COLLATE NOCASE, "
            + "latitude DOUBLE NOT NULL DEFAULT '0.0', "
            + " longitude DOUBLE NOT NULL DEFAULT '0.0');";

    /**
     * cell_name is never bound by the insertCell statement, so stored cells keep its default of
     * ''.
     */
    private static final String CELL_TABLE_DEFINITION = "CREATE TABLE IF NOT EXISTS " + CELL_TABLE
            + " (cell_id INTEGER NOT NULL PRIMARY KEY, "
            + "x_coordinate INTEGER NOT NULL default '0', "
            + " y_coordinate INTEGER NOT NULL default '0', "
            + "cell_name VARCHAR NOT NULL default '' COLLATE NOCASE, "
            + " map_id INTEGER NOT NULL default '0', "
            + "portal_type INTEGER NOT NULL default '0', "
            + " exit_type INTEGER NOT NULL default '0', "
            + "latitude DOUBLE NOT NULL DEFAULT '0.0', "
            + " longitude DOUBLE NOT NULL DEFAULT '0.0');";

    /**
     * _id is generated and no other column is unique, so rows with the same cell_id can coexist;
     * insertCellData deletes a venue's exit cells before adding new ones.
     */
    private static final String EXIT_CELL_TABLE_DEFINITION = "CREATE TABLE IF NOT EXISTS " + EXIT_CELL_TABLE
            + " (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
            + "cell_id INTEGER NOT NULL DEFAULT '0', "
            + " building_id INTEGER NOT NULL DEFAULT '0', "
            + "latitude DOUBLE NOT NULL DEFAULT '0.0', "
            + " longitude DOUBLE NOT NULL DEFAULT '0.0', "
            + "connection_cell_id INTEGER NOT NULL DEFAULT '0');";

    /**
     * The insert statement never binds _id, so INSERT OR REPLACE still adds a new row on every
     * execute.
     */
    private static final String CONNECTION_TABLE_DEFINITION = "CREATE TABLE IF NOT EXISTS " + CONNECTION_TABLE
            + " (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
            + "cell_id INTEGER NOT NULL DEFAULT '0', "
            + "connected_cell_id INTEGER NOT NULL DEFAULT '0',"
            + " cost DOUBLE NOT NULL DEFAULT '0.0',"
            + " node_id INTEGER NOT NULL default '0');";

    private static final String SAVED_LOCATIONS_TABLE_DEFINITION = "CREATE TABLE IF NOT EXISTS " + SAVED_LOCATIONS_TABLE +
            " (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
            + "venue_id INTEGER NOT NULL DEFAULT '0', "
            + "building_id INTEGER NOT NULL DEFAULT '0', "
            + " map_id INTEGER NOT NULL DEFAULT '0', "
            + "cell_id INTEGER NOT NULL DEFAULT '0', "
            + " x_coordinate INTEGER NOT NULL DEFAULT '0', "
            + "y_coordinate INTEGER NOT NULL DEFAULT '0', "
            + " name VARCHAR(50) NOT NULL DEFAULT 'My Saved Location' "
            + ");";

    private static final String SELECT_SAVED_LOCATIONS = "SELECT _id, venue_id, building_id, map_id, cell_id, x_coordinate, y_coordinate, name FROM " + SAVED_LOCATIONS_TABLE;

    /**
     * One last-change store shared with MAP_DATABASE, so map inserts and the building and cell
     * inserts below record their update flags in the same place.
     */
    private static final LastChangeDatabase LAST_CHANGE_DATABASE = new LastChangeDatabase();

    private static final MapDatabase MAP_DATABASE = new MapDatabase(LAST_CHANGE_DATABASE);

    private static final AnalyticsDatabase ANALYTICS_DATABASE = new AnalyticsDatabase();

    public static MapDatabase getMapDatabase() {
        return MAP_DATABASE;
    }

    public static AnalyticsDatabase getAnalyticsDatabase() {
        return ANALYTICS_DATABASE;
    }

    public static LastChangeDatabase getLastChangeDatabase() {
        return LAST_CHANGE_DATABASE;
    }

    public static ExtendedSQLiteDatabase getDatabase() {
        return database;
    }

    public static void initialize(Context context) {
        logger = new LorrenexLogger();

        databaseHelper = new ExtendedSQLiteOpenHelper(context, DB_NAME, null, VERSION);
        database = databaseHelper.getWritableDatabase();
        // Lowers sync level to NORMAL for this connection; the cursor returned by rawQuery is
        // closed at once because only the side effect matters.
        ContentDatabase.closeCursor(database.rawQuery("PRAGMA synchronous = NORMAL", null));
        // Tables must exist before compileStatement below, because SQLite refuses to compile a
        // statement that names a missing table.
        create();

        //Preparing various tables
        LAST_CHANGE_DATABASE.prepare(database);
        MAP_DATABASE.prepare(database);
        ANALYTICS_DATABASE.prepare(database);

        // Every statement is compiled after create() and the helpers' prepare calls, since several
        // of them, such as deleteCell and deleteConnection, name the map table from MAP_DATABASE.
        insertVenueType = database.compileStatement("INSERT OR REPLACE INTO " + VENUE_TYPE_TABLE + " (type_id, type_name) VALUES (?,?)");
        insertVenue = database.compileStatement("INSERT OR REPLACE INTO " + VENUE_TABLE + " (venue_id, venue_name, venue_address, " +
                "venue_logo, type_id, latitude, longitude, eyeshot_distance, browsable, base_url, cms_version, icon_url, config) " +
                " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)");
        insertBuilding = database.compileStatement("INSERT OR REPLACE INTO " + BUILDING_TABLE + " (building_id, venue_id, building_name, latitude, longitude) VALUES (?,?,?,?,?)");
        insertCell = database.compileStatement("INSERT OR REPLACE INTO " + CELL_TABLE + " (cell_id, x_coordinate, y_coordinate, map_id, portal_type, exit_type, latitude, longitude) VALUES (?,?,?,?,?,?,?,?)");
        insertExitCell = database.compileStatement("INSERT INTO " + EXIT_CELL_TABLE + "(cell_id, building_id, latitude, longitude) VALUES (?,?,?,?)");
        insertConnection = database.compileStatement("INSERT OR REPLACE INTO " + CONNECTION_TABLE + " (cell_id, connected_cell_id, cost, node_id) VALUES (?,?,?,?)");
        insertSavedLocation = database.compileStatement("INSERT OR REPLACE INTO " + SAVED_LOCATIONS_TABLE
                + " (venue_id, building_id, map_id, cell_id, x_coordinate, y_coordinate, name) VALUES (?,?,?,?,?,?,?)");

        // Each delete takes the venue id as its single parameter, so the insert methods can clear
        // one venue's rows before writing new ones.
        deleteBuilding = database.compileStatement("DELETE FROM " + BUILDING_TABLE + " WHERE venue_id = ?");

        // Cells carry no venue id, so they are chosen through the map table: every cell whose
        // map_id belongs to a map row with the given venue_id.
        deleteCell = database.compileStatement("DELETE FROM " + CELL_TABLE + " WHERE "
                + "map_id IN (SELECT map_id FROM " + MAP_DATABASE.getTableName() + " WHERE venue_id = ?)");

        // Connections are chosen by joining cells to maps, so this sees the cell table as it is
        // when the statement runs.
        deleteConnection = database.compileStatement("DELETE FROM " + CONNECTION_TABLE + " WHERE cell_id IN"
                        + " (SELECT cell_id FROM " + CELL_TABLE + " INNER JOIN "
                        + MAP_DATABASE.getTableName() + " ON " + CELL_TABLE + ".map_id = " + MAP_DATABASE.getTableName() + "."
                        + "map_id WHERE venue_id = ?)"
        );

        // Exit cells are chosen through the building table, so they match only buildings stored
        // for the venue at the time of the delete.
        deleteExitCell = database.compileStatement("DELETE FROM " + EXIT_CELL_TABLE + " WHERE building_id IN (SELECT building_id FROM " + BUILDING_TABLE + " WHERE venue_id = ?)");
    }

    /**
     * creates the database tables.
     */
    private static void create() {
        database.execSQL(VENUE_TABLE_DEFINITION);
        database.execSQL(VENUE_TYPE_TABLE_DEFINITION);
        database.execSQL(BUILDING_TABLE_DEFINITION);
        database.execSQL(CELL_TABLE_DEFINITION);
        database.execSQL(EXIT_CELL_TABLE_DEFINITION);
        database.execSQL(CONNECTION_TABLE_DEFINITION);
        database.execSQL(SAVED_LOCATIONS_TABLE_DEFINITION);
    }

    /**
     * Runs every DROP and the helpers' drop calls inside one transaction, so a failure partway
     * through rolls back all of them.
     */
    private static void dump() {
        database.beginTransaction();
        try {
            database.execSQL("DROP TABLE IF EXISTS " + VENUE_TABLE);
            database.execSQL("DROP TABLE IF EXISTS " + VENUE_TYPE_TABLE);
            database.execSQL("DROP TABLE IF EXISTS " + BUILDING_TABLE);
            database.execSQL("DROP TABLE IF EXISTS " + CELL_TABLE);
            database.execSQL("DROP TABLE IF EXISTS " + EXIT_CELL_TABLE);
            database.execSQL("DROP TABLE IF EXISTS " + CONNECTION_TABLE);
            database.execSQL("DROP TABLE IF EXISTS " + CONNECTION_TABLE);
            MAP_DATABASE.drop();
            ANALYTICS_DATABASE.drop();

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Replaces the venue types and venues stored in the database.
     *
     * @param venueInsertionParams the {@link VenueInsertionParams}
     */
    public static void insertInitializationData(VenueInsertionParams venueInsertionParams) {
        database.beginTransaction();
        try {

            database.delete(VENUE_TYPE_TABLE, null, null);
            database.delete(VENUE_TABLE, null, null);

            for (VenueTypeEntity venueType : venueInsertionParams.getVenueTypes()) {
                insertVenueType.bindLong(1, venueType.getTypeId());
                insertVenueType.bindString(2, venueType.getName());
                insertVenueType.execute();
            }

            // The config map is stored as JSON text. For example {"mode": "full"} becomes the
            // string {"mode":"full"}. A null map is stored as "", which cursorToVenue reads back
            // as a null map.
            Gson gson = new Gson();
            for (VenueEntity currentVenue : venueInsertionParams.getVenues()) {
                Map<String, String> configMap = currentVenue.getConfig();
                String configString = "";
                //Storing key/values in string using Gson
                if (configMap != null) {
                    configString = gson.toJson(configMap);
                }
                insertVenue.bindLong(1, currentVenue.getId());
                insertVenue.bindString(2, currentVenue.getName());
                insertVenue.bindString(3, currentVenue.getAddress());
                insertVenue.bindString(4, currentVenue.getVenueLogo());
                insertVenue.bindLong(5, currentVenue.getVenueType());
                insertVenue.bindDouble(6, currentVenue.getLatitude());
                insertVenue.bindDouble(7, currentVenue.getLongitude());
                insertVenue.bindLong(8, currentVenue.getEyeshotDistance());
                insertVenue.bindLong(9, currentVenue.getBrowsable());
                insertVenue.bindString(10, currentVenue.getBaseURL());
                insertVenue.bindLong(11, currentVenue.getCmsVersion());
                insertVenue.bindString(12, currentVenue.getIconUrl());
                insertVenue.bindString(13, configString);
                insertVenue.execute();
            }

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Replaces the buildings of a venue in the database.
     *
     * @param buildingInsertionParams the {@link BuildingInsertionParams}
     */
    public static void insertBuildingData(BuildingInsertionParams buildingInsertionParams, long venueID) {
        //A negative update flag means there is nothing to store.
        if (buildingInsertionParams.getUpdateFlag() < 0) {
            return;
        }
        database.beginTransaction();
        try {
            deleteBuilding.bindLong(1, venueID);
            deleteBuilding.execute();

            for (BuildingEntity currentBuilding : buildingInsertionParams.getBuildings()) {
                logger.writeLogInfo(TAG + " building : " + currentBuilding.getId() + " - " + currentBuilding.getName());
                logger.writeLogInfo(TAG + " " + currentBuilding.getLatitude() + " " + currentBuilding.getLongitude());
                insertBuilding.bindLong(1, currentBuilding.getId());
                insertBuilding.bindLong(2, currentBuilding.getVenueId());
                insertBuilding.bindString(3, currentBuilding.getName());
                insertBuilding.bindDouble(4, currentBuilding.getLatitude());
                insertBuilding.bindDouble(5, currentBuilding.getLongitude());
                insertBuilding.execute();
            }
            //Updating last change table for building
            LAST_CHANGE_DATABASE.set(getBuildingTable(), venueID, buildingInsertionParams.getUpdateFlag());
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Inserts the map data into the database.
     *
     * @param mapInsertionParam the {@link MapInsertionParams}
     */
    public static void insertMapData(MapInsertionParams mapInsertionParam, long venueID) {
        MAP_DATABASE.insert(mapInsertionParam.getMaps(), venueID, mapInsertionParam.getUpdateFlag());
    }

    /**
     * Inserts the cell data into the database.
     *
     * @param cellInsertionParams the {@link CellInsertionParams}
     */
    public static void insertCellData(CellInsertionParams cellInsertionParams, long venueID) {
        database.beginTransaction();
        try {
            if (cellInsertionParams.getCellUpdateFlag() >= 0) {
                // The delete finds cells through the venue's maps, so the venue's map rows (see
                // insertMapData) must already be stored for old cells to be removed.
                deleteCell.bindLong(1, venueID);
                deleteCell.execute();

                for (CellEntity currentCell : cellInsertionParams.getCells()) {
                    insertCell.bindLong(1, currentCell.getCellId());
                    insertCell.bindLong(2, currentCell.getX());
                    insertCell.bindLong(3, currentCell.getY());
                    insertCell.bindLong(4, currentCell.getMapId());
                    insertCell.bindLong(5, currentCell.getPortalType());
                    insertCell.bindLong(6, currentCell.getExitType());
                    insertCell.bindDouble(7, currentCell.getLatitude());
                    insertCell.bindDouble(8, currentCell.getLongitude());
                    insertCell.execute();
                }
                //Updating last change table for cell
                LAST_CHANGE_DATABASE.set(getCellTable(), venueID, cellInsertionParams.getCellUpdateFlag());
            }

            if ((cellInsertionParams.getExitUpdateFlag() >= 0)) {
                // Exit cells are matched through the building table, so the venue's buildings must
                // be stored (insertBuildingData) for the old exit rows to be found.
                deleteExitCell.bindLong(1, venueID);
                deleteExitCell.execute();

                for (ExitCellEntity currentExit : cellInsertionParams.getExits()) {
                    insertExitCell.bindLong(1, currentExit.getCellId());
                    insertExitCell.bindLong(2, currentExit.getBuildingId());
                    insertExitCell.bindDouble(3, currentExit.getLatitude());
                    insertExitCell.bindDouble(4, currentExit.getLongitude());
                    insertExitCell.execute();
                }
                //Updating last change table for exit cell
                LAST_CHANGE_DATABASE.set(getExitCellTable(), venueID, cellInsertionParams.getExitUpdateFlag());
            }

            if ((cellInsertionParams.getConnUpdateFlag() >= 0)) {
                // Runs after the cell section above, so its join on cells and maps sees the cell
                // table as that section left it.
                deleteConnection.bindLong(1, venueID);
                deleteConnection.execute();

                for (ConnectionCellEntity currentEntry : cellInsertionParams.getConnections()) {
                    insertConnection.bindLong(1, currentEntry.getCellId());
                    insertConnection.bindLong(2, currentEntry.getConnectedCell());
                    insertConnection.bindDouble(3, currentEntry.getCost());
                    insertConnection.bindLong(4, currentEntry.getNodeId());
                    insertConnection.execute();
                }
                //Updating last change table for connection
                LAST_CHANGE_DATABASE.set(getConnectionTable(), venueID, cellInsertionParams.getConnUpdateFlag());
            }

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Not wrapped in a transaction. _id is not bound, so each call adds a new row even when the
     * same name already exists. bindString rejects a null name.
     */
    public static void insertSavedLocation(long venueID, long buildingID, long mapID, long cellID, int xCoordinate, int yCoordinate, String name) {
        insertSavedLocation.bindLong(1, venueID);
        insertSavedLocation.bindLong(2, buildingID);
        insertSavedLocation.bindLong(3, mapID);
        insertSavedLocation.bindLong(4, cellID);
        insertSavedLocation.bindLong(5, xCoordinate);
        insertSavedLocation.bindLong(6, yCoordinate);
        insertSavedLocation.bindString(7, name);
        insertSavedLocation.execute();
    }

    /**
     * Looks up the update flag stored for the table name and venue in the last-change store.
     */
    private static long getLastUpdate(long venueID, String table) {
        return LAST_CHANGE_DATABASE.get(table, venueID);
    }

    public static List<MapEntity> getAllMapsInVenue(long venueID) {
        return MAP_DATABASE.getAll(venueID);
    }

    public static List<MapEntity> getAllMapsInBuilding(long buildingID) {
        return MAP_DATABASE.getMapsInBuilding(buildingID);
    }

    /**
     * get a list of all portal cells in a venue.
     *
     * @param venueID the id of the venue
     * @return a list of cells
     */
    public static List<CellEntity> getAllPortalCells(long venueID) {
        List<MapEntity> allMaps = getAllMapsInVenue(venueID);
        StringBuilder maps = new StringBuilder();
        for (MapEntity map : allMaps) {
            if (maps.length() > 0) {
                maps.append(",");
            }
            maps.append(map.getId());
        }

        ExtendedCursor cursor = database.rawQuery("SELECT cell_id, x_coordinate, y_coordinate, map_id, "
                + "portal_type, latitude, longitude, exit_type"
                + " FROM " + getCellTable()
                + " WHERE portal_type > 0 AND "
                + "map_id IN (" + maps + ")", null);

        List<CellEntity> cells = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                cells.add(cursorToCell(cursor));
            }
        } finally {
            ContentDatabase.closeCursor(cursor);
        }
        return cells;
    }

    public static List<CellEntity> getAllCellsInMap(long mapID) {
        ExtendedCursor cursor = database.rawQuery("SELECT cell_id, x_coordinate, y_coordinate, "
                + "map_id, portal_type, latitude, longitude, exit_type FROM " + getCellTable() + " WHERE map_id = " + mapID, null);
        List<CellEntity> cellEntities = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                cellEntities.add(cursorToCell(cursor));
            }
        } finally {
            ContentDatabase.closeCursor(cursor);
        }
        return cellEntities;
    }

    /**
     * Returns the first row for the id, or CellEntity.NULL when no cell has that id.
     */
    public static CellEntity getCellEntity(long cellID) {
        ExtendedCursor cursor = database.rawQuery("SELECT cell_id, x_coordinate, y_coordinate, "
                + "map_id, portal_type"
                + ", latitude, longitude, exit_type FROM " + getCellTable()
                + " WHERE cell_id = " + cellID, null);
        try {

            if (cursor.moveToNext()) {
                return cursorToCell(cursor);
            }
        } finally {
            ContentDatabase.closeCursor(cursor);
        }
        return CellEntity.NULL;
    }

    /**
     * Reads columns by name, so it works for any query that selects these eight columns, in any
     * order.
     */
    public static CellEntity cursorToCell(ExtendedCursor cursor) {
        return new CellEntity(
                cursor.getLong("cell_id"),
                cursor.getInt("x_coordinate"),
                cursor.getInt("y_coordinate"),
                cursor.getLong("map_id"),
                cursor.getInt("portal_type"),
                cursor.getDouble("latitude"),
                cursor.getDouble("longitude"),
                cursor.getInt("exit_type")
        );
    }

    /**
     * Returns the first exit row for the cell, or ExitCellEntity.NULL when the cell is not an
     * exit.
     */
    public static ExitCellEntity getExitCellEntity(long cellID) {
        ExtendedCursor cursor = database.rawQuery("SELECT cell_id, building_id, latitude, longitude"
                + " FROM " + getExitCellTable() + " WHERE cell_id = " + cellID, null);
        try {
            if (cursor.moveToNext()) {
                return exitCellToCursor(cursor);
            }
        } finally {
            ContentDatabase.closeCursor(cursor);
        }
        return ExitCellEntity.NULL;
    }

    public static List<ExitCellEntity> getExitCellsInBuilding(long buildingID) {
        ExtendedCursor cursor = database.rawQuery("SELECT cell_id, "
                + " building_id, latitude"
                + ", longitude"
                + " FROM " + getExitCellTable() + " WHERE building_id = " + buildingID, null);
        List<ExitCellEntity> exitCellEntities = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                exitCellEntities.add(exitCellToCursor(cursor));
            }
        } finally {
            ContentDatabase.closeCursor(cursor);
        }
        return exitCellEntities;
    }


    /**
     * Maps one exit-cell row to an entity; the query must select cell_id, building_id, latitude
     * and longitude.
     */
    private static ExitCellEntity exitCellToCursor(ExtendedCursor cursor) {
        return new ExitCellEntity(
                cursor.getLong("cell_id"),
                cursor.getLong("building_id"),
                cursor.getDouble("latitude"),
                cursor.getDouble("longitude")
        );
    }

    public static MapEntity getMap(long mapID) {
        return MAP_DATABASE.getById(mapID);
    }

    public static boolean hasMap(long mapID) {
        return MAP_DATABASE.exists(mapID);
    }

    public static long getMapLastUpdated(long mapID) {
        return MAP_DATABASE.getMapLastUpdated(mapID);
    }

    /**
     * Returns {scaling_factor, eyeshot_distance} for the map's venue. The inner join drops the row
     * when the map or its venue is missing, and then both entries stay 0.
     */
    public static float[] getEyeshotConfiguration(long mapID) {
        ExtendedCursor cursor = database.rawQuery("SELECT " + MAP_DATABASE.getTableName() + ".scaling_factor, " + VENUE_TABLE + ".eyeshot_distance"
                + " FROM " + MAP_DATABASE.getTableName() + " INNER JOIN " + VENUE_TABLE + " ON " + MAP_DATABASE.getTableName() + ".venue_id = "
                + VENUE_TABLE + ".venue_id" + "  WHERE " + MAP_DATABASE.getTableName() + ".map_id = " + mapID, null);
        float eyeshotConfig[] = new float[2];
        try {
            if (cursor.moveToFirst()) {
                eyeshotConfig[0] = (float) cursor.getDouble("scaling_factor");
                eyeshotConfig[1] = cursor.getInt("eyeshot_distance");
            }
        } finally {
            ContentDatabase.closeCursor(cursor);
        }
        return eyeshotConfig;
    }

    /**
     * Scans every cell of the map and keeps the one with the smallest truncated distance. A later
     * cell replaces the current best only when strictly closer, so on a tie the earlier row wins.
     * For example, from (0,0), cells at (3,4) and (1,1) score 5 and 1, and the second wins.
     * Returns -1 when the map has no cells.
     */
    public static long getClosestCell(int xCoordinate, int yCoordinate, long mapId) {
        ExtendedCursor cursor = database.rawQuery("SELECT cell_id, x_coordinate, y_coordinate FROM " + CELL_TABLE
                + " WHERE map_id = " + mapId, null);
        int distanceToCell;
        long closestCell = -1;
        int minimumDistance = Integer.MAX_VALUE;
        try {
            while (cursor.moveToNext()) {
                distanceToCell = distance(xCoordinate, yCoordinate, cursor.getInt("x_coordinate"), cursor.getInt("y_coordinate"));
                if (distanceToCell < minimumDistance) {
                    minimumDistance = distanceToCell;
                    closestCell = cursor.getLong("cell_id");
                }
            }

        }finally {
            ContentDatabase.closeCursor(cursor);
        }
        return closestCell;
    }


    /**
     * Euclidean distance cut down to an int. For example, (0,0) to (2,3) is sqrt(13) ≈ 3.61, which
     * gives 3.
     */
    private static int distance(int xCoordinate1, int yCoordinate1, int xCoordinate2, int yCoordinate2) {
        int xDifference = xCoordinate1 - xCoordinate2;
        int yDifference = yCoordinate1 - yCoordinate2;
        return (int) (Math.sqrt((xDifference * xDifference) + (yDifference * yDifference)));
    }

    /**
     * Resolves any granularity to its venue id. A cell goes through its map, a building through
     * the building table, and a venue is returned as is. CATEGORY and any other value give 0.
     */
    private static long getVenueID(Granularity granularity, long granularID) {
        switch (granularity) {
            case VENUE:
                return granularID;
            case CELL:
                CellEntity cellEntity = getCellEntity(granularID);
                return MAP_DATABASE.getVenueIdByMapId(cellEntity.getMapId());
            case MAP:
                return MAP_DATABASE.getVenueIdByMapId(granularID);
            case BUILDING:
                return getVenueIdByBuildingId(granularID);
            default:
                return 0;
        }
    }

    /**
     * Returns 0 when no building has the id.
     */
    private static long getVenueIdByBuildingId(long buildingID) {
        ExtendedCursor cursor = database.rawQuery("SELECT venue_id FROM " + BUILDING_TABLE + " WHERE building_id = " + buildingID, null);
        try {
            if (cursor.moveToNext()) {
                return cursor.getLong("venue_id");
            }
        } finally {
            ContentDatabase.closeCursor(cursor);
        }
        return 0;
    }

    /**
     * True when at least one exit-cell row has the id; COUNT(*) always returns one row, so the
     * value decides.
     */
    public static boolean isExitCell(long cellID) {
        ExtendedCursor cursor = database.rawQuery("SELECT COUNT (*) FROM " + EXIT_CELL_TABLE + " where cell_id = " + cellID, null);
        try {
            if ((cursor.moveToNext()) && (cursor.getInt(0) != 0)) {
                return true;
            }
        } finally {
            ContentDatabase.closeCursor(cursor);
        }
        return false;
    }

    /**
     * One builder is reused; each row sets both fields before build, so no value carries over.
     * Results are sorted by type name.
     */
    public static List<VenueTypeEntity> getAllVenueTypes() {
        ArrayList<VenueTypeEntity> typeList = new ArrayList<>();
        ExtendedCursor cursor = database.query(VENUE_TYPE_TABLE,
                new String[]{"type_id", "type_name"},
                null, null, null, null, "type_name ASC");
        try {
            VenueTypeEntity.VenueEntityBuilder venueTypeBuilder = new VenueTypeEntity.VenueEntityBuilder();

            while (cursor.moveToNext()) {
                venueTypeBuilder.setTypeId(cursor.getLong("type_id")).setName(cursor.getString("type_name"));
                typeList.add(venueTypeBuilder.build());
            }
        } finally {
            ContentDatabase.closeCursor(cursor);
        }
        return typeList;
    }

    /**
     * A null or empty config string leaves the map null; otherwise the JSON is parsed into a
     * String-to-String HashMap.
     */
    private static VenueEntity cursorToVenue(ExtendedCursor cursor) {
        String configString = cursor.getString("config");
        Map<String, String> configMap = null;

        if (!TextUtils.isEmpty(configString)) {
            Gson gson = new Gson();
            configMap = gson.fromJson(configString, new TypeToken<HashMap<String, String>>() {
            }.getType());
        }
        VenueEntity.Builder venueBuilder = new VenueEntity.Builder();
        venueBuilder.setVenueId(cursor.getLong("venue_id"))
                .setVenueLogo(cursor.getString("venue_logo"))
                .setAddress(cursor.getString("venue_address"))
                .setLongitude(cursor.getDouble("longitude"))
                .setLatitude(cursor.getDouble("latitude"))
                .setName(cursor.getString("venue_name"))
                .setBaseURL(cursor.getString("base_url"))
                .setCmsVersion(cursor.getInt("cms_version"))
                .setIconUrl(cursor.getString("icon_url"))
                .setConfig(configMap);
        return venueBuilder.build();
    }

    /**
     * With showNonBrowsable false, venues whose browsable column is 0 are excluded. Results are
     * sorted by venue_name.
     */
    public static List<VenueEntity> getAllVenuesByType(long typeId, boolean showNonBrowsable) {
        ArrayList<VenueEntity> venues = new ArrayList<>();
        String conditional = showNonBrowsable ? "" : " AND browsable != 0";

        ExtendedCursor cursor = database.rawQuery(selectVenueColumns + " WHERE type_id = " + typeId + conditional
                + " ORDER BY venue_name", null);
        try {
            while (cursor.moveToNext()) {
                venues.add(cursorToVenue(cursor));
            }
        } finally {
            ContentDatabase.closeCursor(cursor);
        }
        return venues;
    }

    /**
     * Results go into a HashSet, so the ORDER BY venue_name is not kept in the order the caller
     * iterates.
     */
    public static Set<VenueEntity> getAllVenues(boolean showNonBrowsable) {
        HashSet<VenueEntity> venues = new HashSet<>();
        String conditional = showNonBrowsable ? "" : " WHERE browsable != 0";
        ExtendedCursor cursor = database.rawQuery(selectVenueColumns + conditional + " ORDER BY venue_name", null);
        try {
            while (cursor.moveToNext()) {
                venues.add(cursorToVenue(cursor));
            }
        } finally {
            ContentDatabase.closeCursor(cursor);
        }
        return venues;
    }

    /**
     * True when at least one venue row has the id.
     */
    public static boolean doesVenueExist(long venueID) {
        ExtendedCursor cursor = database.rawQuery(selectVenueColumns + " WHERE venue_id = " + venueID, null);
        try {
            return cursor.moveToFirst();
        } finally {
            ContentDatabase.closeCursor(cursor);
        }
    }

    /**
     * Returns a venue built from an empty builder when the id is not found.
     */
    public static VenueEntity getVenue(long venueID) {
        ExtendedCursor cursor = database.rawQuery(selectVenueColumns + " WHERE venue_id = " + venueID, null);
        try {
            if (cursor.moveToFirst()) {
                return cursorToVenue(cursor);
            }
        } finally {
            ContentDatabase.closeCursor(cursor);
        }
        return new VenueEntity.Builder().build();
    }

    /**
     * Builder reused across rows; every field is set on each row before build. Results are sorted
     * by building name.
     */
    public static List<BuildingEntity> getAllBuildingsInVenue(long venueID) {
        List<BuildingEntity> buildings = new ArrayList<>();
        ExtendedCursor cursor = database.query(BUILDING_TABLE,
                new String[]{"venue_id", "building_name", "building_id", "longitude", "latitude"},
                "venue_id = " + venueID, null, null, null, "building_name");
        try {
            BuildingEntity.Builder buildingBuilder = new BuildingEntity.Builder();
            while (cursor.moveToNext()) {
                buildingBuilder.setVenueId(cursor.getLong("venue_id"))
                        .setBuildingId(cursor.getLong("building_id"))
                        .setLongitude(cursor.getDouble("longitude"))
                        .setLatitude(cursor.getDouble("latitude"))
                        .setName(cursor.getString("building_name"));
                buildings.add(buildingBuilder.build());
            }
        } finally {
            ContentDatabase.closeCursor(cursor);
        }
        return buildings;
    }

    /**
     * Returns BuildingEntity.NULL when no building has the id.
     */
    public static BuildingEntity getBuilding(long buildingID) {
        ExtendedCursor cursor = database.query(BUILDING_TABLE,
                new String[]{"venue_id", "building_name", "building_id",
                        "longitude", "latitude"}, "building_id = " + buildingID, null, null, null, null);
        try {
            BuildingEntity.Builder buildingBuilder = new BuildingEntity.Builder();
            if (cursor.moveToNext()) {
                buildingBuilder.setVenueId(cursor.getLong("venue_id")).setBuildingId(cursor.getLong("building_id"))
                        .setLongitude(cursor.getDouble("longitude")).setLatitude(cursor.getDouble("latitude"))
                        .setName(cursor.getString("building_name"));
                return buildingBuilder.build();
            }
        } finally {
            ContentDatabase.closeCursor(cursor);
        }
        return BuildingEntity.NULL;
    }

    /**
     * Builds a graph from connections that leave cells with portal_type 5 and land in a cell of
     * another building. Each edge is keyed by the building of the connected cell (building1) and
     * points to the portal cell's building (building2). The search then walks that graph from
     * fromId.
     */
    public static boolean areBuildingsConnectedIndoors(long fromId, long toId) {
        ExtendedCursor cursor = database.rawQuery("SELECT DISTINCT map2.building_id as building1, map1.building_id as building2 "
                + " FROM cell as cell1 "
                + " INNER JOIN " + MAP_DATABASE.getTableName() + " AS map1 ON cell1.map_id = map1.map_id "
                + " INNER JOIN connection AS connections ON cell1.cell_id = connections.cell_id "
                + " INNER JOIN cell AS cell2 ON connections.connected_cell_id = cell2.cell_id "
                + " INNER JOIN " + MAP_DATABASE.getTableName() + " AS map2 ON cell2.map_id = map2.map_id "
                + " WHERE cell1.portal_type = 5", null);
        try {
            LongSparseArray<Set<Long>> portals = new LongSparseArray<>();
            while (cursor.moveToNext()) {
                long building1 = cursor.getLong("building1");
                long building2 = cursor.getLong("building2");
                // Pairs within one building add no edge; only moves between different buildings
                // matter for the search.
                if (building1 == building2) {
                    continue;
                }
                Set<Long> neighbours = portals.get(building1);
                if (neighbours == null) {
                    neighbours = new HashSet<>();
                    portals.put(building1, neighbours);
                }

                neighbours.add(building2);
            }

            return hasPath(portals, fromId, toId, new HashSet<Long>());
        } finally {
            ContentDatabase.closeCursor(cursor);
        }
    }

    // Depth-first search over the building graph, skipping buildings already on the current path.
    private static boolean hasPath(LongSparseArray<Set<Long>> portals, long fromId, long toId, Set<Long> visited) {
        // A building with no outgoing edges returns false at once. For example, with edges 1→{2}
        // and 2→{3}, hasPath(1, 3) finds no 3 among 1's neighbours, visits 2, and finds 3 there,
        // so it returns true.
        if (portals.get(fromId) != null) {
            Set<Long> neighbours = portals.get(fromId);
            visited.add(fromId);

            if (neighbours.contains(toId)) {
                return true;
            }

            for (long neighbour : neighbours) {
                if (visited.contains(neighbour)) {
                    continue;
                }

                visited.add(neighbour);
                if (hasPath(portals, neighbour, toId, visited)) {
                    return true;
                }
                // Removes the neighbour after a failed branch, so the same building can still be
                // tried through another route.
                visited.remove(neighbour);
            }
        }

        return false;
    }

    public static List<SavedLocation> getAllSavedLocations() {
        ExtendedCursor cursor = database.rawQuery(SELECT_SAVED_LOCATIONS, null);
        List<SavedLocation> savedLocations = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                savedLocations.add(cursorToSavedLocation(cursor));
            }
        } finally {
            ContentDatabase.closeCursor(cursor);
        }
        return savedLocations;
    }

    public static List<SavedLocation> getAllSavedLocationsForVenue(long venueID) {
        ExtendedCursor cursor = database.rawQuery(SELECT_SAVED_LOCATIONS + " WHERE venue_id = " + venueID, null);
        List<SavedLocation> savedLocations = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                savedLocations.add(cursorToSavedLocation(cursor));
            }
        } finally {
            ContentDatabase.closeCursor(cursor);
        }
        return savedLocations;
    }

    /**
     * The name is bound as a parameter. String.valueOf turns a null name into the text "null".
     * Returns the first match or SavedLocation.NULL.
     */
    public static SavedLocation getSavedLocation(String name) {
        ExtendedCursor cursor = database.rawQuery(SELECT_SAVED_LOCATIONS + " where name = ?",
                new String[]{String.valueOf(name)});
        try {
            if (cursor.moveToNext()) {
                return cursorToSavedLocation(cursor);
            }
        } finally {
            ContentDatabase.closeCursor(cursor);
        }
        return SavedLocation.NULL;
    }

    /**
     * True when any saved location has exactly this name.
     */
    public static boolean saveLocationExists(String name) {
        boolean locationsExists;
        ExtendedCursor cursor = database.rawQuery("SELECT * FROM " + SAVED_LOCATIONS_TABLE
                + " where name = ?", new String[]{String.valueOf(name)});
        try {
            locationsExists = cursor.moveToFirst();
        } finally {
            ContentDatabase.closeCursor(cursor);
        }
        return locationsExists;
    }

    /**
     * True when at least one row with the location's _id was deleted.
     */
    public static boolean deleteSavedLocation(WFSavedLocation location) {
        return (database.delete(SAVED_LOCATIONS_TABLE, "_id = " + location.getId(), null) > 0);
    }

    /**
     * Refuses when any saved location already has the new name, including the one being renamed.
     * For example, renaming "Desk" to "Desk" returns false. Otherwise returns true when the row
     * with the location's _id was updated.
     */
    public static boolean renameSavedLocation(WFSavedLocation location, String locationName) {
        if (saveLocationExists(locationName)) {
            return false;
        }

        ContentValues cv = new ContentValues();
        cv.put("name", locationName);

        return (database.update(SAVED_LOCATIONS_TABLE, cv, "_id = " + location.getId(), null) > 0);
    }

    /**
     * Maps one saved-location row to a SavedLocation; the query must select all eight columns of
     * SELECT_SAVED_LOCATIONS.
     */
    private static SavedLocation cursorToSavedLocation(ExtendedCursor cursor) {
        return new SavedLocation.Builder().setLocationId(cursor.getLong("_id"))
                .setVenueId(cursor.getLong("venue_id")).setBuildingId(cursor.getLong("building_id")).
                        setMapId(cursor.getLong("map_id")).setCellId(cursor.getLong("cell_id"))
                .setXCoordinate(cursor.getInt("x_coordinate")).setYCoordinate(cursor.getInt("y_coordinate"))
                .setName(cursor.getString("name")).build();
    }

    static String getVenueTable() {
        return VENUE_TABLE;
    }

    static String getBuildingTable() {
        return BUILDING_TABLE;
    }

    /**
     * Takes its name from MAP_DATABASE, so it is the key under which insertMapData's update flags
     * are recorded.
     */
    public static String getMapTable() {
        return MAP_DATABASE.getTableName();
    }

    static String getCellTable() {
        return CELL_TABLE;
    }

    static String getExitCellTable() {
        return EXIT_CELL_TABLE;
    }

    static String getConnectionTable() {
        return CONNECTION_TABLE;
    }

    /**
     * Each getLast*Update reads the flag that the matching insert method stored for this venue.
     */
    public static long getLastBuildingUpdate(long venueID) {
        return getLastUpdate(venueID, getBuildingTable());
    }

    public static long getLastMapUpdate(long venueID) {
        return getLastUpdate(venueID, getMapTable());
    }

    public static long getLastCellUpdate(long venueID) {
        return getLastUpdate(venueID, getCellTable());
    }

    public static long getLastConnectionUpdate(long venueID) {
        return getLastUpdate(venueID, getConnectionTable());
    }

    public static long getLastExitCellUpdate(long venueID) {
        return getLastUpdate(venueID, getExitCellTable());
    }


    /**
     * Links each level of location detail to the column that holds its id. getVenueID resolves
     * CELL, MAP, BUILDING and VENUE, and gives 0 for CATEGORY.
     */
    public enum Granularity {
        CELL("cell_id"), MAP("map_id"), BUILDING("building_id"), VENUE("venue_id"), CATEGORY("category_id");
        private final String columnName;

        Granularity(String columnName) {
            this.columnName = columnName;
        }

        public String getColumnName() {
            return this.columnName;
        }
    }
}
