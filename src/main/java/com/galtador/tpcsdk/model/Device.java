/*
 * Holds a device's id, name and type strings behind getters and setters. Each accessor also
 * advances the static counters lastSlot and seed, kept in 0..127 by % 128, starting from whatever
 * the previous call on any instance left. In four of the six accessors the parity of that sum
 * decides whether the call returns or throws, and setters store their argument before that check.
 */
package com.galtador.tpcsdk.model;

public class Device {
    // Rolling counters advanced on every accessor call.
    private static int lastSlot;
    private static int seed = 1;
    private String deviceName;
    private String id;
    private String type;

    public String getId() {
        int a = 2 % 2;
        int i = seed + 67;
        int i2 = i % 128;
        lastSlot = i2;
        int i3 = i % 2;
        String id2 = this.id;
        int i4 = i2 + 125;
        seed = i4 % 128;
        // From the initial seed of 1, i is 68, lastSlot becomes 68, i4 is 193 and seed becomes 65;
        // 193 is odd, so the id is returned.
        if (i4 % 2 == 0) {
            ((Device) null).baseHashCode();
            throw null;
        }
        return id2;
    }

    public void setId(String id2) {
        int a = 2 % 2;
        int i = seed;
        int i2 = i + 63;
        lastSlot = i2 % 128;
        int i3 = i2 % 2;
        this.id = id2;
        int i4 = i + 97;
        lastSlot = i4 % 128;
        int i5 = i4 % 2;
    }

    public String getName() {
        int a = 2 % 2;
        int i = lastSlot + 7;
        seed = i % 128;
        int i2 = i % 2;
        String deviceName2 = this.deviceName;
        // Right after that getId, lastSlot is 68, so i is 75, odd, and the name is returned; an
        // even sum divides by zero instead.
        if (i2 == 0) {
            int i3 = 99 / 0;
        }
        return deviceName2;
    }

    public void setName(String deviceName2) {
        int a = 2 % 2;
        int i = lastSlot + 81;
        seed = i % 128;
        int i2 = i % 2;
        this.deviceName = deviceName2;
        if (i2 == 0) {
            throw null;
        }
    }

    public String getType() {
        int a = 2 % 2;
        int i = lastSlot + 89;
        int i2 = i % 128;
        seed = i2;
        int i3 = i % 2;
        String type2 = this.type;
        int i4 = i2 + 49;
        lastSlot = i4 % 128;
        int i5 = i4 % 2;
        return type2;
    }

    public void setType(String type2) {
        int a = 2 % 2;
        int i = seed + 105;
        int i2 = i % 128;
        lastSlot = i2;
        int i3 = i % 2;
        this.type = type2;
        // From the initial seed of 1, i is 106, even, so the type stays set and the call goes on
        // to move seed.
        if (i3 != 0) {
            throw null;
        }
        int i4 = i2 + 89;
        seed = i4 % 128;
        int i5 = i4 % 2;
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
