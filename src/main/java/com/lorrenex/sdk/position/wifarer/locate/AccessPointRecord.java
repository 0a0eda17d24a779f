/*
 * Holds a Wi-Fi BSSID as a 48-bit long together with its upper-case, colon-separated text,
 * converts between the two forms, and writes or reads the long as eight bytes. Records are only
 * created through read, and equals accepts another record, a String or a Long.
 */
package com.lorrenex.sdk.position.wifarer.locate;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class AccessPointRecord {

    private static final int HEX_CHARS_IN_A_BSSID = 12;
    private static final int OCTETS_IN_A_BSSID     = 6;
    /**
     * 12 hex digits plus 5 colons gives 17 characters, for example AA:BB:CC:DD:EE:FF.
     */
    private static final int CHARS_IN_A_BSSID      =
            HEX_CHARS_IN_A_BSSID + (OCTETS_IN_A_BSSID - 1);

    private final long   mBssid;
    private final String mBssidString;

    private AccessPointRecord(long bssid) {
        this.mBssid = bssid;
        this.mBssidString = convertBssidToString(bssid);
    }

    /**
     * A WIF- or TOD- tag anywhere in the text causes the first four characters to be dropped;
     * otherwise colons are removed, or text longer than 12 characters is cut to its first 12. The
     * rest is parsed as hex, so "00:11:22:33:44:55" parses as hex 1122334455, and non-hex text
     * throws NumberFormatException.
     */
    public static long convertBssidToLong(String bssidString) throws NumberFormatException {
        if(bssidString.contains("WIF-")){
            bssidString = bssidString.substring(4);
        } else if(bssidString.contains("TOD-")){
            bssidString  = bssidString.substring(4);
        } else {

            if (bssidString.contains(":")) {
                bssidString = bssidString.replace(":", "");
            } else if (bssidString.length() > HEX_CHARS_IN_A_BSSID) {
                bssidString = bssidString.substring(0, HEX_CHARS_IN_A_BSSID);
            }
        }

        return Long.parseLong(bssidString, 16);
    }

    private static String convertBssidToString(long bssid) {
        String hexBssid = "000000000000" + Long.toHexString(bssid);
        // Left-pads with zeros and keeps the last 12 digits: 0xABC becomes 000000000abc and then
        // 00:00:00:00:0A:BC; digits above 48 bits are lost.
        hexBssid = hexBssid.substring(hexBssid.length() - HEX_CHARS_IN_A_BSSID);
        return insertColonsIntoBssid(hexBssid);
    }

    private static String insertColonsIntoBssid(String hexBssid) {
        StringBuilder builder = new StringBuilder(CHARS_IN_A_BSSID);
        builder.append(hexBssid.subSequence(0, 2));

        for (int byteIndex = 1; byteIndex < OCTETS_IN_A_BSSID; byteIndex++) {
            builder.append(":");
            builder.append(hexBssid.subSequence(2 * byteIndex, 2 * (byteIndex + 1)));
        }

        String result = builder.toString();
        // Upper-casing fixes the text form, so equals with a String matches only upper-case input.
        return result.toUpperCase();
    }

    @Override
    public String toString() {
        return mBssidString;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        } else if (object instanceof String) {
            return mBssidString.equals(object);
        } else if (object instanceof Long) {
            return object.equals(mBssid);
        } else if (object == null || !getClass().equals(object.getClass())) {
            return false;
        }

        AccessPointRecord cast = (AccessPointRecord) object;
        return mBssid == cast.mBssid;
    }

    public long getBssid() {
        return mBssid;
    }

    public void write(DataOutputStream outStream) throws IOException {
        // DataOutputStream writes the long as eight big-endian bytes, and read expects the same
        // eight.
        outStream.writeLong(mBssid);
    }

    public static AccessPointRecord read(DataInputStream inStream) throws IOException {
        return new AccessPointRecord(inStream.readLong());
    }
}
