package com.lorrenex.sdk.position.wifarer.locate;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.LongSparseArray;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.geometry.Point;
import com.lorrenex.sdk.position.wifarer.sdk.InitLocationState;
import com.lorrenex.sdk.position.wifarer.wflibrary.common.Provider;
import com.lorrenex.sdk.position.wifarer.wflibrary.common.StreamHelper;
import com.lorrenex.sdk.position.wifarer.wflibrary.content.MapEntity;
import com.lorrenex.sdk.position.wifarer.wflibrary.database.Database;
import com.lorrenex.sdk.position.wifarer.wflibrary.utils.LoggingUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Provides location data to consumers.
 */
public abstract class LocationProvider extends Provider<LocationEntity, LocationConsumer> {

    private static final String TAG = LocationProvider.class.getSimpleName();
    private static final String LOG_DIR_PATH = "/Wifarer/logs/provider/";

    private final LongSparseArray<LatLngConverter> latLngConverters = new LongSparseArray<>();
    private PrintWriter logStream;
    private boolean isEnabled = true; // By default we are on
    private boolean traceEnabled = false;
    private boolean loggingEnabled = false;
    private boolean logFileCreated = false;

    private boolean latLngRequired = false;

    /**
     * Instantiate a new provider and take note whether trace is enabled.
     */
    public LocationProvider(Context context, InitLocationState initLocationState) {
        super();
        // isSmartProvider runs while this constructor is still executing, so an override must not
        // read subclass fields, which are not yet assigned at that point.
        if (isSmartProvider()) { // only do this for smart providers.
            if (initLocationState.isTraceEnabled()) {
                this.traceEnabled = initLocationState.isTraceEnabled();
                SharedPreferences mSharedPreferences = PreferenceManager
                        .getDefaultSharedPreferences(context);
                this.loggingEnabled = mSharedPreferences.getBoolean("wifarer:user_enabled_logging", false);
                if (this.loggingEnabled && !this.logFileCreated) {
                    initLoggingEnvironment();
                }
            }
        }
    }

    /**
     * Marks the log as created even when storage is not mounted or the writer fails to open. Only
     * a failed mkdirs leaves it unmarked. In the other cases logStream stays null and publishing
     * skips the write.
     */
    private void initLoggingEnvironment() {
        File logDirectory;
        File outputFile;
   		/* Open the file */
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            logDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), LOG_DIR_PATH);

            // Without a log directory the environment stays uninitialised, so a later publish retries
            if (!logDirectory.exists() && !logDirectory.mkdirs()) {
                return;
            }
            String file = LoggingUtils.generateLogFileName("provider");
            outputFile = new File(logDirectory, file);

            try {
                // Opened in append mode, so if the generated name already exists, new lines are
                // added rather than the file being overwritten.
                this.logStream = new PrintWriter(new FileWriter(outputFile, true));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        logFileCreated = true;
    }

    public void setLoggingEnabled(boolean logging) {
        this.loggingEnabled = logging;
    }

    /**
     * @return True if provider is enabled, false o/w.
     */
    public boolean isEnabled() {
        return this.isEnabled;
    }

    /**
     * @return the traceEnabled
     */
    public boolean isTraceEnabled() {
        return traceEnabled;
    }

    /**
     * @param isEnabled
     *            sets the enable state
     */
    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    /**
     * Sets whether or not this provider requires lat/lng coordinates to be converted and set on the location entity.
     */
    public void setLatLngRequired(boolean latLngRequired) {
        this.latLngRequired = latLngRequired;
    }

    @Override
    public void publishToAll(LocationEntity result) {
        // Logging can be switched on after construction through setLoggingEnabled, so the file is
        // opened lazily on the first publish that needs it.
        if(!this.logFileCreated && this.loggingEnabled){
            initLoggingEnvironment();
        }
        try {
            // PrintWriter never throws on write failures. checkError flushes and reports a past
            // error, and after one this provider stops writing.
            if (this.logStream != null && !this.logStream.checkError() && loggingEnabled) {
                this.logStream.write(toLogString(result));
                this.logStream.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally so that a logging failure never stops the coordinate conversion or
            // the publish.
            if (latLngRequired) {
                // lat lng will be set to -181 if the current location is in the "outside" map
                if (latLngConverters.get(result.mapId) == null) {
                    // For the "outside" map this lookup repeats on every result, because no
                    // converter is cached for it.
                    final MapEntity map = Database.getMap(result.mapId);
                    // no converter is created for the "outside" map
                    if (!"outside".equals(map.getName())) {
                        latLngConverters.put(result.mapId, new LatLngConverter(map.getAnchors()));
                    }
                }
                if(latLngConverters.get(result.mapId) != null) {
                    final LatLng latLng = latLngConverters.get(result.mapId).convertLatLng(new Point(result.x, result.y));
                    // Narrowing to float keeps about 7 significant digits. Near 100 degrees the
                    // step is about 7.6e-6 degrees.
                    result.latitude = (float) latLng.latitude;
                    result.longitude = (float) latLng.longitude;
                } else {
                    // -181 lies outside both the latitude and the longitude range, so it cannot be
                    // mistaken for a real position.
                    result.latitude = -181F;
                    result.longitude = -181F;
                }
            }
            super.publishToAll(result);
        }
    }

    private static String toLogString(LocationEntity location) {
        // One comma-separated line per result: epoch milliseconds, x, y, map id.
        return System.currentTimeMillis() + "," + location.x + ',' + location.y + ',' + location.mapId + '\n';
    }

    @Override
    public synchronized void dispose() {
        // Consumers are released before the log file is closed.
        super.dispose();
        StreamHelper.closeStream(this.logStream);
    }

    /**
     * @return Whether this is a smart provider; only smart providers set up trace logging.
     */
    public boolean isSmartProvider() {
        // Default for all providers. Because the constructor calls this, an override must return a
        // value that needs no instance state.
        return true;
    }
}
