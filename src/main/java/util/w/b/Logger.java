/*
 * Passes each tag and message straight to android.util.Log at a fixed level per method: DEBUG for
 * debug and log, INFO for logInfo, logEvent, logMessage and logResult, WARN for w, and ERROR for
 * error, logError and e.
 */
package util.w.b;

import android.util.Log;

/**
 * The SDK's logger. Its callers name one call per kind of message; each goes to android.util.Log
 * under the caller's tag.
 */
public final class Logger {

    /**
     * The private constructor leaves only the static methods usable.
     */
    private Logger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logEvent(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logMessage(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logResult(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
