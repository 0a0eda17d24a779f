/*
 * Holds one analytics event: its type code, the location it was recorded at, two free-form string
 * values and a creation timestamp, plus a user id and an accessibility flag that are set after
 * construction. Gson field names give the JSON keys for user, location, time and type. toCsvString
 * writes the same data as one comma-separated line. The manager in this package calls setUser and
 * setAccessibility before storing each event, so both are filled in by the time the CSV form is
 * read.
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.analytics;

import com.google.gson.annotations.SerializedName;
import com.lorrenex.sdk.position.wifarer.locate.LocationEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class AnalyticsEntity {

    /**
     * Event type codes are stored in eventType and written as the second CSV column; the manager
     * puts the custom event name in value1 for TYPE_CUSTOM.
     */
    public static final int TYPE_LOCATION = 0;
    public static final int TYPE_DIRECTIONS = 1;
    public static final int TYPE_CONTENT = 2;
    public static final int TYPE_VENUE = 3;
    public static final int TYPE_SEARCH = 4;
    public static final int TYPE_BEACON_BATTERY_STATUS = 5;
    public static final int TYPE_CUSTOM = 6;

    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {
    }

    public static final String CONTENT_FACILITY = "f";
    public static final String CONTENT_NEWS = "n";
    public static final String CONTENT_COUPON = "c";
    public static final String CONTENT_MEDIA = "m";
    public static final String CONTENT_NONE = "";

    @Retention(RetentionPolicy.SOURCE)
    public @interface ContentType {}

    /**
     * Shared formatter for the last CSV column; the static block pins it to GMT so a given instant
     * formats the same on any device time zone.
     */
    private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final String SEPARATOR = ",";

    static {
        DATE_FORMATTER.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    @SerializedName("user")
    private long user;

    @SerializedName("location")
    private final LocationEntity locationEntity;

    /**
     * Milliseconds since the epoch, taken when the constructor runs, not when the event is stored
     * or uploaded.
     */
    @SerializedName("time")
    private final long time;

    @SerializedName("type")
    private final @EventType int eventType;

    private final String value1;

    private final String value2;

    private String accessibility;

    /**
     * The location is kept as given; toCsvString later reads x, y and mapId from it, so a null
     * location makes that call throw NullPointerException.
     */
    public AnalyticsEntity(@EventType int eventType, LocationEntity location,
                           String value1, String value2) {
        this.locationEntity = location;
        this.time = System.currentTimeMillis();

        this.eventType = eventType;
        this.value1 = value1;
        this.value2 = value2;
    }

    private int getX() {
        return locationEntity.x;
    }

    private int getY() {
        return locationEntity.y;
    }

    private long getMapId() {
        return locationEntity.mapId;
    }

    public long getCellId() {
        return locationEntity.cellId;
    }

    public long getTime() {
        return time;
    }

    public long getUser() {
        return user;
    }

    /**
     * Column order is user, type, x, y, mapId, accessibility, value1, value2, GMT time, then a
     * newline. For user 42, type 0, x 10, y 20, map 7, accessibility "1", empty values and time 0
     * the line is 42,0,10,20,7,1,,,1970-01-01 00:00:00; a null string prints as the text null.
     */
    public String toCsvString() {
        @SuppressWarnings("StringBufferReplaceableByString")
        final StringBuilder builder = new StringBuilder();

        builder.append(user)
                .append(SEPARATOR)
                .append(eventType)
                .append(SEPARATOR)
                .append(getX())
                .append(SEPARATOR)
                .append(getY())
                .append(SEPARATOR)
                .append(getMapId())
                .append(SEPARATOR)
                .append(getAccessibilityValue())
                .append(SEPARATOR)
                .append(value1)
                .append(SEPARATOR)
                .append(value2)
                .append(SEPARATOR)
                .append(DATE_FORMATTER.format(getTime()))
                .append("\n");

        return builder.toString();
    }

    private String getAccessibilityValue() {
        return accessibility;
    }

    public void setAccessibility(String value) {
        accessibility = value;
    }

    public void setUser(long wifarerDeviceId) {
        user = wifarerDeviceId;
    }

}
