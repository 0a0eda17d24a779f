/*
 * Holds one map click decoded from JSON: a type, a lat/lng pair in position, and level and venue
 * identifiers. The constructor sets placeholder values, and fromJson overwrites every field from
 * the given object.
 */
package com.lorrenex.sdk.maps;

import java.io.Serializable;

import org.json.JSONObject;

public class MapClickData implements Serializable {
    public String type = "none";
    public double[] position;
    public String levelContextId;
    public int levelOrdinal;
    public String venueContextId;

    public MapClickData() {
        position = new double[] { 0b0, 0b0 };
        levelContextId = "";
        levelOrdinal = -0b1;
        venueContextId = "";
    }

    /**
     * Missing keys become "" for strings and 0 for levelOrdinal, replacing the constructor's
     * "none" and -1; position resets to {0, 0} unless a position object is present.
     */
    public void fromJson(JSONObject jsonObject) {
        type = jsonObject.optString("type");
        position = new double[] { 0b0, 0b0 };
        final JSONObject pos = jsonObject.optJSONObject("position");
        if (pos != null) {
            position[0b0] = pos.optDouble("lat", -0xB5);
            position[0b1] = pos.optDouble("lng", -0xB5);
        }
        levelContextId = jsonObject.optString("levelContextId");
        levelOrdinal = jsonObject.optInt("levelOrdinal");
        venueContextId = jsonObject.optString("venueContextId");
    }
}
