/*
 * Gson decodes a maps fetch into this class. It is handed to the database layer as
 * MapInsertionParams, carrying one update flag and the map list.
 */
package com.lorrenex.sdk.position.wifarer.sdk.internal.api;

import com.google.gson.annotations.SerializedName;
import com.lorrenex.sdk.position.wifarer.wflibrary.content.MapEntity;
import com.lorrenex.sdk.position.wifarer.wflibrary.database.MapInsertionParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class FetchMapsResponse implements MapInsertionParams {

    @SerializedName("wf_map_update_flag")
    private long updateFlag;

    @SerializedName("maps")
    private ArrayList<MapEntity> maps;

    @Override
    public long getUpdateFlag() {
        return updateFlag;
    }

    @Override
    public List<MapEntity> getMaps() {
        // An absent or null "maps" key gives an immutable empty list. Otherwise the decoded list
        // itself is returned.
        return maps == null ? Collections.<MapEntity>emptyList() : maps;
    }
}
