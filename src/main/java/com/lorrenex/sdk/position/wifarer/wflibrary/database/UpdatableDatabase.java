/*
 * Links a content table to LastChangeDatabase, keying its refresh timestamps by this table's name
 * and a venue id, so getLastUpdate returns 0 until update has stored a value for that venue.
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.database;

/**
 * Base class for content databases that record their last update time.
 */
abstract class UpdatableDatabase<T> extends ContentDatabase<T> {

    private final LastChangeDatabase lastChangeDatabase;

    UpdatableDatabase(LastChangeDatabase lastChangeDatabase) {
        this.lastChangeDatabase = lastChangeDatabase;
    }

    public Long getLastUpdate(long venueId) {
        return lastChangeDatabase.get(getTableName(), venueId);
    }

    public void update(long venueId, long dLastUpdated) {
        lastChangeDatabase.set(getTableName(), venueId, dLastUpdated);
    }
}
