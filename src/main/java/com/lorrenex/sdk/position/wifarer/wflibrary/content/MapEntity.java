/*
 * Describes one map: its venue, building and map ids, size, name, floor, scaling, tile size,
 * template URL, code, modified time and anchor points. It is read from JSON through the Gson field
 * names or assembled with the Builder. The Builder edits a private working instance, and build
 * copies it. That copy puts the anchors in a new list, so later edits to the list passed to
 * setAnchors do not reach the built map. Equality and hashing use only mapId, and mapId also
 * decides isOutdoor and isIndoor. Coordinates and Anchor are small mutable holders for anchor
 * points.
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.content;

import com.google.gson.annotations.SerializedName;
import com.lorrenex.sdk.position.wifarer.wflibrary.analytics.AnalyticsCmsObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Map data.
 * Build the object with the {@link MapEntity.Builder} builder.
 */
public final class MapEntity implements WFMapEntity, Serializable, AnalyticsCmsObject {

    /**
     * Made with the no-arg constructor rather than the Builder, so its ids are 0 instead of -1,
     * its strings are null and its floor is INVALID_FLOOR_NUMBER; with mapId 0, isOutdoor returns
     * true for it.
     */
    public static final MapEntity NULL = new MapEntity();

    /**
     * Marks an unset floor and is the starting value of floorNumber for every instance, including
     * those made by the no-arg constructor.
     */
    public static final int INVALID_FLOOR_NUMBER = Integer.MIN_VALUE;

    @SerializedName("venue_id")
    private long venueId;
    @SerializedName("building_id")
    private long buildingId;
    @SerializedName("map_id")
    private long mapId;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;

    @SerializedName("map_name")
    private String name;
    @SerializedName("floor")
    private int floorNumber = INVALID_FLOOR_NUMBER;
    @SerializedName("scaling_factor")
    private float scalingFactor;
    @SerializedName("template_url")
    private String templateURL;
    @SerializedName("map_code")
    private String mapCode;
    @SerializedName("tile_size")
    private int tileSize;
    @SerializedName("modified")
    private long modified;

    @SerializedName("anchor_points")
    private List<Anchor> anchors;

    private MapEntity() {
    }

    /**
     * Copy used by build. Scalar fields and string references are copied directly. The anchor list
     * becomes a new ArrayList, but the Anchor objects inside it are shared, and a null list stays
     * null.
     */
    private MapEntity(MapEntity map) {
        venueId = map.venueId;
        buildingId = map.buildingId;
        mapId = map.mapId;
        width = map.width;
        height = map.height;
        name = map.name;
        floorNumber = map.floorNumber;
        scalingFactor = map.scalingFactor;
        templateURL = map.templateURL;
        mapCode = map.mapCode;
        tileSize = map.tileSize;
        modified = map.modified;
        if (map.anchors != null) {
            anchors = new ArrayList<>(map.anchors);
        }
    }

    public long getVenueId() {
        return venueId;
    }

    public long getBuildingId() {
        return buildingId;
    }

    @Override
    public long getId() {
        return mapId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getScalingFactor() {
        return scalingFactor;
    }

    public String getTemplateURL() {
        return templateURL;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getFloorNumber() {
        return floorNumber;
    }

    @Override
    public String getMapCode() {
        return mapCode;
    }

    public int getTileSize() {
        return tileSize;
    }

    public long getModified() {
        return modified;
    }

    /**
     * mapId 0 means outdoor and any positive id means indoor; the Builder default of -1 is
     * neither.
     */
    public boolean isOutdoor() {
        return mapId == 0;
    }

    public boolean isIndoor() {
        return mapId > 0;
    }

    /**
     * Returns the map's own list, or null when no anchors were set.
     */
    public List<Anchor> getAnchors() {
        return anchors;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MapEntity)) return false;
        MapEntity that = (MapEntity) o;
        return this.mapId == that.mapId;
    }

    @Override
    public int hashCode() {
        // The cast to int drops the high 32 bits, so mapId 4294967297 and mapId 1 both hash to 1.
        // Equal maps still always share a hash, because equality also uses only mapId.
        return (int) mapId;
    }

    @Override
    public String toString() {
        return "name: " + name + "\n" + "floorNumber: " + floorNumber + "\n" + "mapId: " + mapId + "\n" + "buildingId: " + buildingId + "\n" + "venueId: " + venueId + "\n" + "template URL: " + templateURL;
    }

    public static class Builder {

        private final MapEntity map;

        /**
         * scalingFactor, tileSize and modified start at 0. The Builder has no setter for modified,
         * so built maps always have 0 there.
         */
        public Builder() {
            map = new MapEntity();
            map.venueId = -1;
            map.buildingId = -1;
            map.mapId = -1;
            map.width = 0;
            map.height = 0;
            map.name = "";
            map.floorNumber = INVALID_FLOOR_NUMBER;
            map.templateURL = "";
            map.mapCode = "";
        }

        public MapEntity build() {
            return new MapEntity(map);
        }

        public Builder setVenueId(long venueId) {
            this.map.venueId = venueId;
            return this;
        }

        public Builder setBuildingId(long buildingId) {
            this.map.buildingId = buildingId;
            return this;
        }

        public Builder setMapId(long mapId) {
            this.map.mapId = mapId;
            return this;
        }

        public Builder setWidth(int width) {
            this.map.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.map.height = height;
            return this;
        }

        public Builder setName(String name) {
            this.map.name = name;
            return this;
        }

        public Builder setFloorNumber(int floorNumber) {
            this.map.floorNumber = floorNumber;
            return this;
        }

        public Builder setTileSize(int tileSize) {
            this.map.tileSize = tileSize;
            return this;
        }

        public Builder setScalingFactor(float scalingFactor) {
            this.map.scalingFactor = scalingFactor;
            return this;
        }

        public Builder setTemplateURL(String templateURL) {
            this.map.templateURL = templateURL;
            return this;
        }

        public Builder setMapCode(String mapCode) {
            this.map.mapCode = mapCode;
            return this;
        }

        public Builder setAnchors(List<Anchor> anchors) {
            this.map.anchors = anchors;
            return this;
        }
    }

    /**
     * Holds an [x, y] pair as a float array under the JSON key coordinates.
     */
    public static class Coordinates implements Serializable {

        @SerializedName("coordinates")
        private float[] coords;

        public Coordinates(float x, float y) {
            coords = new float[]{x, y};
        }

        public void setCoords(float[] coords) {
            this.coords = coords;
        }

        /**
         * Reads index 0, and getY reads index 1; an array with fewer elements set through
         * setCoords makes these throw ArrayIndexOutOfBoundsException.
         */
        public float getX() {
            return coords[0];
        }

        public float getY() {
            return coords[1];
        }
    }

    /**
     * Pairs one point under the JSON key map_xy with one under the key gps; either stays null when
     * it is absent.
     */
    public static class Anchor implements Serializable {

        @SerializedName("map_xy")
        private Coordinates indoor;

        @SerializedName("gps")
        private Coordinates outdoor;

        public Coordinates getIndoor() {
            return indoor;
        }

        public Coordinates getOutdoor() {
            return outdoor;
        }

        public void setIndoor(Coordinates indoor) {
            this.indoor = indoor;
        }

        public void setOutdoor(Coordinates outdoor) {
            this.outdoor = outdoor;
        }
    }
}
