/*
 * Gson decodes the SDK init reply into this class. It carries a message, an update URL, a single
 * location server URL, a list of location servers each tagged with a version, and the Config
 * tuning block.
 */
package com.lorrenex.sdk.position.wifarer.sdk.internal.api;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

class InitResponse {

    @SerializedName("message")
    private String message;

    @SerializedName("update_url")
    private String updateUrl;

    @SerializedName("location_server_url")
    private String locationServerUrl;

    @SerializedName("location_servers")
    private ArrayList<LocationServer> locationServers;

    @SerializedName("config")
    private Config config;

    public String getMessage() {
        return message;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getLocationServerUrl() {
        return locationServerUrl;
    }

    public List<LocationServer> getLocationServers() {
        // Unlike the list getters in the other response classes, this one returns null when
        // "location_servers" is absent. Callers must check for null.
        return locationServers;
    }

    public Config getConfig() {
        // Returns null if the reply has no "config" object.
        return config;
    }

    public static class LocationServer {
        @SerializedName("url")
        private String url;

        /**
         * Gson reads this field from the JSON key "cms_version". A missing key leaves 0.
         */
        @SerializedName("cms_version")
        private int version;

        public String getUrl() {
            return url;
        }

        public int getVersion() {
            return version;
        }
    }
}
