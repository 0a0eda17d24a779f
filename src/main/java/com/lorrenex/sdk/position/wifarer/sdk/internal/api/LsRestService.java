/*
 * Retrofit client for the location server's init call. The MAC address, venue and building fill
 * the path segments. The api-version header is passed on each call because getLsRestService adds
 * no default headers.
 */
package com.lorrenex.sdk.position.wifarer.sdk.internal.api;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;

interface LsRestService {

    /**
     * The trailing slash is part of the template, so it stays on the requested URL.
     */
    @GET("init/{macAddress}/{venue}/{building}/")
    Call<GetServerLocatorStateResponse> getServerLocatorState(
            @Path("macAddress") String mac,
            @Path("venue") long venue,
            @Path("building") long building,
            @Header("api-version") String apiVersion
    );
}
