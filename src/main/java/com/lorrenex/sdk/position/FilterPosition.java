/*
 * Hook that gets each chosen location before it is published and returns the one to publish.
 */
package com.lorrenex.sdk.position;

public interface FilterPosition {
    FixedLocation filterLocation(FixedLocation location);
}
