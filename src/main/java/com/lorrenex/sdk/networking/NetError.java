/*
 * Describes why a request failed: the caught exception plus a code. The code stays NOTHING until
 * setException classifies the exception.
 */
package com.lorrenex.sdk.networking;

import java.net.SocketTimeoutException;

public class NetError {

    public static final int NOTHING = 0x0;
    public static final int EXCEPTION = 0x1;
    public static final int TIMEOUT = 0x2;

    private Exception exception;
    private int code;

    NetError() {
        code = NOTHING;
        exception = null;
    }

    public Exception getException() {
        return exception;
    }

    void setException(Exception exception) {
        this.exception = exception;
        // Connect and read timeouts from HttpURLConnection surface as SocketTimeoutException, so
        // they map to TIMEOUT; any other exception maps to EXCEPTION.
        if (exception instanceof SocketTimeoutException) {
            code = TIMEOUT;
        } else {
            code = EXCEPTION;
        }
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "exception: " + exception + ", code: " + code;
    }
}
