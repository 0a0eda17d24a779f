package com.galtador.tpcsdk.model;

/**
 * Stores a push handler string and a platform type string. Its accessors share the static counters
 * lastSlot and seed, advanced with % 128 on each call. Only setPlatformType has no branch that
 * raises an exception on one parity of the running sum.
 */
public class PushMethods {
    // Rolling counters advanced on every accessor call.
    private static int lastSlot;
    private static int seed = 1;
    private String platformType;
    private String pushHandler;

    public String getPushHandler() {
        int a = 2 % 2;
        int i = seed + 97;
        int i2 = i % 128;
        lastSlot = i2;
        int i3 = i % 2;
        String pushHandler2 = this.pushHandler;
        int i4 = i2 + 13;
        seed = i4 % 128;
        // From the initial seed of 1, i is 98, i4 is 111, odd, and the handler is returned.
        if (i4 % 2 == 0) {
            int i5 = 95 / 0;
        }
        return pushHandler2;
    }

    public void setPushHandler(String pushHandler2) {
        int a = 2 % 2;
        int i = lastSlot + 85;
        seed = i % 128;
        int i2 = i % 2;
        this.pushHandler = pushHandler2;
        if (i2 == 0) {
            throw null;
        }
    }

    public String getPlatformType() {
        int a = 2 % 2;
        int i = seed;
        int i2 = i + 55;
        lastSlot = i2 % 128;
        int i3 = i2 % 2;
        String str = this.platformType;
        int i4 = i + 87;
        lastSlot = i4 % 128;
        // Here an odd sum selects the division; from seed 1, i4 is 88, even, so the type is
        // returned.
        if (i4 % 2 != 0) {
            int i5 = 75 / 0;
        }
        return str;
    }

    public void setPlatformType(String platformType2) {
        int a = 2 % 2;
        int i = seed;
        int i2 = i + 79;
        lastSlot = i2 % 128;
        int i3 = i2 % 2;
        this.platformType = platformType2;
        int i4 = i + 71;
        lastSlot = i4 % 128;
        int i5 = i4 % 2;
    }
}
