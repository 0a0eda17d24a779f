/*
 * Runs as the scheduled upload step for queued log entries. It reads every unsent row and posts
 * each one separately to the LOG_WEBHOOK URL with the x-api-key from the job extras. A row is
 * marked sent only when its own request gets a 2xx answer. Whatever the outcome, onStartJob
 * reschedules the job through LorrenexLogger.scheduleJob, so the job keeps recurring.
 */
package com.lorrenex.sdk.log;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.util.Log;

import com.lorrenex.sdk.config.ConfigManager;
import com.lorrenex.sdk.config.ConfigParam;
import com.lorrenex.sdk.networking.ConnectivityPool;
import com.lorrenex.sdk.networking.NetError;
import com.lorrenex.sdk.networking.NetRequest;
import com.lorrenex.sdk.networking.NetResponse;
import com.lorrenex.sdk.networking.OnRequestDone;

import java.util.List;

public class LogJobService extends JobService {
    public static final String TAG = "LogJobService";

    public static final String LOG_KEY_KEY = "log_key_key";

    @Override
    public boolean onStartJob(final JobParameters params) {
        LogDbHelper logHelper = new LogDbHelper(getApplicationContext());
        {
            List<LogMessage> logMessageList = logHelper.getAllLogUnSent();
            // The helper is closed right after the read; each response callback opens its own
            // helper to mark its row.
            logHelper.close();
            Log.i(TAG, "Job started, pending logs=" + logMessageList.size());

            if (!logMessageList.isEmpty()) {
                // The key arrives in the extras set by LorrenexLogger.scheduleJob.
                String logKey = params.getExtras().getString(LOG_KEY_KEY);
                Log.i(TAG, "Using logKey=***");

                String url = (String) ConfigManager.getInstance().getConfig(ConfigParam.LOG_WEBHOOK).getConfig();
                ConnectivityPool connectivityPool = new ConnectivityPool();
                for (LogMessage logMessage : logMessageList) {
                    NetRequest netRequest = new NetRequest();
                    netRequest.setUrl(url);
                    netRequest.setReturnThread(NetRequest.OTHER);
                    netRequest.setType("POST");
                    netRequest.addHeader("x-api-key", logKey);
                    netRequest.setOnRequestDoneListener(new UpdateRequestDone(logMessage));
                    // Body shape: with timestamp 12345, type 6 (Log.ERROR), user u1 and message
                    // boom, the body is '12345 |6| u1 -> boom'.
                    netRequest.setBody(logMessage.timestamp + " |" + logMessage.type + "| " + logMessage.idUser + " -> " + logMessage.message);
                    connectivityPool.startRequest(netRequest);
                }

            } else {
                Log.i(TAG, "No pending logs to send");
            }
        }
        // Runs on every start, with or without pending logs, so the cycle continues.
        LorrenexLogger.scheduleJob(getApplicationContext());
        // The uploads go on in the pool's threads, and jobFinished is never called, so the job
        // holds no work of its own.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks the scheduler to reschedule the job if the system stops it early.
        return true;
    }

    /**
     * Holds one row so its callback marks exactly that id.
     */
    private class UpdateRequestDone implements OnRequestDone {
        LogMessage logMessage;

        protected UpdateRequestDone(LogMessage logMessage) {
            this.logMessage = logMessage;
        }

        @Override
        public void OnRequestDoneRight(NetResponse response) {
            // Failed sends, an error answer among them, keep sent = 0 and are picked up again on
            // the next run.
            if (response.getHttpCode() / 100 == 2) {
                LogDbHelper logHelper = new LogDbHelper(getApplicationContext());
                logHelper.updateSentLog(logMessage);
                logHelper.close();
            }
        }

        @Override
        public void OnRequestError(NetError e) {
            // The row keeps sent = 0.
            Log.e(TAG, "Error sending log: " + e);
        }
    }
}
