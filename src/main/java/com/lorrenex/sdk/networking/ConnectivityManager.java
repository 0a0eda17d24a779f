/*
 * Delivers network results on the main thread. handleState wraps a response and its listener in a
 * Pair and posts it only for OK_STATE. handleMessage later unpacks it and calls OnRequestDoneRight
 * when the response has no error. Otherwise it reports the exception to Sentry when available and
 * then calls OnRequestError. Messages of any other shape go to the default Handler, which ignores
 * them.
 */
package com.lorrenex.sdk.networking;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.lorrenex.sdk.utils.Utils;

import io.sentry.Sentry;

class ConnectivityManager extends Handler {

    static final int OK_STATE = 0x0;

    ConnectivityManager() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof Pair) {
            final Pair<?, ?> pair = (Pair<?, ?>) msg.obj;
            // A null listener fails the instanceof test, so such a response is dropped without a
            // callback.
            if (pair.first instanceof NetResponse && pair.second instanceof OnRequestDone) {
                final OnRequestDone listener = (OnRequestDone) pair.second;
                final NetResponse response = (NetResponse) pair.first;
                if (msg.what == OK_STATE) {
                    if (response.error == null) {
                        listener.OnRequestDoneRight(response);
                    } else {
                        if (Utils.hasSentry()) {
                            Sentry.captureException(response.error.getException());
                        }
                        listener.OnRequestError(response.error);
                    }
                } else {
                    super.handleMessage(msg);
                }
            } else {
                super.handleMessage(msg);
            }
        } else {
            super.handleMessage(msg);
        }
    }

    void handleState(NetResponse response, OnRequestDone listener, int state) {
        if (state == OK_STATE) {
            final Pair<NetResponse, OnRequestDone> pair = new Pair<>(response, listener);
            obtainMessage(state, pair).sendToTarget();
        }
    }
}
