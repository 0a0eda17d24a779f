/*
 * Immutable description of a building: its venue id, building id, latitude/longitude and name. It
 * is read from JSON through the Gson field names or assembled with the nested Builder. The Builder
 * edits a private working instance, and build copies it, so setter calls made afterwards do not
 * change objects already built. Equality and hashing use only buildingId, which is also the value
 * getId reports for analytics.
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.content;

import com.google.gson.annotations.SerializedName;
import com.lorrenex.sdk.position.wifarer.wflibrary.analytics.AnalyticsCmsObject;

import java.io.Serializable;

public final class BuildingEntity implements WFBuilding, Serializable, AnalyticsCmsObject {

    /**
     * Builder defaults are ids -1, coordinates 0 and an empty name. Because equality compares only
     * buildingId, any building whose id is -1 equals NULL.
     */
    public static final BuildingEntity NULL = new Builder().build();

    @SerializedName("venue_id")
    private long venueId;

    @SerializedName("building_id")
    private long buildingId;

    @SerializedName("longitude")
    private double longitude;

    @SerializedName("latitude")
    private double latitude;

    @SerializedName("building_name")
    private String name;

    private BuildingEntity() {
    }

    /**
     * Field-by-field copy used by build; the name reference is shared, and a String cannot change.
     */
    private BuildingEntity(BuildingEntity building) {
        venueId = building.venueId;
        buildingId = building.buildingId;
        name = building.name;
        longitude = building.longitude;
        latitude = building.latitude;
    }

    public long getVenueId() {
        return venueId;
    }

    @Override
    public long getId() {
        return buildingId;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Buildings with the same buildingId are equal even if their venue, name or coordinates
     * differ; hashCode uses the same id so the two stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof BuildingEntity)) return false;
        BuildingEntity that = (BuildingEntity) o;
        return this.buildingId == that.buildingId;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(buildingId).hashCode();
    }

    @Override
    public String toString() {
        return "name: " + name + "\n" + "venueId: " + venueId + "\n" + "buildingId: " + buildingId + "\n" + "longitude: " + longitude + "\n" + "latitude: " + latitude + "\n";
    }

    public static class Builder {

        final BuildingEntity building;

        /**
         * These starting values match NULL, so a Builder with no setters called builds an object
         * equal to NULL.
         */
        public Builder() {
            building = new BuildingEntity();
            building.venueId = -1;
            building.buildingId = -1;
            building.longitude = 0;
            building.latitude = 0;
            building.name = "";
        }

        /**
         * Returns a fresh copy on each call, so one Builder can produce several buildings that
         * differ only in the setters called between builds.
         */
        public BuildingEntity build() {
            return new BuildingEntity(building);
        }

        public Builder setVenueId(long venueId) {
            this.building.venueId = venueId;
            return this;
        }

        public Builder setBuildingId(long buildingId) {
            this.building.buildingId = buildingId;
            return this;
        }

        public Builder setLongitude(double longitude) {
            this.building.longitude = longitude;
            return this;
        }

        public Builder setLatitude(double latitude) {
            this.building.latitude = latitude;
            return this;
        }

        public Builder setName(String name) {
            this.building.name = name;
            return this;
        }
    }
}
