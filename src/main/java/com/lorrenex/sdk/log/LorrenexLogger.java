/*
 * Writes messages to logcat and, once init has run, also queues them as LogMessage rows in
 * LogDbHelper for LogJobService to upload. The installation id, the helper, isInit and
 * forcedToSend are static, so one init call serves every instance, while startTime belongs to each
 * instance and times one span at a time. Before init, every write still reaches logcat, but
 * tryLogInServer logs an error and skips the queue. init also schedules the upload job, which then
 * reschedules itself.
 */
package com.lorrenex.sdk.log;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;
import android.util.Log;

import com.lorrenex.sdk.config.ConfigManager;
import com.lorrenex.sdk.config.LorrenexConfig;
import com.lorrenex.sdk.config.models.LoggerConfig;
import com.lorrenex.sdk.error.LorrenexError;
import com.lorrenex.sdk.utils.Utils;

import java.util.UUID;

public class LorrenexLogger {
    private static final String LOG_KEY = "YOUR_LOG_API_KEY";

    private static final String TAG = "LorrenexLogger";
    /**
     * Null means no timed span is running.
     */
    private Long startTime;

    private static LogDbHelper dbHelper;
    private static String id;

    private static boolean isInit;
    private static boolean forcedToSend;

    public static boolean isLoggerInitialized() {
        return isInit;
    }

    private boolean checkInitialization() {
        if (!isInit) {
            writeLogInLogcat("Logger is not initialized, only log in console will work", Log.ERROR);
        }
        return isInit;
    }

    /**
     * ConfigManager must be initialized before getLoggerConfiguration is read from it.
     */
    public static void init(Context context) {
        ConfigManager configManager = ConfigManager.getInstance();
        configManager.init(context);
        init(context, configManager.getLoggerConfiguration());
    }

    public static void init(Context context, LoggerConfig loggerConfig) {
        LorrenexConfig<Boolean> logInServerConfig = loggerConfig.logInServerConfig;
        if (logInServerConfig.getError() == null) {
            forcedToSend = logInServerConfig.getConfig();
        } else {
            // A config error defaults to sending everything.
            forcedToSend = true;
        }

        id = Utils.getInstallationID(context);
        dbHelper = new LogDbHelper(context);

        Log.i(TAG, "Logger init requested, forcedToSend=" + forcedToSend + ", id=" + id);
        scheduleJob(context);

        // Set last, so tryLogInServer never sees isInit before dbHelper and id exist.
        isInit = true;
        Log.i(TAG, "Logger initialized");
    }

    public void writeLogMessage(String message) {
        writeLogMessage(message, Log.DEBUG, true);
    }

    /**
     * INFO is queued only when forcedToSend is set; writeLogMessage(String), errors and alerts
     * always ask to be queued.
     */
    public void writeLogInfo(String message) {
        writeLogMessage(message, Log.INFO, false);
    }

    public void writeLogError(String message) {
        writeLogMessage(message, Log.ERROR, true);
    }

    public void writeAlert(String message) {
        message = "ALERT! >>> " + message;
        writeLogMessage(message, Log.ERROR, true);
    }

    public void writeLogLorrenexError(LorrenexError error) {
        // For code 42 this reads 'code42 : message -> description'.
        writeLogError("code" + error.getCode() + " : " + error.getMessage() + " -> " + error.getDescription());
    }

    public void writeLogException(Exception exception) {
        // Only getMessage is kept; a null message prints as 'Exception: null'.
        writeLogError("Exception: " + exception.getMessage());
    }

    public void startTimedLogMessage(String message) {
        startTime = System.currentTimeMillis();
        writeLogMessage(message + " started", Log.DEBUG, false);
    }

    /**
     * Logs the time since the last start, then restarts the timer: started at 1000 ms and split at
     * 1250 ms gives 'time: 250 ms', with the timer now at 1250.
     */
    public void splitTimedLogMessage(String message) {
        endTimedLogMessage(message);
        startTime = (System.currentTimeMillis());
    }

    public void endTimedLogMessage(String message) {
        if (startTime != null) {
            writeLogMessage(message + " time: " + (System.currentTimeMillis() - startTime)
                    + " ms", Log.DEBUG, false);
            startTime = null;
        } else {
            writeLogMessage(message + " no time recorded", Log.DEBUG, false);
        }
    }

    private void writeLogInLogcat(String message, int level) {
        // Logcat truncates long entries, so split them into chunks
        if (message.length() > 3500) {
            Log.v(TAG, "Message to long, " + message.length());
            int counter = 0;
            // With 8000 characters, divisor = 2 and three chunks go out: 0 to 3500, 3500 to 7000
            // and the tail from 7000, labelled 0, 1 and 2 of 2.
            int divisor = message.length() / 3500;
            while (counter <= divisor) {
                if ((counter + 1) * 3500 >= message.length()) {
                    printInLogCat("Chunk " + counter + " of " + divisor + ":" + message.substring(counter * 3500), level);
                } else {
                    printInLogCat("Chunk " + counter + " of " + divisor + ":" + message.substring(counter * 3500, (counter + 1) * 3500), level);
                }
                counter++;

            }
        } else {
            printInLogCat(message, level);
        }
    }

    private void printInLogCat(String message, int level) {
        // Any level other than INFO and ERROR, WARN and VERBOSE included, prints as debug.
        switch (level) {
            case Log.INFO:
                android.util.Log.i(TAG, message);
                break;
            case Log.ERROR:
                android.util.Log.e(TAG, message);
                break;
            default:
                android.util.Log.d(TAG, message);
        }
    }


    public void writeLogMessage(String message, int level, boolean toServer) {
        // A null or empty message is dropped entirely, from logcat and queue alike.
        if (message != null && !message.isEmpty()) {

            writeLogInLogcat(message, level);

            tryLogInServer(message, level, toServer);
        }
    }

    private void tryLogInServer(String message, int level, boolean toServer) {
        if (!checkInitialization()) {
            return;
        }

        // When init sets forcedToSend (also the default if the config has an error), every message
        // is queued whatever toServer says.
        if (toServer || forcedToSend) {
            Log.v(TAG, "Enqueuing log for server, sendToServer=" + toServer + ", level=" + level);
            // A fresh random UUID serves as the row's primary key, and the level is stored as
            // type.
            LogMessage logMessage = new LogMessage(UUID.randomUUID().toString(), id, message,
                    level);
            dbHelper.addLog(logMessage);
        } else {
            Log.v(TAG, "Log not enqueued (sendToServer=" + toServer + ", forcedToSend=" + forcedToSend + ")");
        }
    }

    /**
     * Job id 0 is fixed, so each call replaces the pending job instead of adding another. The job
     * runs no sooner than 30,000 ms after scheduling and needs an unmetered network, but by 60,000
     * ms it runs even if that network is missing.
     */
    public static void scheduleJob(Context context) {
        ComponentName componentName = new ComponentName(context, LogJobService.class);

        JobInfo.Builder builder = new JobInfo.Builder(0, componentName);

        builder.setMinimumLatency(30*1000);
        builder.setOverrideDeadline(60*1000);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED);

        PersistableBundle bundle = new PersistableBundle();
        // LogJobService reads this under LOG_KEY_KEY and sends it as the x-api-key header.
        bundle.putString(LogJobService.LOG_KEY_KEY, LOG_KEY);
        builder.setExtras(bundle);

        Log.i(TAG, "Scheduling log job (NETWORK_TYPE_UNMETERED)");
        JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        scheduler.schedule(builder.build());
    }
}
