/*
 * Reads a device id and a range name from one device-config JSON object. The range becomes "NEAR"
 * when "config" is missing, but a "config" without "range" gives "". device stays null until
 * setDevice is called.
 */
package com.lorrenex.sdk.background.models;

import org.json.JSONObject;

public class ReactionDeviceConfig {
    public String deviceId;
    public LorrenexDevice device;
    public String range;

    public ReactionDeviceConfig() {
        deviceId = "";
        device = null;
        range = "";
    }

    public void parse(JSONObject deviceConfig) {
        deviceId = deviceConfig.optString("device_id");
        try {
            final JSONObject config = deviceConfig.optJSONObject("config");
            if (config != null) {
                range = config.optString("range");
            } else {
                range = "NEAR";
            }
        } catch (Exception e) {
            range = "NEAR";
        }
    }

    public void setDevice(LorrenexDevice device) {
        this.device = device;
    }
}
