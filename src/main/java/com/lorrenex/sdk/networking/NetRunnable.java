/*
 * Performs one blocking HTTP exchange for a NetRequest and hands the outcome to an OnRequestFinish
 * listener. run builds the URL, configures an HttpURLConnection and writes at most one kind of
 * body. It then reads the status, headers and body text into a NetResponse. Any exception is
 * caught and attached as a NetError, so the listener always receives a non-null response.
 * setOnRequestFinish must be called before run, or the result is discarded.
 */
package com.lorrenex.sdk.networking;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class NetRunnable implements Runnable {

    private final NetRequest request;
    private OnRequestFinish listener;
    /**
     * Stays null until the status is about to be read; the catch block relies on this to tell
     * whether a response already exists.
     */
    private NetResponse response = null;

    NetRunnable(NetRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        HttpURLConnection connect;
        String url = request.buildURL();
        try {
            URL serverAddress = new URL(url);
            // Both branches yield an HttpURLConnection; the https case is cast to its subclass.
            if (url.startsWith("https:")) {
                connect = (HttpsURLConnection) serverAddress.openConnection();
            } else {
                connect = (HttpURLConnection) serverAddress.openConnection();
            }
            connect.setRequestMethod(request.getType());
            connect.setConnectTimeout(request.getTimeout());
            connect.setReadTimeout(request.getReadTimeout());
            // Each header's values are joined with commas, e.g. ["a", "b"] becomes "a,b"; a key
            // with a null or empty list sends no header.
            for (Map.Entry<String, List<String>> entry : request.getHeaders().entrySet()) {
                StringBuilder header = new StringBuilder();
                String key = entry.getKey();
                if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                    for (String item : entry.getValue()) {
                        header.append(item);
                        header.append(",");
                    }
                }
                if (header.length() > 0) {
                    header.deleteCharAt(header.length() - 1);
                    connect.setRequestProperty(key, header.toString());
                }
            }
            connect.setDoInput(true);
            connect.setUseCaches(true);
            // Body sources are checked in order: body string, then form data, then file. Only the
            // first one that is set is written, and with none the connection is opened without
            // output.
            if (!request.getBody().isEmpty()) {
                byte[] header = request.getBody().getBytes(request.getEncoding());
                connect.setDoOutput(true);
                OutputStream out = connect.getOutputStream();
                try {
                    out.write(header);
                } finally {
                    out.close();
                }
            } else if (!request.getFormData().isEmpty()) {
                byte[] header = request.getFormDataToBody();
                connect.setDoOutput(true);
                OutputStream out = connect.getOutputStream();
                out.write(header);
                out.close();
            } else if (request.getFile() != null) {
                File file = request.getFile();
                // Hex string of the current time in milliseconds, used to separate the multipart
                // parts.
                String boundary = Long.toHexString(System.currentTimeMillis());
                connect.setDoOutput(true);
                connect.setRequestProperty("Connection", "Keep-Alive");
                connect.setRequestProperty("Cache-Control", "no-cache");
                connect.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                // The part is written as an opening boundary line, part headers, a blank line, the
                // raw file bytes, a CRLF and a closing boundary ending in "--".
                final DataOutputStream output = new DataOutputStream(connect.getOutputStream());
                final PrintWriter writer = new PrintWriter(new OutputStreamWriter(
                        output, StandardCharsets.UTF_8), true);
                writer.append("--").append(boundary).append("\r\n");
                writer.append("Content-Disposition: form-data; name=\"file\"; filename=\"")
                        .append(file.getName()).append("\"").append("\r\n");
                writer.append("Content-Type: ").append(URLConnection.guessContentTypeFromName(
                        file.getName())).append("\r\n");
                // Text goes through the writer and file bytes straight to the stream under it, so
                // the writer must be flushed first to keep the headers ahead of the bytes.
                writer.append("\r\n").flush();
                final InputStream content = new FileInputStream(file);
                try {
                    final byte[] buffer = new byte[1024];
                    int read = -1;
                    while ((read = content.read(buffer)) > 0) {
                        output.write(buffer, 0, read);
                    }
                } finally {
                    content.close();
                }
                // Flushed so the file bytes precede the closing CRLF and boundary written through
                // the writer.
                output.flush();
                writer.append("\r\n").flush();
                writer.append("--").append(boundary).append("--").append("\r\n").flush();
            } else {
                connect.connect();
            }
            response = new NetResponse();
            InputStream stream;
            // Sends the request if needed and blocks until the status line arrives.
            int code = connect.getResponseCode();
            response.setUrlRequest(url);
            response.setHttpCode(code);
            response.setHeaders(connect.getHeaderFields());
            // Statuses below 400 are read from the input stream and others, e.g. 404, from the
            // error stream, so error pages still become the response body.
            if (code < HttpURLConnection.HTTP_BAD_REQUEST) {
                stream = connect.getInputStream();
            } else {
                // getErrorStream can return null when there is no error body. The reader
                // constructor then throws, and the catch adds an error while keeping the status
                // and headers already set.
                stream = connect.getErrorStream();
            }
            final char[] buffer = new char[1024];
            final StringBuilder out = new StringBuilder();
            Reader read;
            try {
                read = new InputStreamReader(stream, request.getEncoding());
                for (int bytesRead = read.read(buffer, 0, buffer.length); bytesRead > 0; bytesRead = read
                        .read(buffer, 0, buffer.length)) {
                    out.append(buffer, 0, bytesRead);
                }
                response.setBody(out.toString());
            } finally {
                if (stream != null) {
                    stream.close();
                }
            }
        } catch (Exception e) {
            if (response == null) {
                response = new NetResponse();
                response.setUrlRequest(url);
            }
            // The error is attached also when a status was already read, since the body is then
            // missing or cut short.
            NetError error = new NetError();
            error.setException(e);
            response.error = error;
        }
        if (listener != null) {
            listener.requestFinished(request, response);
        }
    }

    void setOnRequestFinish(OnRequestFinish listener) {
        this.listener = listener;
    }
}
