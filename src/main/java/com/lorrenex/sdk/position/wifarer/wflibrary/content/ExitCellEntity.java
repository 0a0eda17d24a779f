/*
 * Immutable pairing of a cell id with a building id and a latitude/longitude point.
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.content;

import com.google.gson.annotations.SerializedName;

public class ExitCellEntity {
    /**
     * Placeholder with -1 for both ids and coordinates 0, 0.
     */
    public static final ExitCellEntity NULL = new ExitCellEntity(-1, -1, 0d, 0d);

    @SerializedName("cell_id")
    private final long cellId;
    @SerializedName("building_id")
    private final long buildingId;
    @SerializedName("latitude")
    private final double latitude;
    @SerializedName("longitude")
    private final double longitude;

    public ExitCellEntity(long cellId, long buildingId, double latitude, double longitude) {
        this.cellId = cellId;
        this.buildingId = buildingId;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getCellId() {
        return cellId;
    }

    public long getBuildingId() {
        return buildingId;
    }

    @Override
    public String toString() {
        // For cell 5 in building 2 at 1.5, 2.5 this gives [5 at 2 (1.5; 2.5)].
        return "[" + cellId + " at " + buildingId + " (" + latitude + "; " + longitude + ")]";
    }
}
