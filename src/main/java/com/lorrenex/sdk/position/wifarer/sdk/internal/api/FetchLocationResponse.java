/*
 * Gson decodes the current_location reply into this class. It carries the server's wifarer id, an
 * action code, and the venue, building, map and cell ids the server places the device in.
 */
package com.lorrenex.sdk.position.wifarer.sdk.internal.api;

import com.google.gson.annotations.SerializedName;

class FetchLocationResponse {

    /**
     * These are named values to compare with getAction(). The field is a plain int, so whatever
     * number the server sends is passed through as is.
     */
    public static final int ACTION_FULL = 0;
    public static final int ACTION_OUTDOOR = 1;
    public static final int ACTION_NOT_SUPPORTED = 3;

    /**
     * Every field is filled only by Gson. A key missing from the reply leaves 0.
     */
    @SerializedName("wifarer_id")
    private long wifarerId;

    @SerializedName("action")
    private int action;

    @SerializedName("current_venue_id")
    private long venueId;

    @SerializedName("current_building_id")
    private long buildingId;

    @SerializedName("current_map_id")
    private long mapId;

    @SerializedName("current_cell_id")
    private long cellId;


    public long getWifarerId() {
        return wifarerId;
    }

    public int getAction() {
        return action;
    }

    public long getVenueId() {
        return venueId;
    }

    public long getBuildingId() {
        return buildingId;
    }

    public long getMapId() {
        return mapId;
    }

    public long getCellId() {
        return cellId;
    }
}
