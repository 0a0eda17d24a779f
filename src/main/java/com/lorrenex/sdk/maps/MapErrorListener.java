package com.lorrenex.sdk.maps;

import com.lorrenex.sdk.error.LorrenexError;

/**
 * Receives errors reported by the map as a LorrenexError.
 */
public interface MapErrorListener {
    void onMapError(LorrenexError lorrenexError);
}
