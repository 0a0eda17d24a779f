/*
 * Gson fills accessToken from the JSON key "access_token", and it stays null when that key is
 * missing.
 */
package com.lorrenex.sdk.position.wifarer.sdk.internal.api;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the token endpoint.
 */
class FetchTokenResponse {

    @SerializedName("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
