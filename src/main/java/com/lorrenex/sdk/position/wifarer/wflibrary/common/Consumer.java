/*
 * Callback that receives each value a provider publishes through consume.
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.common;

public interface Consumer<T> {
	void consume(T location);
}
