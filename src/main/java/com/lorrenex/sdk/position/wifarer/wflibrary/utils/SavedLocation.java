/*
 * A read-only saved location made through Builder. The builder fills a private instance with -1
 * ids and coordinates and an empty name, and its setters change that instance. build copies it, so
 * one builder can produce several objects and later setter calls leave the built ones unchanged.
 * Identity rests on locationId alone: equals and hashCode ignore every other field.
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.utils;

import android.graphics.Point;

import com.lorrenex.sdk.position.wifarer.wflibrary.content.WFSavedLocation;

public class SavedLocation implements WFSavedLocation {

    private static final long serialVersionUID = 1964037540351723029L;
    /**
     * Built from an untouched Builder, so every id and coordinate is -1 and the name is empty. Its
     * hashCode is 0, since -1 ^ (-1 >>> 32) has all low 32 bits clear.
     */
    public static final SavedLocation NULL = new Builder().build();
    private long locationId;
    private long venueId;
    private long buildingId;
    private long mapId;
    private long cellId;
    private int xCoordinate;
    private int yCoordinate;
    private String name;

    /**
     * Private so instances come only through Builder, whose build uses the copy constructor below.
     */
    private SavedLocation() {}

    private SavedLocation(SavedLocation location) {
        this.locationId = location.locationId;
        this.venueId = location.venueId;
        this.buildingId = location.buildingId;
        this.mapId = location.mapId;
        this.cellId = location.cellId;
        this.xCoordinate = location.xCoordinate;
        this.yCoordinate = location.yCoordinate;
        this.name = location.name;
    }

    @Override
    public long getId() {
        return locationId;
    }

    public long getVenueId() {
        return venueId;
    }

    public long getBuildingId() {
        return buildingId;
    }

    @Override
    public long getMapId() {
        return mapId;
    }

    @Override
    public long getCellId() {
        return cellId;
    }

    public int getX() {
        return xCoordinate;
    }

    public int getY() {
        return yCoordinate;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof also rejects null, so equals(null) is false.
        if (!(object instanceof SavedLocation)) {
            return false;
        }
        SavedLocation target = (SavedLocation) object;
        // Two locations with the same id are equal even when their names or coordinates differ.
        return this.locationId == target.locationId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by xoring the high half into the low half, the same
        // result as Long.hashCode; id 5 gives 5.
        return (int) (locationId ^ (locationId >>> 32));
    }

    @Override
    public String getDescription() {
        // No description is kept, so both description getters return null.
        return null;
    }

    @Override
    public String getDescriptionUrl() {
        return null;
    }

    @Override
    public Point getCoordinates() {
        // A new Point on every call, so callers may change it without affecting this location.
        return new Point(xCoordinate, yCoordinate);
    }

    public static class Builder {

        final SavedLocation savedLocation = new SavedLocation();

        public Builder() {
            savedLocation.locationId = -1;
            savedLocation.venueId = -1;
            savedLocation.buildingId = -1;
            savedLocation.mapId = -1;
            savedLocation.cellId = -1;
            savedLocation.xCoordinate = -1;
            savedLocation.yCoordinate = -1;
            savedLocation.name = "";
        }

        public SavedLocation build() {
            // Copying keeps the builder's instance private; building twice gives two equal but
            // separate objects.
            return new SavedLocation(savedLocation);
        }

        public Builder setLocationId(long locationId) {
            savedLocation.locationId = locationId;
            return this;
        }

        public Builder setVenueId(long venueId) {
            savedLocation.venueId = venueId;
            return this;
        }

        public Builder setBuildingId(long buildingId) {
            savedLocation.buildingId = buildingId;
            return this;
        }

        public Builder setMapId(long mapId) {
            savedLocation.mapId = mapId;
            return this;
        }

        public Builder setCellId(long cellId) {
            savedLocation.cellId = cellId;
            return this;
        }

        public Builder setXCoordinate(int coordinate) {
            savedLocation.xCoordinate = coordinate;
            return this;
        }

        public Builder setYCoordinate(int coordinate) {
            savedLocation.yCoordinate = coordinate;
            return this;
        }

        public Builder setName(String name) {
            savedLocation.name = name;
            return this;
        }
    }
}
