/*
 * Gson decodes the "venue_locator_data" array into this class. Each entry pairs a map id with a
 * hash string and a URL.
 */
package com.lorrenex.sdk.position.wifarer.sdk.internal.api;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class FetchLocalizationResponse {

    @SerializedName("venue_locator_data")
    private ArrayList<LocalizationData> data;

    public List<LocalizationData> getData() {
        // With the key absent or null, an immutable empty list is returned instead of null.
        return data == null ? Collections.<LocalizationData>emptyList() : data;
    }

    /**
     * Only Gson fills these entries. A missing key leaves mapId at 0 and hash or url null.
     */
    public static class LocalizationData {

        @SerializedName("map_id")
        private long mapId;

        @SerializedName("hash")
        private String hash;

        @SerializedName("url")
        private String url;

        public long getMapId() {
            return mapId;
        }

        public String getHash() {
            return hash;
        }

        public String getUrl() {
            return url;
        }
    }
}
