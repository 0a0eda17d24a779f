/*
 * Supplies the venue types and venues to be inserted, each as a list.
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.database;

import com.lorrenex.sdk.position.wifarer.wflibrary.content.VenueEntity;
import com.lorrenex.sdk.position.wifarer.wflibrary.content.VenueTypeEntity;

import java.util.List;

public interface VenueInsertionParams {

    List<VenueTypeEntity> getVenueTypes();
    List<VenueEntity> getVenues();
}
