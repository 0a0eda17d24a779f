/*
 * Builds the Retrofit clients the SDK talks through and owns their shared request setup. The
 * constructor reads client credentials from the app's manifest meta-data and fills the static
 * default header map. It creates the main client, which sends those headers plus a bearer token,
 * and a token client that sends only Basic credentials. One static token is shared by every
 * authenticated client; it is fetched on first use and again once after a 403. Venue clients are
 * cached per venue id, while other clients are built on each call.
 */
package com.lorrenex.sdk.position.wifarer.sdk.internal.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.lorrenex.sdk.position.wifarer.wflibrary.database.Database;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class RestModule {

    /**
     * MainRestService joins this prefix into its annotation paths, so it must stay a compile-time
     * constant.
     */
    public static final String SDK_API_URL = "/sdk_api/v1";
    public static final String AUTH_API_URL = "/auth/v1";
    public static final String LS_API_VERSION = "1.2";
    public static final String API_VERSION = "2.0";

    private static final int READ_TIMEOUT = 60;
    /**
     * Dates are tried in this order and the first pattern that parses wins.
     * DateFormat.parse(String) accepts a matching prefix and ignores the rest. That is why the
     * date-only pattern comes last: placed first, it would take full timestamps and drop their
     * time.
     */
    private static final SimpleDateFormat[] DATE_FORMATS = new SimpleDateFormat[]{
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US),
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US),
            new SimpleDateFormat("yyyy-MM-dd", Locale.US)
    };

    /**
     * This map is static and mutable, and every RestModule writes the same keys into it. A later
     * constructor overwrites the values an earlier one set, and clients already built see the
     * change.
     */
    public static final Map<String, String> defaultHeader = new HashMap<>();
    /**
     * This token is shared by all authenticated clients of every RestModule. It stays null until
     * the first authenticated request, and only createNewToken assigns it.
     */
    private static String token = null;



    private final MainRestService mainRestService;
    private final TokenRestService tokenRestService;
    /**
     * This cache is read and written only inside the synchronized getVenueRestService.
     */
    private final Map<Long, VenueRestService> venueRestServices = new HashMap<>();

    public RestModule(Context context, String endpoint) {

        // Using the application context keeps this object from holding on to an Activity or
        // another short-lived context.
        Context applicationContext = context.getApplicationContext();

        ApplicationInfo ai = null;
        String packageName = applicationContext.getPackageName();

        try {
            // Reading manifest meta-data needs GET_META_DATA. If the package is not found, ai
            // stays null and the empty-credential branch below is taken.
            ai = applicationContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // We don't need crashes here
        }

        String clientId;
        String clientSecret;
        String clientToken;

        // A key missing from the meta-data comes back null from Bundle.getString. A null
        // Client-Token is then skipped by the authenticated interceptor, which drops null header
        // values.
        if (ai != null && ai.metaData != null) {
            Bundle bundle = ai.metaData;
            clientId = bundle.getString("wifarer_client_id");
            clientSecret = bundle.getString("wifarer_client_secret");
            clientToken = bundle.getString("wifarer_api_key");
        } else {
            clientId = "";
            clientSecret = "";
            clientToken = "";
        }

        // This local name refers to the shared static map itself, not a copy.
        Map<String, String> defaultHeader = RestModule.defaultHeader;
        defaultHeader.put("Device-Language", DeviceUtils.getLanguage());
        defaultHeader.put("Device-Model", DeviceUtils.getModel());
        defaultHeader.put("Device-OS", DeviceUtils.getOS());
        defaultHeader.put("App-Name", DeviceUtils.getAppName(applicationContext));
        defaultHeader.put("App-Version", DeviceUtils.getAppVersion(applicationContext));
        defaultHeader.put("Time-Zone", DeviceUtils.getTimeZone());
        defaultHeader.put("api-version", LS_API_VERSION);
        defaultHeader.put("WebAPI-version", API_VERSION);
        defaultHeader.put("Bundle-ID", packageName);
        defaultHeader.put("User-Agent", RestUtils.buildUserAgent(applicationContext));
        defaultHeader.put("Client-Token", clientToken);

        // Passing true selects the interceptor that adds the default headers and the bearer token.
        mainRestService = newRestService(endpoint, MainRestService.class, defaultHeader, true);


        // Basic auth credentials: base64 of "clientId:clientSecret"
        String credentialsString = new String(Base64.encode((clientId + ":" + clientSecret).getBytes(), Base64.NO_WRAP));
        // NO_WRAP keeps the encoded credentials on one line, so the header value contains no line
        // break.
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Basic " + credentialsString);

        // The token client uses the plain interceptor, with only the Basic header. With the bearer
        // interceptor, fetching a token while token is null would call createNewToken again
        // without end.
        tokenRestService = newRestService(endpoint, TokenRestService.class, headers, false);
    }

    /**
     * The scheme and authority of the Uri become the base URL; its path is dropped. With a null
     * Uri the base URL is empty. No headers are added.
     */
    public <T> T getRestService(Uri endpoints, Class<T> any) {
        T t;

        if (endpoints != null) {
            String host = endpoints.getScheme() + "://" + endpoints.getEncodedAuthority();
            t = newRestService(host, any, null, false);
        } else {
            t = newRestService("", any, null, false);
        }

        return t;
    }


    public LsRestService getLsRestService(String endpoint) {
        Log.e("Check endpoint!", endpoint);
        // Built fresh on every call, with no default headers and no token.
        return newRestService(endpoint, LsRestService.class, null, false);
    }

    public MainRestService getMainRestService() {
        return mainRestService;
    }


    /**
     * The synchronized block stops two threads from building two clients for the same venue. The
     * venue must exist in the database, or getVenue's result is dereferenced here. Its base URL is
     * read once and then cached for the life of this object.
     */
    public synchronized VenueRestService getVenueRestService(long venueId) {
        VenueRestService venueRestService = venueRestServices.get(venueId);

        if (venueRestService == null) {
            String venueEndpoint = Database.getVenue(venueId).getBaseURL();

            // The interceptor keeps a reference to the shared map and reads its entries on each
            // request, so later puts show up in this client too.
            venueRestService = newRestService(venueEndpoint, VenueRestService.class, RestModule.defaultHeader, true);
            venueRestServices.put(venueId, venueRestService);
        }

        return venueRestService;
    }

    /**
     * First requests a token with the full scope list. If anything fails and the request being
     * sent is init, it retries with only the init scope. Any other request gets the exception
     * rethrown. On success the static token is replaced.
     */
    private void createNewToken(Request request) throws Exception {

        try {
            Call<FetchTokenResponse> fetchTokenResponseCall = tokenRestService.fetchToken("client_credentials", "init venue building map cell tag category poi offer news menu current_location locator_data locator_metadata analytic_data");
            retrofit.Response<FetchTokenResponse> execute = fetchTokenResponseCall.execute();
            FetchTokenResponse body = execute.body();
            // On a non-2xx reply body() is null. The resulting NullPointerException lands in the
            // catch below, like a network error.
            String accessToken = body.getAccessToken();
            token = accessToken;
        } catch (Exception e) {
            String url = request.urlString();
            String[] path = url.split("/");
            // Takes the last path segment and drops any query. For example,
            // …/sdk_api/v1/init?wifarerId=5 gives "init".
            String requestPath = path[path.length - 1].split("\\?")[0];

            if ("init".equals(requestPath)) {
                // Chicken & Egg problem!
                // init - bez scope-a ne prolazi, a ne mozemo dobiti novi scope
                // bez inita jer postavlja scope pri dobijanju novog token-a

                Call<FetchTokenResponse> fetchTokenResponseCall = tokenRestService.fetchToken("client_credentials", "init");
                // Exceptions from this second attempt are not caught and propagate to the
                // interceptor.
                retrofit.Response<FetchTokenResponse> execute = fetchTokenResponseCall.execute();
                FetchTokenResponse body = execute.body();
                String accessToken = body.getAccessToken();
                token = accessToken;
            } else {
                throw e;
            }
        }

    }

    private <T> T newRestService(String endpoint, Class<T> clazz, Map<String, String> header, boolean debugCheck) {
        // Each client gets its own Gson. Date fields go through DateDeserializer, which tries the
        // shared DATE_FORMATS in turn.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ")
                .registerTypeAdapter(Date.class, new DateDeserializer())
                .create();

        OkHttpClient client = new OkHttpClient();
        // Reads wait up to 60 seconds before the call fails.
        client.setReadTimeout(READ_TIMEOUT, TimeUnit.SECONDS);

        if (debugCheck) {

            // This interceptor copies the non-null header values onto the request, then attaches
            // the bearer token. It fetches a token first if none is held, and retries once with a
            // new token after a 403.
            client.interceptors().add(chain -> {
                        Request req = chain.request();

                        Request.Builder builder = req.newBuilder();
                        for (Map.Entry<String, String> entry : header.entrySet()) {
                            if (entry.getValue() != null) {
                                builder.addHeader(entry.getKey(), entry.getValue());
                            }
                        }

                        // The request is rebuilt with its original method and body so the added
                        // headers take effect.
                        Request build = builder.method(req.method(), req.body()).build();

                        try {
                            if (token == null) {
                                createNewToken(build);

                                // A request sent straight after the first token fetch is not
                                // retried, even if it gets a 403.
                                req = build.newBuilder()
                                        .addHeader("Authorization", "Bearer " + token)
                                        .build();

                                return chain.proceed(req);
                            }

                            req = build.newBuilder()
                                    .addHeader("Authorization", "Bearer " + token)
                                    .build();

                            Response response = chain.proceed(req);
                            if (response.code() == 403) {
                                // The 403 body is closed so its connection is released before the
                                // request is sent again.
                                response.body().close();
                                createNewToken(build);

                                req = build.newBuilder()
                                        .addHeader("Authorization", "Bearer " + token)
                                        .build();

                                // Only one retry is made. Whatever this second response is, it is
                                // returned.
                                response = chain.proceed(req);
                            }

                            return response;
                        } catch (Exception e) {
                            e.printStackTrace();
                            // intercept may throw only IOException. Every failure, including a
                            // failed token fetch, is therefore wrapped here, and the original
                            // exception is only printed.
                            throw new IOException("Intercept exception");
                        }
                    }
            );
        } else {
            client.interceptors().add(chain -> {
                // With a null header map the request passes through unchanged. getRestService and
                // getLsRestService rely on that.
                if (header != null) {
                    Request req = chain.request();
                    Request.Builder builder = req.newBuilder();
                    for (Map.Entry<String, String> entry : header.entrySet()) {
                        // addHeader appends. A name already on the request is sent twice rather
                        // than replaced.
                        builder.addHeader(entry.getKey(), entry.getValue());
                    }

                    req = builder.method(req.method(), req.body()).build();
                    return chain.proceed(req);
                }

                return chain.proceed(chain.request());
            });
        }



        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.interceptors().add(chain -> null);


        // The endpoint becomes the base URL that the interface's annotation paths resolve against.
        // create returns a proxy implementing clazz.
        return new Retrofit.Builder()
                .baseUrl(endpoint)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build()
                .create(clazz);
    }

    /**
     * Parses the date strings in server JSON by trying each of DATE_FORMATS in order. It returns
     * the first successful parse and throws JsonParseException if none matches.
     */
    private static class DateDeserializer implements JsonDeserializer<Date> {
        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            String jsonString = json.getAsString();
            // SimpleDateFormat keeps parse state and is not thread-safe. These instances are
            // static and shared by every client's Gson, so all parsing is serialised on the array.
            synchronized (DATE_FORMATS) {
            for (SimpleDateFormat format : DATE_FORMATS) {
                try {
                    return format.parse(jsonString);
                } catch (ParseException ignore) {

                }
            }
            }
            // Reached only after all three patterns have failed.
            throw new JsonParseException("Non parcelable date: \"" + jsonString + "\"");
        }
    }

}
