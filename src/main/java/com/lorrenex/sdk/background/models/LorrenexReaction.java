/*
 * Holds one reaction's id and its device configurations parsed from JSON. parse appends one
 * ReactionDeviceConfig per element of "devices_config" without clearing devices, so parsing twice
 * keeps the earlier entries. A missing array leaves the list as it was.
 */
package com.lorrenex.sdk.background.models;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LorrenexReaction {
    public String id;
    public List<ReactionDeviceConfig> devices;

    public LorrenexReaction() {
        id = "";
        devices = new LinkedList<>();
    }

    public void parse(JSONObject reaction) {
        id = reaction.optString("id");
        final JSONArray jsonReactions = reaction.optJSONArray("devices_config");
        if (null != jsonReactions) {
            for (int i = 0; i < jsonReactions.length(); i++) {
                final JSONObject jsonReaction = jsonReactions.optJSONObject(i);
                final ReactionDeviceConfig deviceConfig = new ReactionDeviceConfig();
                deviceConfig.parse(jsonReaction);
                devices.add(deviceConfig);
            }
        }
    }
}
