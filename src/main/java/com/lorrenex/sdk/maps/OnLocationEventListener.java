/*
 * Callbacks for a location request and an int-coded location error.
 */
package com.lorrenex.sdk.maps;

public interface OnLocationEventListener {
    void onLocationRequested();
    void onLocationError(int argument);
}
