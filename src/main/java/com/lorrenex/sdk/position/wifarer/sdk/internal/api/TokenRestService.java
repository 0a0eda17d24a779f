/*
 * Retrofit form-encoded POST to /auth/v1/token that sends a grant type and a scope; the constants
 * give a default grant and two scope sets.
 */
package com.lorrenex.sdk.position.wifarer.sdk.internal.api;

import retrofit.Call;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

interface TokenRestService {
	String DEFAULT_TYPE = "client_credentials";
	String SCOPE_INIT = "init";
	/**
	 * Scope names are separated by single spaces.
	 */
	String SCOPE_ALL = "init venue building map cell tag category poi offer news menu current_location locator_data locator_metadata analytic_data";

	@FormUrlEncoded
	@POST("/auth/v1/token")
	Call<FetchTokenResponse> fetchToken(@Field("grant_type") String grantType, @Field("scope") String scope);
}
