/*
 * Builds NetRequest objects for the devices, reactions and trigger endpoints of one base URL, and
 * runs them through a single ConnectivityPool. Each builder sets the URL, method, Authorization,
 * JSON content-type and v5 version headers, the caller's OnRequestDone and the NetRequest.OTHER
 * return thread. No builder sends its request; the caller passes the result to startRequest. The
 * device-editing builders also send the X-Lorrenex-Crm-Token header.
 */
package com.lorrenex.sdk.background;

import com.lorrenex.sdk.background.models.LorrenexDevice;
import com.lorrenex.sdk.background.models.LorrenexHarvestDevices;
import com.lorrenex.sdk.bt.models.LeanBeaconDevice;
import com.lorrenex.sdk.networking.ConnectivityPool;
import com.lorrenex.sdk.networking.NetRequest;
import com.lorrenex.sdk.networking.OnRequestDone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Api {
    private static final String CONTENT_TYPE_HEADER = "Content-Type";
    private static final String API_VERSION_HEADER = "x-lorrenex-api-version";
    private static final String AUTH_HEADER = "Authorization";
    private static final String LORRENEX_TOKEN_HEADER = "X-Lorrenex-Crm-Token";

    private static final String CONTENT_TYPE_JSON = "application/json";
    private static final String API_VERSION = "v5";

    /**
     * The %s takes the app key, e.g. appKey "abc" gives "/v5/cms/api/devices/abc";
     * EDIT_DEVICE_ENDPOINT adds the device id as a further segment.
     */
    private static final String DEVICES_ENDPOINT = "/" + API_VERSION + "/cms/api/devices/%s";
    private static final String EDIT_DEVICE_ENDPOINT = "/" + API_VERSION + "/cms/api/devices/%s/%s";
    private static final String REACTIONS_ENDPOINT = "/" + API_VERSION + "/cms/api/reactions";
    private static final String TRACK_ENDPOINT = "/" + API_VERSION + "/cms/api/reactions/trigger";

    /**
     * Joined to each path by plain concatenation, so a trailing slash here would produce a double
     * slash.
     */
    private final String baseUrl;

    /**
     * One pool per Api instance; every request started through this object goes through it.
     */
    private final ConnectivityPool pool;

    Api(String baseUrl) {
        this.baseUrl = baseUrl;
        pool = new ConnectivityPool();
    }

    NetRequest getDevices(String authorization, String appKey, OnRequestDone onRequestDone) {
        NetRequest request = new NetRequest();

        request.setUrl(baseUrl + String.format(DEVICES_ENDPOINT, appKey));
        request.setType("GET");

        request.addHeader(AUTH_HEADER, authorization);
        request.addHeader(CONTENT_TYPE_HEADER, CONTENT_TYPE_JSON);
        request.addHeader(API_VERSION_HEADER, API_VERSION);

        request.setOnRequestDoneListener(onRequestDone);
        request.setReturnThread(NetRequest.OTHER);

        return request;
    }

    NetRequest getReactions(String authorization, OnRequestDone onRequestDone) {
        NetRequest request = new NetRequest();

        request.setUrl(baseUrl + REACTIONS_ENDPOINT);
        request.setType("GET");

        request.addHeader(AUTH_HEADER, authorization);
        request.addHeader(CONTENT_TYPE_HEADER, CONTENT_TYPE_JSON);
        request.addHeader(API_VERSION_HEADER, API_VERSION);

        request.setOnRequestDoneListener(onRequestDone);
        request.setReturnThread(NetRequest.OTHER);

        return request;
    }

    /**
     * Sends only reaction_id and device_id, with no harvested data.
     */
    NetRequest track(String authorization, String appKey, String alertReactionId, OnRequestDone onRequestDone) {
        return track(authorization, appKey, alertReactionId, null, onRequestDone);
    }

    /**
     * Serializes harvestedData into the body while building, so later changes to it do not affect
     * this request. org.json's put removes a key whose value is null, so a null reaction id or app
     * key leaves reaction_id or device_id out of the body.
     */
    NetRequest track(String authorization, String appKey, String alertReactionId, LorrenexHarvestDevices harvestedData, OnRequestDone onRequestDone) {
        NetRequest request = new NetRequest();

        request.setUrl(baseUrl + TRACK_ENDPOINT);
        request.setType("POST");

        request.addHeader(AUTH_HEADER, authorization);
        request.addHeader(CONTENT_TYPE_HEADER, CONTENT_TYPE_JSON);
        request.addHeader(API_VERSION_HEADER, API_VERSION);

        JSONObject body = new JSONObject();


        try {
            body.put("reaction_id", alertReactionId);
            body.put("device_id", appKey);
            if (harvestedData != null) {
                body.put("source", harvestedData.origin);
                body.put("validate", harvestedData.validation);

                JSONArray beacons = new JSONArray();
                for (LeanBeaconDevice beacon :
                        harvestedData.beaconsFound) {
                    beacons.put(beacon.toJson());
                }
                body.put("devices", beacons);

                body.put("altitude", harvestedData.altitude);
                body.put("accuracy", harvestedData.accuracy);

                JSONObject location = new JSONObject();
                // geoPosition holds latitude at index 0 and longitude at index 1, nested under
                // "location".
                location.put("lat", harvestedData.geoPosition[0]);
                location.put("lon", harvestedData.geoPosition[1]);
                body.put("location", location);

                body.put("locationEllapsedTime", harvestedData.ellapsedTime);
            }
        } catch (Exception e) {
            // If a put throws, for example on a NaN or infinite double, the keys added so far are
            // still sent.
            e.printStackTrace();
        }
        request.setBody(body.toString());

        request.setOnRequestDoneListener(onRequestDone);
        request.setReturnThread(NetRequest.OTHER);

        return request;
    }

    /**
     * Hands the request to the pool; none of the builders above start a request themselves.
     */
    void startRequest(NetRequest request) {
        pool.startRequest(request);
    }

    /**
     * Same path as getDevices but POST, plus the token header.
     */
    NetRequest addDevice(String authorization, String appKey, String token, LorrenexDevice device, OnRequestDone onRequestDone) {
        NetRequest request = new NetRequest();

        request.setUrl(baseUrl + String.format(DEVICES_ENDPOINT, appKey));
        request.setType("POST");

        request.addHeader(AUTH_HEADER, authorization);
        request.addHeader(LORRENEX_TOKEN_HEADER, token);

        request.addHeader(CONTENT_TYPE_HEADER, CONTENT_TYPE_JSON);
        request.addHeader(API_VERSION_HEADER, API_VERSION);

        try {
            // If serialization fails, the request is still returned, without a body set here.
            request.setBody(device.toJSON().toString(0));
        } catch (JSONException ignored) {
        }

        request.setOnRequestDoneListener(onRequestDone);
        request.setReturnThread(NetRequest.OTHER);

        return request;
    }

    /**
     * PUT to the device-specific path built from appKey and device.id.
     */
    NetRequest modifyDevice(String authorization, String appKey, String token, LorrenexDevice device, OnRequestDone onRequestDone) {
        NetRequest request = new NetRequest();

        request.setUrl(baseUrl + String.format(EDIT_DEVICE_ENDPOINT, appKey, device.id));
        request.setType("PUT");

        request.addHeader(AUTH_HEADER, authorization);
        request.addHeader(LORRENEX_TOKEN_HEADER, token);

        request.addHeader(CONTENT_TYPE_HEADER, CONTENT_TYPE_JSON);
        request.addHeader(API_VERSION_HEADER, API_VERSION);

        try {
            request.setBody(device.toJSON().toString(0));
        } catch (JSONException ignored) {
        }

        request.setOnRequestDoneListener(onRequestDone);
        request.setReturnThread(NetRequest.OTHER);

        return request;
    }
}
