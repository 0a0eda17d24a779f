package com.lorrenex.sdk.position.wifarer.locate;

import com.lorrenex.sdk.position.wifarer.wflibrary.common.Provider;

/**
 * The type Double tap provider.
 */
public abstract class DoubleTapProvider extends Provider<DoubleTapLocation, DoubleTapConsumer> {

}
