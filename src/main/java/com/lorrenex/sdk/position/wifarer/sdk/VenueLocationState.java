/*
 * A venue position made of a fixed venue id plus building and map ids that can change, stored by
 * Gson under snake_case keys. When it is attached to a StateManager, register() and each setter
 * call update(), so the manager saves the current values again.
 */
package com.lorrenex.sdk.position.wifarer.sdk;

import com.google.gson.annotations.SerializedName;

public class VenueLocationState implements LocationState {

    /**
     * Sentinel with all three ids set to -1, the same value as WifarerApi.INVALID_VENUE_ID.
     */
    public static final VenueLocationState NULL = new VenueLocationState(-1, -1, -1);

    @SerializedName("venue_id")
    private final long venueId;

    @SerializedName("building_id")
    private long buildingId;

    @SerializedName("map_id")
    private long mapId;

    /**
     * Transient, so Gson skips it. An object read back with fromJson starts detached until a
     * manager registers it.
     */
    private transient StateManager manager;

    VenueLocationState(long venueId) {
        // Building and map default to 0.
        this(venueId, 0, 0);
    }

    VenueLocationState(long venueId, long buildingId, long mapId) {
        this.venueId = venueId;
        this.buildingId = buildingId;
        this.mapId = mapId;
    }

    /**
     * Copies the three ids from any LocationState. The copy starts detached, so it saves nothing
     * until registered.
     */
    public VenueLocationState(LocationState state) {
        this.venueId = state.getVenueId();
        this.buildingId = state.getBuildingId();
        this.mapId = state.getMapId();
    }

    @Override
    public long getVenueId() {
        return venueId;
    }

    @Override
    public long getBuildingId() {
        return buildingId;
    }

    @Override
    public long getMapId() {
        return mapId;
    }

    public void setBuildingId(long buildingId) {
        this.buildingId = buildingId;
        update();
    }

    public void setMapId(long mapId) {
        this.mapId = mapId;
        update();
    }

    void register(StateManager manager) {
        this.manager = manager;
        update();
    }

    void unregister() {
        this.manager = null;
    }

    @Override
    public String toString() {
        return "Venue location [" + venueId + ", " + buildingId + ", "
                + mapId + "]";
    }

    private void update() {
        if (manager != null) {
            manager.updated(this);
        }
    }
}
