package com.lorrenex.sdk.position.wifarer.locate;

import com.lorrenex.sdk.position.wifarer.wflibrary.common.Consumer;

/**
 * The interface Location consumer.
 */
public interface LocationConsumer extends Consumer<LocationEntity> {
}
