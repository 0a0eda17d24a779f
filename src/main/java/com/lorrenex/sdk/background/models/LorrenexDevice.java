package com.lorrenex.sdk.background.models;

import com.lorrenex.sdk.utils.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class LorrenexDevice implements Serializable {
    public String id;
    public String name;
    public String context;
    public int level;
    public String type;
    public double[] location;
    public int proximity;
    public int minor;
    public int major;
    public int threshold;
    public HashMap<String, Object> data;

    public LorrenexDevice() {
        id = "";
        name = "";
        context = "";
        level = 0;
        type = "None";
        data = new HashMap<>();
    }

    /**
     * Missing keys give "" or 0. location is read back from the lat and lng of the "location"
     * object toJSON writes, and stays null without it; proximity, minor, major and threshold are
     * never read here. Entries are added to data without clearing it first, so keys from an
     * earlier parse remain.
     */
    public void parse(JSONObject object) {
        id = object.optString("id");
        name = object.optString("name");
        context = object.optString("main_context");
        level = object.optInt("level_ordinal");
        type = object.optString("type");
        final JSONObject jdata = object.optJSONObject("data");
        if (null != jdata) {
            final Iterator<String> iterator = jdata.keys();
            while (iterator.hasNext()) {
                final String key = iterator.next();
                data.put(key, jdata.opt(key));
            }
        }
        final JSONObject jlocation = object.optJSONObject("location");
        if (null != jlocation) {
            location = new double[]{jlocation.optDouble("lat"), jlocation.optDouble("lng")};
        }
    }

    /**
     * location must be set and hold at least two values before this is called. The key "mayor" is
     * written exactly as spelled.
     */
    public JSONObject toJSON() {
        final JSONObject jobj = new JSONObject();
        try {
            jobj.put("id", id);
            jobj.put("name", name);
            jobj.put("main_context", context);
            jobj.put("level_ordinal", level);
            jobj.put("type", type);
            final JSONObject jlocation = new JSONObject();
            jlocation.put("lat", location[0]);
            jlocation.put("lng", location[1]);
            jlocation.put("proximity", proximity);
            jlocation.put("minor", minor);
            jlocation.put("mayor", major);
            jlocation.put("threshold", threshold);
            jobj.put("location", jlocation);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return (jobj);
    }

    /**
     * For proximity "AB-CD", major 1 and minor 2 this gives "abcd:1:2", the key of
     * LeanBeaconDevice.getId. A missing major or minor appears as "null". The result is "" when
     * data has no proximity entry.
     */
    public String getBTKey() {
        final String puuid = (String) data.get("proximity");
        if (puuid != null) {
            return Utils.parseUUID(puuid) + ":" + data.get("major") + ":" + data.get("minor");
        }
        return ("");
    }
}
