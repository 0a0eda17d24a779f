package com.lorrenex.sdk.interactions;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A beacon sensor of a venue level, as served by the sensor endpoint: name, position and the
 * beacon config. "level" holds the ordinal of the level it was loaded for.
 */
public class LorrenexSensor implements Serializable {
    LorrenexSensorConfig config;
    private final String name;
    private final float latitude;
    private final float longitude;
    private final int ordinal;

    public LorrenexSensor(JSONObject json) {
        config = new LorrenexSensorConfig(json.optJSONObject("config"));
        name = json.optString("name", "");
        // A missing coordinate is -181, the value FixedLocation treats as unset.
        latitude = (float) json.optDouble("latitude", -181);
        longitude = (float) json.optDouble("longitude", -181);
        ordinal = json.optInt("level", 0);
    }

    public int getThreshold() {
        return config.threshold;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public String getName() {
        return name;
    }
}
