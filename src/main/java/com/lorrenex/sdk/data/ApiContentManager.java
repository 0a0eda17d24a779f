package com.lorrenex.sdk.data;

import android.content.Context;

import com.lorrenex.sdk.auth.UserManager;
import com.lorrenex.sdk.config.ConfigManager;
import com.lorrenex.sdk.config.LorrenexConfig;
import com.lorrenex.sdk.config.models.DataConfig;
import com.lorrenex.sdk.error.ErrorCode;
import com.lorrenex.sdk.error.ErrorFactory;
import com.lorrenex.sdk.error.LorrenexError;
import com.lorrenex.sdk.log.LorrenexLogger;
import com.lorrenex.sdk.networking.NetError;
import com.lorrenex.sdk.networking.NetRequest;
import com.lorrenex.sdk.networking.NetResponse;
import com.lorrenex.sdk.networking.OnRequestDone;
import com.lorrenex.sdk.utils.OnDataReadyListener;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves CMS and map data through a memory-and-disk cache. The cache is read before any network
 * call, and every response with a code below 400 is written back.
 */
public class ApiContentManager {
    private final LorrenexLogger logger = new LorrenexLogger();
    private final UserManager userManager = new UserManager();
    private Api api;
    private ContentManager<ContentRaw> manager;
    private String authorization;


    /*
     * Manager init with the default configuration
     * @param Context   manipulate the cache
     */
    public ApiContentManager(Context c) {
        DataConfig dataConfiguration = ConfigManager.getInstance().getDataConfiguration();
        // The memory layer expires entries after the configured time. The disk layer never
        // invalidates entries. Both layers use FIFO release order.
        manager = new ContentManager<>(new MapCacheManager<>(new TimeInvalidateStrategy(c, dataConfiguration.cacheTimeInMiliSeconds),
                new FIFOReleaseStrategy()),
                new FileCacheManager<>(c, new NoneInvalidateStrategy<>(),
                        new FIFOReleaseStrategy<>()));
        init(dataConfiguration);
    }


    /*
     * Manager init with custom configuration
     * @param Context   manipulate the cache
     * @param DataConfig configuration of content manager
     */
    public ApiContentManager(Context c, DataConfig dataConfiguration) {
        manager = new ContentManager<>(new MapCacheManager<>(new TimeInvalidateStrategy(c, dataConfiguration.cacheTimeInMiliSeconds),
                new FIFOReleaseStrategy()),
                new FileCacheManager<>(c, new NoneInvalidateStrategy<>(),
                        new FIFOReleaseStrategy<>()));
        init(dataConfiguration);
    }


    /*
     * Given a DataConfig instance initialize attributes
     * @param DataConfig configuration of content manager
     */
    public void init(DataConfig dataConfiguration) {

        // If the host config has an error, api is left unset. Every request method dereferences
        // api, so it requires a host config with no error.
        LorrenexConfig config = dataConfiguration.hostConfig;
        if (config.getError() == null)
            api = new Api((String) config.getConfig());
        else
            logger.writeLogLorrenexError(config.getError());

        LorrenexConfig bearer = dataConfiguration.bearerConfig;
        // For example, a bearer config "abc" gives "Bearer abc". On error, authorization keeps its
        // previous value, which is null on first init.
        if (bearer.getError() == null)
            authorization = "Bearer " + bearer.getConfig();
        else
            logger.writeLogLorrenexError(bearer.getError());
    }


    /*
     * Get content data.
     * @param String    identifier for content
     * @param Map<String, String>   parameters for content
     * @param boolean   true if want to force request
     * @param OnDataReadyListener<String>   interface for callback the response data
     */
    public void getContent(String contentId, Map<String, String> params, boolean forceRefresh, OnDataReadyListener<String> listener) {
        this.getContent(contentId, params, null, forceRefresh, listener);
    }


    /*
     * Get content data.
     * @param String    identifier for content
     * @param Map<String, String>   parameters for content
     * @param String context to query (could be null)
     * @param boolean   true if want to force request
     * @param OnDataReadyListener<String>   interface for callback the response data
     */
    public void getContent(final String contentId, Map<String, String> params, String queryContext, boolean forceRefresh, final OnDataReadyListener<String> listener) {
        NetRequest request = api.getRequestContent(authorization, userManager.getUserToken(), contentId, queryContext, params,
                new OnRequestCachedDone(listener));

        if(launchRequestIfNeeded(request, forceRefresh, listener))
            api.startRequest(request);
    }


    /*
     * Get content data.
     * @param String    identifier for content
     * @param Map<String, String>   parameters for content
     * @param String customerId to filter
     * @param String context to query (could be null)
     * @param boolean   true if want to force request
     * @param OnDataReadyListener<String>   interface for callback the response data
     */
    public void getContentByCustomerId(final String contentId, Map<String, String> params, final String customerId, String queryContext, boolean forceRefresh, final OnDataReadyListener<String> listener) {
        // The filtering listener runs on cache hits and on answers alike, so the cached whole
        // array is filtered again on each read.
        OnDataReadyListener<String> filteringListener = new OnDataReadyListener<String>() {
            @Override
            public void onDataReady(String returnValue) {
                // The first array element whose "lorrenex_external_id" equals customerId wins.
                // optString returns "" for a missing key. A body that is not an array is caught
                // here and ends up as error 900.
                JSONObject jsonObjectFound = null;
                try {
                    JSONArray arrayList = new JSONArray(returnValue);
                    int i = 0;
                    while(i < arrayList.length() && jsonObjectFound == null) {
                        JSONObject jsonObject = arrayList.getJSONObject(i);
                        if(jsonObject.optString("lorrenex_external_id").equals(customerId)) {
                            jsonObjectFound = jsonObject;
                        }
                        i++;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(listener != null) {
                    if(jsonObjectFound != null) {
                        listener.onDataReady(jsonObjectFound.toString());
                    } else {
                        listener.onDataError(new ErrorFactory().getErrorFromCode(ErrorCode.NOT_FOUND_ERROR, "no content for " + customerId));
                    }
                }
            }

            @Override
            public void onDataError(LorrenexError error) {
                listener.onDataError(error);
            }
        };
        NetRequest request = api.getRequestContent(authorization, userManager.getUserToken(), contentId, queryContext, params,
                new OnRequestCachedDone(filteringListener));
        if(launchRequestIfNeeded(request, forceRefresh, filteringListener)) api.startRequest(request);
    }

    /*
     * Get filtered content data.
     * @param String    identifier for filter
     * @param Map<String, String>   parameters for content
     * @param boolean   true if want to force request
     * @param OnDataReadyListener<String>   interface for callback the response data
     */
    public void getFilteredContent(final String filterId, Map<String, String> params, boolean forceRefresh, final OnDataReadyListener<String> listener) {
        this.getFilteredContent(filterId, params, null, forceRefresh, listener);
    }

    /*
     * Get filtered content data.
     * @param String    identifier for filter
     * @param Map<String, String>   parameters for content
     * @param String context to query (could be null)
     * @param boolean   true if want to force request
     * @param OnDataReadyListener<String>   interface for callback the response data
     */
    public void getFilteredContent(final String filterId, Map<String, String> params, String queryContext, boolean forceRefresh, final OnDataReadyListener<String> listener) {
        NetRequest request = api.getFilteredContent(authorization, userManager.getUserToken(), filterId, queryContext, params,
                new OnRequestCachedDone(listener));

        if(launchRequestIfNeeded(request, forceRefresh, listener))
            api.startRequest(request);
    }

    /*
     * Preload all the information of a venue.
     * @param String identifier of context, will be used to identifie the venue
     */
    public void preloadVenue(final String idContext) {
        // The calls are chained: venue, then levels, then the units of each level ordinal.
        // Requests are not forced, so cached entries are reused.
        getVenueData(idContext, false, new OnDataReadyListener<String>() {
            @Override
            public void onDataReady(String returnValue) {
                getLevelData(idContext, false, new OnDataReadyListener<String>() {
                    @Override
                    public void onDataReady(String returnValue) {
                        try {
                            JSONArray jsonArray = new JSONArray(returnValue);
                            for(int i = 0; i < jsonArray.length(); i++) {
                                // optInt gives 0 when "ordinal" is missing. An entry that is not
                                // an object throws, and the catch then ends the loop.
                                int ordinal = jsonArray.optJSONObject(i).optInt("ordinal");
                                // A null listener means the units are only fetched into the cache.
                                getUnitData(idContext, ordinal, false, null);
                            }
                        } catch (Exception e) {
                            logger.writeLogException(e);
                        }
                    }

                    @Override
                    public void onDataError(LorrenexError error) {
                        logger.writeLogLorrenexError(error);
                    }
                });
            }

            @Override
            public void onDataError(LorrenexError error) {
                logger.writeLogLorrenexError(error);
            }
        });
    }

    /*
     * Get the data of a venue
     * @param String identifier of context
     * @param boolean force the request
     * @param OnDataReadyListener<String> listener for the data
     */
    public void getVenueData(String idContext, boolean forceRefresh, OnDataReadyListener<String>  listener) {
        NetRequest request = api.getRequestVenue(authorization, idContext, new OnRequestCachedDone(listener));
        if(launchRequestIfNeeded(request, forceRefresh, listener))
            api.startRequest(request);
    }


    /*
     * Get the levels of a venue
     * @param String identifier of context
     * @param boolean force the request
     * @param OnDataReadyListener<String> listener for the data
     */
    public void getLevelData(String idContext, boolean forceRefresh, OnDataReadyListener<String>  listener) {
        NetRequest request = api.getRequestLevel(authorization, idContext, new OnRequestCachedDone(listener));
        if(launchRequestIfNeeded(request, forceRefresh, listener))
            api.startRequest(request);
    }



    /*
     * Get the units of a venue level
     * @param String identifier of context
     * @param int identifier of ordinal
     * @param boolean force the request
     * @param OnDataReadyListener<String> listener for the data
     */
    public void getUnitData(String idContext, int ordinalId, boolean forceRefresh, OnDataReadyListener<String>  listener) {
        NetRequest request = api.getRequestUnits(authorization, idContext, ordinalId, new OnRequestCachedDone(listener));
        if(launchRequestIfNeeded(request, forceRefresh, listener))
            api.startRequest(request);
    }


    class OnRequestCachedDone implements OnRequestDone {

        private final OnDataReadyListener<String> listener;
        private final ErrorFactory errorFactory = new ErrorFactory();

        OnRequestCachedDone(OnDataReadyListener<String> listener) {
            this.listener = listener;
        }

        @Override
        public void OnRequestDoneRight(NetResponse response) {
            // Any code below 400, including 3xx, is cached and delivered. The cache key is the
            // response URL with the host stripped.
            if(response.getHttpCode() < 400) {
                String data = response.getBody();
                manager.save(new ContentRaw(ContentRaw.getKeyFromURL(response.getUrlRequest()), data));
                if (listener != null)
                    listener.onDataReady(data);
            } else {
                if (listener != null)
                    listener.onDataError(errorFactory.getErrorFromCode(ErrorCode.NETWORK_ERROR, response.getHttpCode() + " : " + response.getBody()));
            }
        }

        @Override
        public void OnRequestError(NetError error) {
            ErrorFactory errorFactory = new ErrorFactory();
            if(listener != null)
                listener.onDataError(errorFactory.getErrorFromException(error.getException()));

        }
    }

    /**
     * Returns false when a cached value was delivered, and then the caller must not start the
     * request. A cache hit calls the listener synchronously on the calling thread. When refresh is
     * true the cache read is skipped, but the response is still saved.
     */
    private boolean launchRequestIfNeeded(NetRequest request, boolean refresh, OnDataReadyListener<String> listener) {
        ContentRaw result = getFromCache(ContentRaw.getKeyFromURL(request.buildURL()));
        if (result != null && !refresh) {
            if (listener != null)
                listener.onDataReady(result.getValue());
            return false;
        } else
            return true;
    }

    public ContentRaw getFromCache(String id) {
        return manager.get(id);
    }

    public void save(ContentRaw content) {
        manager.save(content);
    }

    public void remove(ContentRaw content) { manager.remove(content); }

    public void getContexts(OnDataReadyListener<String> listener, boolean forceRequest) {
        // The access point is sent as the "type" query parameter.
        NetRequest request = api.getRequestContexts(authorization, "1", new OnRequestCachedDone(listener));
        if(launchRequestIfNeeded(request, forceRequest, listener))
            api.startRequest(request);
    }

}
