/*
 * Builds authenticated JSON POST requests for the wayfinding multipath endpoint and hands them to
 * a connection pool that the instance owns. Each request joins the base URL and the endpoint path,
 * sets the authorization, content-type and API-version headers, and serialises the body. It then
 * asks for the listener to be called back on NetRequest.OTHER. The two request methods build
 * identical requests.
 */
package com.lorrenex.sdk.wayfinding;

import com.lorrenex.sdk.networking.ConnectivityPool;
import com.lorrenex.sdk.networking.NetRequest;
import com.lorrenex.sdk.networking.OnRequestDone;

import org.json.JSONObject;

/**
 * request an itinerary to an url
 **/
class Api {

    private static final String AUTH_HEADER = "Authorization";
    private static final String CONTENT_TYPE_HEADER = "Content-Type";
    private static final String API_VERSION_HEADER = "x-lorrenex-api-version";
    private static final String API_VERSION = "v5";
    private static final String CONTENT_TYPE_JSON = "application/json";
    /**
     * Appended to baseUrl with no separator, so a baseUrl that ends in a slash produces a double
     * slash before v5.
     */
    public static final String WAYFINDING_MULTIPATH_ENDPOINT = "/v5/maps/wayfinding/multipath";

    private final String baseUrl;
    private final ConnectivityPool pool;


    Api(String baseUrl) {
        this.baseUrl = baseUrl;

        // There is one pool per Api instance, and every request this instance sends goes through
        // it.
        this.pool = new ConnectivityPool();
    }

    //region Wayfinding
    void getWayFindingPath(String authorization, JSONObject body, OnRequestDone onRequestDone) {
        NetRequest request = new NetRequest();
        request.setUrl(baseUrl + WAYFINDING_MULTIPATH_ENDPOINT);
        request.setType("POST");
        // The authorization value is sent verbatim. WayfindingManager passes the text "Bearer "
        // followed by the configured key.
        request.addHeader(AUTH_HEADER, authorization);
        request.addHeader(CONTENT_TYPE_HEADER, CONTENT_TYPE_JSON);
        request.addHeader(API_VERSION_HEADER, API_VERSION);
        // The body is turned into a String here, so later changes to the JSONObject do not reach
        // this request.
        request.setBody(body.toString());
        request.setOnRequestDoneListener(onRequestDone);
        // The listener runs on whichever thread NetRequest.OTHER selects, which need not be the
        // caller's thread.
        request.setReturnThread(NetRequest.OTHER);

        pool.startRequest(request);
    }

    /**
     * Builds the same request as getWayFindingPath. WayfindingManager uses this one for target
     * lists and the other one for start-to-end routes.
     */
    public void getMultiWayfindingPath(String authorization, JSONObject body, OnRequestDone onRequestDone) {
        NetRequest request = new NetRequest();
        request.setUrl(baseUrl + WAYFINDING_MULTIPATH_ENDPOINT);
        request.setType("POST");
        request.addHeader(AUTH_HEADER, authorization);
        request.addHeader(CONTENT_TYPE_HEADER, CONTENT_TYPE_JSON);
        request.addHeader(API_VERSION_HEADER, API_VERSION);
        request.setBody(body.toString());
        request.setOnRequestDoneListener(onRequestDone);
        request.setReturnThread(NetRequest.OTHER);

        pool.startRequest(request);
    }

    //endregion
}
