/*
 * Delivers one finished response to its listener on whatever thread runs it; ConnectivityPool uses
 * it for the OTHER mode. A null listener gets nothing. An error is sent to Sentry when available
 * and then to OnRequestError; otherwise OnRequestDoneRight is called.
 */
package com.lorrenex.sdk.networking;

import com.lorrenex.sdk.utils.Utils;

import io.sentry.Sentry;

class FinishRunable implements Runnable {

    private final OnRequestDone listener;
    private final NetResponse response;

    FinishRunable(NetResponse response, OnRequestDone listener) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        NetError error = response.error;
        if (listener != null) {
            if (error == null) {
                listener.OnRequestDoneRight(response);
            } else {
                if (Utils.hasSentry()) {
                    Sentry.captureException(response.error.getException());
                }
                listener.OnRequestError(error);
            }
        }
    }
}
