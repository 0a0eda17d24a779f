package com.lorrenex.sdk.position.wifarer.wflibrary.content;

import java.io.Serializable;

/**
 * A WFBuilding entity.
 * Entity is immutable. You cant modify this object.
 */
public interface WFBuilding extends Serializable {

    /**
     * Read-only accessors only. No setters are exposed through this interface.
     */
    String getName();
    double getLatitude();
    double getLongitude();

}
