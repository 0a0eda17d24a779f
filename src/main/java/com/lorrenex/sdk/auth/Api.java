/*
 * Builds and sends the two account requests, device registration and login, as JSON POSTs to the
 * configured host. Both set the same content-type and API-version headers and pass completion to
 * the caller's OnRequestDone on the NetRequest.OTHER return thread. Each takes an Authorization
 * value that UserManager has already formatted.
 */
package com.lorrenex.sdk.auth;

import com.lorrenex.sdk.networking.ConnectivityPool;
import com.lorrenex.sdk.networking.NetRequest;
import com.lorrenex.sdk.networking.OnRequestDone;

import java.net.URLEncoder;

import org.json.JSONObject;

class Api {
    private final static String INIT_ENDPOINT = "/v5/crm/npn/init";
    private final static String LOGIN_ENDPOINT = "/v5/crm/auth/login";
    private static final String CONTENT_TYPE_JSON = "application/json";
    private static final String CONTENT_TYPE_HEADER = "Content-Type";
    private static final String AUTH_HEADER = "Authorization";
    private static final String API_VERSION_HEADER = "x-lorrenex-api-version";
    private static final String API_VERSION = "v5";
    private final String baseUrl;
    private final ConnectivityPool pool;

    Api(String baseUrl) {
        this.baseUrl = baseUrl;
        this.pool = new ConnectivityPool();
    }


    /**
     * Hace la inicialización de la notificación del dispositivo
     */
    void registerUser(UserRegsiterData userRegisterData, String appName, String deviceId, String deviceModel, OnRequestDone onRequestDone) {
        NetRequest netRequest = new NetRequest();

        netRequest.setUrl(this.baseUrl + INIT_ENDPOINT);
        netRequest.setType("POST");

        JSONObject body = new JSONObject();
        // A failure while filling the body is ignored: any later fields are left out and the
        // request is still sent.
        try {
            body.put("clientId", userRegisterData.user);
            body.put("deviceToken", userRegisterData.token);
            body.put("appBundle", appName);
            body.put("deviceId", deviceId);
            body.put("contextId", userRegisterData.lorrenexContext);
            // URL-encoding turns spaces into "+"; for example, "Brand X1" is sent as "Brand+X1".
            body.put("deviceModel", URLEncoder.encode(deviceModel, "UTF-8"));
        } catch (Exception ignored){
        }
        netRequest.setBody(body.toString());
        netRequest.addHeader(AUTH_HEADER, userRegisterData.authorization);
        netRequest.addHeader(CONTENT_TYPE_HEADER, CONTENT_TYPE_JSON);
        netRequest.addHeader(API_VERSION_HEADER, API_VERSION);

        netRequest.setOnRequestDoneListener(onRequestDone);
        netRequest.setReturnThread(NetRequest.OTHER);

        this.pool.startRequest(netRequest);
    }

    /**
     * Unlike registerUser, the Authorization value comes as its own argument rather than inside
     * the data object.
     */
    void loginUser(UserLoginData userLoginData, String authorization, OnRequestDone onRequestDone) {
        NetRequest netRequest = new NetRequest();
        netRequest.setUrl(this.baseUrl + LOGIN_ENDPOINT);
        netRequest.setType("POST");
        JSONObject body = new JSONObject();
        try {
            // The user field is sent under the email key.
            body.put("email", userLoginData.user);
            body.put("password", userLoginData.password);
        } catch (Exception ignored){

        }
        netRequest.setBody(body.toString());
        netRequest.addHeader(CONTENT_TYPE_HEADER, CONTENT_TYPE_JSON);
        netRequest.addHeader(API_VERSION_HEADER, API_VERSION);
        netRequest.addHeader(AUTH_HEADER, authorization);
        netRequest.setOnRequestDoneListener(onRequestDone);
        netRequest.setReturnThread(NetRequest.OTHER);

        this.pool.startRequest(netRequest);
    }
}
