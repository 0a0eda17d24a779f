/*
 * The setters are package-private, so only code in this networking package fills a response. Code
 * outside the package reads it through the public getters.
 */
package com.lorrenex.sdk.networking;

import java.util.List;
import java.util.Map;

/**
 * Result of one NetRequest. httpCode stays -1 until a status is read.
 */
public class NetResponse {

    private int httpCode = -1;
    private String body;
    private String urlRequest;
    private Map<String, List<String>> headers;
    /**
     * Package-private with no accessor, so it is read and written only inside this package.
     */
    NetError error;

    public int getHttpCode() {
        return httpCode;
    }

    void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public String getBody() {
        return body;
    }

    void setBody(String body) {
        this.body = body;
    }

    public String getUrlRequest() {
        return urlRequest;
    }

    void setUrlRequest(String urlRequest) {
        this.urlRequest = urlRequest;
    }

    void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }
}
