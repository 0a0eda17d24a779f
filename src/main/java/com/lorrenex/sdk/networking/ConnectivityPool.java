/*
 * Sends NetRequests and routes each result to its listener on the thread chosen by returnThread.
 * GET requests with the same built URL share one network call: the first registers a listener list
 * in mapRequests and launches, later ones only join the list, and requestFinished empties it.
 * Other methods always launch their own call. Each call runs in a NetRunnable that reports back
 * through requestFinished, inline for SAME and on a new thread otherwise.
 */
package com.lorrenex.sdk.networking;

import com.lorrenex.sdk.utils.Utils;

import io.sentry.Sentry;

import java.util.HashMap;
import java.util.LinkedList;

public class ConnectivityPool implements OnRequestFinish {

    /**
     * Guards mapRequests, which is read and changed from caller threads and from worker threads
     * finishing requests.
     */
    private final Object lock = new Object();
    private final HashMap<String, LinkedList<OnRequestDone>> mapRequests;
    private final ConnectivityManager cm;

    public ConnectivityPool() {
        mapRequests = new HashMap<>();
        cm = new ConnectivityManager();
    }

    public void startRequest(NetRequest request) {
        if (NetRequest.GET.equals(request.getType())) {
            final OnRequestDone listener = request.getOnRequestDoneListener();
            boolean shouldLaunchRequest = false;
            synchronized (lock) {
                // The key ignores headers, body and timeouts, so two GETs that differ only there
                // share one call and one response.
                LinkedList<OnRequestDone> listeners = mapRequests.get(request.buildURL());
                // The entry is created even with no listener, so later duplicates still wait on
                // this call instead of starting another.
                if (listeners == null) {
                    listeners = new LinkedList<>();
                    if (listener != null) {
                        listeners.add(listener);
                    }
                    mapRequests.put(request.buildURL(), listeners);
                    shouldLaunchRequest = true;
                } else {
                    if (listener != null) {
                        listeners.add(listener);
                    }
                    // An existing entry means a call is still in flight; this listener waits for
                    // its response.
                }
            }
            // Launching after the lock is released keeps other callers from blocking on it for the
            // length of the network call.
            if (shouldLaunchRequest) {
                launchRequest(request);
            }
        } else {
            launchRequest(request);
        }
    }

    private void launchRequest(NetRequest request) {
        if (request.returnThread == NetRequest.SAME) {
            final NetRunnable runnable = new NetRunnable(request);
            runnable.setOnRequestFinish(this);
            runnable.run();
        } else {
            final NetRunnable runnable = new NetRunnable(request);
            runnable.setOnRequestFinish(this);
            new Thread(runnable).start();
        }
    }

    @Override
    public void requestFinished(NetRequest request, NetResponse resp) {
        if (NetRequest.GET.equals(request.getType())) {
            // Every waiting listener receives the same response. The entry is removed from the map
            // and the list cleared. With SAME, the listeners run while the lock is held.
            synchronized (lock) {
                // Removing before notifying means a GET for this URL that arrives afterwards
                // starts a new call rather than joining a finished one.
                final LinkedList<OnRequestDone> listeners = mapRequests.remove(request.buildURL());
                if (listeners != null) {
                    for (OnRequestDone item : listeners) {
                        sendResponse(request, resp, item);
                    }
                    listeners.clear();
                }
            }
        } else {
            sendResponse(request, resp, request.getOnRequestDoneListener());
        }
    }

    private void sendResponse(NetRequest request, NetResponse resp, OnRequestDone listener) {
        // UI posts through the main-thread handler, OTHER starts one thread per listener, and SAME
        // calls back on the current thread; any other value delivers nothing.
        if (request.returnThread == NetRequest.UI) {
            cm.handleState(resp, listener, ConnectivityManager.OK_STATE);
        } else if (request.returnThread == NetRequest.OTHER) {
            new Thread(new FinishRunable(resp, listener)).start();
        } else if (request.returnThread == NetRequest.SAME) {
            NetError error = resp.error;
            if (listener != null) {
                if (error == null) {
                    listener.OnRequestDoneRight(resp);
                } else {
                    if (Utils.hasSentry()) {
                        Sentry.captureException(resp.error.getException());
                    }
                    listener.OnRequestError(error);
                }
            }
        }
    }
}
