/*
 * Holds one venue, either filled by Gson from the JSON keys named in the @SerializedName tags or
 * put together by hand through the Builder. The class has no setters. The Builder edits its own
 * private instance, and build() hands out a copy, so reusing the Builder does not change entities
 * it already built. Two entities are equal when their venueId matches. NULL keeps Java defaults:
 * id 0, coordinates 0 and null strings.
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.content;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.lorrenex.sdk.position.wifarer.wflibrary.analytics.AnalyticsCmsObject;

import java.io.Serializable;
import java.util.Map;

public final class VenueEntity implements WFVenue, Serializable, AnalyticsCmsObject {

    public static final String KEY_BLE_LOCATOR_WINDOW = "ble_locator_window";
    public static final String KEY_WIFI_LOCATOR_WINDOW = "wifi_locator_window";
    public static final String KEY_MAPVIEW_ENABLE_HEADING = "mapview_enable_heading";
    public static final String KEY_BLE_SCAN_LENGTH = "ble_scan_length";

    /**
     * Made with the no-argument constructor, so getName and getAddress return null here, while
     * getIconUrl and getVenueLogo return "".
     */
    public static final VenueEntity NULL = new VenueEntity();

    private static final String LOG_TAG = VenueEntity.class.getSimpleName();

    @SerializedName("venue_id")
    private long venueId;
    @SerializedName("name")
    private String name;
    @SerializedName("address")
    private String address;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("logo")
    private String venueLogo;
    @SerializedName("base_url")
    private String baseURL;
    @SerializedName("cms_version")
    private int cmsVersion;
    @SerializedName("icon_url")
    private String iconUrl;
    /**
     * Null unless Gson finds a "config" key or setConfig is called, so callers of getConfig must
     * allow for null.
     */
    @SerializedName("config")
    private Map<String, String> config;
    @SerializedName("v_type_id")
    private long venueType;
    @SerializedName("eyeshot_distance")
    private long eyeshotDistance;
    @SerializedName("browsable")
    private long browsable;

    private VenueEntity() {}

    /**
     * Copies each field for Builder.build(). The config map is shared by reference, not copied, so
     * changes to the map given to setConfig show in every entity built from it.
     */
    private VenueEntity(VenueEntity venue) {
        venueId = venue.venueId;
        name = venue.name;
        address = venue.address;
        latitude = venue.latitude;
        longitude = venue.longitude;
        venueLogo = venue.venueLogo;
        baseURL = venue.baseURL;
        cmsVersion = venue.cmsVersion;
        iconUrl = venue.iconUrl;
        config = venue.config;
        venueType = venue.venueType;
        eyeshotDistance = venue.eyeshotDistance;
        browsable = venue.browsable;
    }

    @Override
    public long getId() {
        return venueId;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public long getVenueType() {
        return venueType;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    public long getEyeshotDistance() {
        return eyeshotDistance;
    }

    public long getBrowsable() {
        return browsable;
    }

    /**
     * Returns "" when the logo is null or empty, or when UrlUtils.absoluteURL rejects it.
     * Otherwise it returns the stored value unchanged, so callers test for "" and never see null.
     */
    public String getVenueLogo() {
        if (TextUtils.isEmpty(venueLogo)) {
            return "";
        } else {
            if (UrlUtils.absoluteURL(venueLogo)) {
                return venueLogo;
            } else {
                return "";
            }
        }
    }

    public String getBaseURL() { return baseURL; }

    public int getCmsVersion() {
        return cmsVersion;
    }

    public String getIconUrl() {
        return iconUrl != null ? iconUrl : "";
    }

    public Map<String, String> getConfig() {
        return config;
    }

    /**
     * Only venueId is compared, so two entities with the same id but different names are equal and
     * replace each other as set elements or map keys.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof VenueEntity))
            return false;
        VenueEntity venue = (VenueEntity) o;
        return venueId == venue.venueId;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(venueId).hashCode();
    }

    public static class Builder {
        private final VenueEntity venue = new VenueEntity();

        /**
         * Starts from id -1, empty strings and zero coordinates and CMS version. venueType,
         * eyeshotDistance and browsable have no setter, so they stay 0 in every built entity.
         */
        public Builder()
        {
            venue.venueId = -1;
            venue.name = "";
            venue.address = "";
            venue.latitude = 0;
            venue.longitude = 0;
            venue.venueLogo = "";
            venue.baseURL = "";
            venue.cmsVersion = 0;
            venue.iconUrl = "";
        }

        /**
         * Each call returns a new copy, so one Builder can give several entities. For example,
         * setVenueId(5) then build(), then setVenueId(6) then build(), yields two distinct venues.
         */
        public VenueEntity build()
        {
            return new VenueEntity(venue);
        }

        public Builder setVenueId(long venueId)
        {
            venue.venueId = venueId;
            return this;
        }

        public Builder setVenueLogo(String venueLogo)
        {
            venue.venueLogo = venueLogo;
            return this;
        }

        public Builder setLongitude(double longitude)
        {
            venue.longitude = longitude;
            return this;
        }

        public Builder setLatitude(double latitude)
        {
            venue.latitude = latitude;
            return this;
        }

        public Builder setName(String name)
        {
            venue.name = name;
            return this;
        }

        public Builder setAddress(String address)
        {
            venue.address = address;
            return this;
        }

        public Builder setBaseURL(String baseURL)
        {
            venue.baseURL = baseURL;
            return this;
        }

        public Builder setCmsVersion(int cmsVersion)
        {
            venue.cmsVersion = cmsVersion;
            return this;
        }

        public Builder setIconUrl(String iconUrl) {
            venue.iconUrl = iconUrl;
            return this;
        }

        public Builder setConfig(Map<String, String> config) {
            venue.config = config;
            return this;
        }
    }
}
