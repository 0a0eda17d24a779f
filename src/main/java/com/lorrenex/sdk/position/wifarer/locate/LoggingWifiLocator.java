/*
 * Builds a Wi-Fi locator from the map's cached locator data and records each position it publishes
 * to a text file on external storage. The static factory loads the data for the venue and map of
 * the init state, and the constructor then tries to open a new log file. Each scan batch goes
 * through locate, and every result other than LocationEntity.NULL is written as a tab-separated
 * line before being handed to the parent's publish.
 */
package com.lorrenex.sdk.position.wifarer.locate;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.lorrenex.sdk.position.wifarer.sdk.InitLocationState;
import com.lorrenex.sdk.position.wifarer.wflibrary.common.StreamHelper;
import com.lorrenex.sdk.position.wifarer.wflibrary.utils.LoggingUtils;
import com.lorrenex.sdk.position.wifarer.wflibrary.wifiscanner.BssidRssiPair;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

/**
 * Wi-Fi locator that also writes its results to a log file.
 *
 */
public class LoggingWifiLocator extends WifiLocator {
    private static final String TAG = LoggingWifiLocator.class.getSimpleName();

    public static final File LOG_DIR = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Wifarer/logs/locator/");

    private final PrintWriter logStream;

    /**
     * Any failure while loading the cached data or building the locator, such as a missing cache
     * file, is rethrown wrapped in a LocatorInitializationException.
     */
    public static LoggingWifiLocator initializeLocator(Context context, InitLocationState initLocationState,
                                                       InitLocationState.Locator locator) {
        LocatorData ld;
        try {
            ld = LocatorDataCache.loadByMapId(initLocationState.getVenueId(), initLocationState.getMapId());
            return new LoggingWifiLocator(context, ld, initLocationState, locator);
        } catch (Exception e) {
            throw new LocatorInitializationException(e);
        }
    }

    /**
     * Constructs LoggingWifiLocator with given state and data.
     *
     * @param context the context we use.
     * @param locatorData the locator data for the map.
     * @param initLocationState the initial location state.
     * @param locator the locator setup chosen by the init.
     */
    private LoggingWifiLocator(final Context context,
                               final LocatorData locatorData,
                               final InitLocationState initLocationState,
                               final InitLocationState.Locator locator) {
        super(context, initLocationState, locatorData, locator);
        PrintWriter tempLogStream = null;
        try {
            // The do/while(false) works as a breakable block: break keeps a stream once it is
            // opened, and falling through when storage is not mounted or the directory cannot be
            // made leaves the log stream null.
            do {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    if (LOG_DIR.exists() || LOG_DIR.mkdirs()) {
                        final String file = LoggingUtils.generateLogFileName("locator");
                        final File outputFile = new File(LOG_DIR, file);
                        // Without append mode, an existing file with the same generated name is
                        // overwritten.
                        tempLogStream = new PrintWriter(new FileWriter(outputFile), true);
                        break;
                    }
                }
                tempLogStream = null;

            } while(false);
        } catch (final IOException ioe) {
            Log.e(TAG, "Unable to open logger", ioe);
            tempLogStream = null;
        }

        // Lastly set the temp to the log stream
        this.logStream = tempLogStream;
    }

    @Override
    public synchronized void consume(List<BssidRssiPair> scanResults) {
        // An empty scan is ignored, so nothing is located or published for it.
        if (scanResults.size() == 0) {
            return;
        }
        final LocationEntity result = locate(scanResults);
        if (result != LocationEntity.NULL) {
            publishToAll(result);
        }
    }

    @Override
    public void publishToAll(final LocationEntity result) {
        // Any failure while writing, including when no log file was opened, is only logged, and
        // the finally block still passes the result on.
        try {
            final String resultString = format(result);
            this.logStream.write(resultString);
            // write does not trigger the autoflush enabled in the constructor, so this explicit
            // flush pushes each line out to the file.
            this.logStream.flush();
        } catch (final Exception e) {
            Log.e(TAG, "Unable to write results to log file", e);
        } finally {
            super.publishToAll(result); // always get parent results
        }
    }

    private static String format(final LocationEntity location) {
        return location.x + "\t" + location.y + "\t" + location.mapId + "\n";
    }

    @Override
    public void dispose() {
        StreamHelper.closeStream(this.logStream);
        super.dispose();
    }

}
