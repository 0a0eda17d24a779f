package com.lorrenex.sdk.position.wifarer.wflibrary.database;

import com.lorrenex.sdk.position.wifarer.wflibrary.content.BuildingEntity;

import java.util.List;

/**
 * Buildings to insert, paired with the update flag passed alongside them.
 */
public interface BuildingInsertionParams {

    List<BuildingEntity> getBuildings();
    long getUpdateFlag();
}
