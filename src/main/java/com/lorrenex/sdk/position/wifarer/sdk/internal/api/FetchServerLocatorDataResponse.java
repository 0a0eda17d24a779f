/*
 * Wraps the "enginedata" point a locator server returns: integer x and y on a map.
 * toLocationEntity turns that point into a LocationEntity by looking up the closest cell in the
 * local database.
 */
package com.lorrenex.sdk.position.wifarer.sdk.internal.api;

import com.google.gson.annotations.SerializedName;
import com.lorrenex.sdk.position.wifarer.locate.LocationEntity;
import com.lorrenex.sdk.position.wifarer.wflibrary.database.Database;

class FetchServerLocatorDataResponse {

    @SerializedName("enginedata")
    private EngineData engineData;

    public EngineData getEngineData() {
        return engineData;
    }

    public LocationEntity toLocationEntity() {
        // engineData must be present. A reply without "enginedata" makes this line throw
        // NullPointerException. The cell id comes from the local database, not from the server.
        long idc = Database.getClosestCell(engineData.x, engineData.y, engineData.mapId);

        // The cell weight of 1 and the probabilities 0 and 1 are fixed values. Only the
        // coordinates and the map id come from the response.
        return new LocationEntity.Builder()
                .setCell(idc, 1)
                .setLocation(engineData.x, engineData.y)
                .setMap(engineData.mapId)
                .setProbabilities(0, 1)
                .build();
    }

    public static class EngineData {
        @SerializedName("x")
        private int x;

        @SerializedName("y")
        private int y;

        @SerializedName("mapId")
        private long mapId;

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public long getMapId() {
            return mapId;
        }
    }
}
