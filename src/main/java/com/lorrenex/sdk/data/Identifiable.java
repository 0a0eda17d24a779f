/*
 * Serializable objects that expose a string id, which the cache managers match entries by.
 */
package com.lorrenex.sdk.data;

import java.io.Serializable;

public interface Identifiable extends Serializable {
    String getUniversalId();
}
