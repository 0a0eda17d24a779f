package com.lorrenex.sdk.wayfinding;

import org.json.JSONObject;

/**
 * Receives a route after it has been parsed into a JSONObject.
 */
public interface RouteListener {
    void onRouteParsed(JSONObject routeJSON);
}
