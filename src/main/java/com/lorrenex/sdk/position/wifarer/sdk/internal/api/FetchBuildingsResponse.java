/*
 * Gson decodes a buildings fetch into this class. It is handed on as BuildingInsertionParams, so
 * the database layer reads the update flag and the building list straight from the response.
 */
package com.lorrenex.sdk.position.wifarer.sdk.internal.api;

import com.google.gson.annotations.SerializedName;
import com.lorrenex.sdk.position.wifarer.wflibrary.content.BuildingEntity;
import com.lorrenex.sdk.position.wifarer.wflibrary.database.BuildingInsertionParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class FetchBuildingsResponse implements BuildingInsertionParams {

    @SerializedName("wf_building_flag")
    private long updateFlag;

    @SerializedName("buildings")
    private ArrayList<BuildingEntity> buildings;

    @Override
    public long getUpdateFlag() {
        return updateFlag;
    }

    @Override
    public List<BuildingEntity> getBuildings() {
        // An absent or null "buildings" key gives an immutable empty list. Otherwise the decoded
        // ArrayList itself is returned, so callers must not assume the result is always writable.
        return buildings == null ? Collections.<BuildingEntity>emptyList() : buildings;
    }
}
