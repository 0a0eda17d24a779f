/*
 * Holds the fields of a QR payload's JSON: fromJSON copies type, latitude, longitude and
 * levelOrdinal, and TYPE_LOCATION is the type value meaning a checkpoint.
 */
package com.lorrenex.sdk.position.qr;

import org.json.JSONObject;

public class QRContent {

    public static final String TYPE_LOCATION = "Checkpoint";
    public String type;
    public float latitude;
    public float longitude;
    public int levelOrdinal;

    public QRContent() {
    }

    public void fromJSON(JSONObject json){
        type = json.optString("type");
        // Absent keys fall back to the opt defaults: "" for type, NaN for the coordinates and 0
        // for levelOrdinal.
        latitude = (float) json.optDouble("latitude");
        longitude = (float) json.optDouble("longitude");
        levelOrdinal = json.optInt("levelOrdinal");
    }

}
