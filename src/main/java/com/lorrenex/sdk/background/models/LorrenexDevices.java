/*
 * Holds the devices parsed from one JSON array, with the context id given at construction returned
 * as the universal id. parse clears the list and then adds one LorrenexDevice per array element,
 * so each call replaces the earlier contents.
 */
package com.lorrenex.sdk.background.models;

import com.lorrenex.sdk.data.Identifiable;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LorrenexDevices implements Identifiable {
    private final String contextId;
    public final LinkedList<LorrenexDevice> devices;

    public LorrenexDevices(String contextId) {
        this.contextId = contextId;
        devices = new LinkedList<>();
    }

    @Override
    public String getUniversalId() {
        return contextId;
    }

    public void parse(JSONArray array) {
        devices.clear();
        for (int i = 0; i < array.length(); i++) {
            final JSONObject deviceInfo = array.optJSONObject(i);
            final LorrenexDevice device = new LorrenexDevice();
            device.parse(deviceInfo);
            devices.add(device);
        }
    }
}
