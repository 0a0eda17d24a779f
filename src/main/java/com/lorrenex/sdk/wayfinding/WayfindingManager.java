/*
 * Requests routes from the wayfinding service and keeps the returned route per level for position
 * snapping. It also turns a route response into ordered steps with distance and time totals. The
 * constructor reads the host and bearer key from configuration. getPathFromTo parses a successful
 * response into path and records the route's end points. It then pushes path into the SnapFilter
 * that getFilter exposes. getPathBetween clears the old lines and passes the raw body on.
 * processPath is separate: simplify reduces each level to its corner points, and orderedSteps
 * walks those points in the order of the response's steps.
 */
package com.lorrenex.sdk.wayfinding;

import androidx.collection.SparseArrayCompat;

import com.lorrenex.sdk.config.ConfigManager;
import com.lorrenex.sdk.config.LorrenexConfig;
import com.lorrenex.sdk.config.models.WayfindingConfig;
import com.lorrenex.sdk.error.ErrorCode;
import com.lorrenex.sdk.error.ErrorFactory;
import com.lorrenex.sdk.log.LorrenexLogger;
import com.lorrenex.sdk.networking.NetError;
import com.lorrenex.sdk.networking.NetResponse;
import com.lorrenex.sdk.networking.OnRequestDone;
import com.lorrenex.sdk.position.FilterPosition;
import com.lorrenex.sdk.utils.OnDataReadyListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WayfindingManager {

    /**
     * simplify keeps a corner when the getAngleBetween result lies strictly between 75 and 105
     * degrees, with either sign.
     */
    private static final int MAX_ANGLE_THRESHOLD = 105;
    private static final int MIN_ANGLE_THRESHOLD = 75;

    /**
     * These step type codes are written as strings into the orderedSteps output. The two negative
     * codes mark the first and last step of a route.
     */
    public static final int ROUTE_TYPE_START = -1;
    public static final int ROUTE_TYPE_END = -2;
    public static final int ROUTE_TYPE_STRAIGHT = 0;
    public static final int ROUTE_TYPE_TURN_LEFT = 1;
    public static final int ROUTE_TYPE_TURN_RIGHT = 2;
    public static final int ROUTE_TYPE_GO_UP = 3;
    public static final int ROUTE_TYPE_GO_DOWN = 4;

    private float[] startPoint;
    private float[] endPoint;
    /**
     * clearRouteLines and clearPath hold this lock while emptying path and the snap filter.
     * clearPath also holds it while resetting the end points.
     */
    private final Object lock = new Object();
    private Integer startOrdinal;
    private Integer endOrdinal;

    /**
     * Stores route points per level ordinal, each as {coordinate 1, coordinate 0} of the
     * response's pairs. The snap filter is given these same lists.
     */
    private final SparseArrayCompat<LinkedList<float[]>> path = new SparseArrayCompat<>();
    private final LorrenexLogger logger = new LorrenexLogger();
    private final SnapFilter snapFilter;
    /**
     * Stays null when the host config reports an error.
     */
    private Api api;
    private String authorization;


    /**
     * A config error leaves api or authorization null and is only logged. With api null, both
     * route requests end in their own catch blocks and report the error to the listener.
     */
    public WayfindingManager() {

        WayfindingConfig config = ConfigManager.getInstance().getWayfindingConfig();

        LorrenexConfig configUrl = config.hostConfig;
        LorrenexConfig configKey = config.bearerConfig;

        if (configUrl.getError() == null) {
            // The host value is cast to String. The bearer value below is concatenated as is, so a
            // key abc becomes "Bearer abc".
            String baseHost = (String) configUrl.getConfig();
            api = new Api(baseHost);
        } else logger.writeLogLorrenexError(configUrl.getError());

        if (configKey.getError() == null) {
            Object bearer = configKey.getConfig();
            authorization = "Bearer " + bearer;
        } else logger.writeLogLorrenexError(configKey.getError());

        snapFilter = new SnapFilter();

    }

    public void getPathBetween(String contextId, List<RoutePoint> targets, OnDataReadyListener<String> onDataReady) {
        // -181 is below any latitude or longitude, so it marks "no start". The request then omits
        // the start object, and the level argument 0 goes unused.
        getPathBetween(contextId, -181f, -181f, 0, targets, onDataReady);
    }

    public void getPathBetween(String contextId, float lat, float lon, int levelOrdinal, List<RoutePoint> targets, OnDataReadyListener<String> onDataReady) {
        // Null or empty targets return without calling the listener at all.
        if (targets == null || targets.isEmpty()) {
            return;
        }
        try {
            JSONObject context = new JSONObject();
            context.put("context_id", contextId);
            context.put("layer", "APP");
            // The start is sent only when both coordinates are greater than -181.
            if (lat > -181 && lon > -181) {
                JSONObject start = new JSONObject();
                start.put("lat", lat);
                start.put("lon", lon);
                start.put("level_ordinal", levelOrdinal);
                context.put("start", start);
            }
            JSONArray targetsJson = new JSONArray();
            for (RoutePoint routePoint : targets) {
                JSONObject target = new JSONObject();
                target.put("level_ordinal", routePoint.ordinal);
                target.put("client_model", routePoint.clientModel);
                target.put("content_id", routePoint.contentId);
                targetsJson.put(target);
            }
            context.put("targets", targetsJson);
            this.api.getMultiWayfindingPath(authorization, context, new OnRequestDone() {
                @Override
                public void OnRequestDoneRight(NetResponse response) {
                    // Only HTTP 200 reaches onDataReady, with the body unparsed. Other codes
                    // reach onDataError.
                    if (response.getHttpCode() == 200) {
                        // This only clears the old lines and does not parse the response, so after
                        // success hasPath is false and the snap filter is empty.
                        clearRouteLines();
                        if (onDataReady != null) onDataReady.onDataReady(response.getBody());
                    } else if (onDataReady != null) {
                        onDataReady.onDataError(new ErrorFactory().getErrorFromCode(ErrorCode.NETWORK_ERROR, response.getHttpCode() + " : " + response.getBody()));
                    }
                }

                @Override
                public void OnRequestError(NetError error) {
                    if (onDataReady != null) {
                        ErrorFactory factory = new ErrorFactory();
                        logger.writeLogException(error.getException());
                        onDataReady.onDataError(factory.getErrorFromException(error.getException()));
                    }
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
            if (onDataReady != null) onDataReady.onDataError(new ErrorFactory().getErrorFromException(e1));
        }
    }

    public void getPathFromTo(String contextId, float latStart, float longStart, int levelOrdinalStart, float latEnd, float lonEnd, int levelOrdinalEnd, OnDataReadyListener<String> onDataReady) {
        try {
            JSONObject context = new JSONObject();
            context.put("context_id", contextId);
            context.put("layer", "APP");
            JSONObject start = new JSONObject();
            start.put("lat", latStart);
            start.put("lon", longStart);
            start.put("level_ordinal", levelOrdinalStart);
            context.put("start", start);
            JSONObject end = new JSONObject();
            end.put("lat", latEnd);
            end.put("lon", lonEnd);
            end.put("level_ordinal", levelOrdinalEnd);
            context.put("end", end);
            // These are set before the request is sent, so they keep these values even if the
            // request later fails.
            startOrdinal = levelOrdinalStart;
            endOrdinal = levelOrdinalEnd;

            this.api.getWayFindingPath(authorization, context, new OnRequestDone() {
                @Override
                public void OnRequestDoneRight(NetResponse response) {
                    if (response.getHttpCode() == 200) {
                        try {
                            clearRouteLines();
                            // The top-level keys are expected to be level ordinals as strings,
                            // plus "properties", which is skipped. Each level holds
                            // path.features[].geometry.coordinates.
                            JSONObject commands = new JSONObject(response.getBody());
                            Iterator<String> keys = commands.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                if (key.equals("properties")) continue;
                                LinkedList<float[]> waypoints = new LinkedList<>();
                                JSONObject commandObj = commands.optJSONObject(key);
                                // A level with no "path" object throws NullPointerException here,
                                // which the catch below turns into onDataError.
                                JSONArray features = commandObj.optJSONObject("path").optJSONArray("features");
                                if (features != null) {
                                    for (int i = 0; i < features.length(); i++) {
                                        JSONObject feature = features.optJSONObject(i);
                                        JSONObject geometry = feature.optJSONObject("geometry");
                                        JSONArray linesCoordinate = geometry.optJSONArray("coordinates");
                                        if (linesCoordinate != null) {
                                            for (int j = 0; j < linesCoordinate.length(); j++) {
                                                JSONArray pointCoords = linesCoordinate.optJSONArray(j);
                                                // Stores index 1 first and index 0 second. For
                                                // example, [2.35, 48.85] becomes {48.85, 2.35}.
                                                waypoints.add(new float[]{(float) pointCoords.getDouble(1), (float) pointCoords.getDouble(0)});
                                            }
                                            // All features of a level add to one list, so their
                                            // points are joined in feature order. A key that is
                                            // not a number makes parseInt throw, which sends the
                                            // parse to the catch.
                                            int levelOrdinal = Integer.parseInt(key);
                                            path.append(levelOrdinal, waypoints);
                                        }
                                    }
                                }
                            }
                            if (!path.isEmpty()) {
                                // The nearer of the first point on the start level and the last
                                // point on the end level, measured from the requested start,
                                // becomes startPoint. Example: start (0,0), first (0,1) and last
                                // (5,5) give 1 < 7.07, so the path order is kept. A missing start
                                // or end level throws.
                                float distanceStart = Utils.distanceBetween(new float[]{latStart, longStart}, path.get(levelOrdinalStart).get(0));
                                LinkedList<float[]> endList = path.get(levelOrdinalEnd);
                                float distanceEnd = Utils.distanceBetween(new float[]{latStart, longStart}, endList.get(endList.size() - 1));
                                if (distanceStart < distanceEnd) {
                                    startPoint = path.get(levelOrdinalStart).get(0);
                                    endPoint = endList.get(endList.size() - 1);
                                } else {
                                    startPoint = endList.get(endList.size() - 1);
                                    endPoint = path.get(levelOrdinalStart).get(0);
                                }
                            }

                            // The filter gets the same lists, not copies.
                            snapFilter.updatePath(path);
                        } catch (Exception e1) {
                            // Parse failures clear the path and the snap filter and reach
                            // onDataError.
                            logger.writeLogException(e1);
                            clearRouteLines();
                            if (onDataReady != null) onDataReady.onDataError(new ErrorFactory().getErrorFromException(e1));
                            return;
                        }
                        // The listener gets the raw body only after path and the snap filter have
                        // been updated.
                        if (onDataReady != null) onDataReady.onDataReady(response.getBody());
                    } else if (onDataReady != null) {
                        onDataReady.onDataError(new ErrorFactory().getErrorFromCode(ErrorCode.NETWORK_ERROR, response.getHttpCode() + " : " + response.getBody()));
                    }
                }

                @Override
                public void OnRequestError(NetError error) {
                    if (onDataReady != null) {
                        ErrorFactory factory = new ErrorFactory();
                        logger.writeLogException(error.getException());
                        onDataReady.onDataError(factory.getErrorFromException(error.getException()));
                    }
                }
            });

        } catch (Exception e1) {
            logger.writeLogException(e1);
            if (onDataReady != null) onDataReady.onDataError(new ErrorFactory().getErrorFromException(e1));
        }
    }

    /**
     * Drops the route's lines from the path and the snap filter; ordinals and end points stay.
     */
    private void clearRouteLines() {
        synchronized (lock) {
            path.clear();
            snapFilter.clearPath();
        }
    }

    public void clearPath() {
        synchronized (lock) {
            // Re-entering lock inside clearRouteLines is allowed because Java monitors are
            // reentrant.
            clearRouteLines();
            // -1 marks the absence of a route. The end points become null, so their getters return
            // null until the next successful getPathFromTo.
            startOrdinal = -1;
            endOrdinal = -1;
            startPoint = null;
            endPoint = null;
        }
    }

    public float[] getStartPointOfPath() {
        return startPoint;
    }

    public float[] getEndPointOfPath() {
        return endPoint;
    }

    private float computeDistance(float[] points1, float[] points2) {
        // Scales the coordinate distance by 1.1 / 0.00001, which is 110000 per unit. For example,
        // points 0.0001 apart give 11.
        float distance = Utils.distanceBetween(points1, points2);
        //TODO: levelOrdinal.meterPerPixel
        distance = distance * 1.1f / 0.00001f;
        return distance;
    }

    public float computeTime(float[] points1, float[] points2) {
        float distance = computeDistance(points1, points2);
        float time = computeTime(distance);

        return time;
    }

    public float computeTime(float distance) {
        // Divides a computeDistance value by 89. For example, 178 gives 2.
        return distance / 89;
    }


    public int getTurn(float[] pointPrev, float[] pointCurrent, float[] pointNext) {
        float[] vecA = {0f, 0f};
        vecA[0] = pointCurrent[0] - pointPrev[0];
        vecA[1] = pointCurrent[1] - pointPrev[1];
        float[] vecB = {0f, 0f};
        vecB[0] = pointNext[0] - pointCurrent[0];
        vecB[1] = pointNext[1] - pointCurrent[1];

        // This is the z part of the 2D cross product of the incoming and outgoing vectors. A
        // positive value means counter-clockwise in x-y order and returns left. Zero or a negative
        // value returns right.
        float crossResult = (vecA[0] * vecB[1]) - (vecA[1] * vecB[0]);

        if (crossResult > 0) {
            return ROUTE_TYPE_TURN_LEFT;
        } else {
            return ROUTE_TYPE_TURN_RIGHT;
        }

    }

    /**
     * Uses the slopes of the two legs in atan((m2 − m1) / (1 + m1·m2)), so the result lies within
     * −90 to 90 degrees. A vertical leg uses slope 9999. Example: (0,0), (1,0), (1,1) gives m1 =
     * 0, m2 = 9999 and about 89.99 degrees.
     */
    public float getAngleBetween(float[] pointPrev, float[] pointCurrent, float[] pointNext) {
        float x1, y1;
        x1 = pointCurrent[0];
        y1 = pointCurrent[1];
        float tempX = x1 - pointPrev[0];
        float m1;
        if (tempX != 0)
            m1 = (y1 - pointPrev[1]) / tempX;
        else m1 = 9999.0f;

        float m2;
        tempX = pointNext[0] - x1;
        if (tempX != 0)
            m2 = (pointNext[1] - y1) / tempX;
        else m2 = 9999.0f;

        double angleRadian = Math.atan((m2 - m1) / (1 + (m2 * m1)));

        return (float) Math.toDegrees(angleRadian);
    }

    /**
     * Adds "steps_flavoured" to the given object and returns that same object. The object needs
     * properties.steps, and a missing "properties" throws NullPointerException.
     */
    public JSONObject processPath(JSONObject path) throws JSONException {
        HashMap<String, LinkedList<float[]>> simplified = simplify(path);
        JSONArray jsonSteps = path.optJSONObject("properties").optJSONArray("steps");
        JSONObject stepsFlavoured = orderedSteps(simplified, jsonSteps);
        path.put("steps_flavoured", stepsFlavoured);
        return path;
    }

    /**
     * Works on raw coordinate pairs in response order, without the swap used for path. Each
     * feature contributes its first point, its corner points and its last point, and then
     * near-duplicates are removed per level.
     */
    public HashMap<String, LinkedList<float[]>> simplify(JSONObject path) {
        HashMap<String, LinkedList<float[]>> simplifiedHashMap = new HashMap<>();
        Iterator<String> keys = path.keys();
        while (keys.hasNext()) {
            String level = keys.next();
            if ("properties".equals(level)) continue;
            JSONObject pathLevel = path.optJSONObject(level).optJSONObject("path");
            JSONArray features = pathLevel.optJSONArray("features");
            for (int i = 0; i < features.length(); i++) {
                JSONObject feature = features.optJSONObject(i);
                JSONObject geometry = feature.optJSONObject("geometry");
                JSONArray points = geometry.optJSONArray("coordinates");
                LinkedList<float[]> pathWaypoints = simplifiedHashMap.get(level);
                if (pathWaypoints == null) pathWaypoints = new LinkedList<>();
                //add first point
                pathWaypoints.add(toFloatArray(points.optJSONArray(0)));
                //keep only points where the path turns by roughly a right angle
                for (int j = 0; j < points.length(); j++) {
                    // Only complete triples j, j+1, j+2 are tested, so a feature's first and last
                    // points are never tested as corners; they are added separately.
                    if ((j + 2) >= points.length()) continue;
                    JSONArray point1 = points.optJSONArray(j);
                    JSONArray point2 = points.optJSONArray(j + 1);
                    JSONArray point3 = points.optJSONArray(j + 2);
                    float angle = getAngleBetween(toFloatArray(point1), toFloatArray(point2), toFloatArray(point3));
                    // Because getAngleBetween stays within ±90, this in effect keeps turns between
                    // 75 and 90 degrees either way.
                    if ((MAX_ANGLE_THRESHOLD > angle && angle > MIN_ANGLE_THRESHOLD) || (-MAX_ANGLE_THRESHOLD < angle && angle < -MIN_ANGLE_THRESHOLD)) {
                        pathWaypoints.add(toFloatArray(point2));
                    }
                }
                //add last point
                pathWaypoints.add(toFloatArray(points.optJSONArray(points.length() - 1)));

                //clear duplicate points
                ListIterator<float[]> iterWaypoints = pathWaypoints.listIterator();
                // Compares each point with its successor and removes the successor when
                // computeDistance is under 0.1, which is a raw gap below about 9.1e-7. The cursor
                // steps back so that a kept successor starts the next pair.
                while (iterWaypoints.hasNext()) {
                    float[] pointA = iterWaypoints.next();
                    float[] pointB = iterWaypoints.hasNext() ? iterWaypoints.next() : null;
                    if (iterWaypoints.hasNext()) iterWaypoints.previous();
                    if (pointB != null) {
                        float distance = computeDistance(pointA, pointB);
                        if (distance < 0.1) {
                            iterWaypoints.remove();
                        }
                    }
                }
                simplifiedHashMap.put(level, pathWaypoints);
            }
        }
        return simplifiedHashMap;
    }

    /**
     * For each entry of jsonSteps, reads step_level, looks that level up in the map and walks its
     * points. Every point after the first adds a STRAIGHT leg with its distance. The leg is
     * followed by a turn if another point follows, by END on the last step, or otherwise by GO_UP
     * or GO_DOWN toward the next step's level. A step level missing from the map throws
     * NullPointerException.
     */
    public JSONObject orderedSteps(Map<String, LinkedList<float[]>> simplifiedHashMap, JSONArray jsonSteps) throws JSONException {
        JSONObject stepsFlavoured = new JSONObject();
        JSONArray arrayFlavoured = new JSONArray();
        float distanceTotal = 0;
        float timeTotal = 0;
        Integer prevLevel = null;
        for (int i = 0; i < jsonSteps.length(); i++) {
            JSONObject objStep = jsonSteps.optJSONObject(i);
            int levelOrdinal = objStep.optInt("step_level");
            // Stays 0 for the last step, whose final point emits END and never reads it.
            int nextLevelOrdinal = 0;
            if (i < jsonSteps.length() - 1) {
                JSONObject objNextLevelOrdinal = jsonSteps.optJSONObject(i + 1);
                nextLevelOrdinal = objNextLevelOrdinal.optInt("step_level");
            }
            String level = String.valueOf(levelOrdinal);
            LinkedList<float[]> pathWaypoints = simplifiedHashMap.get(level);
            LinkedList<HashMap<String, String>> steps = new LinkedList<>();
            ListIterator<float[]> iterWaypoints = pathWaypoints.listIterator();
            float[] pointA = null;
            while (iterWaypoints.hasNext()) {
                float[] prevPointA = pointA;
                pointA = iterWaypoints.next();
                //peek at the next point without advancing
                float[] pointB;
                if (iterWaypoints.hasNext()) {
                    pointB = iterWaypoints.next();
                    iterWaypoints.previous();
                } else {
                    pointB = null;
                }
                if (prevPointA != null) {
                    HashMap<String, String> step = new HashMap<>();
                    float distance = computeDistance(prevPointA, pointA);
                    distanceTotal = distanceTotal + distance;
                    step.put("distance", String.valueOf(distance));
                    // The time total is built leg by leg with computeTime, which is the same as
                    // dividing distanceTotal by 89 up to float rounding.
                    timeTotal = timeTotal + computeTime(distance);
                    step.put("type", String.valueOf(ROUTE_TYPE_STRAIGHT));
                    steps.add(step);
                    if (pointB != null) {
                        HashMap<String, String> stepTurn = new HashMap<>();
                        stepTurn.put("type", String.valueOf(getTurn(prevPointA, pointA, pointB)));
                        steps.add(stepTurn);
                    } else if (i == jsonSteps.length() - 1) {
                        HashMap<String, String> stepEnd = new HashMap<>();
                        stepEnd.put("type", String.valueOf(ROUTE_TYPE_END));
                        steps.add(stepEnd);
                    } else {
                        int goTo = ROUTE_TYPE_GO_UP;
                        // Only a strictly higher current level gives GO_DOWN, so equal levels give
                        // GO_UP.
                        if (levelOrdinal > nextLevelOrdinal) {
                            goTo = ROUTE_TYPE_GO_DOWN;
                        }
                        HashMap<String, String> stepGoTo = new HashMap<>();
                        stepGoTo.put("type", String.valueOf(goTo));
                        stepGoTo.put("to", String.valueOf(nextLevelOrdinal));
                        steps.add(stepGoTo);
                    }

                } else if (prevLevel == null) {
                    HashMap<String, String> stepStart = new HashMap<>();
                    stepStart.put("type", String.valueOf(ROUTE_TYPE_START));
                    steps.add(stepStart);
                }
                // Set on every point, so START is emitted once, at the first point of the first
                // step only.
                prevLevel = levelOrdinal;
            }
            JSONObject stepFlavoured = new JSONObject();
            // Each array entry is an object with a single key, the level string, whose value is
            // that step's list of maps turned into JSON objects.
            stepFlavoured.put(level, new JSONArray(steps));
            arrayFlavoured.put(stepFlavoured);
        }
        stepsFlavoured.put("orderedSteps", arrayFlavoured);
        stepsFlavoured.put("distanceTotal", distanceTotal);
        stepsFlavoured.put("timeTotal", timeTotal);
        return stepsFlavoured;
    }

    private float[] toFloatArray(JSONArray arr) {
        int len = arr.length();
        float[] resArr = new float[len];

        for (int i = 0; i < len; i++) {
            // optDouble returns NaN for an entry that is not a number, so such entries become NaN.
            resArr[i] = (float) arr.optDouble(i);
        }

        return resArr;
    }

    private JSONArray toJSONArray(float[] arr) {
        JSONArray resArr = new JSONArray();
        for (float i : arr) {
            try {
                // put(double) rejects NaN and infinite values. Those are printed and skipped, so
                // the result can be shorter than arr.
                resArr.put((double) i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resArr;
    }

    //region Filtering position

    public FilterPosition getFilter() {
        // Returns the same SnapFilter instance on every call, so its contents change as routes
        // load and clear.
        return snapFilter;
    }

    public boolean hasPath() {
        // True only after getPathFromTo has parsed at least one level with coordinates and before
        // any clear. A successful getPathBetween empties it.
        return path != null && !path.isEmpty();
    }

    //endregion
}
