package com.lorrenex.sdk.position.wifarer.wflibrary.content;

import java.io.Serializable;

/**
 * WFMap entity.
 * This interface provides read only structure for Map data entity.
 */
public interface WFMapEntity extends Serializable {

    /**
     * @return Map Id
     */
    long getId();

    /**
     * @return Name of the map
     */
    String getName();

    /**
     * @return Map code
     */
    String getMapCode();

    /**
     * A integral floor number of this map.
     */
    int getFloorNumber();
}
