/*
 * Holds the bearer and engine lookup results. A missing engine leaves the config null and sets no
 * error.
 */
package com.lorrenex.sdk.config.models;

import com.lorrenex.sdk.config.LorrenexConfig;

public class MapConfig {
    public LorrenexConfig bearerConfig;

    public LorrenexConfig engine;

}
