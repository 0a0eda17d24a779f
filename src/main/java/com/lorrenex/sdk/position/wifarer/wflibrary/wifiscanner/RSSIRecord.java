/*
 * Keeps a running RSSI sum and count. The average uses integer division, so -45 and -50 give -47.
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.wifiscanner;

class RSSIRecord {

    private int rssiSum;
    private int count;

    public RSSIRecord(int rssi) {
        this.rssiSum = rssi;
        this.count = 1;
    }

    public void addReading(int rssi) {
        this.rssiSum += rssi;
        this.count++;
    }

    public int getAverageReading() {
        return rssiSum / count;
    }
}
