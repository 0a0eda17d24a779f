/*
 * Serializable id and text pair used as the cached unit, with a helper that turns a request URL
 * into a cache key.
 */
package com.lorrenex.sdk.data;

import java.io.Serializable;

public class ContentRaw implements Identifiable, Serializable {

    private final String id;
    private final String content;
    /**
     * Strips a three-to-five-letter scheme, "://", a host made of letters, digits, '_', '.', ':'
     * or '-', and the next slash. The key then starts at the path without its leading slash, e.g.
     * "v5/maps/venues/a1", and it keeps any query string.
     */
    private static final String HOST_REMOVER_REGEXP = "^[a-zA-Z]{3,5}:/{2}[a-zA-Z0-9_.:-]+/";

    public ContentRaw(String id, String content) {
        this.id = id;
        this.content = content;
    }

    public static String getKeyFromURL(String url) {
        return url.replaceAll(HOST_REMOVER_REGEXP, "");
    }

    public static String getETagKey(String url) {
        return "Etag-" + url;
    }

    @Override
    public String getUniversalId() {
        return id;
    }

    public String getValue() {
        return content;
    }
}
