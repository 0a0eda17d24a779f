package com.lorrenex.sdk.position.wifarer.sdk.internal.api;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.QueryMap;

/**
 * Generic GET client. The caller supplies the whole path and the query map, and T is the decoded
 * body type.
 */
interface AnyRestService<T> {
    @GET("/{path}")
    T execute(@Path("path") String path, @QueryMap Map<String, String> params);


    @GET("/{path}")
    void executeAsync(
            @Path("path") String path,
            @QueryMap Map<String, String> params,
            Callback<T> callback
    );


}
