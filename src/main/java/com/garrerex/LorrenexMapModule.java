/*
 * Exposes indoor-map commands to JavaScript and reports routing results back as events. Each
 * command gets the map view through the package's view manager and caches it in mapReference until
 * purgeAllMapData clears it. A command with no map returns quietly. The module also observes
 * PositionManager and keeps the latest accepted user position, so changeToUserFloor and routes
 * with isPdi false can start from it. Route drawing answers asynchronously: success, SDK errors
 * and local failures all arrive as one onRouteCalled event, whose result key is 0, an SDK error
 * code, or -1.
 */
package com.garrerex;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.lorrenex.sdk.error.LorrenexError;
import com.lorrenex.sdk.maps.HybridIndoorMap;
import com.lorrenex.sdk.position.FixedLocation;
import com.lorrenex.sdk.position.PositionManager;
import com.lorrenex.sdk.utils.OnDataReadyListener;
import com.lorrenex.sdk.wayfinding.RouteListener;
import com.lorrenex.sdk.wayfinding.RoutePoint;

import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as an Observer in the constructor and unregistered in onCatalystInstanceDestroy, so
 * update receives position notifications for as long as the React instance lives.
 */
public class LorrenexMapModule extends ReactContextBaseJavaModule implements Observer {

    /**
     * Name JavaScript uses to reach this module through the native modules registry.
     */
    private static final String REACT_CLASS = "LorrenexMapNativeModule";
    /**
     * Event name and map keys shared by all routing outcomes; JavaScript listens to this single
     * event and tells success from failure by the result value.
     */
    public static final String ON_ROUTE_CALLED_EVENT_NAME = "onRouteCalled";
    public static final String ON_ROUTE_CALLED_RESULT_PARAM_KEY = "result";
    public static final String ON_ROUTE_CALLED_ERROR_PARAM_KEY = "error";
    /**
     * Sent when the SDK finishes a route; SDK failures carry the SDK's own code instead, and -1
     * marks exceptions raised here while parsing or starting the request.
     */
    private static final int ROUTE_OK = 0;
    private static final int ROUTE_ERROR = -1;

    /**
     * Owning package; it holds the view manager, which is null until createViewManagers has run.
     */
    private final LorrenexMapPackage reactMapPackage;
    private final PositionManager positionManager;
    /**
     * Last position accepted by update; null until the first position passes its check.
     */
    private FixedLocation userLocation;

    /**
     * Cached map view, filled lazily by getMapReference and reset by purgeAllMapData.
     */
    private HybridIndoorMap mapReference;

    public LorrenexMapModule(ReactApplicationContext context, LorrenexMapPackage mapPackage) {
        super(context);
        reactMapPackage = mapPackage;
        positionManager = PositionManager.getInstance(context);
        // The observer added here is removed again in onCatalystInstanceDestroy.
        positionManager.addObserver(this);
    }

    @Nullable
    private HybridIndoorMap getMapReference() {
        // Looks up the map only while nothing is cached; a null result (no view manager yet, or no
        // map created) is not cached, so the next call tries again.
        if (mapReference == null) {
            LorrenexMapViewManager mapHolder = reactMapPackage.getLorrenexMapViewManager();
            mapReference = mapHolder != null ? mapHolder.getMap() : null;
        }
        return mapReference;
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        // Without this, update could still run after the React context has been torn down.
        this.positionManager.deleteObserver(this);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    private void sendEvent(ReactContext reactContext, String eventName, @Nullable WritableMap params) {
        // Emits through the device event emitter, so JavaScript receives it with a
        // DeviceEventEmitter listener; params may be null.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    @ReactMethod
    void changeFloor(int ordinal) {
        HybridIndoorMap map = getMapReference();
        if (map == null) {
            return;
        }

        try {
            // SDK exceptions are printed and swallowed, so JavaScript gets no error for a floor
            // the map rejects.
            map.changeFloor(ordinal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    void changeToUserFloor() {
        // Does nothing until update has stored a position; the floor comes from that position's
        // levelOrdinal.
        if (userLocation != null) {
            changeFloor(userLocation.levelOrdinal);
        }
    }

    @ReactMethod
    void filterDataEntities(String rawJSON, String category) {
        HybridIndoorMap map = getMapReference();
        if (rawJSON == null || rawJSON.isEmpty() || map == null) {
            return;
        }

        try {
            // Expects an array of objects with an id field, e.g. [{"id":"a"},{"id":"b"}] gives ids
            // {"a","b"}; an empty array passes an empty id array to the filter.
            JSONArray entities = new JSONArray(rawJSON);

            String[] ids = new String[entities.length()];

            for (int i = 0; i < entities.length(); i++) {
                // An object without id contributes an empty string; an element that is not an
                // object makes optJSONObject return null, and the exception that follows skips the
                // whole filter call.
                ids[i] = entities.optJSONObject(i).optString("id", "");
            }

            map.filterDataEntityByID(ids, category);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void resetFilters() {
        try {
            HybridIndoorMap map = getMapReference();
            if (map != null) {
                map.resetFilters();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void resetHighlight() {
        try {
            HybridIndoorMap map = getMapReference();
            if (map != null) {
                map.resetHighlight();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    void highlightDataEntity(String rawJSON, boolean highlight, boolean elementExist) {
        HybridIndoorMap map = getMapReference();
        if (rawJSON == null || rawJSON.isEmpty() || map == null) {
            return;
        }
        try {
            // Missing id or model fields become empty strings rather than errors; malformed JSON
            // is printed and ignored.
            JSONObject jsonObj = new JSONObject(rawJSON);

            String elementId = jsonObj.optString("id", "");
            String elementModel = jsonObj.optString("model", "");
            map.highlightDataEntity(elementId, elementModel, highlight, elementExist);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void drawWayFinding(String endPoint, String point) {
        // An empty point returns before any event is sent, so a caller waiting for onRouteCalled
        // hears nothing in this case.
        if (point == null || point.isEmpty()) {
            return;
        }

        try {
            HybridIndoorMap map = getMapReference();
            if (map != null) {
                // point must hold lat, lon and ordinal; getDouble and getInt throw if one is
                // missing, which ends in the catch below with result -1. The coordinates are
                // narrowed to float for FixedLocation.
                JSONObject dst = new JSONObject(point);

                /* When you drawn a route from or to the user's position,
                you probably need to get confirmation about the end of the callback.
                We fill the onRouteCalledListener for this case*/

                map.drawRouteFromUserTo(endPoint, new FixedLocation((float) dst.getDouble("lat"),
                        (float) dst.getDouble("lon"), dst.getInt("ordinal")), null, new RouteListener() {
                    @Override
                    public void onRouteParsed(JSONObject changedRoute) {
                        // The success event carries only the result key; the parsed route itself
                        // is not forwarded to JavaScript.
                        WritableMap paramsCallback = Arguments.createMap();
                        paramsCallback.putInt(ON_ROUTE_CALLED_RESULT_PARAM_KEY, ROUTE_OK);
                        sendEvent(getReactApplicationContext(), ON_ROUTE_CALLED_EVENT_NAME, paramsCallback);
                    }

                    @Override
                    public void onRouteError(LorrenexError error) {
                        WritableMap paramsCallback = Arguments.createMap();
                        // SDK failures pass on the SDK's code and message under the same event
                        // name as success.
                        paramsCallback.putInt(ON_ROUTE_CALLED_RESULT_PARAM_KEY, error.getCode());
                        paramsCallback.putString(ON_ROUTE_CALLED_ERROR_PARAM_KEY, error.getMessage());
                        sendEvent(getReactApplicationContext(), ON_ROUTE_CALLED_EVENT_NAME, paramsCallback);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failures raised before or while starting the request report -1 with the exception
            // message, which may be null.
            WritableMap paramsCallback = Arguments.createMap();
            paramsCallback.putInt(ON_ROUTE_CALLED_RESULT_PARAM_KEY, ROUTE_ERROR);
            paramsCallback.putString(ON_ROUTE_CALLED_ERROR_PARAM_KEY, e.getMessage());
            sendEvent(getReactApplicationContext(), ON_ROUTE_CALLED_EVENT_NAME, paramsCallback);
        }
    }

    @ReactMethod
    public void drawRouteBetween(String waypoints, boolean isPdi) {
        if (waypoints == null || waypoints.isEmpty()) {
            return;
        }
        try {
            HybridIndoorMap map = getMapReference();
            if (map != null) {
                LinkedList<RoutePoint> stops = new LinkedList<>();

                JSONArray waypointsJSON = new JSONArray(waypoints);
                for (int i = 0; i < waypointsJSON.length(); i++) {
                    JSONObject jsonObject = waypointsJSON.optJSONObject(i);
                    // Stops keep the array order; missing fields default to empty strings and 0,
                    // e.g. {"id":"x","model":"m"} becomes RoutePoint("x","m",0).
                    stops.add(new RoutePoint(jsonObject.optString("id", ""), jsonObject.optString("model", ""), jsonObject.optInt("ordinal", 0)));
                }

                // One listener serves both drawing modes, so JavaScript sees the same
                // onRouteCalled event whichever branch runs; the returned point list is not
                // forwarded.
                OnDataReadyListener<List<RoutePoint>> pointListener = new OnDataReadyListener<List<RoutePoint>>() {
                    @Override
                    public void onDataReady(List<RoutePoint> data) {
                        WritableMap paramsCallback = Arguments.createMap();
                        paramsCallback.putInt(ON_ROUTE_CALLED_RESULT_PARAM_KEY, ROUTE_OK);
                        sendEvent(getReactApplicationContext(), ON_ROUTE_CALLED_EVENT_NAME, paramsCallback);
                    }

                    @Override
                    public void onDataError(LorrenexError error) {
                        WritableMap paramsCallback = Arguments.createMap();
                        paramsCallback.putInt(ON_ROUTE_CALLED_RESULT_PARAM_KEY, error.getCode());
                        paramsCallback.putString(ON_ROUTE_CALLED_ERROR_PARAM_KEY, error.getMessage());
                        sendEvent(getReactApplicationContext(), ON_ROUTE_CALLED_EVENT_NAME, paramsCallback);
                    }
                };

                // With isPdi true the route runs only through the given stops; otherwise it starts
                // at userLocation, which stays null until update has stored a position.
                if (isPdi) {
                    map.drawRouteBetween(stops, pointListener);
                } else {
                    map.drawRouteBetween(userLocation, stops, pointListener);
                }

            }
        } catch (Exception e) {
            // Unlike drawWayFinding, this path does not print the stack trace; it only sends the
            // -1 event.
            WritableMap paramsCallback = Arguments.createMap();
            paramsCallback.putInt(ON_ROUTE_CALLED_RESULT_PARAM_KEY, ROUTE_ERROR);
            paramsCallback.putString(ON_ROUTE_CALLED_ERROR_PARAM_KEY, e.getMessage());
            sendEvent(getReactApplicationContext(), ON_ROUTE_CALLED_EVENT_NAME, paramsCallback);
        }
    }

    @ReactMethod
    public void clearWayFinding() {
        try {
            HybridIndoorMap map = getMapReference();
            if (map != null) {
                map.clearRoute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void centerInRoute() {
        HybridIndoorMap map = getMapReference();
        if (map != null) {
            // A fast way to adjust or put in position end and start
            map.centerInRoute();
        }
    }

    @ReactMethod
    public void purgeAllMapData() {
        // getMapReference fills the cache if needed, so the manager's map is dropped only when one
        // exists. Afterwards both references are null, and the next createViewInstance builds a
        // new map.
        if (getMapReference() != null) {
            reactMapPackage.getLorrenexMapViewManager().removeMap();
            mapReference = null;
        }
    }

    @ReactMethod
    public void activateUserLocation() {
        try {
            // Delegates to the view manager, which checks location permission and the venue values
            // stored by loadData before activating.
            LorrenexMapViewManager mapHolder = reactMapPackage.getLorrenexMapViewManager();
            if (mapHolder != null) {
                mapHolder.activateUserLocation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only FixedLocation notifications are handled; any other argument is ignored.
        if (arg instanceof FixedLocation) {
            FixedLocation currPos = (FixedLocation) arg;
            // A first geo coordinate of -180 or lower is not stored, so the earlier accepted
            // position stays in use; e.g. geoPosition[0] = -181 leaves userLocation unchanged.
            if (currPos.geoPosition[0] > -180) {
                this.userLocation = currPos;
            }
        }
    }

}
