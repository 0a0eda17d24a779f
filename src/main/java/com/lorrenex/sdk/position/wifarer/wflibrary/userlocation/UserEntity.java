/*
 * Holds one user location result: map and cell ids, an x/y Point and a probability, with a
 * multi-line toString for logs.
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.userlocation;

import android.graphics.Point;

public class UserEntity {
    long mapId;
    long cellId;
    float probability;
    final Point coordinates;

    public UserEntity(long mapId, long cellId, int x, int y, float probability) {
        this.mapId = mapId;
        this.cellId = cellId;
        this.probability = probability;
        this.coordinates = new Point(x, y);
    }

    public long getMapId() {
        return mapId;
    }

    public long getCellId() {
        return cellId;
    }

    public float getProbability() {
        return probability;
    }

    /**
     * Returns the stored Point itself, so a caller that changes it changes this entity.
     */
    public Point getPoint() {
        return coordinates;
    }

    @Override
    public String toString() {
        String s;
        s = "mapId = "+mapId+" \n";
        s = s+"cellId = "+cellId+" \n";
        s = s+"probability = "+probability+" \n";
        s = s+"coordinates = "+coordinates+" \n";
        return s;
    }
}
