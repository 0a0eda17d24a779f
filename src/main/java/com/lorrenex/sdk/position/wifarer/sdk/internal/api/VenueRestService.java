/*
 * Declares the Retrofit HTTP endpoints the SDK calls, with each method returning a Retrofit Call
 * that the caller executes or enqueues. Building, map and cell fetches pass a venue id and time
 * values as query parameters. Analytics upload as a multipart file part. Localization metadata
 * adds caller-supplied query pairs. One method downloads from a full URL, and locator data is
 * addressed through three path segments.
 */
package com.lorrenex.sdk.position.wifarer.sdk.internal.api;

import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.ResponseBody;

import java.util.Map;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;
import retrofit.http.Url;

interface VenueRestService {

  @GET("/sdk_api/v1/building")
  Call<FetchBuildingsResponse> fetchBuildings(@Query("venue") long venueId, @Query("updateTime") long updateTime);

  @GET("/sdk_api/v1/map")
  Call<FetchMapsResponse> fetchMaps(@Query("venue") long venueId, @Query("updateTime") long updateTime);

  /**
   * The fixed flags stay in the path, and Retrofit appends the venue and three time values after
   * them as further query parameters.
   */
  @GET("/sdk_api/v1/cell?includeCellData=1&includeConnectionData=1&includeExitCellData=1")
  Call<FetchCellsResponse> fetchCells(@Query("venue") long venueId, @Query("cellTime") long cellTime,
                                      @Query("connTime") long connTime, @Query("exitTime") long exitTime);

  @Multipart
  @Headers({"Accept: application/x-gzip, Content-Type: application/x-gzip"})
  @POST("/lbs_api_wrapv1/post_analytic_data?version=2")
  Call<ResponseBody> postAnalytics(@Part("file") RequestBody file);

  @GET("/sdk_api/v1/locator_metadata?&includeHashValues=1")
  Call<FetchLocalizationResponse> fetchLocalization(@Query("venue") long venueId, @QueryMap Map<String, String> locationInfo);

  @GET
  Call<ResponseBody> fetchLocalDataCache(@Url String url);

  @GET("/sdk_api/v1/engine/location/{engineId}/{macAddress}/{sid}/")
  Call<FetchServerLocatorDataResponse> fetchLocatorData(@Path("engineId") String engineId, @Path("macAddress") String macAddress, @Path("sid") String sid);
}
