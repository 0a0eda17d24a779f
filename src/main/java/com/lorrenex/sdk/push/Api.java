/*
 * Builds the HTTP calls for the inbox and presence endpoints and hands each one to a single
 * ConnectivityPool owned by this instance. Every method creates a new NetRequest and joins baseUrl
 * with a fixed path. It sets the HTTP method, attaches the same three headers (the caller's
 * authorization string, a JSON content type and API version v5), registers the caller's listener
 * and starts the request on the pool. Nothing is returned, so results reach the caller only
 * through that listener.
 */
package com.lorrenex.sdk.push;

import com.lorrenex.sdk.networking.ConnectivityPool;
import com.lorrenex.sdk.networking.NetRequest;
import com.lorrenex.sdk.networking.OnRequestDone;

import org.json.JSONObject;

class Api {
    private static final String API_VERSION = "v5";
    /**
     * The get, update and delete paths are the same string. The HTTP method set on each request
     * tells the operations apart, and update and delete add a trailing message id segment.
     */
    private static final String MESSAGES_ENDPOINT_GET = "/v5/crm/messages/user/";
    private static final String MESSAGES_ENDPOINT_UPDATE = "/v5/crm/messages/user/";
    private static final String MESSAGES_ENDPOINT_DELETE = "/v5/crm/messages/user/";
    private static final String ALIVE_ENDPOINT = "/v5/crm/npn/alive";
    private static final String AUTH_HEADER = "Authorization";
    private static final String CONTENT_TYPE_HEADER = "Content-Type";
    private static final String CONTENT_TYPE_JSON = "application/json";
    private static final String API_VERSION_HEADER = "x-lorrenex-api-version";

    private final String baseUrl;

    private final ConnectivityPool pool;

    Api(String urlHost) {
        baseUrl = urlHost;
        pool = new ConnectivityPool();
    }

    void getMessages(String authString, String userId, OnRequestDone listener) {
        NetRequest request = new NetRequest();
        // userId is concatenated as is, with no URL escaping.
        request.setUrl(baseUrl + MESSAGES_ENDPOINT_GET + userId);
        request.setType("GET");

        request.addHeader(AUTH_HEADER, authString);
        request.addHeader(CONTENT_TYPE_HEADER, CONTENT_TYPE_JSON);
        request.addHeader(API_VERSION_HEADER, API_VERSION);

        request.setOnRequestDoneListener(listener);
        request.setReturnThread(NetRequest.OTHER);

        pool.startRequest(request);
    }

    void updateMessage(String authString, String userId, int messageId, OnRequestDone listener) {
        NetRequest request = new NetRequest();
        // For example, userId u1 and messageId 7 give baseUrl + /v5/crm/messages/user/u1/7. No
        // body is set for this PUT.
        request.setUrl(baseUrl + MESSAGES_ENDPOINT_UPDATE + userId + "/" + messageId);
        request.setType("PUT");

        request.addHeader(AUTH_HEADER, authString);
        request.addHeader(CONTENT_TYPE_HEADER, CONTENT_TYPE_JSON);
        request.addHeader(API_VERSION_HEADER, API_VERSION);

        request.setOnRequestDoneListener(listener);
        request.setReturnThread(NetRequest.OTHER);

        pool.startRequest(request);
    }

    void deleteMessage(String authString, String userId, int messageId, OnRequestDone listener) {
        NetRequest request = new NetRequest();
        request.setUrl(baseUrl + MESSAGES_ENDPOINT_DELETE + userId + "/" + messageId);
        request.setType("DELETE");

        request.addHeader(AUTH_HEADER, authString);
        request.addHeader(CONTENT_TYPE_HEADER, CONTENT_TYPE_JSON);
        request.addHeader(API_VERSION_HEADER, API_VERSION);

        request.setOnRequestDoneListener(listener);
        request.setReturnThread(NetRequest.OTHER);

        pool.startRequest(request);
    }

    void imAlive(String authString, String user, String device, OnRequestDone listener) {
        NetRequest request = new NetRequest();
        request.setUrl(baseUrl + ALIVE_ENDPOINT);
        request.setType("POST");

        // The body carries the user argument under appBundle and device under deviceId, and
        // PushManager passes its app package as user. With Android's JSONObject, a null value
        // leaves that key out of the body.
        JSONObject data = new JSONObject();
        try {
            data.put("appBundle", user);
            data.put("deviceId", device);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The body is set even if a put above threw, so whatever keys were stored before the
        // failure are sent.
        request.setBody(data.toString());

        request.addHeader(AUTH_HEADER, authString);
        request.addHeader(CONTENT_TYPE_HEADER, CONTENT_TYPE_JSON);
        request.addHeader(API_VERSION_HEADER, API_VERSION);

        request.setOnRequestDoneListener(listener);
        request.setReturnThread(NetRequest.OTHER);

        pool.startRequest(request);
    }


}
