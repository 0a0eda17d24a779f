/*
 * Appends each published scan to a CSV file under external storage, then passes the same list on
 * to the consumers as usual. The constructor opens the file once in append mode. Each publish
 * writes one line holding the current time in milliseconds and then the scan entries. Logging
 * failures are caught and never stop delivery to consumers. The file is closed in dispose.
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.wifiscanner;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.lorrenex.sdk.position.wifarer.wflibrary.common.StreamHelper;
import com.lorrenex.sdk.position.wifarer.wflibrary.utils.LoggingUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

/**
 * Extends {@link WifiScanProvider} to log scan results in a CSV file.
 */
public class LoggingWifiScanProvider extends WifiScanProvider {

    private static final String LOG_TAG = "LoggingWifiScanProvider";
    /**
     * Resolved once, when the class loads, to a fixed folder under the external storage root.
     */
    private static final File LOG_DIR = new File(Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/Wifarer/logs/wifi/");
    /**
     * Stays null when storage is not mounted, the folder cannot be created, or opening fails.
     * Every later write is then skipped.
     */
    private PrintWriter logStream;

    public LoggingWifiScanProvider(Context context) {
        super(context);
        try {
            // Without mounted external storage nothing is opened, and the provider still works
            // without logging.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                if (!LOG_DIR.exists() && !LOG_DIR.mkdirs()) {
                    logStream = null;
                    return;
                }

                File scanLog = new File(LOG_DIR, LoggingUtils.generateLogFileName("scan_log"));
                // The second argument opens in append mode, so if a file with the generated name
                // already exists, new lines go to its end.
                logStream = new PrintWriter(new FileWriter(scanLog, true));
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, "Unable to open scan logger", e);
        }
    }

    @Override
    public synchronized void dispose() {
        // The stream is closed before the base class is disposed.
        StreamHelper.closeStream(logStream);
        super.dispose();
    }

    @Override
    public void publishToAll(List<BssidRssiPair> data) {
        try {
            logScanResults(data);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Unable to write scan results to log file", e);
        } finally {
            // The finally block means consumers get the data even when writing the log throws.
            super.publishToAll(data);
        }
    }

    /**
     * Log scan results to file.
     */
    private void logScanResults(List<BssidRssiPair> data) {
        // PrintWriter swallows IOExceptions and only sets an error flag, which checkError reports
        // after flushing. After the first error, no more lines are written.
        if (logStream == null || logStream.checkError()) {
            return;
        }

        logStream.write(getLine(data));
        // Flushing each line means a line is on disk once its scan is published, not only when the
        // stream closes.
        logStream.flush();
    }

    private static String getLine(List<BssidRssiPair> result) {
        StringBuilder line = new StringBuilder();
        line.append(System.currentTimeMillis()).append(',');
        // Each entry is written through its toString. For example, two pairs p1 and p2 at time T
        // give "T,p1,p2", and an empty list gives "T," followed by the newline.
        line.append(TextUtils.join(",", result)).append('\n');
        return line.toString();
    }
}
