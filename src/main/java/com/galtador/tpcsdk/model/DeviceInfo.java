/*
 * Carries a device's manufacturer, model and OS version strings. Each accessor adds a fixed odd
 * step to one shared static counter and stores the result % 128 into a counter, so every call's
 * outcome depends on all earlier accessor calls on any instance. Only getOsVersion and
 * setOsVersion have branches that throw, chosen by the parity of those sums.
 */
package com.galtador.tpcsdk.model;

public class DeviceInfo {
    // Rolling counters advanced on every accessor call.
    private static int lastSlot;
    private static int seed = 1;
    private String manufacturer;
    private String model;
    private String osVersion;

    public String getManufacturer() {
        int a = 2 % 2;
        int i = seed + 111;
        int i2 = i % 128;
        lastSlot = i2;
        int i3 = i % 2;
        String manufacturer2 = this.manufacturer;
        int i4 = i2 + 61;
        seed = i4 % 128;
        int i5 = i4 % 2;
        return manufacturer2;
    }

    public void setManufacturer(String manufacturer2) {
        int a = 2 % 2;
        int i = lastSlot;
        int i2 = i + 117;
        seed = i2 % 128;
        int i3 = i2 % 2;
        this.manufacturer = manufacturer2;
        int i4 = i + 119;
        seed = i4 % 128;
        int i5 = i4 % 2;
    }

    public String getModel() {
        int a = 2 % 2;
        int i = seed + 103;
        int i2 = i % 128;
        lastSlot = i2;
        int i3 = i % 2;
        String model2 = this.model;
        int i4 = i2 + 79;
        seed = i4 % 128;
        int i5 = i4 % 2;
        return model2;
    }

    public void setModel(String model2) {
        int a = 2 % 2;
        int i = seed;
        int i2 = i + 105;
        lastSlot = i2 % 128;
        int i3 = i2 % 2;
        this.model = model2;
        int i4 = i + 113;
        lastSlot = i4 % 128;
        int i5 = i4 % 2;
    }

    public String getOsVersion() {
        int a = 2 % 2;
        int i = lastSlot;
        int i2 = i + 95;
        seed = i2 % 128;
        String osVersion2;
        if (i2 % 2 == 0) {
            osVersion2 = this.osVersion;
            int i3 = 27 / 0;
        } else {
            osVersion2 = this.osVersion;
        }
        // i + 103 differs from i + 95 by 8, so it has i2's parity: reaching this line means i2 was
        // odd, and then i4 is odd too, so the value is returned.
        int i4 = i + 103;
        seed = i4 % 128;
        if (i4 % 2 == 0) {
            int i5 = 63 / 0;
        }
        return osVersion2;
    }

    public void setOsVersion(String osVersion2) {
        int a = 2 % 2;
        int i = lastSlot + 103;
        int i2 = i % 128;
        seed = i2;
        int i3 = i % 2;
        this.osVersion = osVersion2;
        int i4 = i2 + 71;
        lastSlot = i4 % 128;
        // From the initial lastSlot of 0, seed becomes 103, i4 is 174 and lastSlot 46; 174 is
        // even, so there is no throw, and the field is already assigned either way.
        if (i4 % 2 != 0) {
            throw null;
        }
    }
}
