package com.lorrenex.sdk.position.wifarer.locate;

import com.lorrenex.sdk.position.wifarer.wflibrary.common.Consumer;

/**
 * The interface Double tap consumer.
 */
public interface DoubleTapConsumer extends Consumer<DoubleTapLocation> {
}
