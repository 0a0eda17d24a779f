/*
 * Collects one harvest of found beacons together with the position fix taken alongside it and how
 * the harvest came about. Sentinel values stand for "nothing yet": coordinates of -181, accuracy
 * Float.MAX_VALUE and altitude Float.MIN_VALUE. Beacons can be appended or replaced.
 * getUniqueDevices gives a duplicate-free copy.
 */
package com.lorrenex.sdk.background.models;

import com.lorrenex.sdk.bt.models.LeanBeaconDevice;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class LorrenexHarvestDevices {
    public static final String ORIGIN_BACKGROUND = "background";
    public static final String ORIGIN_MANUAL = "manual";

    public double[] geoPosition;
    public double altitude;
    public List<LeanBeaconDevice> beaconsFound;
    public float accuracy;
    public long ellapsedTime;
    public String origin;
    public int validation;

    public LorrenexHarvestDevices() {
        // -181 is outside both the latitude and the longitude range, so it marks a position that
        // has not been set.
        geoPosition = new double[]{-181, -181};
        altitude = Float.MIN_VALUE;
        beaconsFound = new LinkedList<>();
        accuracy = Float.MAX_VALUE;
        origin = ORIGIN_BACKGROUND;
        validation = 0;
        // A new object starts with age 0, while clear sets the age to Long.MAX_VALUE.
        ellapsedTime = 0;
    }

    public void addGeoPosition(double lat, double lng, double alt, float accuracy, long ellapsedTime) {
        // Unlike clear, this writes into the existing array, so an array returned earlier sees the
        // new coordinates.
        this.geoPosition[0] = lat;
        this.geoPosition[1] = lng;
        this.altitude = alt;
        this.accuracy = accuracy;
        this.ellapsedTime = ellapsedTime;
    }

    public void setValidation(int type) {
        this.validation = type;
    }

    public void setOrigin(String type) {
        this.origin = type;
    }

    /**
     * Appends without checking, so a beacon seen in several scans appears once per scan.
     */
    public void addBeacons(Collection<LeanBeaconDevice> devices) {
        beaconsFound.addAll(devices);
    }

    /**
     * Replaces the whole list, unlike addBeacons.
     */
    public void putBeacons(Collection<LeanBeaconDevice> devices) {
        beaconsFound.clear();
        beaconsFound.addAll(devices);
    }

    /**
     * Duplicates are removed by LeanBeaconDevice's equals and hashCode into a new set, so changes
     * to the set do not touch beaconsFound.
     */
    public HashSet<LeanBeaconDevice> getUniqueDevices() {
        return (new HashSet<>(beaconsFound));
    }

    /**
     * origin and validation are kept. The age goes to Long.MAX_VALUE, so the next fix of any age is
     * taken. geoPosition gets a new array, so any array handed out earlier keeps its old values.
     */
    public void clear() {
        beaconsFound.clear();
        geoPosition = new double[]{-181, -181};
        altitude = Float.MIN_VALUE;
        accuracy = Float.MAX_VALUE;
        ellapsedTime = Long.MAX_VALUE;
    }
}
