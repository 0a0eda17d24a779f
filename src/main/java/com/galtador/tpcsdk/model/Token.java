package com.galtador.tpcsdk.model;

/**
 * Aggregates a token's id, state, suffix and expiry date with its Device and TokenRequestor
 * objects. As in the other model classes, every accessor advances the static counters seed and
 * lastSlot modulo 128 from what the previous call on any instance left. Each of the twelve has a
 * branch that ends in an exception when such a sum has one parity, and every setter stores its
 * argument before that check.
 */
public class Token {
    // Rolling counters advanced on every accessor call.
    private static int seed = 1;
    private static int lastSlot;
    private Device device;
    private String expiryDate;
    private String state;
    private String suffix;
    private String tokenId;
    private TokenRequestor tokenRequestor;

    public String getId() {
        int a = 2 % 2;
        int i = seed + 125;
        lastSlot = i % 128;
        // From the initial seed of 1, i is 126, even, so lastSlot becomes 126 and the id is
        // returned.
        if (i % 2 != 0) {
            throw null;
        }
        return this.tokenId;
    }

    public void setId(String tokenId2) {
        int a = 2 % 2;
        int i = lastSlot;
        int i2 = i + 19;
        seed = i2 % 128;
        int i3 = i2 % 2;
        this.tokenId = tokenId2;
        // Right after that getId, lastSlot is 126, so i2 is 145, odd, there is no throw, and seed
        // ends at 139 % 128 = 11.
        if (i3 == 0) {
            throw null;
        }
        int i4 = i + 13;
        seed = i4 % 128;
        int i5 = i4 % 2;
    }

    public String getState() {
        int a = 2 % 2;
        int i = seed;
        int i2 = i + 59;
        lastSlot = i2 % 128;
        int i3 = i2 % 2;
        String state2 = this.state;
        int i4 = i + 49;
        lastSlot = i4 % 128;
        // i + 49 differs from i + 59 by 10, so the two sums share parity; from seed 1, i4 is 50
        // and the state is returned.
        if (i4 % 2 != 0) {
            ((Token) null).baseHashCode();
            throw null;
        }
        return state2;
    }

    public void setState(String state2) {
        int a = 2 % 2;
        int i = seed + 107;
        int i2 = i % 128;
        lastSlot = i2;
        int i3 = i % 2;
        this.state = state2;
        int i4 = i2 + 95;
        seed = i4 % 128;
        // From seed 1, lastSlot becomes 108, i4 is 203 and seed 75; 203 is odd, so no division
        // happens.
        if (i4 % 2 == 0) {
            int i5 = 42 / 0;
        }
    }

    public String getSuffix() {
        int a = 2 % 2;
        int i = lastSlot + 35;
        int i2 = i % 128;
        seed = i2;
        int i3 = i % 2;
        String suffix2 = this.suffix;
        int i4 = i2 + 23;
        lastSlot = i4 % 128;
        // From lastSlot 0, seed becomes 35 and i4 is 58, even, so the suffix is returned.
        if (i4 % 2 != 0) {
            int i5 = 54 / 0;
        }
        return suffix2;
    }

    public void setSuffix(String suffix2) {
        int a = 2 % 2;
        int i = lastSlot + 113;
        seed = i % 128;
        int i2 = i % 2;
        this.suffix = suffix2;
        if (i2 == 0) {
            ((Token) null).baseHashCode();
            throw null;
        }
    }

    public String getExpiryDate() {
        int a = 2 % 2;
        int i = seed + 17;
        lastSlot = i % 128;
        // From the initial seed of 1, i is 18, even, so the expiry date is returned.
        if (i % 2 != 0) {
            throw null;
        }
        return this.expiryDate;
    }

    public void setExpiryDate(String expiryDate2) {
        int a = 2 % 2;
        int i = seed + 125;
        lastSlot = i % 128;
        int i2 = i % 2;
        this.expiryDate = expiryDate2;
        if (i2 != 0) {
            int i3 = 77 / 0;
        }
    }

    public Device getDevice() {
        int a = 2 % 2;
        int i = seed + 47;
        lastSlot = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return this.device;
    }

    public void setDevice(Device device2) {
        int a = 2 % 2;
        int i = seed + 51;
        int i2 = i % 128;
        lastSlot = i2;
        int i3 = i % 2;
        this.device = device2;
        if (i3 != 0) {
            throw null;
        }
        // Reaching here requires i even, so i2 is even and i4 = i2 + 85 is odd; from seed 1 that
        // gives lastSlot 52 and seed 9.
        int i4 = i2 + 85;
        seed = i4 % 128;
        if (i4 % 2 == 0) {
            int i5 = 77 / 0;
        }
    }

    public TokenRequestor getTokenRequestor() {
        int a = 2 % 2;
        int i = lastSlot + 55;
        seed = i % 128;
        int i2 = i % 2;
        TokenRequestor tokenRequestor2 = this.tokenRequestor;
        if (i2 == 0) {
            // From the initial lastSlot of 0, i is 55, odd, so seed becomes 55 and the requestor
            // is returned.
            int i3 = 91 / 0;
        }
        return tokenRequestor2;
    }

    public void setTokenRequestor(TokenRequestor tokenRequestor2) {
        int a = 2 % 2;
        int i = seed + 1;
        int i2 = i % 128;
        lastSlot = i2;
        int i3 = i % 2;
        this.tokenRequestor = tokenRequestor2;
        if (i3 != 0) {
            ((Token) null).baseHashCode();
            throw null;
        }
        // As in setDevice, passing the first check leaves i2 even, so i4 = i2 + 65 is odd and the
        // call returns.
        int i4 = i2 + 65;
        seed = i4 % 128;
        if (i4 % 2 == 0) {
            ((Token) null).baseHashCode();
            throw null;
        }
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
