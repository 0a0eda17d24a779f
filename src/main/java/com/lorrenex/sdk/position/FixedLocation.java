/*
 * Holds one position fix: latitude and longitude, floor level, a probability and a power score. A
 * fix is built from GPS, a beacon, Wifarer, a QR code, given coordinates, or a copy of another
 * fix. Each source constructor sets a fixed origin string. equals, hashCode and compareTo all key
 * on that string, and PositionManager uses it as the map key, so each source holds at most one
 * entry there. updateDate stamps the time and isStillValid tests that stamp against the lifetime,
 * so validity only means something after updateDate has run. Power is the score PositionManager
 * compares when a newer fix from the same origin arrives.
 */
package com.lorrenex.sdk.position;

import android.location.Location;

import com.lorrenex.sdk.interactions.LorrenexSensor;
import com.lorrenex.sdk.position.qr.QRContent;
import com.lorrenex.sdk.position.wifarer.locate.LocationEntity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Objeto que contiene la ubicacion fijada del usuario
 */

public class FixedLocation implements Serializable, Comparable<FixedLocation> {
    /**
     * Probability used when the source gives none, as in the coordinate-and-level constructor.
     */
    private static final float NO_PROB = -1.0f;
    private static final int STREET = 0;
    /**
     * Lifetime in milliseconds: a fix stays valid for 6000 ms after updateDate, and QR fixes get
     * double that, 12000 ms.
     */
    private static final int MIN_TIME_VALID_LOCATION = 6000;
    private static final int DOUBLE_TIME_VALID_LOCATION = MIN_TIME_VALID_LOCATION * 2;

    /**
     * posicion geografica en x,y con x = latitud, y = longitud
     */
    public final float[] geoPosition;

    /**
     * numero de nivel
     */
    public final int levelOrdinal;

    /**
     * probabilidad de estar en este nivel con la tecnologia utilizada
     */
    private final float probability;

    /**
     * ultima fecha donde se actualizo la localizacion
     */
    private long updatedAt;

    /**
     * origen de la localizacion
     */
    String origin;

    /**
     * datos extra que se pueden enviar junto a la localizacion
     */
    private final HashMap<String, String> extraData;

    /**
     * Score compared between fixes of the same origin, where the higher value wins; it is
     * package-private so PositionManager can read it.
     */
    float power;

    /**
     * Milliseconds the fix stays valid after updatedAt; isStillValid adds it to the stamp.
     */
    private final int liveTime;

    public FixedLocation() {
        super();
        // -181 lies outside both the latitude and longitude ranges, so this fix carries no
        // position; origin stays null and updatedAt stays 0, so isStillValid holds only after
        // updateDate.
        this.geoPosition = new float[]{-181, -181};
        this.levelOrdinal = STREET;
        this.probability = -1;
        this.updatedAt = 0;
        this.origin = null;
        this.extraData = new HashMap<String, String>();
        this.power = 0;
        this.liveTime = MIN_TIME_VALID_LOCATION;
    }

    public FixedLocation(float latitude, float longitude, int level) {
        super();
        this.geoPosition = new float[]{latitude, longitude};
        this.levelOrdinal = level;
        this.probability = NO_PROB;
        this.updatedAt = 0;
        this.origin = "user";
        this.extraData = new HashMap<String, String>();
        this.power = 0;
        this.liveTime = MIN_TIME_VALID_LOCATION;
    }

    public FixedLocation(Location locationObject) {
        super();
        this.geoPosition = new float[]{-181, -181};
        this.geoPosition[0] = (float) locationObject.getLatitude();
        this.geoPosition[1] = (float) locationObject.getLongitude();
        this.levelOrdinal = STREET;
        // An accuracy radius of 4 m gives probability 0.25; a radius of 0 gives positive infinity
        // under float division.
        this.probability = 1f / locationObject.getAccuracy();
        this.origin = "GPS";
        this.extraData = new HashMap<String, String>();
        // The power grows as the accuracy radius shrinks, so a 3 m fix beats a 20 m one.
        this.power = -locationObject.getAccuracy();
        this.liveTime = MIN_TIME_VALID_LOCATION;
    }


    /**
     * Beacon fix: power is the raw signal strength, so -60 outranks -80 in PositionManager.update;
     * the rssi and the sensor name go into extraData.
     */
    public FixedLocation(LorrenexSensor lorrenexSensor, int signalStrength) {
        super();
        this.geoPosition = new float[]{-181, -181};
        this.geoPosition[0] = lorrenexSensor.getLatitude();
        this.geoPosition[1] = lorrenexSensor.getLongitude();
        this.levelOrdinal = lorrenexSensor.getOrdinal();
        this.probability = 0.9999f;
        this.origin = "Beacon";
        this.extraData = new HashMap<String, String>();
        this.extraData.put("rssi", String.valueOf(signalStrength));
        this.extraData.put("name", lorrenexSensor.getName());
        this.power = (float) signalStrength;
        this.liveTime = MIN_TIME_VALID_LOCATION;

    }

    /**
     * Power takes the Wifarer probability, so within this origin a more probable fix replaces a
     * less probable one.
     */
    public FixedLocation(LocationEntity locationEntity) {
        super();
        this.geoPosition = new float[]{-181, -181};
        this.geoPosition[0] = locationEntity.latitude;
        this.geoPosition[1] = locationEntity.longitude;
        this.levelOrdinal = locationEntity.floorNumber;
        this.origin = "Wifarer";
        this.probability = locationEntity.probability;
        this.extraData = new HashMap<String, String>();
        this.extraData.put("x-y", locationEntity.x + " - " + locationEntity.y);
        this.extraData.put("force", "" + locationEntity.force);
        this.extraData.put("distance", "" + locationEntity.distance);
        this.power = locationEntity.probability;
        this.liveTime = MIN_TIME_VALID_LOCATION;
    }

    /**
     * Power is left at its default 0 and the lifetime is doubled to 12000 ms, so a QR fix outlives
     * the others.
     */
    public FixedLocation(QRContent qrContent) {
        super();
        this.geoPosition = new float[]{-181, -181};
        this.geoPosition[0] = qrContent.latitude;
        this.geoPosition[1] = qrContent.longitude;
        this.levelOrdinal = qrContent.levelOrdinal;
        this.origin = "QR";
        this.probability = 1;
        this.extraData = new HashMap<String, String>();
        this.liveTime = DOUBLE_TIME_VALID_LOCATION;
    }

    /**
     * The position array and extra map are fresh copies, so later changes to either object don't
     * reach the other; updatedAt is kept, so the copy expires when the source does.
     */
    public FixedLocation(FixedLocation fixedLocation) {
        this.geoPosition = new float[]{-181, -181};
        this.geoPosition[0] = fixedLocation.geoPosition[0];
        this.geoPosition[1] = fixedLocation.geoPosition[1];
        this.levelOrdinal = fixedLocation.levelOrdinal;
        this.origin = fixedLocation.origin;
        this.probability = fixedLocation.probability;
        this.extraData = new HashMap<String, String>();
        this.extraData.putAll(fixedLocation.extraData);
        this.power = fixedLocation.power;
        this.updatedAt = fixedLocation.updatedAt;
        this.liveTime = fixedLocation.liveTime;
    }

    public void addExtra(String key, String value) {
        this.extraData.put(key, value);
    }

    void updateDate() {
        this.updatedAt = System.currentTimeMillis();
    }

    public void changeOrigin(String origin) {
        this.origin = origin;
    }

    /**
     * Example: a fix updated at 1000 ms with a 6000 ms lifetime is valid while the clock reads
     * below 7000.
     */
    boolean isStillValid() {
        return (this.updatedAt + this.liveTime) > System.currentTimeMillis();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        final FixedLocation other = (FixedLocation) o;
        // Two fixes are equal when their origins match, whatever their positions.
        return this.origin.equals(other.origin);
    }

    @Override
    public int hashCode() {
        // Derived from origin alone so that it agrees with equals.
        return this.origin.hashCode() * 13;
    }

    @Override
    public int compareTo(FixedLocation another) {
        // Same origin gives 0; otherwise this fix ranks higher only if it beats or ties the other
        // on both probability and power, and lower in every other case, including a split where it
        // wins on one and loses on the other.
        if (this.origin.equals(another.origin)) {
            return 0;
        } else {
            if (this.probability >= another.probability && this.power >= another.power) {
                return 1;
            } else {
                return -1;
            }
        }

    }

    @Override
    public String toString() {
        // Renders a JSON-like string; extraData appears as the map's own text wrapped in quotes,
        // not as a nested object.
        final StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"geoPosition\":")
                .append(Arrays.toString(this.geoPosition));
        sb.append(", \"levelOrdinal\":")
                .append(this.levelOrdinal);
        sb.append(", \"probability\":")
                .append(this.probability);
        sb.append(", \"power\":")
                .append(this.power);
        sb.append(", \"origin\":")
                .append(this.origin == null ? "null" : "\"" + this.origin + "\"");
        sb.append(", \"extraData\":")
                .append(this.extraData != null ? "\"" + this.extraData + "\"" : "null");
        sb.append("}");
        return sb.toString();
    }

}
