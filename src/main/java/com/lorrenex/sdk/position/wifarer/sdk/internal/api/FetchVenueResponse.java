/*
 * Gson decodes a venue fetch into this class, and the database layer reads it through
 * VenueInsertionParams. It carries the venue list and the venue-type list.
 */
package com.lorrenex.sdk.position.wifarer.sdk.internal.api;

import com.google.gson.annotations.SerializedName;
import com.lorrenex.sdk.position.wifarer.wflibrary.content.VenueEntity;
import com.lorrenex.sdk.position.wifarer.wflibrary.content.VenueTypeEntity;
import com.lorrenex.sdk.position.wifarer.wflibrary.database.VenueInsertionParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class FetchVenueResponse implements VenueInsertionParams {

    @SerializedName("venues")
    private ArrayList<VenueEntity> venues;

    @SerializedName("venue_types")
    private ArrayList<VenueTypeEntity> venueTypes;

    @Override
    public List<VenueEntity> getVenues() {
        // Both getters return an immutable empty list when their key is absent or null. Otherwise
        // they return the decoded list itself.
        return venues == null ? Collections.<VenueEntity>emptyList() : venues;
    }

    @Override
    public List<VenueTypeEntity> getVenueTypes() {
        return venueTypes == null ? Collections.<VenueTypeEntity>emptyList() : venueTypes;
    }
}
