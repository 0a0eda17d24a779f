package com.lorrenex.sdk.position.wifarer.sdk.internal.api;

import java.util.Map;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.QueryMap;

/**
 * AnyRestService typed to responses that parse as InitServerLocatorResponse; initServerLocator
 * uses it.
 */
interface ServerLocatorRestService {
    @GET("{path}")
    Call<InitServerLocatorResponse> execute(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);
}
