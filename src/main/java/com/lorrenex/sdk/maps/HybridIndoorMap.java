package com.lorrenex.sdk.maps;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.lorrenex.sdk.R;
import com.lorrenex.sdk.config.ConfigManager;
import com.lorrenex.sdk.config.ConfigParam;
import com.lorrenex.sdk.config.LorrenexConfig;
import com.lorrenex.sdk.config.models.MapConfig;
import com.lorrenex.sdk.data.ApiContentManager;
import com.lorrenex.sdk.data.ContentRaw;
import com.lorrenex.sdk.error.ErrorCode;
import com.lorrenex.sdk.error.ErrorFactory;
import com.lorrenex.sdk.error.LorrenexError;
import com.lorrenex.sdk.interactions.InteractionListener;
import com.lorrenex.sdk.interactions.Interactions;
import com.lorrenex.sdk.log.LorrenexLogger;
import com.lorrenex.sdk.networking.ConnectivityPool;
import com.lorrenex.sdk.networking.NetError;
import com.lorrenex.sdk.networking.NetRequest;
import com.lorrenex.sdk.networking.NetResponse;
import com.lorrenex.sdk.networking.OnRequestDone;
import com.lorrenex.sdk.position.Compass;
import com.lorrenex.sdk.position.FixedLocation;
import com.lorrenex.sdk.position.PositionManager;
import com.lorrenex.sdk.position.ProviderState;
import com.lorrenex.sdk.position.qr.CameraDialog;
import com.lorrenex.sdk.utils.OnDataReadyListener;
import com.lorrenex.sdk.wayfinding.RouteListener;
import com.lorrenex.sdk.wayfinding.RoutePoint;
import com.lorrenex.sdk.wayfinding.WayfindingManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * View that shows the indoor map in a WebView and forwards location, routing and
 * selection of data entities to it.
 */
@SuppressLint("SetJavaScriptEnabled")
public class HybridIndoorMap extends FrameLayout implements Observer {
    public final static String NUMBER_TYPE = "number";
    public final static String STRING_TYPE = "string";
    public final static String NONE_TYPE = "none";
    public final static String ARRAY_TYPE = "array";
    private static final int CHECKPOINT_METERS = 3;
    private static final String WAYFINDING_CHECKPOINT_ID = "wayfinding";
    private static final String DEPRECATED_INFO = "Caution, this function is deprecated!";
    private static final int DELTA_ROTATION = 7;

    /**
     * Variable used to delay handle functions in JS until the webview has finished loading
     */
    private final LinkedList<String> functions = new LinkedList<>();
    private WebView webView;
    private MapErrorListener mapErrorListener;
    private OnClickMapListener clickListener;
    private OnReadyMapListener onReadyMapListener;
    private OnLocationEventListener onLocationEventListener;
    private PositionManager positionManager;
    private FixedLocation lastLocation;
    private Interactions interactions;
    private WayfindingManager wayfindingManager;
    private LorrenexLogger logger;
    private boolean loaded;
    private FixedLocation dataEntityGeoPosition;
    private InteractionListener arrivalListener;
    private RouteListener routeListener;
    private String venueId;
    private Compass compass;
    private int previousAzimuth = -1;
    private List<RoutePoint> routePoints;
    private OnDataReadyListener<List<RoutePoint>> onRouteCalled;
    private double wifarerLat = -181.0f, wifarerLong = -181.0f;
    private ApiContentManager cacheItemContentManager;
    private long wifarerVenueID = -1;
    private String contextVenueID;
    private int cameraButtonId = 0;
    @Deprecated
    public HybridIndoorMap(Context context) {
        super(context);
        init();
    }

    @Deprecated
    public HybridIndoorMap(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Deprecated
    public HybridIndoorMap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        //initialize configurations
        ConfigManager.getInstance().init(getContext());

        compass = new Compass();

        //create new webview
        webView = new WebView(getContext());
        interactions = new Interactions(getContext());
        wayfindingManager = new WayfindingManager();
        positionManager = PositionManager.getInstance(getContext());
        positionManager.setFilterLocation(wayfindingManager.getFilter());
        positionManager.addObserver(this);

        loaded = false;
        cacheItemContentManager = new ApiContentManager(getContext());
        //add javascript interface to this view
        webView.addJavascriptInterface(new WebInterface(), "androidHook");
        webView.addJavascriptInterface(new HybridIndoorMapCacheJSInterface(), "LorrenexCacheManager");

        //disable cache
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        this.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        webView.setWebViewClient(new WebViewClient() {
            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                String engineApi = (String) ConfigManager.getInstance().getConfig(ConfigParam.ENGINE_API).getConfig();
                if (!url.contains(engineApi != null ? engineApi : "mapvendor.example/v") || !"GET".equals(request.getMethod())) {
                    return super.shouldInterceptRequest(view, request);
                }
                String key = ContentRaw.getKeyFromURL(url);
                ContentRaw contentRaw = cacheItemContentManager.getFromCache(key);
                if (contentRaw == null) {
                    WebResourceResponse value = makeRequest(url, key, request);
                    if (value == null) {
                        return super.shouldInterceptRequest(view, request);
                    }
                    return value;
                }
                WebResourceResponse response = new WebResourceResponse("application/json", "UTF-8", new ByteArrayInputStream(contentRaw.getValue().getBytes()));
                Map<String, String> headers = new HashMap<>();
                headers.put("Access-Control-Allow-Origin", "null");
                response.setResponseHeaders(headers);
                return response;
            }

            private WebResourceResponse makeRequest(String url, String key, WebResourceRequest request) {
                HttpURLConnection urlConnection = null;
                try {
                    URL httpURL = new URL(url);
                    if (url.startsWith("https:")) {
                        urlConnection = (HttpsURLConnection) httpURL.openConnection();
                    } else {
                        urlConnection = (HttpURLConnection) httpURL.openConnection();
                    }
                    urlConnection.setRequestMethod(request.getMethod());
                    Map<String, String> headers = request.getRequestHeaders();
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                    ContentRaw contentRaw = cacheItemContentManager.getFromCache(ContentRaw.getETagKey(url));
                    if (contentRaw != null) {
                        urlConnection.setRequestProperty("If-None-Match", contentRaw.getValue());
                    }
                    urlConnection.connect();
                    int responseCode = urlConnection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        final InputStream in = urlConnection.getInputStream();
                        char[] buffer = new char[1024];
                        StringBuilder output = new StringBuilder();
                        Reader reader = new InputStreamReader(in);
                        int length = reader.read(buffer, 0, buffer.length);
                        while (length > 0) {
                            output.append(buffer, 0, length);
                            length = reader.read(buffer, 0, buffer.length);
                        }
                        in.close();
                        reader.close();
                        String result = output.toString();
                        ContentRaw contentRawResponse = new ContentRaw(key, result);
                        cacheItemContentManager.save(contentRawResponse);
                        WebResourceResponse response = new WebResourceResponse("application/json", "UTF-8", new ByteArrayInputStream(result.getBytes()));
                        Map<String, String> headersResponse = new HashMap<>();
                        for (Map.Entry<String, List<String>> entry : urlConnection.getHeaderFields().entrySet()) {
                            final String keyHeader = entry.getKey();
                            final String headerValue = entry.getValue().get(0);
                            headersResponse.put(keyHeader, headerValue);
                            if ("Etag".equalsIgnoreCase(keyHeader)) {
                                ContentRaw etagContent = new ContentRaw(ContentRaw.getETagKey(url), headerValue);
                                cacheItemContentManager.save(etagContent);
                            }
                        }
                        response.setResponseHeaders(headersResponse);
                        return response;
                    } else if (responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                        final ContentRaw etagContent = new ContentRaw(ContentRaw.getETagKey(url), null);
                        cacheItemContentManager.remove(etagContent);
                        return makeRequest(url, key, request);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
                return null;
            }
        });
        logger = new LorrenexLogger();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(webView, params);
    }

    public void setMapErrorListener(MapErrorListener listener) {
        mapErrorListener = listener;
    }

    /**
     * Load map with the specific language
     *
     * @param venueId     The Id of the venue that is going to be loaded
     * @param language    Defines the language from the map
     */
    @Deprecated
    public void load(String venueId, String language) {
        logger.writeLogInfo(DEPRECATED_INFO);
        load(venueId, -1, language, "");
    }

    /**
     * Load map with the specific language
     *
     * @param venueId     Venue Id
     * @param wifarerVenueID Wifarer venue Id to activate location if already known
     * @param language    Defines the language from the map
     */
    public void load(String venueId, int wifarerVenueID, String language) {
        load(venueId, wifarerVenueID, language, "");
    }

    /**
     * Load map with the specific language and apply extra config as JSON string
     *
     * @param venueId     The Id of the venue that is going to be loaded
     * @param language    Defines the language from the map
     * @param extraConfig Extra config
     */
    @Deprecated
    public void load(String venueId, String language, String extraConfig) {
        logger.writeLogInfo(DEPRECATED_INFO);
        load(venueId, -1, language, extraConfig);
    }

    /**
     * Load map with the specific language and apply extra config as JSON string
     *
     * @param venueId     The Id of the venue that is going to be loaded
     * @param wifarerVenueId Wifarer venue Id to activate location if already known
     * @param language    Defines the language from the map
     * @param extraConfig Extra config
     */
    public void load(final String venueId, long wifarerVenueId, final String language, final String extraConfig) {
        this.contextVenueID = venueId;
        if(wifarerVenueId == -1) {
            getWifarerId(venueId);
        } else {
            wifarerVenueID = wifarerVenueId;
        }
        postDelayed(() -> {
            MapConfig map = ConfigManager.getInstance().getMapConfig();
            LorrenexConfig bearerConfig = map.bearerConfig;
            if (bearerConfig.getError() != null) {
                logger.writeLogLorrenexError(bearerConfig.getError());
                if (mapErrorListener != null) {
                    mapErrorListener.onMapError(bearerConfig.getError());
                }
                return;
            }
            String bearer = (String) bearerConfig.getConfig();
            final StringBuilder txtHtml = new StringBuilder();
            try (final InputStream inputStream = getContext().getAssets().open("map/index_template")) {
                final InputStreamReader reader = new InputStreamReader(inputStream);
                final BufferedReader readerBuffer = new BufferedReader(reader);
                for (String line = ""; line != null; line = readerBuffer.readLine()) {
                    if (line.contains("{MAP_BEARER}")) {
                        line = line.replace("{MAP_BEARER}", bearer);
                    } else if (line.contains("{MAP_ID}")) {
                        line = line.replace("{MAP_ID}", venueId);
                    } else if (line.contains("{LANG_MAP}")) {
                        line = line.replace("{LANG_MAP}", language);
                    } else if (line.contains("{MAP_HEIGHT}")) {
                        line = line.replace("{MAP_HEIGHT}", Integer.toString((int) (this.getHeight() / this.getResources().getDisplayMetrics().density)));
                    } else if (line.contains("{MAP_EXTRA}")) {
                        line = line.replace("{MAP_EXTRA}", extraConfig);
                    } else if (line.contains("{ENGINE_EXTRA}")) {
                        String url = "https://assets.mapvendor.example/maps/index.js";
                        LorrenexConfig mapConfig = map.engine;
                        if (mapConfig.getError() != null) {
                            logger.writeLogLorrenexError(mapConfig.getError());
                        } else if (mapConfig.getConfig() != null) {
                            url = (String) mapConfig.getConfig();
                        }
                        line = line.replace("{ENGINE_EXTRA}", url);
                    }
                    txtHtml.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (mapErrorListener != null) {
                    mapErrorListener.onMapError(new ErrorFactory().getErrorFromException(e));
                }
            }
            webView.loadDataWithBaseURL(null, txtHtml.toString(), "text/html", "utf-8", null);
        }, 250);
    }

    private void getWifarerId(String venueID) {
        NetRequest request = new NetRequest();
        String url = ConfigManager.getInstance().getConfig(ConfigParam.HOST).getConfig() + "/v5/maps/venues/" + venueID;
        request.setUrl(url);
        request.setType("GET");
        request.addHeader("Authorization", "Bearer " + ConfigManager.getInstance().getConfig(ConfigParam.FOUNDATION_BEARER).getConfig());
        request.addHeader("Content-Type", "application/json");
        request.addHeader("x-lorrenex-api-version", "v5");
        request.setOnRequestDoneListener(new OnRequestDone() {
            @Override
            public void OnRequestDoneRight(NetResponse netResponse) {
                try {
                    JSONObject object = new JSONObject(netResponse.getBody());
                    wifarerVenueID = object.optLong("wifarer_id");
                    JSONObject centre = object.optJSONObject("centre");
                    if(centre != null) {
                        wifarerLong = centre.optDouble("lng", -181.0f);
                        wifarerLat = centre.optDouble("lat", -181.0f);
                    }
                    if(onReadyMapListener != null) {
                        onReadyMapListener.onLocationReady();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(mapErrorListener != null) {
                        mapErrorListener.onMapError(new ErrorFactory().getErrorFromException(e));
                    }
                }
            }

            @Override
            public void OnRequestError(NetError netError) {
                if(mapErrorListener != null) {
                    mapErrorListener.onMapError(new ErrorFactory().getErrorFromException(netError.getException()));
                }
            }
        });
        request.setReturnThread(NetRequest.OTHER);
        ConnectivityPool pool = new ConnectivityPool();
        pool.startRequest(request);
    }


    private void callJSFunction(String function, String[] parameters, String[] types) {
        StringBuilder jsFunction = new StringBuilder("javascript:" + function + "(");
        if (parameters != null && types != null && types.length > 0 && parameters.length == types.length) {
            for (int i = 0, length = types.length; i < length; i++) {
                String parameter = parameters[i];
                String type = types[i];
                if (NUMBER_TYPE.equals(type) || NONE_TYPE.equals(type) || ARRAY_TYPE.equals(type)) {
                    jsFunction.append(parameter);
                } else if (STRING_TYPE.equals(type)) {
                    jsFunction.append(JSONObject.quote(parameter));
                }
                jsFunction.append(",");
            }
            jsFunction.deleteCharAt(jsFunction.length() - 1);
        }
        jsFunction.append(");");
        String finalFunction = jsFunction.toString();
        logger.writeLogInfo("function: " + finalFunction);
        synchronized (functions) {
            if (loaded) {
                post(() -> webView.evaluateJavascript(finalFunction, null));
            } else {
                functions.add(finalFunction);
            }
        }
    }

    public void activateLocation(long wifarerVenueID, double lat, double lng) {
        logger.writeLogMessage("activateLocation called - venueID: " + wifarerVenueID + ", lat: " + lat + ", lon: " + lng);
        compass.addObserver(this);
        // deactivateLocation removes this observer; Observable adds it only once.
        positionManager.addObserver(this);

        if ((lat != -181.0f) && (lng != -181.0f)) {
            Location location = new Location("");
            location.setLatitude(lat);
            location.setLongitude(lng);
            logger.writeLogMessage("Starting position manager with fixed location");
            positionManager.start(getContext(), contextVenueID, wifarerVenueID, location);
        } else {
            boolean coarsePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            boolean finePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            logger.writeLogMessage("Permission check - ACCESS_COARSE_LOCATION: " + coarsePermission + ", ACCESS_FINE_LOCATION: " + finePermission);
            if (coarsePermission && finePermission) {
                logger.writeLogMessage("Starting position manager without fixed location");
                positionManager.start(getContext(), contextVenueID, wifarerVenueID, null);
            } else {
                logger.writeLogError("Map with no permissions - ACCESS_COARSE_LOCATION: " + coarsePermission + ", ACCESS_FINE_LOCATION: " + finePermission);
                setLocationPermissions(false);
                if (onLocationEventListener != null) {
                    onLocationEventListener.onLocationError(-2);
                }
            }
        }
    }

    /**
     * Set user position in the venue first time
     *
     * @param venueId the venue ID
     */
    @Deprecated
    public void activateLocation(long venueId) {
        logger.writeLogInfo(DEPRECATED_INFO);
        setLocationPermissions(true);
        activateLocation(venueId, -181.0f, -181.0f);
    }

    public void activateLocation() {
        if(this.wifarerVenueID != -1) {
            setLocationPermissions(true);
            activateLocation(this.wifarerVenueID, this.wifarerLat, this.wifarerLong);
        } else {
            logger.writeLogInfo("No wifarer venue id previously set. Please use the activateLocation method with the id or use the load proper function");
        }
    }

    public void deactivateLocation() {
        compass.pause();
        compass.deleteObserver(this);
        positionManager.stop();
        positionManager.deleteObserver(this);
    }


    /**
     * Deprecated, use setFollowUserMode instead
     *
     * @param enabled false to disable zoom on the position of the user every time it's updated. True otherwise
     */
    @Deprecated
    public void toggleUserPositionFocus(boolean enabled) {
        logger.writeLogInfo(DEPRECATED_INFO);
        callJSFunction("window.lorrenex.map.toggleUserPositionFocus",
                new String[]{String.valueOf(enabled)},
                new String[]{NUMBER_TYPE});
    }

    /**
     * Enable or disable follow user mode
     *
     * @param enabled false to disable zoom on the position of the user every time it's updated. True otherwise
     */
    public void setFollowUserMode(boolean enabled) {
        callJSFunction("window.lorrenex.map.setFollowUserMode",
                new String[]{String.valueOf(enabled)},
                new String[]{NUMBER_TYPE});
    }

    /**
     * Change automatically to the latest known level
     */

    public void changeToUserFloor() {
        if(lastLocation != null) {
            changeFloor(lastLocation.levelOrdinal);
        }
    }

    /**
     * Move the map to the specified position
     *
     * @param latitude     The latitude of the position where the map is going to be moved
     * @param longitude    The longitude of the position where the map is going to be moved
     * @param levelOrdinal The level ordinal of the position
     */
    public void centerAtPosition(float latitude, float longitude, int levelOrdinal) {
        centerAtPosition(latitude, longitude, levelOrdinal, 400, false);
    }

    /**
     * Move the viewport of the map to the specified position
     *
     * @param latitude         The latitude of the position where the map is going to be moved
     * @param longitude        The longitude of the position where the map is going to be moved
     * @param levelOrdinal     The level ordinal of the position
     * @param beforeLanding    Numeric value passed to the map as fourth argument
     * @param afterTakenOff    Flag passed to the map as fifth argument
     */
    public void centerAtPosition(float latitude, float longitude, int levelOrdinal, int beforeLanding, boolean afterTakenOff) {
        callJSFunction("window.lorrenex.map.centerAtPosition",
                new String[]{String.valueOf(latitude), String.valueOf(longitude), String.valueOf(levelOrdinal), String.valueOf(beforeLanding), String.valueOf(afterTakenOff)},
                new String[]{NUMBER_TYPE, NUMBER_TYPE, NUMBER_TYPE, NUMBER_TYPE, NUMBER_TYPE});
    }

    /**
     * Move the map position to a selected content
     *
     * @param contentId       contentId of the Data Entity
     * @param clientModel     clientModel of the Data Entity
     * @param levelOrdinal    level ordinal of the content
     * @param withAnimation   animation transition when perform the action
     */
    public void centerAtDataEntity(String contentId, String clientModel, int levelOrdinal, boolean withAnimation) {
        callJSFunction("window.lorrenex.map.centerAtDataEntity",
                new String[]{contentId, clientModel, String.valueOf(levelOrdinal), String.valueOf(withAnimation)},
                new String[]{NUMBER_TYPE, STRING_TYPE, NUMBER_TYPE, NUMBER_TYPE});
    }

    /**
     * Remove filters from map and center in the default location of the venue
     */
    public void restoreMap() {
        callJSFunction("window.lorrenex.map.restoreMap",
                null,
                null);
    }

    /**
     * Apply a filter on the data entities of the map by category
     *
     * @param category - the category to filter by
     */
    public void filterDataEntityByCategory(String category) {
        callJSFunction("window.lorrenex.map.filterDataEntityByCategory",
                new String[]{category},
                new String[]{STRING_TYPE});
    }

    /**
     * Apply a filter for content in the map that have certain UUID
     *
     * @param uuid - the array of UUID
     */
    @Deprecated
    public void filterDataEntityByID(String[] uuid, String filterID) {
        String newUUID = "[]";
        if (uuid != null) {
            int max = uuid.length - 1;
            if (max != -1) {
                StringBuilder jsonBuilder = new StringBuilder();
                jsonBuilder.append("[");
                for (int i = 0; i <= max; ++i) {
                    jsonBuilder.append(JSONObject.quote(String.valueOf(uuid[i])));
                    if (i == max) {
                        jsonBuilder.append(']');
                    } else {
                        jsonBuilder.append(", ");
                    }
                }
                newUUID = jsonBuilder.toString();
            }
        }
        callJSFunction("window.lorrenex.map.filterContentByUUID",
                new String[]{newUUID, filterID},
                new String[]{ARRAY_TYPE, STRING_TYPE});
    }

    /**
     * Apply a filter for entity in the map that have certain UUID
     *
     * @param entityIDs - the array of UUID
     */
    public void filterDataEntityByEntityID(String[] entityIDs, String filterID) {
        String newEntityIDs = "[]";
        if (entityIDs != null) {
            int max = entityIDs.length - 1;
            if (max != -1) {
                StringBuilder jsonBuilder = new StringBuilder();
                jsonBuilder.append("[");
                for (int i = 0; i <= max; ++i) {
                    jsonBuilder.append(JSONObject.quote(String.valueOf(entityIDs[i])));
                    if (i == max) {
                        jsonBuilder.append(']');
                    } else {
                        jsonBuilder.append(", ");
                    }
                }
                newEntityIDs = jsonBuilder.toString();
            }
        }
        callJSFunction("window.lorrenex.map.filterContentById",
                new String[]{newEntityIDs, filterID},
                new String[]{ARRAY_TYPE, STRING_TYPE});
    }

    /**
     * Remove the last existing filter applied, return the map to its initial state
     */
    public void resetFilters() {
        callJSFunction("window.lorrenex.map.clearContentByUUIDFilter",
                null,
                null);
    }

    /**
     * Remove the last highlight applied, return the map to its initial view
     */
    public void resetHighlight() {
        callJSFunction("window.lorrenex.map.resetHighlight",
                null,
                null);
    }

    /**
     * Draw route between user and points passed as parameter
     * @param points points to draw on our path
     */
    public void drawRouteBetweenFromUser(List<RoutePoint> points, OnDataReadyListener<List<RoutePoint>> onRouteCalled) {
        this.routePoints = points;
        this.onRouteCalled = onRouteCalled;
        if (lastLocation != null) {
            drawRouteBetween(lastLocation, points, onRouteCalled);
            this.routePoints = null;
        }
    }

    /**
     * Get position of the user in the venue and draw the path to points passed as parameter
     * @param routePoints collection of points that would be draw on the map
     * @param listener listener that provide the processed way points without start and same consecutive points
     */
    public void drawRouteBetween(List<RoutePoint> routePoints, final OnDataReadyListener<List<RoutePoint>> listener) {
        drawRouteBetween(null, routePoints, listener);
    }

    /**
     * Get the path between forcedStart and points passed as parameter
     * @param forcedStart position where path would be created. If is null the start is the user location
     * @param routePoints collection of points that would be draw on the map
     * @param listener listener that provide the processed way points without start and same consecutive points
     */
    public void drawRouteBetween(final FixedLocation forcedStart, List<RoutePoint> routePoints, final OnDataReadyListener<List<RoutePoint>> listener) {
        OnDataReadyListener<String> onRouteCalled = new OnDataReadyListener<String>() {
            @Override
            public void onDataReady(String data) {
                // call this function to draw route automatically between every point
                callJSFunction("window.lorrenex.map.drawMultiRoute",
                        new String[]{data},
                        new String[]{STRING_TYPE});
                List<RoutePoint> list = new LinkedList<>();
                try {
                    JSONArray routes = new JSONArray(data);
                    if (forcedStart == null) {
                        JSONObject properties = routes.optJSONObject(0).optJSONObject("properties");
                        if(properties != null) {
                            JSONObject firstPoint = properties.optJSONObject("start");
                            if(firstPoint != null) {
                                String firstContent = firstPoint.optString("content_id");
                                String clientModel = firstPoint.optString("client_model");
                                int levelOrdinal = firstPoint.optInt("level_ordinal");
                                list.add(new RoutePoint(firstContent, clientModel, levelOrdinal));
                            }
                        }
                    }
                    for (int i = 0; i < routes.length(); i++) {
                        JSONObject properties = routes.optJSONObject(i).optJSONObject("properties");
                        if (properties != null) {
                            JSONObject end = properties.optJSONObject("end");
                            if(end != null) {
                                String content = end.optString("content_id");
                                String clientModel = end.optString("client_model");
                                int levelOrdinal = end.optInt("level_ordinal");
                                list.add(new RoutePoint(content, clientModel, levelOrdinal));
                            }

                        }
                    }
                    if(listener != null) {
                        listener.onDataReady(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onDataError(new ErrorFactory().getErrorFromException(e));
                    }
                }
            }

            @Override
            public void onDataError(@NonNull LorrenexError error) {
                logger.writeLogLorrenexError(error);
                if (listener != null) {
                    listener.onDataError(error);
                }
            }
        };

        if (forcedStart == null) {
            wayfindingManager.getPathBetween(contextVenueID, routePoints, onRouteCalled);
        } else {
            wayfindingManager.getPathBetween(contextVenueID, forcedStart.geoPosition[0], forcedStart.geoPosition[1], forcedStart.levelOrdinal, routePoints, onRouteCalled);
        }
    }

    /**
     * Draw a route on the map and calculate the distance between a starting point and a destination point
     *
     * @param venueID      the venue ID
     * @param pointA       the origin where the line is going to be created
     * @param pointB       the destination of the created line
     * @param onArrival    Listener that is going to be called when the position is on the pointB
     * @param routeListener    Listener that is going to be called when the route is calculated
     */
    public void drawRoute(final String venueID, FixedLocation pointA, FixedLocation pointB, final InteractionListener onArrival, final RouteListener routeListener) {
        wayfindingManager.getPathFromTo(venueID, pointA.geoPosition[0], pointA.geoPosition[1], pointA.levelOrdinal, pointB.geoPosition[0], pointB.geoPosition[1], pointB.levelOrdinal, new OnDataReadyListener<String>() {
            @Override
            public void onDataReady(String data) {
                // call this function to draw route automatically from our position to the position of the other point
                callJSFunction("window.lorrenex.map.drawRoute",
                        new String[]{data, "false", "APP"},
                        new String[]{STRING_TYPE, NONE_TYPE, STRING_TYPE});
                float[] end = wayfindingManager.getEndPointOfPath();
                interactions.start(getContext(), contextVenueID, wifarerVenueID, null);
                // checkpoint at the end of the route
                interactions.addCheckPoint(WAYFINDING_CHECKPOINT_ID, end[0], end[1], pointB.levelOrdinal,
                        CHECKPOINT_METERS, true, onArrival);
                if (routeListener != null) {
                    try {
                        JSONObject dataParsed = new JSONObject(data);
                        dataParsed = wayfindingManager.processPath(dataParsed);
                        routeListener.onRouteParsed(dataParsed);
                    } catch (Exception e) {
                        e.printStackTrace();
                        routeListener.onRouteError(new ErrorFactory().getErrorFromException(e));
                    }
                }
            }

            @Override
            public void onDataError(@NonNull LorrenexError error) {
                logger.writeLogLorrenexError(error);
                if (routeListener != null) {
                    routeListener.onRouteError(error);
                }
            }
        });
    }

    /**
     * Draw a route from the user position to the position specified by pointB. If the user position is
     * not known yet, the route is drawn when the first position arrives.
     *
     * @param venueID       the venue ID
     * @param pointB        the destination of the created line
     * @param onArrival     Listener that is going to be called when the position is on the pointB
     * @param routeListener Listener that is going to be called when the route is calculated
     */
    public void drawRouteFromUserTo(final String venueID, FixedLocation pointB, InteractionListener onArrival, RouteListener routeListener) {
        dataEntityGeoPosition = new FixedLocation(pointB);
        arrivalListener = onArrival;
        this.routeListener = routeListener;
        this.venueId = venueID;
        if (lastLocation != null) {
            drawRoute(venueID, lastLocation, dataEntityGeoPosition, arrivalListener, routeListener);
            dataEntityGeoPosition = null;
        }
    }

    /**
     * Draw a route on the map and calculate the distance between a starting point and a destination point
     *
     * @param fromLon      longitude from the origin
     * @param fromLat      latitude from the origin
     * @param fromOrdinal  levelOrdinal where the user is located
     * @param toLon        longitude where the user wants to be
     * @param toLat        latitude where the user wants to be
     * @param toOrdinal    levelOrdinal where the user desires go
     * @deprecated use drawRoute with other parameters
     */
    @Deprecated
    public void drawRoute(final String venueID, float fromLon, float fromLat, int fromOrdinal, float toLon, float toLat, int toOrdinal) {
        logger.writeLogInfo(DEPRECATED_INFO);
        drawRoute(venueID, fromLon, fromLat, fromOrdinal, toLon, toLat, toOrdinal, null);
    }

    /**
     * Draw a route on the map and calculate the distance between a starting point and a destination point
     *
     * @param fromLon      longitude from the origin
     * @param fromLat      latitude from the origin
     * @param fromOrdinal  levelOrdinal where the user is located
     * @param toLon        longitude where the user wants to be
     * @param toLat        latitude where the user wants to be
     * @param toOrdinal    levelOrdinal where the user desires go
     * @param onArrival    Listener that is going to be called when the position is on the point specified by toX
     * @deprecated use drawRoute with other parameters
     */
    @Deprecated
    public void drawRoute(final String venueID, float fromLon, float fromLat, int fromOrdinal, float toLon, float toLat, int toOrdinal, final InteractionListener onArrival) {
        logger.writeLogInfo(DEPRECATED_INFO);
        wayfindingManager.getPathFromTo(venueID, fromLon, fromLat, fromOrdinal, toLon, toLat, toOrdinal, new OnDataReadyListener<String>() {
            @Override
            public void onDataReady(String data) {
                // call this function to draw route automatically from our position to the position of the other point
                callJSFunction("window.lorrenex.map.drawRoute",
                        new String[]{data, "false", "APP"},
                        new String[]{STRING_TYPE, NONE_TYPE, STRING_TYPE});
                float[] end = wayfindingManager.getEndPointOfPath();
                interactions.start(getContext(), contextVenueID, wifarerVenueID, null);
                // checkpoint at the end of the route
                interactions.addCheckPoint(WAYFINDING_CHECKPOINT_ID, end[0], end[1], toOrdinal,
                        CHECKPOINT_METERS, true, onArrival);

            }

            @Override
            public void onDataError(@NonNull LorrenexError error) {
                logger.writeLogLorrenexError(error);
            }
        });
    }

    /**
     * Removes the existing path from our current unique route
     */
    public void clearRoute() {
        dataEntityGeoPosition = null;
        wayfindingManager.clearPath();
        interactions.removeCheckpoint(WAYFINDING_CHECKPOINT_ID);
        callJSFunction("window.lorrenex.map.clearRoute",
                new String[]{},
                new String[]{});
    }

    private void setUserPosition(float lat, float lon, int levelOrdinal) {
        callJSFunction("window.lorrenex.map.setUserPosition",
                new String[]{String.valueOf(lat), String.valueOf(lon), String.valueOf(levelOrdinal)},
                new String[]{NUMBER_TYPE, NUMBER_TYPE, NUMBER_TYPE});
    }

    public void centerInRoute() {
        if(wayfindingManager.hasPath()) {
            callJSFunction("window.lorrenex.map.centerRoute",
                    null,
                    null);
        }
    }

    /**
     * Callbacks called from the JavaScript of the map.
     */
    class WebInterface {

        /**
         * Callback from the map when a data entity was clicked
         * @param point - data of the clicked entity
         */
        @JavascriptInterface
        public void onClickDataEntity(String point) {
            logger.writeLogInfo("onClickDataEntity " + point);
            if (clickListener != null) {
                clickListener.onClickDataEntity(point);
            }
        }

        /**
         * Callback from the map where the user clicked
         *
         * @param position - position where was clicked in the map
         */
        @JavascriptInterface
        public void onMapClick(String position) {
            logger.writeLogInfo("onMapClick " + position);
            if (clickListener != null) {
                clickListener.onMapClick(position);
            }
        }

        /**
         * Callback from several data that was clicked
         *
         * @param elements - data that are in the area that was clicked in the map
         */
        @JavascriptInterface
        public void onElementClick(String elements) {
            logger.writeLogInfo("onElementClick " + elements);
            if (clickListener != null) {
                clickListener.onElementClick(elements);
            }
        }

        /**
         * Callback from the web when the user is requesting the location
         */
        @JavascriptInterface
        public void onLocationRequested() {
            logger.writeLogInfo("onLocationRequested - wifarerVenueID: " + wifarerVenueID);
            if(wifarerVenueID != -1) {
                logger.writeLogMessage("Activate location at: " + wifarerVenueID + ", " + wifarerLat + ", " + wifarerLong);
                activateLocation();
            } else {
                logger.writeLogError("onLocationRequested called but wifarerVenueID is not set (-1)");
            }
            if (onLocationEventListener != null) {
                onLocationEventListener.onLocationRequested();
            }
        }

        @JavascriptInterface
        public void onCompassRequested() {
            compass.start(getContext());
        }

        /**
         * Callback from the web view that is called when the map is ready to use
         */
        @JavascriptInterface
        public void onMapReady() {
            logger.writeLogInfo("onMapReady");
            synchronized (functions) {
                for (String function : functions) {
                    logger.writeLogInfo("function: " + function);
                    post(() -> webView.evaluateJavascript(function, null));
                }
                functions.clear();
                loaded = true;
            }

            if (onReadyMapListener != null) {
                onReadyMapListener.onMapReady();
            }

            HybridIndoorMap.this.post(() -> {
                ImageButton imageButton = new ImageButton(getContext());
                if(cameraButtonId == 0) {
                    cameraButtonId = generateViewId();
                    imageButton.setId(cameraButtonId);
                    Drawable ic = ResourcesCompat.getDrawable(HybridIndoorMap.this.getResources(), android.R.drawable.ic_menu_camera, HybridIndoorMap.this.getContext().getTheme());
                    imageButton.setImageDrawable(ic);
                    imageButton.setBackgroundResource(android.R.drawable.editbox_background_normal);
                    imageButton.setOnClickListener(view -> {
                        Toast.makeText(HybridIndoorMap.this.getContext(), getContext().getString(R.string.qr_info_toast), Toast.LENGTH_SHORT).show();
                        Dialog dialog = new CameraDialog(HybridIndoorMap.this.getContext());
                        dialog.create();
                        dialog.show();
                    });
                    FrameLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END);
                    params.rightMargin = 16;
                    params.topMargin = 16;
                    HybridIndoorMap.this.addView(imageButton, params);
                    HybridIndoorMap.this.requestLayout();
                }
            });
        }

        /**
         * Callback from the web provider that something went wrong
         *
         * @param text - description of what happens
         */
        @JavascriptInterface
        public void onMapError(String text) {
            logger.writeLogInfo("onMapError");
            if (mapErrorListener != null) {
                mapErrorListener.onMapError(new ErrorFactory().getErrorFromCode(ErrorCode.IO_ERROR, text));
            }
        }

        /**
         * Callback from the web view that is called when the units are downloaded and ready to load in the map
         */
        @JavascriptInterface
        public void onUnitsReady() {
            logger.writeLogInfo("onUnitsReady");
            if (onReadyMapListener != null) {
                onReadyMapListener.onUnitsReady();
            }
        }
    }

    /**
     * Change the level of the map
     *
     * @param levelOrdinal Level of the map according to the specified levels
     */
    public void changeFloor(int levelOrdinal) {
        callJSFunction("window.lorrenex.map.changeFloor",
                new String[]{String.valueOf(levelOrdinal)},
                new String[]{NUMBER_TYPE});
    }

    /**
     * Add a new element to the location specified by the lat and long
     *
     * @param lat          Latitude where the element is going to be created
     * @param lng          Longitude where the element is going to be created
     * @param levelOrdinal Level in Lorrenex format where the element is going to be created
     */
    public void addMarker(Double lat, Double lng, int levelOrdinal, String name, String context, String color) {
        //TODO define the elements as an object
        String jsonOptions = "[]";
        try {
            JSONObject element = new JSONObject();
            element.put("name", name);
            element.put("main_context", context);
            element.put("location", "SRID=4326;POINT (" + String.valueOf(lng) + " " + String.valueOf(lat) + ")");
            element.put("geometry", JSONObject.NULL);
            element.put("level_ordinal", levelOrdinal);
            element.put("type", "beacon");
            jsonOptions = new JSONArray().put(element).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        callJSFunction("window.lorrenex.map.addElement",
                new String[]{jsonOptions},
                new String[]{NONE_TYPE});
    }

    /**
     * Remove all the elements created in the map
     */
    public void clearMarker() {
        callJSFunction("window.lorrenex.map.addElement",
                new String[]{"[]"},
                new String[]{NONE_TYPE});
    }

    public void setLocationPermissions(boolean enabled) {
        callJSFunction("window.lorrenex.map.setLocationPermissions",
                new String[]{String.valueOf(enabled)},
                new String[]{STRING_TYPE});
    }

    public void disableSelectableDataEntities() {
        callJSFunction("window.lorrenex.map.disableSelectableDataEntities",
                new String[]{},
                new String[]{});
    }
    public void disableSelectableTransitNodes() {
        callJSFunction("window.lorrenex.map.disableSelectableTransitNodes",
                new String[]{},
                new String[]{});
    }


    /**
     * Makes a Data Entity selectable with the proper contentId and clientModel.
     * These properties are from content native to Lorrenex not client models from outside Lorrenex.
     */
    public void enableSelectableDataEntity(String contentId, String clientModel) {
        callJSFunction("window.lorrenex.map.enableSelectableDataEntity",
                new String[]{contentId, clientModel},
                new String[]{STRING_TYPE, STRING_TYPE});
    }

    public void hideDataEntityLayer(String id) {
        callJSFunction("window.lorrenex.map.hideDataEntityLayer",
                new String[]{id},
                new String[]{STRING_TYPE});
    }

    /**
     * Selects the data entity given by its contentId and clientModel
     * @param fitMapToContent set the 'only' property
     * @param withAnimation set the 'center' property
     */
    public void selectDataEntity(String contentId, String clientModel, boolean fitMapToContent, boolean withAnimation) {
        String options = "";
        try {
            JSONObject object = new JSONObject();
            object.put("contentId", contentId);
            object.put("clientModel", clientModel);
            object.put("center", withAnimation);
            object.put("only", fitMapToContent);
            options = object.toString(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        callJSFunction("window.lorrenex.map.selectContent",
                new String[]{options},
                new String[]{NONE_TYPE});
    }

    /**
     * Data entity to be highlighted, be aware these properties are from content native
     * to Lorrenex not client models from outside Lorrenex
     * @param fitMapToContent set the 'only' property
     * @param withAnimation set the 'center' property
     */
    public void highlightDataEntity(String contentId, String clientModel, boolean fitMapToContent, boolean withAnimation) {
        String options = "";
        try {
            JSONObject object = new JSONObject();
            object.put("contentId", contentId);
            object.put("clientModel", clientModel);
            object.put("center", withAnimation);
            object.put("only", fitMapToContent);
            options = object.toString(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        callJSFunction("window.lorrenex.map.highlightDataEntity",
                new String[]{options},
                new String[]{NONE_TYPE});
    }

    public void showDataEntityLayer(String id) {
        callJSFunction("window.lorrenex.map.showDataEntityLayer",
                new String[]{id},
                new String[]{STRING_TYPE});
    }

    private void setMapRotation(int angle) {
        callJSFunction("window.lorrenex.map.setDegreesRotation",
                new String[]{String.valueOf(angle), "true"},
                new String[]{NUMBER_TYPE, NONE_TYPE});
    }

    /**
     * resume the screen when the view is going to be displayed on the screen
     */
    public void resume() {
        webView.onResume();
    }

    /**
     * pause the screen when the view is going to hide
     */
    public void pause() {
        webView.onPause();
        deactivateLocation();
    }

    /**
     * Set the listener of the moment when the user touches on the screen
     *
     * @param listener The listener to be called
     */
    public void setOnClickMapListener(OnClickMapListener listener) {
        clickListener = listener;
    }

    public void setOnReadyMapListener(OnReadyMapListener listener) {
        onReadyMapListener = listener;
    }

    public void setOnLocationEventListener(OnLocationEventListener listener) {
        onLocationEventListener = listener;
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (observable instanceof PositionManager) {
            if (arg instanceof FixedLocation) {
                FixedLocation newLocation = (FixedLocation) arg;
                logger.writeLogMessage("Nueva posicion al mapa: " + newLocation.toString() + 
                                     " (lat: " + newLocation.geoPosition[0] + ", lon: " + newLocation.geoPosition[1] + 
                                     ", level: " + newLocation.levelOrdinal + ")");
                if (lastLocation == null) {
                    logger.writeLogMessage("First location received, starting compass");
                    compass.start(getContext());
                }
                lastLocation = newLocation;
                logger.writeLogMessage("Setting user position on map - lat: " + newLocation.geoPosition[0] + 
                                     ", lon: " + newLocation.geoPosition[1] + ", level: " + newLocation.levelOrdinal);
                setUserPosition(newLocation.geoPosition[0], newLocation.geoPosition[1], newLocation.levelOrdinal);
                if(dataEntityGeoPosition != null) {
                    drawRoute(venueId, newLocation, dataEntityGeoPosition, arrivalListener, routeListener);
                    dataEntityGeoPosition = null;
                } else if(routePoints != null) {
                    drawRouteBetween(lastLocation, routePoints, onRouteCalled);
                    routePoints = null;
                }
            } else if (arg instanceof ProviderState) {
                ProviderState state = ((ProviderState) arg);
                logger.writeLogMessage("PositionManager state update - Provider: " + state.getProvider() + 
                                     ", State: " + state.getState());
            } else if(arg instanceof LorrenexError) {
                LorrenexError error = (LorrenexError) arg;
                logger.writeLogError("PositionManager error: " + error.getMessage());
                if(mapErrorListener != null) {
                    mapErrorListener.onMapError(error);
                }
            }
        } else if(arg instanceof LorrenexError) {
            if(mapErrorListener != null) {
                mapErrorListener.onMapError((LorrenexError) arg);
            }
        } else if(observable instanceof Compass) {
            Compass.Heading heading = (Compass.Heading)arg;
            int azimuth = (int)heading.getAzimuth();
            int delta = Math.abs(previousAzimuth - azimuth);
            if(previousAzimuth == -1 || delta > DELTA_ROTATION) {
                setMapRotation(360 - azimuth);
                previousAzimuth = azimuth;
            }
        }
    }

    /**
     * Hides the QR camera button and keeps it from being added later
     */
    public void noPositionQRFeature() {
        if(cameraButtonId > 0) {
            findViewById(cameraButtonId).setVisibility(GONE);
        }
        cameraButtonId = -1;
    }

    class HybridIndoorMapCacheJSInterface {
        /**
         * get item from the cache
         *
         * @param key the key of the item that wants to be retrieved
         * @return the saved layer return null if is not found
         */
        @JavascriptInterface
        public String getItem(String key) {
            ContentRaw content = cacheItemContentManager.getFromCache(key);
            return (content != null) ? content.getValue() : null;
        }

        /**
         * set item return from the cache
         *
         * @param key the key for the element in the cache
         * @param value the value of the item want to be saved
         */
        @JavascriptInterface
        public void setItem(String key, String value) {
            final ContentRaw content = new ContentRaw(key, value);
            cacheItemContentManager.save(content);
        }
    }
}
