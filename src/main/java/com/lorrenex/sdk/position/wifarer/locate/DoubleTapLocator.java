/*
 * Turns double-tap points on a map into location results. Each tap is snapped to the closest
 * database cell and published to all registered consumers, and the latest result is kept for
 * getLastResult.
 */
package com.lorrenex.sdk.position.wifarer.locate;

import android.graphics.Point;

import com.lorrenex.sdk.position.wifarer.wflibrary.database.Database;

/**
 * The type Double tap locator.
 */
public class DoubleTapLocator extends LocationProvider implements DoubleTapConsumer {

    private static final String LOG_TAG = DoubleTapLocator.class.getSimpleName();
    private LocationEntity lastResult;

    /**
     * Instantiates a new Double tap locator.
     */
    DoubleTapLocator() {
        this(LocationEntity.NULL);
    }

    /**
     * Instantiates a new Double tap locator.
     *
     * @param startValue the start value
     */
    DoubleTapLocator(LocationEntity startValue) {
        super(null, null);
        lastResult = startValue;
    }

    @Override
    public void consume(DoubleTapLocation li) {
        Point coord = li.getCoordinates();

        long cellId = Database.getClosestCell(coord.x, coord.y, li.getMapId());
        // Zero or a negative value means no cell was found, so the tap is ignored and the previous
        // result stays.
        if (cellId <= 0) {
            return;
        }

        // The entity keeps the tapped point, not the cell's coordinates, with cell probability 1
        // and both other probabilities reset to 0.
        lastResult = new LocationEntity.Builder()
                .setLocation(coord)
                .setCell(cellId, 1f)
                .setMap(li.getMapId(), li.getFloorNumber())
                .resetProbabilities()
                .build();

        publishToAll(lastResult);

    }

    @Override
    public LocationEntity getLastResult() {
        return lastResult;
    }

    @Override
    public void clearLastResult() {
        // Resets to LocationEntity.NULL, the same value the no-argument constructor starts with.
        lastResult = LocationEntity.NULL;
    }

    @Override
    public boolean isSmartProvider() {
        return false;
    }
}
