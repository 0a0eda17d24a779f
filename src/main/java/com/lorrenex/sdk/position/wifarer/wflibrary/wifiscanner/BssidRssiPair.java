/*
 * A BSSID string paired with a signal reading, which is checked on construction to lie between
 * -120 and -1. Equality and hashing use the BSSID alone. Readings of one BSSID at different levels
 * are therefore equal, and a hash set keeps only one per BSSID.
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.wifiscanner;

public final class BssidRssiPair {
    private final static String HEX_CHARS = "0123456789abcdefABCDEF";
    private final String bssid;
    private final long rssi;

    public BssidRssiPair(String bssid, int rssi) {
        try {
            // Only the reading is checked here and the BSSID is stored as given; any failure is
            // rethrown as IllegalArgumentException with the same message.
            validateRssi(rssi);
            this.bssid = bssid;
            this.rssi = rssi;
        } catch (Throwable e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    private static void validateRssi(int rssi) throws IllegalArgumentException {
        // Accepts -120 through -1: -120 passes, while -121 and 0 both throw.
        if (rssi >= 0 || rssi < -120) {
            throw new IllegalArgumentException("Rssi level is invalid");
        }
    }

    private static boolean isHexChar(char ch){
        return HEX_CHARS.indexOf(ch) > -1;
    }

    private static void validateBssidStringFormat(String bssid) throws IllegalArgumentException {
        char[] chs = bssid.toCharArray();
        for (int i = 0; i < chs.length; i++) {
            if (i % 3 == 2) {
                if (chs[i] != ':') {
                    throw new IllegalArgumentException("Missing ':'");
                }
            } else if (!isHexChar(chs[i])) {
                throw new IllegalArgumentException("Invalid hexadecimal value '" + chs[i] +
                        "' at index: " + i);
            }
        }
    }

    private static void validateBssidStringLength(String bssid) throws IllegalArgumentException {
        if (bssid.length() != 17) {
            throw new IllegalArgumentException("BSSID has incorrect length: " + bssid.length());
        }
    }

    private static void validateBssid(String bssid) throws IllegalArgumentException {
        validateBssidStringLength(bssid);
        validateBssidStringFormat(bssid);
    }

    public String getBssid() {
        return bssid;
    }

    public long getRssi() {
        return rssi;
    }

    @Override
    public String toString() {
        // Gives the bssid|rssi token form that FileScanProvider parses, such as
        // 00:11:22:33:44:55|-60.
        return bssid + "|" + rssi;
    }

    public boolean isValid() {
        // Rechecks the same range and also requires 17 characters, the length of six hex pairs
        // joined by five colons.
        return rssi < 0 && rssi >= -120 && bssid.length() == 17;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BssidRssiPair pair = (BssidRssiPair) o;
        return bssid.equals(pair.bssid);
    }

    @Override
    public int hashCode() {
        return bssid.hashCode();
    }
}
