/*
 * Callbacks signalling that the map, location and units are ready.
 */
package com.lorrenex.sdk.maps;

public interface OnReadyMapListener {
    void onMapReady();
    void onLocationReady();
    void onUnitsReady();
}
