/*
 * Posts a signed analytics payload to the metrics endpoint of the configured host through a
 * ConnectivityPool, one pool per Api instance. The outcome is only printed to standard output; no
 * result reaches the caller.
 */
package com.lorrenex.sdk.analytics;

import com.lorrenex.sdk.networking.ConnectivityPool;
import com.lorrenex.sdk.networking.NetError;
import com.lorrenex.sdk.networking.NetRequest;
import com.lorrenex.sdk.networking.NetResponse;
import com.lorrenex.sdk.networking.OnRequestDone;

class Api  {
    private final String baseUrl;
    private final ConnectivityPool pool;


    Api(String baseUrl) {
        this.baseUrl = baseUrl;
        this.pool = new ConnectivityPool();
    }

    void sendData(String auth, String data){
        NetRequest request = new NetRequest();
        request.setUrl(baseUrl + "/metrics/track");
        System.out.println(baseUrl + "/metrics/track");
        request.setType("POST");
        // The body is built by concatenation, which depends on data having no quotes or
        // backslashes. The Base64url token from AnalyticsManager meets that.
        request.setBody("{\"data\":\"" + data + "\"}");
        request.addHeader("Authorization", auth);
        request.addHeader("Content-Type", "application/json");
        request.setOnRequestDoneListener(new OnRequestDone() {
            @Override
            public void OnRequestDoneRight(NetResponse response) {
                System.out.println("request done with " + response.getHttpCode());
                System.out.println(response.getBody());
            }

            @Override
            public void OnRequestError(NetError error) {
                System.out.println("request error with " + error.getCode());
            }
        });
        this.pool.startRequest(request);
    }
}
