/*
 * Supplies a list of maps to insert together with a long update flag.
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.database;

import com.lorrenex.sdk.position.wifarer.wflibrary.content.MapEntity;

import java.util.List;

public interface MapInsertionParams {

    List<MapEntity> getMaps();
    long getUpdateFlag();
}
