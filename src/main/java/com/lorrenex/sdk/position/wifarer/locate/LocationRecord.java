package com.lorrenex.sdk.position.wifarer.locate;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Represents a particular grid cell on a map.
 */
class LocationRecord {

    private static final boolean DEBUG = false;

    private final long mCellId;
    private final long mMapId;
    private final int mCellX;
    private final int mCellY;

    /**
     * Constructor.
     *
     * @param cellId the cell identifier.
     * @param mapId the map identifier.
     * @param x the column in grid.
     * @param y the row in grid.
     */
    LocationRecord(final long cellId, final long mapId, final int x, final int y) {
        mCellId = cellId;
        mMapId = mapId;
        mCellX = x;
        mCellY = y;
    }

    /**
     * @return the cellId
     */
    public long getCellId() {
        return mCellId;
    }

    /**
     * @return the mapId
     */
    public long getMapId() {
        return mMapId;
    }

    /**
     * @return the mCellX
     */
    public int getCellX() {
        return mCellX;
    }

    /**
     * @return the mCellY
     */
    public int getCellY() {
        return mCellY;
    }

    /**
     * Folds each long into an int by xoring its high and low 32 bits, as Long.hashCode does, then
     * combines the four fields with the usual 31 multiplier.
     */
    @Override
    public int hashCode() {
        int hash = 31 * (int) (mCellId ^ mCellId >>> 32) + (int) (mMapId ^ mMapId >>> 32);
        hash = 31 * hash + mCellX;
        hash = 31 * hash + mCellY;
        return hash;
    }

    /**
     * Compares the cell identifier of this record with the given one.
     *
     * @param cellId the cell identifier to compare with.
     * @return true if this record has the given cell identifier.
     */
    public boolean equals(final long cellId) {
        // An overload, not an override. It is chosen only for a primitive long argument; a boxed
        // Long goes to equals(Object) and returns false.
        return this.mCellId == cellId;
    }

    /**
     * Compares two LocationRecord objects by their cell, map and grid position.
     *
     * @param obj the object to compare with this record.
     * @return true if the object is a LocationRecord with the same cell id, map id, column and row,
     *         otherwise false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;

        if (!(obj instanceof LocationRecord)) return false;

        LocationRecord cellRecord = (LocationRecord) obj;
        return (this.mCellId == cellRecord.mCellId && this.mMapId == cellRecord.mMapId
                && this.mCellX == cellRecord.mCellX && this.mCellY == cellRecord.mCellY);
    }

    /**
     * Writes data to a stream.
     *
     * @param ds DataOutputStream for writing.
     * @throws java.io.IOException if data is invalid.
     */
    public void write(DataOutputStream ds) throws IOException {
        // Fixed 24-byte layout: map id, cell id, column, row. read must consume the fields in
        // exactly this order.
        ds.writeLong(mMapId);
        ds.writeLong(mCellId);
        ds.writeInt(mCellX);
        ds.writeInt(mCellY);
    }

    /**
     * Reads data from a stream.
     *
     * @param ds DataInputStream for reading.
     * @throws java.io.IOException if data is invalid.
     */
    public static LocationRecord read(DataInputStream ds) throws IOException {
        long mapId = ds.readLong();
        long cellId = ds.readLong();
        int cellX = ds.readInt();
        int cellY = ds.readInt();
        // The constructor takes cell id before map id, the reverse of the stream order.
        return new LocationRecord(cellId, mapId, cellX, cellY);
    }
}
