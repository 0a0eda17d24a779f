/*
 * Wraps Android's LocationManager to hand outdoor fixes to registered listeners. Listeners are
 * kept in three sets indexed by the speed constants, and every method that touches them locks on
 * that array. addListener asks both the GPS and network providers for one fix each on the main
 * Looper, and replays the cached location at once. getLastKnownLocation picks the newer of the two
 * providers' last fixes. removeListener and dispose undo registrations. The cached
 * lastKnownLocation is shared by the outer class and both inner listener types.
 */
package com.lorrenex.sdk.position.wifarer.sdk.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.lorrenex.sdk.position.wifarer.wflibrary.common.Disposable;

import java.util.HashSet;

public class OutdoorLocationProvider implements Disposable {

    private static final String TAG = OutdoorLocationProvider.class.getSimpleName();
    private static final boolean DEBUG = false;

    private static final int INTERVAL_NORMAL = 15000;
    private static final int INTERVAL_URGENT = 5000;

    /**
     * These values are indices into locationListeners, and the private slot 2 holds wrappers
     * waiting for a last-known fix.
     */
    public static final int UPDATES_SPEED_URGENT = 0;
    public static final int UPDATES_SPEED_NORMAL = 1;
    private static final int UPDATES_LAST_KNOWN_POSITION = 2;

    private final LocationManager locationManager;
    /**
     * Each instance is built with a speed constant, and its onLocationChanged uses that value as
     * the index of the listener set to notify.
     */
    private final LocationUpdatesListener[] locationUpdaters = {
            new LocationUpdatesListener(UPDATES_SPEED_URGENT),
            new LocationUpdatesListener(UPDATES_SPEED_NORMAL)
    };
    /**
     * There are three sets, one per index 0 to 2. They are guarded by synchronizing on this array.
     */
    private final HashSet<LocationListener>[] locationListeners = new HashSet[] {
            new HashSet<>(), new HashSet<>(), new HashSet<>()
    };
    /**
     * Written by getLastKnownLocation() and by both inner listeners, and replayed to each newly
     * added listener.
     */
    private Location lastKnownLocation;

    public OutdoorLocationProvider(Context context) {
        locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * isReady() always returns true, so this always queries LocationManager, caches the result and
     * returns it. The wrapping path below only runs if isReady changes. A missing location
     * permission surfaces as SecurityException from LocationManager.
     */
    public Location getLastKnownLocation(LocationListener listener) throws SecurityException {
        if (isReady()) {
            lastKnownLocation = getLastKnownLocation();
            return lastKnownLocation;
        }
        if (listener == null) {
            return null;
        }
        // The wrapper updates the shared cache before forwarding any fix it receives.
        LastKnownLocationListener locationListener = new LastKnownLocationListener(listener);
        synchronized (locationUpdaters) {
            locationListeners[UPDATES_LAST_KNOWN_POSITION].add(locationListener);
        }
        return null;
    }

    /**
     * Throws IllegalArgumentException for any speed other than the two SPEED constants. Callbacks
     * are posted to the main Looper, since the calling thread's may never loop.
     */
    public void addListener(int speed, LocationListener listener) throws IllegalArgumentException {
        // Only 0 and 1 pass, so the private last-known slot (2) can't be targeted here.
        if (speed < UPDATES_SPEED_URGENT || speed > UPDATES_SPEED_NORMAL) {
            throw new IllegalArgumentException("Please use SPEED constants from " + TAG + " class.");
        }
        synchronized (locationListeners) {
            final HashSet<LocationListener> locationListeners = this.locationListeners[speed];
            locationListeners.add(listener);
            // One single update from each provider means the listener can be called up to twice,
            // once per provider.
            locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, listener, Looper.getMainLooper());
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, listener, Looper.getMainLooper());
            // The cached fix is delivered synchronously, so the caller gets a position before any
            // fresh fix arrives.
            if (lastKnownLocation != null) {
                listener.onLocationChanged(lastKnownLocation);
            }
            log("addGpsListener");
        }
    }

    public void removeListener(LocationListener listener) {
        synchronized (locationListeners) {
            locationListeners[UPDATES_SPEED_URGENT].remove(listener);
            locationListeners[UPDATES_SPEED_NORMAL].remove(listener);
            locationListeners[UPDATES_LAST_KNOWN_POSITION].remove(listener);
            // removeUpdates also cancels any single-update request still pending for this
            // listener.
            locationManager.removeUpdates(listener);
            log("removeGpsListener");
        }
    }

    public boolean isReady() {
        return true;
    }

    @Override
    public void dispose() {
        synchronized (locationListeners) {
            // Only the two speed sets get removeUpdates, because listeners in the last-known set
            // are wrappers never passed to LocationManager here.
            for (int speed = UPDATES_SPEED_URGENT; speed <= UPDATES_SPEED_NORMAL; speed++) {
                for (LocationListener listener : locationListeners[speed]) {
                    locationManager.removeUpdates(listener);
                }
            }
            locationListeners[UPDATES_SPEED_URGENT].clear();
            locationListeners[UPDATES_SPEED_NORMAL].clear();
            locationListeners[UPDATES_LAST_KNOWN_POSITION].clear();
        }
        log("dispose");
    }

    /**
     * Network wins when GPS is null or older. For example, GPS time 1000 and network time 2000
     * return the network fix. If both are null, null is returned.
     */
    private Location getLastKnownLocation() throws SecurityException {
        final Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        final Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        return (gpsLocation == null
                || (networkLocation != null && gpsLocation.getTime() < networkLocation.getTime()))
                ? networkLocation : gpsLocation;
    }

    private void log(String message) {
    }

    /**
     * Forwards each fix it receives to every listener in the set chosen by its speed index.
     */
    private class LocationUpdatesListener implements LocationListener {

        private boolean isRegistered = false;
        private final int interval;

        public LocationUpdatesListener(int interval) {
            this.interval = interval;
        }

        public boolean isRegistered() {
            return isRegistered;
        }

        public void setRegistered(boolean registered) {
            isRegistered = registered;
        }

        @Override
        public void onLocationChanged(Location location) {
            // The cache is overwritten before the null check, so a null fix clears it.
            lastKnownLocation = location;
            if (location == null) {
                return;
            }
            synchronized (locationListeners) {
                for (LocationListener listener : locationListeners[interval]) {
                    listener.onLocationChanged(location);
                }
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }

    /**
     * Wraps a caller's listener so any delivered fix also refreshes the shared lastKnownLocation.
     * A null inner listener only updates the cache.
     */
    private class LastKnownLocationListener implements LocationListener {

        private final LocationListener listener;

        public LastKnownLocationListener(LocationListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {
            lastKnownLocation = location;
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }
}
