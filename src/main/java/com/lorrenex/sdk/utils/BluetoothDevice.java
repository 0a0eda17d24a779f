package com.lorrenex.sdk.utils;

import java.util.Locale;

/**
 * A device seen by a BLE scan. When its scan record carries an iBeacon advertisement, the beacon's
 * uuid, major and minor are read from it; otherwise uuid is null and major and minor are -1.
 */
public class BluetoothDevice {
    private final String address;
    private final String name;
    private String uuid;
    private int major = -1;
    private int minor = -1;

    public BluetoothDevice(String address, String name, byte[] scanRecord) {
        this.address = address;
        this.name = name;
        parseIBeacon(scanRecord);
    }

    /**
     * Walks the advertising structures (length, type, data) for the manufacturer data of Apple
     * (0x004C) with the iBeacon prefix 0x02 0x15, followed by 16 bytes of uuid, then major and
     * minor as big-endian shorts.
     */
    private void parseIBeacon(byte[] record) {
        if (record == null) return;
        int i = 0;
        while (i < record.length - 1) {
            int length = record[i] & 0xFF;
            if (length == 0 || i + length >= record.length) return;
            int type = record[i + 1] & 0xFF;
            int data = i + 2;
            if (type == 0xFF && length >= 26 && (record[data] & 0xFF) == 0x4C && record[data + 1] == 0
                    && record[data + 2] == 0x02 && record[data + 3] == 0x15) {
                StringBuilder hex = new StringBuilder();
                for (int b = data + 4; b < data + 20; b++) {
                    hex.append(String.format(Locale.US, "%02x", record[b] & 0xFF));
                }
                hex.insert(20, '-').insert(16, '-').insert(12, '-').insert(8, '-');
                uuid = hex.toString();
                major = ((record[data + 20] & 0xFF) << 8) | (record[data + 21] & 0xFF);
                minor = ((record[data + 22] & 0xFF) << 8) | (record[data + 23] & 0xFF);
                return;
            }
            i += length + 1;
        }
    }

    public String getUuid() {
        return uuid;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    @Override
    public String toString() {
        return address + " " + name + " " + uuid + ":" + major + ":" + minor;
    }
}
