/*
 * Immutable grid cell on a map, with its id, x/y position, map id, portal and exit type codes and
 * a latitude/longitude. It is filled by the constructor or by Gson through the annotated field
 * names. As map content it returns its id from both getId and getCellId, gives a short generated
 * title and has no description.
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.content;

import android.graphics.Point;

import com.google.gson.annotations.SerializedName;

public class CellEntity implements WFMapContent {

    private static final long serialVersionUID = 716101508405921661L;

    /**
     * Placeholder with -1 for ids, position and type codes and -181 for latitude and longitude,
     * which lie outside the valid ranges of ±90 and ±180 degrees.
     */
    public static final CellEntity NULL = new CellEntity(-1, -1, -1, -1, -1, -181.0d, -181.0d, -1);

    @SerializedName("cell_id")
    private final long cellId;
    @SerializedName("cell_x")
    private final int x;
    @SerializedName("cell_y")
    private final int y;
    @SerializedName("map_id")
    private final long mapId;
    @SerializedName("portal_type")
    private final int portalType;
    @SerializedName("latitude")
    private final double latitude;
    @SerializedName("longitude")
    private final double longitude;
    @SerializedName("exit_type")
    private final int exitType;

    public CellEntity(long cellId, int x, int y, long mapId, int portalType, double latitude,
                       double longitude, int exitType) {
        this.cellId = cellId;
        this.x = x;
        this.y = y;
        this.mapId = mapId;
        this.portalType = portalType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.exitType = exitType;
    }

    @Override
    public long getCellId() {
        return cellId;
    }

    @Override
    public Point getCoordinates() {
        // Builds a new Point on every call, so callers can change the returned object without
        // affecting this cell.
        return new Point(x, y);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public long getMapId() {
        return mapId;
    }

    public int getPortalType() {
        return portalType;
    }

    public int getExitType() {
        return exitType;
    }

    @Override
    public String toString() {
        return "id=" + cellId + "\n" +
                "x=" + x + " y=" + y + "\n" +
                "latitude=" + latitude +
                " longitude=" + longitude + "\n" +
                "mapId=" + mapId + "\n" +
                "portal=" + portalType;
    }

    @Override
    public long getId() {
        return cellId;
    }

    @Override
    public String getTitle() {
        // Cell id followed by the portal type in brackets: cell 12 with portal type 3 gives "12
        // [3]".
        return cellId + " [" + portalType + "]";
    }

    @Override
    public String getDescription() {
        // Always null here, as is getDescriptionUrl, so callers that display content must handle a
        // missing description for cells.
        return null;
    }

    @Override
    public String getDescriptionUrl() {
        return null;
    }
}
