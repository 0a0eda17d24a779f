package com.lorrenex.sdk.push;

import com.lorrenex.sdk.data.Identifiable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * One inbox message parsed from a JSON object. Its universal id is the numeric id as text.
 */
public class InboxMessage implements Identifiable {

    private static final String DATE_MESSAGE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    private Date sendDate;

    private int id;
    private String title;
    private String body;
    private String sendTime;
    private String readTime;

    public InboxMessage() {

    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getReadTime() {
        return readTime;
    }

    /**
     * Parses sendTime once and caches the result. On a parse failure, including an empty sendTime,
     * it returns null and tries again on the next call. The 'Z' is matched literally and the time
     * is read as UTC.
     */
    public Date getDate() {
        if(sendDate == null){
            try {
                final SimpleDateFormat formatter = new SimpleDateFormat(DATE_MESSAGE_FORMAT, Locale.getDefault());
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                sendDate = formatter.parse(sendTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return sendDate;
    }

    @Override
    public String getUniversalId() {
        return String.valueOf(id);
    }

    void fromJson(JSONObject json) {
        // Missing fields default to -1 for id and "" for text.
        id = json.optInt("id", -1);
        title = json.optString("title", "");
        body = json.optString("body", "");
        sendTime = json.optString("sendTime", "");
        readTime = json.optString("readTime", "");
    }
}
