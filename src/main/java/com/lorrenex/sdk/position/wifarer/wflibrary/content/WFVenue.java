package com.lorrenex.sdk.position.wifarer.wflibrary.content;

import java.io.Serializable;

/**
 * A WFVenue entity.
 * Entity is immutable. You cant modify this object.
 */
public interface WFVenue extends Serializable {

    /**
     * Read-only view. VenueEntity implements it and adds its own extra getters.
     */
    String getName();
    double getLatitude();
    double getLongitude();
}
