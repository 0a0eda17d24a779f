/*
 * Holds zoom limits for a map view in one shared instance returned by getMapConfig. initialize
 * must come first. It sets density-scaled defaults, clears the sizes and computed scales, and
 * reads the venue overrides. setMapSize and setViewSize then recompute defaultScale and minScale
 * once both sizes are non-zero. The getters return a venue value where one was given, and
 * otherwise the computed or default value.
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.lorrenex.sdk.log.LorrenexLogger;
import com.lorrenex.sdk.position.wifarer.wflibrary.content.VenueEntity;

import java.util.Map;

public class MapConfig {

    public static final float DEFAULT_MIN_SCALE = 0.0625f;
    public static final float DEFAULT_MAX_SCALE = 1.99f;
    public static final float DEFAULT_LEVEL_0 = 0.25f;
    public static final float DEFAULT_LEVEL_1 = 0.5f;
    public static final float DEFAULT_LEVEL_2 = 1.0f;
    private static final String TAG = "MapConfig";
    private static MapConfig mapConfig = null;
    private boolean initialized = false;
    private float density;
    private float minScale;
    private float maxScale;

    private float venueMaxScale;
    private float venueDefaultScale;
    private float defaultScale;
    private float mapWidth;
    private float mapHeight;
    private float viewWidth;
    private float viewHeight;

    private float level0;
    private float level1;
    private float level2;

    private MapConfig() {
    }

    public static MapConfig getMapConfig() {
        if (mapConfig == null) {
            mapConfig = new MapConfig();
        }
        return mapConfig;
    }

    public void initialize(Context context, VenueEntity venueEntity) {
        // Every scale is multiplied by display density; with density 2 the defaults become min
        // 0.125, max 3.98 and levels 0.5, 1 and 2.
        DisplayMetrics display = context.getResources().getDisplayMetrics();
        LorrenexLogger logger = new LorrenexLogger();

        density = display.density;
        minScale = DEFAULT_MIN_SCALE * density;
        maxScale = DEFAULT_MAX_SCALE * density;
        level0 = DEFAULT_LEVEL_0 * density;
        level1 = DEFAULT_LEVEL_1 * density;
        level2 = DEFAULT_LEVEL_2 * density;

        // Sizes set before initialize are lost here, so setMapSize and setViewSize have to follow
        // it.
        venueMaxScale = 0;
        venueDefaultScale = 0;
        defaultScale = 0;

        mapWidth = 0;
        mapHeight = 0;
        viewWidth = 0;
        viewHeight = 0;

        Map<String, String> config = venueEntity.getConfig();
        // Without a venue config this returns before initialized is set, leaving that flag as it
        // was.
        if (config == null) {
            return;
        }

        String maxZoomString = config.get("mapview_max_zoom");
        if (maxZoomString != null) {
            // The config value is a percentage: "150" with density 2 gives 1.5 × 2 = 3.0. A
            // non-numeric value makes parseFloat throw NumberFormatException before initialized is
            // set.
            venueMaxScale = (Float.parseFloat(maxZoomString) / 100f) * density;
        }

        String defaultZoomString = config.get("mapview_default_zoom");
        if (defaultZoomString != null) {
            venueDefaultScale = (Float.parseFloat(defaultZoomString) / 100f) * density;
        }

        initialized = true;

        logger.writeLogMessage("Map config: ");
        logger.writeLogMessage("- density = " + density);
        logger.writeLogMessage("- min scale = " + minScale);
        logger.writeLogMessage("- max scale = " + maxScale);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setMapSize(float width, float height) {
        mapWidth = width;
        mapHeight = height;
        calculateScale();
    }

    public void setViewSize(float width, float height) {
        viewWidth = width;
        viewHeight = height;
        calculateScale();
    }

    private void calculateScale() {
        // Until both map and view sizes are known, defaultScale stays 0 and minScale keeps its
        // density default.
        if (viewWidth == 0 || viewHeight == 0 || mapWidth == 0 || mapHeight == 0) {
            return;
        }

        // The default scale fits the whole map in the view. A 1080×1920 view and a 2000×1000 map
        // give min(0.54, 1.92) = 0.54, and at density 2 minScale becomes max(0.125, 0.27) = 0.27.
        defaultScale = Math.min(viewWidth / mapWidth, viewHeight / mapHeight);
        minScale = Math.max(density * DEFAULT_MIN_SCALE, defaultScale / 2);
    }

    public float getLevel0() {
        return level0;
    }

    public float getLevel1() {
        return level1;
    }

    public float getLevel2() {
        return level2;
    }

    public float getMinScale() {
        return minScale;
    }

    public float getMaxScale() {
        // A venue maximum replaces the density default entirely.
        if (venueMaxScale != 0) {
            return venueMaxScale;
        }
        return maxScale;
    }

    public float getDefaultScale() {
        // Returns 0 when neither the venue nor calculateScale has supplied a value.
        if (venueDefaultScale != 0) {
            return venueDefaultScale;
        }
        return defaultScale;
    }
}
