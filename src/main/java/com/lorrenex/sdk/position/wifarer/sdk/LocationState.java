/*
 * Serializable contract exposing the venue, building and map ids of a location.
 */
package com.lorrenex.sdk.position.wifarer.sdk;

import java.io.Serializable;

public interface LocationState extends Serializable {
    long getVenueId();

    long getBuildingId();

    long getMapId();
}
