/*
 * Replays recorded scan readings from an asset file to registered consumers, with one background
 * thread publishing a list of BssidRssiPair per line. The constructor opens the file and reads its
 * first line to pick a mode. A leading integer field selects TimestampPlaybackThread, which waits
 * the gap between recorded timestamps; anything else selects AutoPlaybackThread, which waits 1 to
 * 1.5 seconds at random. The first consumer to register starts playback, and dispose interrupts
 * the thread and closes the file. Lines are read through a one-line lookahead, so the line used to
 * detect the mode is still played.
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.wifiscanner;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Process;
import android.util.Log;

import com.lorrenex.sdk.position.wifarer.sdk.InitData;
import com.lorrenex.sdk.position.wifarer.wflibrary.common.StreamHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;

public class FileScanProvider extends ScanProvider {
    public static final String WIFI_SCAN = "WIFI";
    private static final String LOG_TAG = FileScanProvider.class.getSimpleName();
    private static final String NUMBER_PATTERN = "^([+\\-])?\\d+$";
    private static final int PLAYBACK_AUTO = 0;
    private static final int PLAYBACK_TIMESTAMP = 1;
    private static final boolean DEBUG = false;
    private final BufferedReader logStream;
    private final int playbackType;
    private final String scanType;
    /**
     * Next line to hand out, read ahead of time; null once the file is exhausted.
     */
    private String lastScanLogString;
    /**
     * Null until the first consumer registers, and again after dispose.
     */
    private BasePlaybackThread playbackThread;

    public FileScanProvider(Context context, @ScanType String scanType) {
        this(context, "scan_log.txt", scanType);
    }

    public FileScanProvider(Context context, String scanLogPath, @ScanType String scanType) {

        this.scanType = scanType;
        try {
            AssetManager am = context.getAssets();
            // Opened through the context's assets, so scanLogPath is an asset path and defaults to
            // scan_log.txt.
            logStream = new BufferedReader(new InputStreamReader(am.open(scanLogPath)));
            lastScanLogString = logStream.readLine();
            playbackType = getPlaybackType(lastScanLogString);
        } catch (IOException ex) {
            throw new IllegalStateException("Unable to open playback file", ex);
        }
    }

    @Override
    public void register(ScanConsumer consumer) {
        super.register(consumer);
        // Playback starts only when size() returns 1 right after this registration; later
        // consumers join the running playback.
        if (size() == 1) {
            startScanPlayback();
        }
    }

    private void startScanPlayback() {
        if (playbackThread != null) {
            return;
        }
        if (playbackType == PLAYBACK_AUTO) {
            // Bounds of 1.0 and 1.5 seconds give a delay of 1000 to 1499 ms per line.
            playbackThread = new AutoPlaybackThread(this, 1.0f, 1.5f);
        } else {
            playbackThread = new TimestampPlaybackThread(this);
        }
        playbackThread.start();
    }

    private void stopScanPlayback() {
        if (playbackThread != null) {
            playbackThread.cancel();
            playbackThread = null;
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // The thread is interrupted before the stream closes. If it is inside readLine, the
        // IOException is caught in getNextScanLogLine, which returns null and ends the loop.
        stopScanPlayback();
        StreamHelper.closeStream(logStream);
    }

    private String getNextScanLogLine() {
        if (logStream == null) {
            return null;
        }
        try {
            // After the last line readLine gives null, so the call that follows the last line
            // returns null and the thread's loop ends.
            String ret = lastScanLogString;//Lookahead by 1 line
            lastScanLogString = logStream.readLine();
            return ret;
        } catch (IOException ex) {
            Log.e(LOG_TAG, "Fail to read scan log line", ex);
            return null;
        }
    }

    @Override
    public List<BssidRssiPair> getLastResult() {
        // Null before playback starts and after it is stopped.
        return playbackThread != null ? playbackThread.getData() : null;
    }

    private static int getPlaybackType(String line) {
        int i = line.indexOf(",");
        if (i != -1) {
            String firstField = line.substring(0, i);
            // NUMBER_PATTERN allows an optional sign and then digits. So
            // "1500,00:11:22:33:44:55|-60" selects timestamp mode, while
            // "00:11:22:33:44:55|-60,..." or a line with no comma selects auto mode.
            if (firstField.matches(NUMBER_PATTERN)) {
                return PLAYBACK_TIMESTAMP;
            }
        }
        return PLAYBACK_AUTO;
    }

    public void clearLastResult() {
    }

    @Override
    public boolean isWifiEnabled() {
        return true;//Always enabled
    }

    @Override
    public void setScanInterval(long scanPeriod) {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ScanType {
    }

    private static abstract class BasePlaybackThread extends Thread {
        /**
         * Per-BSSID records are written by parseLine on this thread and read by getData, which
         * getLastResult may call from another thread, hence the concurrent map.
         */
        protected final Map<String, RSSIRecord> tempResults = new ConcurrentHashMap<>();
        private final int numberOfInitScans;
        protected final FileScanProvider provider;
        private int numberOfInitScansPerformed;

        public BasePlaybackThread(FileScanProvider provider) {
            // During the first numberOfInitScans lines nothing is published and tempResults is not
            // cleared.
            numberOfInitScans = InitData.getBleNumberOfInitialScans();
            numberOfInitScansPerformed = 0;
            this.provider = provider;
        }

        private synchronized void cancel() {
            // An interrupt during sleep raises InterruptedException, which run treats as a normal
            // end; one arriving between sleeps stops the loop at its condition.
            interrupt();
        }

        @Override
        public void run() {
            String line = null;
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                // With 3 initial scans, the first two lines read only accumulate, and the third is
                // published with all three lines' records. From the fourth line on, tempResults is
                // cleared first, so each publish holds one line. With 0 initial scans every line
                // is cleared, parsed and published.
                while (!Thread.currentThread().isInterrupted()) {

                    //Skipping InitialScans
                    if (numberOfInitScansPerformed >= numberOfInitScans) {
                        tempResults.clear();
                    } else {
                        ++numberOfInitScansPerformed;
                    }

                    if ((line = getNextLine()) == null) {
                        break;
                    }
                    parseLine(line);
                    // Each result is published only after its own delay. A negative delay, from
                    // decreasing timestamps, makes sleep throw IllegalArgumentException, which run
                    // does not catch, so the thread ends.
                    Thread.sleep(getDelay());

                    if (numberOfInitScansPerformed >= numberOfInitScans) {
                        List<BssidRssiPair> data = getData();
                        if (data != null) {
                            provider.publishToAll(data);
                        }
                    }

                }
            } catch (InterruptedException expected) {
            }
        }

        protected String getNextLine() {
            return provider.getNextScanLogLine();
        }

        /**
         * Splits on commas, then each token on '|'. A lone first token is taken as the timestamp
         * and dropped, and the rest must be bssid|rssi, so
         * "00:11:22:33:44:55|-60,66:77:88:99:aa:bb|-72" gives two pairs. A token without '|', a
         * non-number or a level outside -120..-1 throws, and run does not catch it.
         */
        protected List<BssidRssiPair> parseData(String line) {
            List<BssidRssiPair> data = new ArrayList<>();
            StringTokenizer tokenizer = new StringTokenizer(line, ",");
            String bssid;
            int rssi;
            long timestamp = 0;
            String[] parts;
            while (tokenizer.hasMoreTokens()) {
                parts = tokenizer.nextToken().split("[|]");
                if (timestamp == 0L && parts.length == 1) {
                    timestamp = Long.parseLong(parts[0]);
                } else {
                    bssid = parts[0];
                    rssi = Integer.parseInt(parts[1]);
                    data.add(new BssidRssiPair(bssid, rssi));
                }
            }
            return data;
        }

        protected abstract long getDelay();

        protected abstract List<BssidRssiPair> getData();

        protected abstract void parseLine(String line);
    }

    private static class TimestampPlaybackThread extends BasePlaybackThread {
        private List<BssidRssiPair> data;
        private long delay = 0;
        private long lastTimestamp = 0;

        public TimestampPlaybackThread(FileScanProvider provider) {
            super(provider);
        }

        protected long getDelay() {
            return delay;
        }

        protected List<BssidRssiPair> getData() {

            // For WIFI the latest line's list is returned as it is. Other types get a fresh list
            // with each BSSID's getAverageReading taken over the records in tempResults.
            if (!this.provider.scanType.equals(FileScanProvider.WIFI_SCAN)) {
                //Build a fresh list
                List<BssidRssiPair> averaged = new ArrayList<>();
                for (String bssid : tempResults.keySet()) {
                    RSSIRecord value = tempResults.get(bssid);
                    if (value != null) {
                        averaged.add(new BssidRssiPair(bssid, value.getAverageReading()));
                    }
                }
                return averaged;
            }
            return data;
        }

        @Override
        protected void parseLine(String line) {
            // Lines in this mode need a comma: with none, i is -1 and substring throws.
            int i = line.indexOf(",");
            long timestamp = Long.parseLong(line.substring(0, i));
            // The first line's delay is 0; timestamps 1000, 1800 and 2300 give delays of 0, 800
            // and 500.
            if (lastTimestamp == 0) {
                lastTimestamp = timestamp;
            }
            delay = timestamp - lastTimestamp;
            lastTimestamp = timestamp;
            // Only the part after the timestamp is parsed as readings. Each is also added to its
            // bssid's record in tempResults, which getData averages for scan types other than WIFI.
            this.data = parseData(line.substring(i + 1));
            for (BssidRssiPair pair : this.data) {
                RSSIRecord record = tempResults.get(pair.getBssid());
                if (record == null) {
                    // The int casts lose nothing, since each level was passed in as an int.
                    tempResults.put(pair.getBssid(), new RSSIRecord((int) pair.getRssi()));
                } else {
                    record.addReading((int) pair.getRssi());
                }
            }
        }
    }

    private static class AutoPlaybackThread extends BasePlaybackThread {
        private final long delayRange;
        private final long minimumDelay;
        private final Random randomNumberGenerator = new Random();
        private List<BssidRssiPair> data;

        public AutoPlaybackThread(FileScanProvider provider, float minSeconds, float maxSeconds) {
            super(provider);
            // Equal bounds pass this check but make delayRange 0, and getDelay's % would then
            // throw ArithmeticException.
            if (minSeconds > maxSeconds || (maxSeconds - minSeconds) < 0) {
                throw new IllegalArgumentException("Invalid time range: " + minSeconds + " - " + maxSeconds);
            }
            delayRange = (long) ((maxSeconds - minSeconds) * 1000);
            minimumDelay = (long) (minSeconds * 1000);
        }

        protected long getDelay() {
            // nextLong % 500 lies in -499..499; abs gives 0..499, and adding 1000 gives 1000..1499
            // ms.
            return Math.abs(randomNumberGenerator.nextLong() % delayRange) + minimumDelay;
        }

        protected List<BssidRssiPair> getData() {
            return data;
        }

        @Override
        protected void parseLine(String line) {
            // Replaced on every line and tempResults stays empty, so in this mode the initial
            // lines are simply dropped.
            this.data = parseData(line);
        }
    }
}
