/*
 * Holds one beacon sighting taken from an AltBeacon Beacon: its three identifiers as strings, plus
 * signal strength, transmit power, estimated distance and Bluetooth address. toJson turns the
 * fields into a JSONObject. Equality and hashing use only the key that getId builds from the
 * identifiers, so two sightings of the same beacon with different signal or distance readings
 * count as equal and collapse into one entry in a hash set.
 */
package com.lorrenex.sdk.bt.models;

import com.lorrenex.sdk.utils.Utils;

import org.altbeacon.beacon.Beacon;
import org.json.JSONObject;

public class LeanBeaconDevice {
    public String id;
    public String major;
    public String minor;
    public int rssi;
    public int txPower;
    public double distance;
    public String mac;

    public LeanBeaconDevice() {
        this.id = "";
        this.major = "";
        this.minor = "";
        this.rssi = 0;
        this.txPower = 0;
        // A device made with this constructor reports distance -1 in toJson until the field is
        // set.
        this.distance = -1;
        this.mac= "";
    }

    public LeanBeaconDevice(Beacon beacon) {
        // The identifiers are stored as the strings returned by toString, so major and minor stay
        // in the same textual form that setID produces.
        this.id = beacon.getId1().toString();
        this.major = beacon.getId2().toString();
        this.minor = beacon.getId3().toString();
        this.distance = beacon.getDistance();
        this.rssi = beacon.getRssi();
        this.txPower = beacon.getTxPower();
        this.mac = beacon.getBluetoothAddress();
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        // put throws on a NaN or infinite distance, which leaves distance out of the
        // returned object.
        try {
            json.put("id", this.id);
            json.put("major", this.major);
            json.put("minor", this.minor);
            json.put("rssi", this.rssi);
            json.put("txPower", this.txPower);
            json.put("mac", this.mac);
            json.put("distance", this.distance);

        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return json;
    }

    public String getId() {
        // The beacon key, as the sensors and devices build it: id "AB-CD", major "1", minor "23"
        // gives "abcd:1:23".
        return Utils.parseUUID(this.id) + ":" + this.major + ":" + this.minor;
    }

    public double getDistance() {
        return this.distance;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        LeanBeaconDevice device = (LeanBeaconDevice) obj;
        // Signal strength, transmit power, distance and address are ignored here; only the
        // identifier key decides equality.
        return this.getId().equals(device.getId());
    }

    @Override
    public int hashCode() {
        // The hash uses the same key as equals, which keeps the two consistent.
        return this.getId().hashCode();
    }

    /**
     * Stores major and minor as decimal text, so 1 and 23 become "1" and "23". Because this
     * changes getId and hashCode, take a device out of any hash set before calling this and add it
     * back afterwards.
     */
    public void setID(String id, int major, int minor) {
        this.id = id;
        this.major = ""+ major;
        this.minor = ""+minor;
    }
}
