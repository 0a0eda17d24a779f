/*
 * Connects the Wifarer SDK to the Lorrenex PositionManager. initWifiLocation stores the venue id
 * and starts a WifarerRunnable on a new thread with this object as its SdkInitListener. Progress
 * callbacks are forwarded to the manager as a ProviderState named "Wifarer", and the LOAD_COMPLETE
 * state registers this object as a consumer of the SDK's location provider. Locations then arrive
 * through consume, which forwards only those on the current venue, while stop undoes the
 * registration and releases the SDK. The manager may be unset, so every forward checks it for null
 * first.
 */
package com.lorrenex.sdk.position.wifarer;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.lorrenex.sdk.error.ErrorCode;
import com.lorrenex.sdk.error.ErrorFactory;
import com.lorrenex.sdk.error.LorrenexError;
import com.lorrenex.sdk.log.LorrenexLogger;
import com.lorrenex.sdk.position.FixedLocation;
import com.lorrenex.sdk.position.PositionManager;
import com.lorrenex.sdk.position.ProviderState;
import com.lorrenex.sdk.position.wifarer.locate.LocationConsumer;
import com.lorrenex.sdk.position.wifarer.locate.LocationEntity;
import com.lorrenex.sdk.position.wifarer.locate.LocationProvider;
import com.lorrenex.sdk.position.wifarer.sdk.SdkInitListener;
import com.lorrenex.sdk.position.wifarer.sdk.ServiceProvider;
import com.lorrenex.sdk.position.wifarer.sdk.Wifarer;
import com.lorrenex.sdk.position.wifarer.wflibrary.database.Database;

/**
 * The type Wifarer wrapper.
 */
public class WifarerWrapper implements SdkInitListener, LocationConsumer {

    private PositionManager pManager;
    private Context         context;
    /**
     * Stays -1 until initWifiLocation runs; consume forwards only entities whose map belongs to
     * this venue.
     */
    private long            venue_id = -1;
    private final LorrenexLogger logger;

    public WifarerWrapper(Context _context) {
        // Keeping the application context instead of the caller's context avoids holding an
        // Activity past its lifetime, since this context is passed on to the SDK and to the worker
        // thread.
        this.context = _context.getApplicationContext();
        this.logger = new LorrenexLogger();

    }

    /**
     * Sets position manager.
     *
     * @param manager the manager
     */
    public void setPositionManager(PositionManager manager) {
        this.pManager = manager;
    }

    /**
     * Init wifi location.
     *
     * @param venueId           the venue id
     * @param selectedLocation  the selected location
     * @param type              the type
     */
    public void initWifiLocation(long venueId, Location selectedLocation, int type) {
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        Wifarer.with(context);
        // The result of isInitialized is not used; an exception from it is only logged, and
        // initialisation still goes ahead.
        try {
            Wifarer.isInitialized();
        } catch (Exception e) {
            this.logger.writeLogException(e);
        }

        // Stored before the thread starts, so any location delivered after loading is compared
        // against this venue.
        this.venue_id = venueId;
        Thread mThread = new Thread(new WifarerRunnable(this.context, venueId, selectedLocation,this,type));
        mThread.start();
    }

    private void registerProvider() {
        LocationProvider locationProvider = ServiceProvider.getLocationProvider();
        // If the SDK has no location provider yet, nothing is registered and no locations will
        // reach consume.
        if (locationProvider != null) {
            locationProvider.setEnabled(true);
            locationProvider.setLatLngRequired(true);
            locationProvider.register(this);
        }
    }

    @Override
    public void onProgressUpdated(SdkInitListener.ProgressState _state) {
        this.logger.writeLogMessage("Status : " + _state);
        if (this.pManager != null) {
            ProviderState state = new ProviderState("Wifarer", _state.getValue());
            this.pManager.updateState(state);
        }

        // Registration waits for LOAD_COMPLETE; earlier states only update the manager.
        if (SdkInitListener.ProgressState.LOAD_COMPLETE == _state) {
            this.registerProvider();
        }
    }

    @Override
    public void onError(int wifarerErrorCode) {
        ErrorFactory factory = new ErrorFactory();
        // Every SDK error code maps to Lorrenex code 801. The SDK code survives only in the message
        // text.
        LorrenexError error = factory.getErrorFromCode(ErrorCode.IO_ERROR, "Unable to start wifi IPS with error "+ wifarerErrorCode);
        this.logger.writeLogLorrenexError(error);
        if (this.pManager != null) {
            this.pManager.updateError(error);
        }
    }


    @Override
    public void consume(LocationEntity entity) {
        if (entity != null) {
            FixedLocation fixedLocation = new FixedLocation(entity);
            // A location passes when its map's venue equals venue_id and at least one of
            // geoPosition[0] or geoPosition[1] is above -180: for example {-181, -181} is dropped,
            // while {-181, 45} is forwarded.
            if (Database.getMap(entity.mapId).getVenueId() == this.venue_id && (fixedLocation.geoPosition[0] > -180 || fixedLocation.geoPosition[1] > -180)) {
                if (this.pManager != null) {
                    this.pManager.update(fixedLocation);
                }
            }
        }

    }

    /**
     * Stop.
     */
    public void stop() {
        // Teardown order: unregister and disable the location provider, then release the SDK,
        // which disposes the providers 15 s later unless a new start keeps them. An exception
        // skips every remaining step and is only printed.
        try {
            Wifarer.with(this.context);
            LocationProvider provider = ServiceProvider.getLocationProvider();

            if (provider != null) {
                provider.unregister(this);
                provider.setEnabled(false);
            }

            Wifarer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
