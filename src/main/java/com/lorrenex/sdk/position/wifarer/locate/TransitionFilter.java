/*
 * Rewrites each raw Wi-Fi result's map so that a map change only passes when the whole window
 * agrees on it. The current map and the indoor/outdoor state are fixed at construction and never
 * change here, so after a switch the owner has to build a new filter, as WifiLocator's configure
 * does. The window is filled with NULL entries up front, so it always holds exactly WINDOW_LENGTH
 * results, newest first. dispose and the database lookups share dbLock, so no lookup starts once
 * dispose has returned.
 */
package com.lorrenex.sdk.position.wifarer.locate;

import com.lorrenex.sdk.position.wifarer.wflibrary.database.Database;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * <p>Decides whether a new location result may switch the current map (another floor,
 * outdoor or indoor), based on the last WINDOW_LENGTH results. If no switch is allowed,
 * the result is pinned to the current map.</p>
 */
class TransitionFilter implements LocationFilter {

    private static final String TAG = TransitionFilter.class.getSimpleName();

    private static final int WINDOW_LENGTH = 3;

    private static final float PROBABILITY_THRESHOLD = 0.9f;

    private final LinkedList<LocationEntity> history = new LinkedList<>();

    /**
     * Map 0 stands for outdoors, which decides currentState in the constructor.
     */
    private final long currentMapId;

    private final LocatorState currentState;

    private final Object dbLock = new Object();

    private volatile boolean disposing = false;

    public TransitionFilter(long initialMapId) {
        currentMapId = initialMapId;
        if (initialMapId == 0) {
            currentState = LocatorState.OUTDOOR;
        } else {
            currentState = LocatorState.INDOOR;
        }
        fillFloorChangeBufferWithGarbage();
    }

    private void fillFloorChangeBufferWithGarbage() {
        for (int i = 0; i < WINDOW_LENGTH; i++) {
            history.add(LocationEntity.NULL);
        }
    }

    @Override
    public LocationEntity filter(LocationEntity newLocation) {
        updateLocationHistoryBuffer(newLocation);
        return filterFloor(newLocation);
    }

    private void updateLocationHistoryBuffer(LocationEntity newLocation) {
        // The new result enters the window before any check, so every check covers it plus the two
        // previous results.
        history.addFirst(newLocation);
        if (history.size() > WINDOW_LENGTH) {
            history.removeLast();
        }
    }

    private LocationEntity filterFloor(LocationEntity newLocation) {
        // Only an indoor result can move to another floor; in the outdoor state the floor check is
        // skipped and only shouldChangeIndoor can release the result.
        if (shouldChangeFloors(newLocation) && currentState != LocatorState.OUTDOOR) {
            return newLocation;
        }
        if (shouldChangeOutdoor()) {
            return new LocationEntity.Builder(newLocation).setMap(0).build();
        }
        if (shouldChangeIndoor()) {
            return newLocation;
        }
        // No switch is allowed, so the result keeps its position but is pinned to the current map.
        return new LocationEntity.Builder(newLocation).setMap(currentMapId).build();
    }

    private boolean shouldChangeFloors(LocationEntity newLocation) {
        for (LocationEntity location : history) {
            boolean unknownMap = location.mapId == -1;
            boolean currentMap = location.mapId == currentMapId;
            boolean newMap = location.mapId == newLocation.mapId;
            boolean highProbability = (location.bestMapProbability >= PROBABILITY_THRESHOLD);
            // Every entry must agree: with current map 5, three entries on map 7 at 0.95, 0.92 and
            // 0.91 allow the switch to 7, while one entry at 0.85, one on map 5 or one on unknown
            // map -1 blocks it.
            if (unknownMap || currentMap || !newMap || !highProbability) {
                return false;
            }
        }
        return true;
    }

    private boolean shouldChangeIndoor() {
        if (currentState != LocatorState.OUTDOOR) {
            return false;
        }
        for (LocationEntity location : history) {
            boolean isExit;
            synchronized (dbLock) {
                // Once disposed, lookups stop and no transition is allowed.
                if (disposing) {
                    return false;
                }
                isExit = Database.isExitCell(location.cellId);
            }
            boolean highProbability = (location.bestMapProbability >= PROBABILITY_THRESHOLD);
            if (isExit || !highProbability) {
                return false;
            }
        }
        return true;
    }

    private boolean shouldChangeOutdoor() {
        if (currentState != LocatorState.INDOOR) {
            return false;
        }
        for (LocationEntity location : history) {
            boolean isExit;
            synchronized (dbLock) {
                if (disposing) {
                    return false;
                }
                isExit = Database.isExitCell(location.cellId);
            }
            // Leaving is judged by exitCellProbability, whereas entering and floor changes use
            // bestMapProbability.
            boolean highProbability = (location.exitCellProbability >= PROBABILITY_THRESHOLD);
            if (!isExit || !highProbability) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void dispose() {
        synchronized (dbLock) {
            disposing = true;
        }
    }

    private enum LocatorState {
        INDOOR, OUTDOOR
    }
}
