/*
 * Loads the sensors of one context on demand and keeps them as a LorrenexSensorsLevel in a
 * two-tier ContentManager: an in-memory list that invalidates by time, over a file cache that
 * never invalidates. On a miss, getSensors asks the Api for the context's levels, saves an empty
 * level, fires one sensor request per level and blocks its callback thread on a semaphore until
 * every level callback has released a permit. Level callbacks fill the shared cached level and
 * record failures in levelErrors, which the waiting callback checks before reporting.
 * findSensorByKey only reads what that flow left in the cache.
 */
package com.lorrenex.sdk.interactions;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.lorrenex.sdk.config.ConfigManager;
import com.lorrenex.sdk.config.ConfigParam;
import com.lorrenex.sdk.config.LorrenexConfig;
import com.lorrenex.sdk.data.ContentManager;
import com.lorrenex.sdk.data.FIFOReleaseStrategy;
import com.lorrenex.sdk.data.FileCacheManager;
import com.lorrenex.sdk.data.ListCacheManager;
import com.lorrenex.sdk.data.NoneInvalidateStrategy;
import com.lorrenex.sdk.data.TimeInvalidateStrategy;
import com.lorrenex.sdk.error.ErrorFactory;
import com.lorrenex.sdk.networking.NetError;
import com.lorrenex.sdk.networking.NetResponse;
import com.lorrenex.sdk.networking.OnRequestDone;
import com.lorrenex.sdk.utils.OnDataReadyListener;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONObject;

public class SensorsManager {
    private static final String TAG = "PushManager";
    /**
     * 3,600,000, handed to TimeInvalidateStrategy for the in-memory tier only.
     */
    private static final int TIME_IN_CACHE = 1000 * 60 * 60;

    private final ContentManager<LorrenexSensorsLevel> sensorContentManager;

    /**
     * Holds the last failure per context from the level callbacks; it is a ConcurrentHashMap
     * because those callbacks write it while the getSensors callback reads and removes it.
     */
    private final Map<String, Exception> levelErrors = new ConcurrentHashMap<>();

    private String authorization;
    private Api api;

    /**
     * If the HOST or FOUNDATION_BEARER config carries an error, only a log line is written and api
     * or authorization stays unset.
     */
    public SensorsManager(Context context) {
        ListCacheManager<LorrenexSensorsLevel> listCacheManager =
                new ListCacheManager<>(new TimeInvalidateStrategy(context, TIME_IN_CACHE)
                        , new FIFOReleaseStrategy());
        FileCacheManager<LorrenexSensorsLevel> fileManagerList =
                new FileCacheManager<>(context, new NoneInvalidateStrategy<>(),
                        new FIFOReleaseStrategy<>());
        this.sensorContentManager = new ContentManager<>(listCacheManager, fileManagerList);


        ConfigManager configManager = ConfigManager.getInstance();
        LorrenexConfig<String> hostConfig = configManager.getConfig(ConfigParam.HOST);
        if (hostConfig.getError() == null) {
            this.api = new Api(hostConfig.getConfig());
        } else {
            Log.e(TAG, hostConfig.getError().getMessage());
        }

        LorrenexConfig<String> foundationConfig =
                configManager.getConfig(ConfigParam.FOUNDATION_BEARER);
        if (foundationConfig.getError() == null) {
            this.authorization = "Bearer " + foundationConfig.getConfig();
        } else {
            Log.e(TAG, foundationConfig.getError().getMessage());
        }
    }

    /**
     * A cached level with at least one sensor answers at once. Otherwise the level list is
     * fetched, and the listener hears back only after all per-level requests end, with onDataError
     * on any parse, request or level failure.
     */
    public void getSensors(final String context, final OnDataReadyListener<Object> listener) {
        LorrenexSensorsLevel cachedSensors = sensorContentManager.get(context);

        // An empty level counts as a miss, which is how a failed run forces a refetch.
        if (cachedSensors == null || cachedSensors.sensorList.isEmpty()) {
            api.getLevels(authorization, context, new OnRequestDone() {
                @Override
                public void OnRequestDoneRight(NetResponse response) {
                    try {
                        List<Pair<Integer, Integer>> levelList = new LinkedList<>();
                        JSONArray jsonArray = new JSONArray(response.getBody());
                        JSONObject jsonObject;

                        for (int i = 0; i < jsonArray.length(); i++) {
                            // optInt gives 0 for a missing id or ordinal; an element that is not
                            // an object leaves jsonObject null, and the exception lands in the
                            // catch below.
                            jsonObject = jsonArray.optJSONObject(i);
                            {
                                levelList.add(new Pair<>(jsonObject.optInt("id"),
                                        jsonObject.optInt("ordinal")));
                            }
                        }

                        // Starts with zero permits and each level callback releases one, so
                        // acquiring levelList.size() waits for all of them: with three levels,
                        // three releases let acquire(3) return, and an empty list returns at once.
                        Semaphore levelSemaphore = new Semaphore(0, true);

                        LorrenexSensorsLevel sensorsLevel = new LorrenexSensorsLevel(context);

                        // The empty level must be in the cache before the requests start, because
                        // each level callback gets it by context and adds its sensors to it.
                        sensorContentManager.save(sensorsLevel);

                        // Drops a stale error from an earlier run so it cannot fail this one.
                        levelErrors.remove(context);
                        getSensorsByLevel(context, levelList, levelSemaphore);

                        // Wait until every level request has finished
                        levelSemaphore.acquire(levelList.size());

                        // remove both reads and clears the error, so the next call starts clean.
                        Exception levelError = levelErrors.remove(context);
                        if (levelError != null) {
                            // Leave an empty level so the next call fetches everything again.
                            sensorContentManager.save(new LorrenexSensorsLevel(context));
                            throw levelError;
                        }

                        // The sensors are in the cache, not in the callback argument.
                        listener.onDataReady("");

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null) {
                            ErrorFactory errorFactory = new ErrorFactory();
                            listener.onDataError(errorFactory.getErrorFromException(e));
                        }
                    }
                }

                @Override
                public void OnRequestError(NetError e) {
                    if (listener != null) {
                        ErrorFactory errorFactory = new ErrorFactory();
                        listener.onDataError(errorFactory.getErrorFromException(e.getException()));
                    }
                }
            });
        } else {
            listener.onDataReady("");

        }
    }


    /**
     * Sends one getSensors request per level id (pair.first) and tags each returned sensor with
     * that level's ordinal (pair.second). Every callback path (success, parse failure or request
     * error) releases exactly one permit, which the count acquired in getSensors depends on.
     */
    private void getSensorsByLevel(final String context, List<Pair<Integer, Integer>> levelList,
                                   final Semaphore levelSemaphore) {
        for (final Pair<Integer, Integer> pairLevelIdOrdinal : levelList) {
            api.getSensors(authorization, pairLevelIdOrdinal.first,
                    new OnRequestDone() {
                        @Override
                        public void OnRequestDoneRight(NetResponse response) {
                            try {
                                JSONObject jsonObject;
                                JSONArray jsonArray = new JSONArray(response.getBody());

                                LorrenexSensorsLevel sensorLevel =
                                        sensorContentManager.get(context);

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonObject = jsonArray.optJSONObject(i);
                                    // The ordinal goes into the sensor JSON under "level" before
                                    // LorrenexSensor is built from it.
                                    jsonObject.put("level", pairLevelIdOrdinal.second);
                                    sensorLevel.addSensor(new LorrenexSensor(jsonObject));
                                }

                                sensorContentManager.save(sensorLevel);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // put replaces any earlier error, so only the latest one per
                                // context survives.
                                levelErrors.put(context, e);
                            }

                            // Sits outside the try so a parse failure still releases; a missing
                            // release would leave the waiter blocked.
                            levelSemaphore.release();

                        }

                        @Override
                        public void OnRequestError(NetError e) {
                            Exception levelException = e.getException();
                            // ConcurrentHashMap rejects null values, so a NetError without an
                            // exception is stored as a generic one.
                            levelErrors.put(context, levelException != null ? levelException
                                    : new Exception("Sensor level request failed"));
                            levelSemaphore.release();
                        }
                    });
        }
    }

    /**
     * Returns null when no level is cached for activityId; otherwise returns whatever sensorList
     * holds under selectedItem.
     */
    public LorrenexSensor findSensorByKey(String activityId, String selectedItem) {
        LorrenexSensorsLevel sensorsLevel = sensorContentManager.get(activityId);
        if (sensorsLevel != null) {
            return sensorsLevel.sensorList.get(selectedItem);
        }
        return null;
    }
}
