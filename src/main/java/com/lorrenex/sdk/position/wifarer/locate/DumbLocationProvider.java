package com.lorrenex.sdk.position.wifarer.locate;

/**
 * The type Dumb location provider.
 */
public class DumbLocationProvider extends LocationProvider {

    /**
     * Instantiates a new Dumb location provider.
     */
    public DumbLocationProvider() {
        super(null, null);
    }

    @Override
    public LocationEntity getLastResult() {
        // It never produces a location. Because nothing is cached, clearing has nothing to do.
        return LocationEntity.NULL;
    }

    @Override
    public void clearLastResult() {

    }

    @Override
    public boolean isSmartProvider() {
        return false;
    }
}
