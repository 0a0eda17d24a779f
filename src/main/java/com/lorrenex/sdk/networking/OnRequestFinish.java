/*
 * Hook NetRunnable calls after each run with the request and its response.
 */
package com.lorrenex.sdk.networking;

public interface OnRequestFinish {

    void requestFinished(NetRequest request, NetResponse response);
}
