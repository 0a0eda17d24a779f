package com.lorrenex.sdk.position.wifarer.locate;

import com.lorrenex.sdk.position.wifarer.wflibrary.common.Disposable;

/**
 * The interface Location filter.
 */
public interface LocationFilter extends Disposable {
    /**
     * Filter.
     *
     * @param input the entity
     * @return the location entity
     */
    LocationEntity filter(LocationEntity input);
}
