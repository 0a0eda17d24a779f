/*
 * Builds unstarted GET requests for the content, filter, contexts, venue, level and unit
 * endpoints, and starts them through one ConnectivityPool held per instance. Each builder joins
 * baseUrl with a path under the fixed "v5" prefix, adds the Authorization header, attaches the
 * caller's completion listener and asks for the answer on the NetRequest.OTHER thread. The content
 * and filter builders also send the optional user token, a JSON content type, the version header
 * and query parameters. Callers get the request back and must pass it to startRequest.
 */
package com.lorrenex.sdk.data;

import com.lorrenex.sdk.networking.ConnectivityPool;
import com.lorrenex.sdk.networking.NetRequest;
import com.lorrenex.sdk.networking.OnRequestDone;

import java.util.HashMap;
import java.util.Map;

class Api {
    private final ConnectivityPool pool;
    private final String baseUrl;
    private final static String API_VERSION    = "v5";
    private final static String AUTH_HEADER = "Authorization";
    private final static String LORRENEX_TOKEN_HEADER = "X-Lorrenex-Crm-Token";
    private final static String CONTENT_TYPE_HEADER = "Content-Type";
    private final static String API_VERSION_HEADER = "x-lorrenex-api-version";
    private final static String CONTENT_TYPE_JSON = "application/json";

    /**
     * Templates are filled with String.format, so each id is inserted exactly as given, with no
     * escaping.
     */
    private final static String CONTENT_ENDPOINT = "/" + API_VERSION + "/cms/api/content/%s";
    private final static String FILTER_ENDPOINT = "/" + API_VERSION + "/cms/api/filters/%s";
    private final static String VENUES_ENDPOINT  = "/" + API_VERSION + "/maps/venues/%s";
    private final static String LEVELS_ENDPOINT  = "/" + API_VERSION + "/maps/venues/%s/levels";
    /**
     * The int ordinal goes through %s as decimal text, so venue "a1" with ordinal 2 gives
     * "/v5/maps/venues/a1/units/2".
     */
    private final static String UNITS_ENDPOINT  = "/" + API_VERSION + "/maps/venues/%s/units/%s";
    private final static String CONTEXTS_ENDPOINT = "/" + API_VERSION + "/cms/api/contexts";

    /**
     * urlBase is prefixed as is to a path that starts with "/", so a base with a trailing slash
     * would give a double slash.
     */
    Api(String urlBase) {
        baseUrl = urlBase;
        pool = new ConnectivityPool();
    }

    NetRequest getRequestContent(String authorization, String lorrenexToken, String contentId, String context, Map<String, String> params, OnRequestDone lContent) {
        NetRequest request = new NetRequest();
        request.setUrl(baseUrl + String.format(CONTENT_ENDPOINT, contentId));

        // The context map is installed before the caller's params loop below, so those params are
        // added on top of it; a null context leaves the map empty.
        HashMap<String, String> urlParameters = new HashMap<>();
        if(context != null) urlParameters.put("context", context);
        request.setUrlParameters(urlParameters);
        request.setType("GET");
        request.addHeader(AUTH_HEADER, authorization);
        // The token header is sent only for a non-null, non-empty token.
        if(lorrenexToken != null && !lorrenexToken.isEmpty()) request.addHeader(LORRENEX_TOKEN_HEADER, lorrenexToken);
        request.addHeader(CONTENT_TYPE_HEADER, CONTENT_TYPE_JSON);
        // The version header repeats the "v5" already in the path.
        request.addHeader(API_VERSION_HEADER, API_VERSION);
        if(params != null) for(Map.Entry<String, String> pair : params.entrySet()) {
            request.addUrlParameters(pair.getKey(), pair.getValue());
        }
        request.setOnRequestDoneListener(lContent);
        request.setReturnThread(NetRequest.OTHER);
        return request;
    }

    /**
     * Contexts requests send only Authorization, with no version or content-type header;
     * accessPoint becomes the "type" query parameter.
     */
    NetRequest getRequestContexts(String authorization, String accessPoint, OnRequestDone lContext) {
        NetRequest request = new NetRequest();
        request.setUrl(baseUrl + CONTEXTS_ENDPOINT);
        request.addUrlParameters("type", accessPoint);
        request.setType("GET");
        request.addHeader(AUTH_HEADER, authorization);
        request.setOnRequestDoneListener(lContext);
        request.setReturnThread(NetRequest.OTHER);
        return request;
    }

    NetRequest getRequestVenue(String authorization, String venueId, OnRequestDone lVenue) {
        NetRequest request = new NetRequest();
        request.setUrl(baseUrl + String.format(VENUES_ENDPOINT, venueId));
        request.setType("GET");
        request.addHeader(AUTH_HEADER, authorization);
        request.addHeader(API_VERSION_HEADER, API_VERSION);
        request.setOnRequestDoneListener(lVenue);
        request.setReturnThread(NetRequest.OTHER);
        return request;
    }

    NetRequest getRequestLevel(String authorization, String venueId, OnRequestDone lLevel) {
        NetRequest request = new NetRequest();
        request.setUrl(baseUrl + String.format(LEVELS_ENDPOINT, venueId));
        request.setType("GET");
        request.addHeader(AUTH_HEADER, authorization);
        request.addHeader(API_VERSION_HEADER, API_VERSION);
        request.setOnRequestDoneListener(lLevel);
        request.setReturnThread(NetRequest.OTHER);
        return request;
    }

    /**
     * Same header set as the venue and level builders; only the path differs.
     */
    NetRequest getRequestUnits(String authorization, String venueId, int levelOrdinal, OnRequestDone lUnit) {
        NetRequest request = new NetRequest();
        request.setUrl(baseUrl + String.format(UNITS_ENDPOINT, venueId, levelOrdinal));
        request.setType("GET");
        request.addHeader(AUTH_HEADER, authorization);
        request.addHeader(API_VERSION_HEADER, API_VERSION);
        request.setOnRequestDoneListener(lUnit);
        request.setReturnThread(NetRequest.OTHER);
        return request;
    }

    /**
     * Mirrors getRequestContent, but targets the filters path and takes the context id under the
     * same "context" parameter name.
     */
    NetRequest getFilteredContent(String authorization, String lorrenexToken, String filterId, String contextId, Map<String, String> params, OnRequestDone lContent) {
        NetRequest request = new NetRequest();
        request.setUrl(baseUrl + String.format(FILTER_ENDPOINT, filterId));

        HashMap<String, String> urlParameters = new HashMap<>();
        if(contextId != null) urlParameters.put("context", contextId);
        request.setUrlParameters(urlParameters);
        request.setType("GET");
        request.addHeader(AUTH_HEADER, authorization);
        if(lorrenexToken != null && !lorrenexToken.isEmpty()) request.addHeader(LORRENEX_TOKEN_HEADER, lorrenexToken);
        request.addHeader(CONTENT_TYPE_HEADER, CONTENT_TYPE_JSON);
        request.addHeader(API_VERSION_HEADER, API_VERSION);
        if(params != null) for(Map.Entry<String, String> pair : params.entrySet()) {
            request.addUrlParameters(pair.getKey(), pair.getValue());
        }
        request.setOnRequestDoneListener(lContent);
        request.setReturnThread(NetRequest.OTHER);
        return request;
    }

    /**
     * Every request built by this instance runs through the same pool; none of the builders start
     * anything themselves.
     */
    void startRequest(NetRequest request) {
        pool.startRequest(request);
    }
}
