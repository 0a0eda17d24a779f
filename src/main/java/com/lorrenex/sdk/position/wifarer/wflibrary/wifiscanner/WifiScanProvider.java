/*
 * Scans for Wi-Fi while at least one consumer is registered, starting on the first registration
 * and stopping when none remain. A Heartbeat timer task asks WifiManager for a scan at a clamped
 * interval. A broadcast receiver picks up the results, keeps BSSID/RSSI pairs with plausible
 * levels, and posts publishing to a dedicated handler thread. The interval bounds depend on the
 * API level and the scan throttle setting, and are held in static fields. stop tears down the
 * receiver, the handler thread and the timer. setScanInterval rebuilds the heartbeat if it is
 * running.
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.wifiscanner;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.lorrenex.sdk.log.LorrenexLogger;
import com.lorrenex.sdk.utils.PermissionHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * WifiScanProvider provides an interface for periodically scanning for Wifi APs and reporting their
 * RSSIs. As consumers are added to it, it begins to scan. When zero consumers are added it stops scanning.
 */
public class WifiScanProvider extends ScanProvider {

    private static final String TAG = "WifiScanProvider";

    /**
     * These are static, so all instances share them, and each constructor rewrites them through
     * setIntervalTimes; the last constructed instance wins.
     */
    private static long DEFAULT_SCAN_TIME; // ms
    private static long MIN_SCAN_TIME; // ms
    private static long MAX_SCAN_TIME; // ms

    private final Context context;
    private final LorrenexLogger logger;
    private final WifiManager wifiManager;
    private final WifiScanReceiver scanReceiver = new WifiScanReceiver();
    /**
     * Handler on its own HandlerThread, so consumers are called off the thread that delivers the
     * broadcast.
     */
    private Handler notify;
    private Heartbeat heartbeatThread;
    /**
     * Null until setScanInterval is called. It is kept across stop and start, so a restart reuses
     * it.
     */
    private Long requestedScanInterval;

    public WifiScanProvider(Context context) {
        // The stored context is the application context, not the caller's, and is used for
        // receiver registration and preferences.
        this.context = context.getApplicationContext();
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        this.logger = new LorrenexLogger();
        // Fills the interval bounds before any scanning, so the getters below have values by the
        // time start runs.
        this.setIntervalTimes();
    }

    @Override
    public void dispose() {
        super.dispose();
        // stop runs here whatever consumers remain, unlike unregister, which stops only when none
        // are left.
        stop();
    }

    @Override
    public void register(ScanConsumer consumer) {
        // size() is read after registering, so it equals 1 only for the first consumer. Later
        // registrations leave the running heartbeat alone.
        super.register(consumer);
        // If this is the first consumer, start scanning.
        if (size() == 1) {
            start();
        }
    }

    @Override
    public void unregister(ScanConsumer consumer) {
        super.unregister(consumer);
        // If we don't have any more consumers, stop scanning.
        if (noConsumers()) {
            stop();
        }
    }

    @Override
    public void unregisterAll() {
        super.unregisterAll();

        // Checks noConsumers rather than assuming the base class removed every consumer.
        if (noConsumers()) {
            stop();
        }
    }

    @Override
    public synchronized void setScanInterval(long time) {
        // Stored even when not scanning, so the next start uses it. Heartbeat clamps it into the
        // min/max range at that point.
        requestedScanInterval = time;
        if (heartbeatThread != null) {
            // A scheduled Timer keeps its period, so start builds a new Heartbeat with this one.
            heartbeatThread.cancel();
            heartbeatThread = null;
            // start also registers the receiver and creates the handler, but both are guarded, so
            // only a new Heartbeat is built.
            start();
        }
    }

    /**
     * Start scanning for Wi-Fi.
     */
    private void start() {
        // The receiver is registered before the heartbeat, whose first scan fires with no delay,
        // so that scan already has a listener.
        scanReceiver.register(context);

        // Created once per start/stop cycle. stop quits its looper and clears the field, so the
        // next start builds a new thread.
        if (notify == null) {
            HandlerThread thread = new HandlerThread(TAG + ":NotifyThread");
            thread.start();
            notify = new Handler(thread.getLooper());
        }

        if (heartbeatThread == null) {
            // An interval set by setScanInterval wins, then the stored "wifarer:scan_time"
            // preference, then the default. Heartbeat clamps it, e.g. 500 with a 1500 minimum
            // becomes 1500.
            long time = requestedScanInterval != null ? requestedScanInterval : getDefaultScanInterval();
            logger.writeLogMessage("Android version: " + Build.VERSION.SDK_INT + " (" + Build.VERSION.RELEASE + ")");
            logger.writeLogMessage("Start scanning, interval:" + time);

            // The bounds come from the getters, so they reflect the static values or any subclass
            // override.
            heartbeatThread = new Heartbeat(context, wifiManager, getMinScanInterval(), getMaxScanInterval(), logger);
            heartbeatThread.setScanInterval(time);
            heartbeatThread.startTask();
        }
    }

    /**
     * Stop scanning for Wi-Fi.
     */
    private void stop() {
        logger.writeLogMessage("stop scanning");

        // The receiver goes first so no new results are posted. Then the looper quits, which drops
        // any publish still queued, and then the timer is cancelled.
        scanReceiver.unregister(context);
        if (notify != null) {
            notify.getLooper().quit();
            notify = null;
        }

        if (heartbeatThread != null) {
            // Heartbeat.cancel also cancels its Timer, ending the timer thread.
            heartbeatThread.cancel();
            heartbeatThread = null;
        }
    }

    /**
     * Wakes any thread waiting on the Heartbeat's monitor. Object.notify requires holding that
     * monitor, hence the inner synchronized block. It runs on the notify thread after each
     * publish.
     */
    private synchronized void notifyHeartbeatThread() {
        if (heartbeatThread != null) {
            synchronized (heartbeatThread) {
                heartbeatThread.notify();
            }
        }
    }

    @Override
    public boolean isWifiEnabled() {
        // True when background scanning is allowed even with Wi-Fi switched off.
        return wifiManager.isScanAlwaysAvailable() || wifiManager.isWifiEnabled();
    }

    /**
     * Use the Android version and the system settings value "wifi_scan_throttle_enabled"
     * to determine whether scans are throttled, and set the scan intervals accordingly.
     */
    public void setIntervalTimes() {
        // -2 remains if the setting is missing or cannot be read. That falls through to the normal
        // intervals unless the API level is R or higher.
        int scanThrottleSetting = -2;

        try {
            scanThrottleSetting = Settings.Global.getInt(context.getContentResolver(), "wifi_scan_throttle_enabled");
        }
        catch (Exception ignored) {}

        // The API level is checked before the setting. On R and above, the 30s bounds apply even
        // when the setting is 0 or missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Scans are throttled: use intervals of at least 30s.
            DEFAULT_SCAN_TIME = 30000;
            MIN_SCAN_TIME = 30000;
            MAX_SCAN_TIME = 60000;
            logger.writeLogMessage("Interval set for Android 11+ (30s minimum)");
        }
        else if (scanThrottleSetting == 1) {
            // Throttling is enabled in the settings: use intervals of at least 30s.
            DEFAULT_SCAN_TIME = 30000;
            MIN_SCAN_TIME = 30000;
            MAX_SCAN_TIME = 60000;
            logger.writeLogMessage("Interval throttled");
        }

        else {
            // For example, API 29 with the setting at 0 or missing gets 1500/1500/4000.
            DEFAULT_SCAN_TIME = 1500;
            MIN_SCAN_TIME = 1500;
            MAX_SCAN_TIME = 4000;
            logger.writeLogMessage("Interval normal (Android < 11)");
        }
    }

    @Override
    public long getScanInterval() {
        // Returns the static default, not requestedScanInterval or the stored preference, so it
        // can differ from the interval in use.
        return DEFAULT_SCAN_TIME;
    }

    @Override
    public long getDefaultScanInterval() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A stored preference overrides the static default. With no stored value on API 30, this
        // returns 30000.
        return prefs.getLong("wifarer:scan_time", DEFAULT_SCAN_TIME);
    }

    @Override
    public long getMinScanInterval() {
        return MIN_SCAN_TIME;
    }

    @Override
    public long getMaxScanInterval() {
        return MAX_SCAN_TIME;
    }

    @Override
    public List<BssidRssiPair> getLastResult() {
        // No result is cached; this always returns null.
        return null;
    }

    @Override
    public void clearLastResult() {}

    /**
     * A Broadcast Receiver for Wi-Fi scan results.
     */
    private class WifiScanReceiver extends BroadcastReceiver {

        /**
         * Makes register and unregister safe to repeat. Context.unregisterReceiver throws if the
         * receiver is not registered.
         */
        private boolean isRegistered = false;

        public void register(Context context) {
            if (isRegistered) {
                return;
            }

            IntentFilter intentFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            // If Android version >= O, register the receiver as not exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // RECEIVER_NOT_EXPORTED limits delivery to the system and this app.
                context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(this, intentFilter);
            }

            isRegistered = true;
        }

        public void unregister(Context context) {
            if (isRegistered) {
                context.unregisterReceiver(this);
                isRegistered = false;
            }
        }

        @Override
        public void onReceive(Context c, Intent intent) {
            // Taken before filtering, so the logged time covers filtering, the wait in the handler
            // queue and publishing.
            final long startTime = System.currentTimeMillis();
            if (wifiManager == null) {
                logger.writeLogMessage("WifiManager is null", Log.WARN, false);
                return;
            }

            // Without fine location permission the scan is dropped and consumers receive nothing
            // for it.
            if (ActivityCompat.checkSelfPermission(c, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                logger.writeLogMessage("Missing ACCESS_FINE_LOCATION permission", Log.WARN, false);
                return;
            }

            List<ScanResult> scanResultList = wifiManager.getScanResults();
            if (scanResultList == null) {
                logger.writeLogMessage("getScanResults() returned null", Log.DEBUG, false);
                return;
            }

            // An empty list is only logged; processing continues and consumers receive an empty
            // list.
            if (scanResultList.isEmpty()) {
                logger.writeLogMessage("getScanResults() returned empty list (Android 11+ throttling?)", Log.DEBUG, false);
            }

            // Create a new list of only BSSID and RSSI pairs
            List<BssidRssiPair> dataset = new ArrayList<>(scanResultList.size());
            for (ScanResult scanResult : scanResultList) {
                // Keeps levels from -120 to -1 dBm. For example, -45 is kept, while 0 and -121 are
                // dropped.
                if (scanResult.level < 0 && scanResult.level >= -120) {
                    dataset.add(new BssidRssiPair(
                            scanResult.BSSID,
                            scanResult.level
                    ));
                }
            }

            final int listsize = dataset.size();
            final int resultsize = scanResultList.size();

            // Publishing, logging and heartbeat notification run in this order on the notify
            // thread.
            notify.post(() -> {

                // publish list
                publishToAll(dataset);

                // log time spent processing scan
                long endTime = System.currentTimeMillis();
                long timeTaken = endTime - startTime;
                logger.writeLogMessage("Scan processing time: " + timeTaken, Log.DEBUG, false);
                logger.writeLogMessage("Scan list size: " + listsize + " (total results: " + resultsize + ")", Log.DEBUG, false);

                // notify scan thread of completion
                notifyHeartbeatThread();
            });
        }
    }

    /**
     * TimerTask that owns its Timer. Each run only requests a scan, and results arrive later
     * through WifiScanReceiver.
     */
    private class Heartbeat extends TimerTask {

        private final Context context;
        private final WifiManager wifiManager;
        private final LorrenexLogger logger;
        private final long minimumScanTime;
        private final long maximumScanTime;
        /**
         * Read only when startTask schedules the timer, so changing it afterwards does not alter
         * the running period.
         */
        private volatile long timeScanInterval;
        private Timer timer;

        public Heartbeat(Context context, WifiManager wifiManager, long minimumScanTime, long maximumScanTime, LorrenexLogger logger) {
            this.wifiManager = wifiManager;
            this.context = context;
            this.logger = logger;
            // Starts at the minimum until setScanInterval is called.
            this.timeScanInterval = minimumScanTime;
            this.minimumScanTime = minimumScanTime;
            this.maximumScanTime = maximumScanTime;
        }

        public void setScanInterval(long lTime) {
            // With bounds 30000 to 60000, 90000 becomes 60000 and 45000 stays 45000.
            if (lTime < minimumScanTime) {
                timeScanInterval = minimumScanTime;
            } else {
                timeScanInterval = Math.min(lTime, maximumScanTime);
            }
        }

        public void startTask() {
            timer = new Timer();
            // The first run is immediate, and later runs are spaced by the period with fixed
            // delay. A TimerTask can be scheduled only once, so each restart needs a new
            // Heartbeat.
            timer.schedule(this, 0, this.timeScanInterval);
        }

        @Override
        public boolean cancel() {
            boolean result = super.cancel();
            if (timer != null) {
                // Cancelling the Timer ends its background thread; cancelling the task alone would
                // leave that thread running.
                timer.cancel();
            }
            return result;
        }

        @Override
        public void run() {
            // A refused scan is only logged, and the next tick tries again at the same interval.
            if (!wifiManager.startScan()) {
                boolean wifiOn = wifiManager.isWifiEnabled() || wifiManager.isScanAlwaysAvailable();
                PermissionHelper.PermissionCheckResult check = PermissionHelper
                        .checkForegroundRequirements(context);

                logger.writeLogMessage(
                        "startScan() returned false; wifiEnabled=" + wifiOn +
                                ", locationEnabled=" + check.isLocationEnabled +
                                ", missingPerms=" + check.missingPermissions +
                                ", api=" + Build.VERSION.SDK_INT,
                        Log.WARN, false
                );
            }
        }
    }
}
