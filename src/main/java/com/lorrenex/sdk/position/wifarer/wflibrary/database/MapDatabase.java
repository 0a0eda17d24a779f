/*
 * Stores MapEntity records in the map table, one row per map_id, and tracks per venue when the
 * maps were last refreshed through the inherited update and getLastUpdate. insert replaces a
 * venue's whole set of maps in one transaction: it deletes the old rows, inserts each map with its
 * anchors serialized to JSON by Gson, then records the timestamp. The read methods build MapEntity
 * objects from rows via get, which parses the anchors back. prepare must be called before insert,
 * because it compiles the delete and insert statements, held in static fields shared by every
 * instance.
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.database;

import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrenex.sdk.position.wifarer.sdk.Wifarer;
import com.lorrenex.sdk.position.wifarer.wflibrary.content.MapEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * This class provides a mapping between wflibrary maps and their storage
 * mechanism.
 */
public class MapDatabase extends UpdatableDatabase<MapEntity> {

    private static final String TABLE = "map";

    /**
     * Fresh databases get template_url, map_code, anchors and modified here, the same columns the
     * upgrade patches add to older map tables.
     */
    private static final String TABLE_DEFINITION = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + " map_id INTEGER NOT NULL PRIMARY KEY,"
            + " building_id integer NOT NULL default '0',"
            + " venue_id INTEGER NOT NULL DEFAULT '0', "
            + " width INTEGER NOT NULL default '0', "
            + " height integer NOT NULL default '0', "
            + " floor_number INTEGER NOT NULL default '0', "
            + " tile_size integer NOT NULL default '0', "
            + " scaling_factor DOUBLE NOT NULL default '0.0', "
            + " map_name VARCHAR(255) NOT NULL default '' COLLATE NOCASE, "
            + " template_url VARCHAR NOT NULL DEFAULT '' COLLATE NOCASE, "
            + " map_code VARCHAR(5) NOT NULL DEFAULT '' COLLATE NOCASE,"
            + " anchors VARCHAR NOT NULL DEFAULT '' COLLATE NOCASE,"
            + " modified INTEGER NOT NULL DEFAULT '0' "
            + ");";
    /**
     * Omits modified, so rows read through this projection carry no modification time;
     * getMapLastUpdated reads it with its own query.
     */
    private static final String[] COLUMNS = new String[]{
            "map_id", "building_id", "venue_id", "width", "height", "floor_number",
            "tile_size", "scaling_factor", "map_name", "template_url", "map_code", "anchors"};
    private static SQLiteStatement delete;
    private static SQLiteStatement insert;

    public MapDatabase(LastChangeDatabase lastChangeDatabase) {
        super(lastChangeDatabase);
    }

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

        // The parameter order differs from the table's column order, and the bind indices in
        // insert follow this list; for example, index 8 is building_id and index 11 is modified.
        insert = database.compileStatement("INSERT OR REPLACE INTO " + TABLE +
                "(map_id, venue_id, width, height, floor_number, tile_size," +
                "scaling_factor, building_id, map_name, template_url, modified, map_code, anchors) " +
                "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"
        );

        delete = database.compileStatement("DELETE FROM " + TABLE + " WHERE venue_id = ?");
    }

    @Override
    public void insert(List<MapEntity> maps, long venueId, long timeStamp) {
        // A negative timestamp leaves both the map rows and the stored timestamp untouched.
        if (timeStamp < 0L) {
            // Ignore invalid time stamps
            return;
        }
        database.beginTransaction();

        try {
            //Delete all old maps before inserting new ones
            delete.bindLong(1, venueId);
            delete.execute();

            Gson gson = new Gson();
            for (MapEntity map : maps) {
                insert.bindLong(1, map.getId());
                insert.bindLong(2, map.getVenueId());
                insert.bindLong(3, map.getWidth());
                insert.bindLong(4, map.getHeight());
                insert.bindLong(5, map.getFloorNumber());
                insert.bindLong(6, map.getTileSize());
                insert.bindDouble(7, map.getScalingFactor());
                insert.bindLong(8, map.getBuildingId());
                insert.bindString(9, map.getName());
                insert.bindString(10, map.getTemplateURL());
                insert.bindLong(11, map.getModified());
                String mapCode = map.getMapCode();
                // bindString rejects null, so a missing map code is stored as an empty string,
                // matching the column default.
                insert.bindString(12, mapCode != null ? mapCode : "");
                // Anchors are stored as a JSON array string and decoded by get with a TypeToken
                // for ArrayList of Anchor.
                insert.bindString(13, gson.toJson(map.getAnchors()));
                insert.execute();
            }

            // Runs inside the same transaction, so the timestamp commits or rolls back together
            // with the rows.
            update(venueId, timeStamp);

            database.setTransactionSuccessful();
        } finally {
            // If any step throws, setTransactionSuccessful is skipped and this rolls back, leaving
            // the venue's previous maps and timestamp in place.
            database.endTransaction();
        }
    }

    /**
     * The cursor must contain the columns named in COLUMNS. scaling_factor is read as a float
     * although stored as DOUBLE, and modified is not read.
     */
    @Override
    public MapEntity get(ExtendedCursor cursor) {
        Gson gson = new Gson();
        Type anchors = new TypeToken<ArrayList<MapEntity.Anchor>>(){}.getType();
        String json = cursor.getString("anchors");
        List<MapEntity.Anchor> anchorList = null;
        // An empty string, which is the column default for rows that existed when patch 5 added
        // the anchors column, leaves the anchor list null instead of empty.
        if (!TextUtils.isEmpty(json)) {
            anchorList = gson.fromJson(json, anchors);
        }

        return new MapEntity.Builder()
                .setVenueId(cursor.getLong("venue_id"))
                .setBuildingId(cursor.getLong("building_id"))
                .setMapId(cursor.getLong("map_id"))
                .setWidth(cursor.getInt("width"))
                .setHeight(cursor.getInt("height"))
                .setName(cursor.getString("map_name"))
                .setFloorNumber(cursor.getInt("floor_number"))
                .setTileSize(cursor.getInt("tile_size"))
                .setScalingFactor(cursor.getFloat("scaling_factor"))
                .setTemplateURL(cursor.getString("template_url"))
                .setMapCode(cursor.getString("map_code"))
                .setAnchors(anchorList)
                .build();
    }

    public boolean exists(long mapId) {
        String query = "SELECT map_id FROM map WHERE map_id = " + mapId;
        ExtendedCursor cursor = database.rawQuery(query, null);
        try {
            // True if at least one row has this id; the cursor is closed either way.
            return cursor.moveToFirst();
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public MapEntity getById(long id) {
        // The limit "1" returns at most one row, and map_id is the primary key anyway.
        ExtendedCursor cursor = database.query(TABLE, COLUMNS, "map_id = " + id, null, null, null, null, "1");
        try {
            if (cursor.moveToFirst()) {
                return get(cursor);
            } else {
                // An unknown id yields a placeholder map named "outside" with id 0, zero size,
                // scaling factor 1 and no anchors. Its venue id is the active venue when one is
                // initialized, otherwise 0.
                return new MapEntity.Builder()
                        .setVenueId(Wifarer.isVenueInitialized() ? Wifarer.getActiveState().getVenueId() : 0L)
                        .setBuildingId(0L)
                        .setMapId(0L)
                        .setAnchors(new LinkedList<MapEntity.Anchor>())
                        .setWidth(0)
                        .setHeight(0)
                        .setName("outside")
                        .setFloorNumber(0)
                        .setScalingFactor(1f)
                        .setTemplateURL("")
                        .setMapCode("")
                        .build();
            }
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public List<MapEntity> getAll(long venueId) {
        List<MapEntity> maps = new ArrayList<MapEntity>();
        // Sorted by floor_number ascending, so the lowest floor comes first; an unknown venue
        // gives an empty list.
        ExtendedCursor cursor = database.query(TABLE, COLUMNS, "venue_id = " + venueId, null, null, null, "floor_number");
        try {
            while (cursor.moveToNext()) {
                maps.add(get(cursor));
            }
        } finally {
            closeCursor(cursor);
        }
        return maps;
    }

    public List<MapEntity> getMapsInBuilding(long buildingId) {
        List<MapEntity> maps = new ArrayList<MapEntity>();
        // Same read as getAll but filtered by building; also sorted by floor.
        ExtendedCursor cursor = database.query(TABLE, COLUMNS, "building_id = " + buildingId, null, null, null, "floor_number");
        try {
            while (cursor.moveToNext()) {
                maps.add(get(cursor));
            }
        } finally {
            closeCursor(cursor);
        }
        return maps;
    }

    /**
     * Returns 0 when the map id has no row.
     */
    public long getMapLastUpdated(long mapId) {
        String query = "SELECT modified FROM map WHERE map_id = " + mapId;
        ExtendedCursor cursor = database.rawQuery(query, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getLong("modified");
            }
            return 0;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Returns 0L when the map id has no row.
     */
    public long getVenueIdByMapId(long mapId) {
        String query = "SELECT venue_id FROM map WHERE map_id = " + mapId;
        ExtendedCursor cursor = database.rawQuery(query, null);
        try {
            if (cursor.moveToNext()) {
                return cursor.getLong("venue_id");
            }
            return 0L;
        } finally {
            closeCursor(cursor);
        }
    }
}
