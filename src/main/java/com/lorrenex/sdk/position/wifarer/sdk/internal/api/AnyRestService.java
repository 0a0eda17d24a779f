package com.lorrenex.sdk.position.wifarer.sdk.internal.api;

import java.util.Map;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.QueryMap;

/**
 * Generic GET client. The caller supplies the whole path and the query map, and T is the decoded
 * body type. Retrofit takes neither inherited methods nor a type variable in a return type, so a
 * typed client repeats this method with its own T.
 */
interface AnyRestService<T> {
    @GET("{path}")
    Call<T> execute(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);
}
