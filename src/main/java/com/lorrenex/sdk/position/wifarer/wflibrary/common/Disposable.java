/*
 * Single-method contract for objects torn down by calling dispose.
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.common;

public interface Disposable {
    void dispose();
}
