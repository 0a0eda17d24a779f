package com.lorrenex.sdk.wayfinding;

import com.lorrenex.sdk.error.LorrenexError;

import org.json.JSONObject;

/**
 * Receives a route after it has been parsed into a JSONObject, or the error that stopped it.
 */
public interface RouteListener {
    void onRouteParsed(JSONObject routeJSON);

    void onRouteError(LorrenexError error);
}
