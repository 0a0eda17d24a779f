/*
 * Gson decodes the reply to a server-locator init into this class. It holds an "enginedata" object
 * with a sid string and a "client_refresh" value, which Gson exposes as getRefreshPeriod().
 */
package com.lorrenex.sdk.position.wifarer.sdk.internal.api;

import com.google.gson.annotations.SerializedName;

class InitServerLocatorResponse {

    @SerializedName("enginedata")
    private EngineData engineData;

    public EngineData getEngineData() {
        return engineData;
    }

    public static class EngineData {
        @SerializedName("sid")
        private String sid;

        @SerializedName("client_refresh")
        private long refreshPeriod;

        public long getRefreshPeriod() {
            return refreshPeriod;
        }

        public String getSid() {
            return sid;
        }
    }
}
