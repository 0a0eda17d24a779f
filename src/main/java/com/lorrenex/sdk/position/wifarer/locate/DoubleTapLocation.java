package com.lorrenex.sdk.position.wifarer.locate;

import android.graphics.Point;

/**
 * The type Double tap location.
 */
public class DoubleTapLocation {
    private Point Coordinates = new Point();
    private long  mapId       = 0;
    /**
     * Map id 0 and floor Integer.MIN_VALUE mean "no map", the same defaults LocationEntity.Builder
     * uses.
     */
    private int   floorNumber = Integer.MIN_VALUE;

    /**
     * Gets coordinates.
     *
     * @return the coordinates
     */
    public Point getCoordinates() {
        return Coordinates;
    }

    /**
     * Sets coordinates.
     *
     * @param coordinates the coordinates
     */
    public void setCoordinates(Point coordinates) {
        // Keeps the caller's Point instance, so later changes to that Point show up here.
        Coordinates = coordinates;
    }

    /**
     * Gets map id.
     *
     * @return the map id
     */
    public long getMapId() {
        return mapId;
    }

    /**
     * Gets floor number.
     *
     * @return the floor number
     */
    public int getFloorNumber() {
        return floorNumber;
    }

    /**
     * Sets map id.
     *
     * @param _mapId       the map id
     * @param _floorNumber the floor number
     */
    public void setMapId(long _mapId, int _floorNumber) {
        // Map and floor are always set together so they stay consistent.
        this.mapId = _mapId;
        this.floorNumber = _floorNumber;
    }
}
