/*
 * Describes the starting location handed to the SDK: the venue, building and map ids passed to the
 * superclass, a cell id, a trace flag, an init-overridden flag and an ordered list of candidate
 * locators. Gson maps the fields to the snake_case keys in the annotations.
 * ServiceProvider.selectLocatorProvider tries the locators in list order, and
 * initializeLocationProvider reads the trace flag when deciding on logging.
 */
package com.lorrenex.sdk.position.wifarer.sdk;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InitLocationState extends VenueLocationState {
    @SerializedName("cell_id")
    private final long cellId;

    /**
     * Unlike the final fields, this flag can be changed after construction through
     * setTraceEnabled.
     */
    @SerializedName("trace")
    private boolean trace = false;

    @SerializedName("init_overridden")
    private final boolean initOverridden;

    /**
     * getLocators returns this list itself, not a copy, so callers add to it directly; it starts
     * empty.
     */
    @SerializedName("locators")
    private final List<Locator> locators = new ArrayList<>();

    public InitLocationState(final long venueId, final long buildingId, final long mapId, final long cellId,
                             final boolean initOverridden) {
        super(venueId, buildingId, mapId);
        this.cellId = cellId;
        this.initOverridden = initOverridden;
    }

    public long getCellId() {
        return cellId;
    }

    public boolean isTraceEnabled() {
        return trace;
    }

    public List<Locator> getLocators() {
        return locators;
    }

    public void setTraceEnabled(boolean trace) {
        this.trace = trace;
    }

    public boolean isInitOverridden() {
        return initOverridden;
    }

    /**
     * One candidate locator with public mutable fields; macAddress, sid and refresh have no
     * SerializedName, so Gson matches them by their field names.
     */
    public static class Locator implements Serializable {

        @SerializedName("wifi_required")
        public boolean wifiRequired = false;

        @SerializedName("ble_required")
        public boolean bleRequired = false;

        @SerializedName("engine_id")
        public String engineID;

        @SerializedName("init_url")
        public String initURL;

        public String macAddress;

        public String sid;

        public long refresh;

        @SerializedName("type")
        public SdkOptions.LocationProviderType type;

        public Locator(SdkOptions.LocationProviderType type) {
            this.type = type;
        }
    }
}
