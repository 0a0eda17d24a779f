/*
 * Collects the fields of one analytics event and turns them into the JSON object that
 * AnalyticsManager signs and sends. Setters and addData fill the fields. toJSON writes only the
 * fields that are set, adds a timestamp and deviceId, and moves the extra data into a nested data
 * object.
 */
package com.lorrenex.sdk.analytics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class AnalyticsObject {
    public static final  String PUSH_OPENED_TYPE = "PUSH_OPENED";
    public static final String BEACON_AUDIT_TYPE_BEACON = "BEACON_AUDIT";
    public static final String BEACON_AUDIT_TYPE_CELL = "BEACON_AUDIT_CELL";

    private String clientId;
    private String clientAlias;
    private String eventType;
    private String userUUID;
    /**
     * Zero means unset: toJSON leaves out any coordinate that is exactly 0.0.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    private HashMap<String, Object> data;
    private final String deviceId;

    public AnalyticsObject(String deviceId){
        this.deviceId = deviceId;
    }

    public void setClientid(String client){
        clientId = client;
    }

    public void setAlias(String alias){
        clientAlias = alias;
    }

    public void setEventType(String EventType){
        this.eventType = EventType;
    }

    public void setUserUUID(String userUUID){
        this.userUUID = userUUID;
    }

    /**
     * Null values are ignored, and a repeated key replaces the earlier value.
     */
    public void addData(String key, Object value){
        if (value != null) {
            if (data == null) {
                data = new HashMap<>();
            }
            data.put(key, value);
        }
    }

    final JSONObject toJSON(){
        JSONObject jsonObject = new JSONObject();
        try {
            if (clientId != null){
                jsonObject.put("clientId", clientId);
            }
            if (clientAlias != null){
                jsonObject.put("clientAlias", clientAlias);
            }
            if (eventType != null){
                jsonObject.put("eventType", eventType);
            }
            if (userUUID != null){
                jsonObject.put("userUUID", userUUID);
            }

            if (latitude != 0){
                jsonObject.put("latitude", latitude);
            }

            if (longitude != 0){
                jsonObject.put("longitude", longitude);
            }

            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            // calendar.getTime() gives an instant and the formatter has no zone of its own, so the
            // text is in the device's default zone, with Z printing that zone's offset, such as
            // +0000.
            jsonObject.put("date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault()).format(calendar.getTime()));
            jsonObject.put("deviceId", deviceId);

            // data stays null until addData stores a value, so with no extras the key is left out.
            if (data != null){
                JSONObject dataObject = new JSONObject();
                Iterator<Map.Entry<String,Object>> it = data.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String,Object> pair = it.next();
                    Object value = pair.getValue();
                    dataObject.put(pair.getKey(), value);
                    // Each entry is removed once it is copied, which leaves the map empty; a later
                    // call writes an empty data object.
                    it.remove();
                }
                jsonObject.put("data", dataObject);
            }


        } catch (Exception e){
            e.printStackTrace();
        }

        return jsonObject;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
