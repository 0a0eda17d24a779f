/*
 * Read-only venue type exposing only a name; VenueTypeEntity implements it.
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.content;

import java.io.Serializable;

public interface WFVenueType extends Serializable {

    String getName();
}
