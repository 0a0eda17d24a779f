/*
 * Mutable description of one HTTP call, filled through public setters and read by NetRunnable
 * through package-private getters. It carries the URL and query parameters, method, headers,
 * timeouts, text encoding and listener. It also holds returnThread, which picks the thread for
 * callbacks. Of the body string, form data and file, NetRunnable sends only the first that is set.
 */
package com.lorrenex.sdk.networking;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NetRequest {

    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String PUT = "PUT";
    public static final String DELETE = "DELETE";
    public static final String HEAD = "HEAD";

    /**
     * Values for returnThread: SAME runs the call and callbacks on the calling thread, UI delivers
     * on the main thread, and OTHER delivers on a fresh thread.
     */
    public static final int SAME = 0x0;
    public static final int UI = 0x1;
    public static final int OTHER = 0x2;
    /**
     * Milliseconds, as HttpURLConnection expects, so both default to 60 seconds.
     */
    private static final int DEFAULT_TIMEOUT = 60000;
    private static final int DEFAULT_READ_TIMEOUT = 60000;

    private String url = "";
    private HashMap<String, String> formData = new HashMap<>();
    private HashMap<String, List<String>> headers = new HashMap<>();
    private HashMap<String, String> urlParameters = new HashMap<>();
    private String body = "";
    private int timeout = DEFAULT_TIMEOUT;
    private int readTimeout = DEFAULT_READ_TIMEOUT;
    private String encoding = "UTF-8";
    private String type = GET;
    private OnRequestDone listener;
    private File file;

    /**
     * Package-private so ConnectivityPool can read it directly; defaults to UI.
     */
    int returnThread = UI;

    String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Formats with String.format, e.g. ("%s/items/%d", base, 7) gives base followed by "/items/7".
     */
    public void setUrl(String format, Object... vars) {
        this.url = String.format(format, vars);
    }

    /**
     * Each parameter is appended as key=value& after a '?', encoded as UTF-8 whatever the encoding
     * field says, and the last character is then dropped. E.g. url "api" with {q: "a b"} gives
     * "api?q=a+b", with parameters in HashMap iteration order. An entry whose encoding throws is
     * skipped; if every entry is skipped, the dropped character is the '?' itself.
     */
    public String buildURL() {
        final StringBuilder url = new StringBuilder();
        url.append(this.url);
        if (!urlParameters.isEmpty()) {
            url.append('?');
            for (Map.Entry<String, String> entry : urlParameters.entrySet()) {
                try {
                    final String key = URLEncoder.encode(entry.getKey(), "UTF-8");
                    final String value = URLEncoder.encode(entry.getValue(), "UTF-8");
                    url.append(key);
                    url.append('=');
                    url.append(value);
                    url.append('&');
                } catch (Exception ignored) {
                    // ignored
                }
            }
            url.deleteCharAt(url.length() - 1);
        }
        return url.toString();
    }

    public void setReturnThread(int returnThread) {
        this.returnThread = returnThread;
    }

    /**
     * A null value is ignored and leaves any earlier value for the key in place.
     */
    public void addData(String key, String value) {
        if (value != null) {
            formData.put(key, value);
        }
    }

    /**
     * Stores the given map itself, so the draining done by getFormDataToBody also empties the
     * caller's map.
     */
    public void setData(HashMap<String, String> data) {
        if (data != null) {
            formData = data;
        }
    }

    /**
     * Joins entries as key=value with '&', encoded as UTF-8, leaving out entries with a null key
     * or value. Every entry is removed as it is read, so a second call returns no bytes. E.g. {a:
     * "1", b: "x&y"} gives "a=1&b=x%26y" in iteration order, turned into bytes with the platform
     * default charset.
     */
    byte[] getFormDataToBody() throws Exception {
        boolean first = true;
        StringBuilder result = new StringBuilder();
        for (Iterator<Map.Entry<String, String>> item = formData.entrySet().iterator(); item.hasNext(); ) {
            Map.Entry<String, String> entry = item.next();
            if (entry.getValue() != null && entry.getKey() != null) {
                if (first) {
                    first = false;
                } else {
                    result.append("&");
                }
                result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                result.append("=");
                result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            item.remove();
        }
        return result.toString().getBytes();
    }

    HashMap<String, String> getFormData() {
        return formData;
    }

    /**
     * Values accumulate per key; NetRunnable joins them with commas, so adding "a" then "b" under
     * one key sends "a,b".
     */
    public void addHeader(String key, String value) {
        List<String> header = headers.get(key);
        if (header == null) {
            header = new ArrayList<>();
            headers.put(key, header);
        }
        header.add(value);
    }

    HashMap<String, List<String>> getHeaders() {
        return headers;
    }

    public void setHeaders(HashMap<String, List<String>> headers) {
        if (headers != null) {
            this.headers = headers;
        }
    }

    public void addUrlParameters(String key, String value) {
        urlParameters.put(key, value);
    }

    HashMap<String, String> getUrlParameters() {
        return urlParameters;
    }

    public void setUrlParameters(HashMap<String, String> urlParameters) {
        if (urlParameters != null) {
            this.urlParameters = urlParameters;
        }
    }

    String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int timeout) {
        this.readTimeout = timeout;
    }

    String getEncoding() {
        return encoding;
    }

    /**
     * Used for the body string and for decoding the response, not for the URL or form data, which
     * are always UTF-8.
     */
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOnRequestDoneListener(OnRequestDone listener) {
        this.listener = listener;
    }

    public OnRequestDone getOnRequestDoneListener() {
        return listener;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
