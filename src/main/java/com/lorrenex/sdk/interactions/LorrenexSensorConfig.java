/*
 * Holds one sensor's beacon settings, read from a JSON object with defaults for missing keys, and
 * prints them back as JSON-like text.
 */
package com.lorrenex.sdk.interactions;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Es la clase que representa la configuracion de el sensor de Lorrenex
 */
class LorrenexSensorConfig implements Serializable {
    String proximity;
    String uniqueName;
    int major;
    int minor;
    int threshold;

    LorrenexSensorConfig(){
        proximity = "";
        uniqueName = "";
        major = 0;
        minor = 0;
        // Integer.MIN_VALUE stands for "no threshold", the value SensorBTSearcher compares
        // getThreshold() with.
        threshold = Integer.MIN_VALUE;
    }

    LorrenexSensorConfig(JSONObject json){
        this();
        // A null json keeps all the defaults from the no-argument constructor.
        if (json != null) {
            proximity = json.optString("proximity", "");
            major = json.optInt("major", 0);
            minor = json.optInt("minor", 0);
            threshold = json.optInt("threshold", Integer.MIN_VALUE);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        // For example, proximity "a", major 1, minor 2 and threshold -70 print {"proximity":"a",
        // "major":1, "minor":2, "threshold":-70}.
        builder.append("\"proximity\":").append(proximity == null ? "null" : "\""+proximity+"\"").append(", ");
        builder.append("\"major\":").append(major).append(", ");
        builder.append("\"minor\":").append(minor).append(", ").append("\"threshold\":").append(threshold).append("}");

        return builder.toString();
    }
}
