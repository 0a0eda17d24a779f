/*
 * Retrofit methods for the main SDK API. Every path starts with RestModule.SDK_API_URL and is
 * resolved against the base URL given to RestModule. There is one init GET, one venue GET, and
 * three POSTs to current_location that differ in their Java signature and headers.
 */
package com.lorrenex.sdk.position.wifarer.sdk.internal.api;

import com.squareup.okhttp.RequestBody;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Client to Wifarer main Rest API.
 */
interface MainRestService {


    /**
     * wifarerId goes in the query string, as in the location POSTs below.
     */
    @GET(RestModule.SDK_API_URL + "/init")
    Call<InitResponse> init(@Query("wifarerId") long wifarerId);

    @GET(RestModule.SDK_API_URL + "/venue")
    Call<FetchVenueResponse> fetchVenue();

    /**
     * fetchLocation and fetchLocationNoLocationData below send the same request: phoneId and
     * wifarerId as query parameters and a caller-built body. They differ only in their method
     * names.
     */
    @POST(RestModule.SDK_API_URL + "/current_location")
    Call<FetchLocationResponse> fetchLocation(
            @Query("phoneId") String clientToken,
            @Query("wifarerId") long wifarerId,
            @Body RequestBody body
    );

    @POST(RestModule.SDK_API_URL + "/current_location")
    Call<FetchLocationResponse> fetchLocationNoLocationData(
            @Query("phoneId") String clientToken,
            @Query("wifarerId") long wifarerId,
            @Body RequestBody body
    );

    /**
     * This overload also sends latitude and longitude as query parameters. It marks the body as
     * form-encoded, the key=value&… shape that FetchLocationRequest.getBody produces.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST(RestModule.SDK_API_URL + "/current_location")
    Call<FetchLocationResponse> fetchLocation(
            @Query("phoneId") String clientToken,
            @Query("wifarerId") long wifarerId,
            @Query("latitude") double lat,
            @Query("longitude") double lng,
            @Body RequestBody body
    );
}
