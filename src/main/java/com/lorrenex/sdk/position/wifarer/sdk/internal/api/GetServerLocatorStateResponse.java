/*
 * Gson decodes the locator-state reply into this class: a trace flag and a list of
 * InitLocationState.Locator models. A missing flag reads as false.
 */
package com.lorrenex.sdk.position.wifarer.sdk.internal.api;

import com.google.gson.annotations.SerializedName;
import com.lorrenex.sdk.position.wifarer.sdk.InitLocationState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class GetServerLocatorStateResponse {

    @SerializedName("trace")
    private boolean trace;

    @SerializedName("location_models")
    private ArrayList<InitLocationState.Locator> locationModels;

    public boolean isTrace() {
        return trace;
    }

    public List<InitLocationState.Locator> getLocationModels() {
        // An absent or null "location_models" key gives an immutable empty list rather than null.
        return locationModels == null ? Collections.<InitLocationState.Locator>emptyList() : locationModels;
    }
}
