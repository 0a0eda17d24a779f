/*
 * Holds a token requestor's id, name, logo id, logo URL and push methods as plain mutable fields
 * with getters and setters. Each accessor also sets flowCounter or flowMarker to the other (or the
 * same) counter plus a fixed constant, reduced modulo 128. Both counters are static and shared by
 * all instances. They start at 0 and 1 and only ever have positive constants added, so they stay
 * in 0 to 127. Each of the ten accessors tests the parity of such a sum, so whether a call reaches
 * its return depends on what earlier calls left in the counters.
 */
package com.galtador.tpcsdk.model;

public class TokenRequestor {

    // Rolling counters that drive the parity checks in every accessor.
    private static int flowCounter;
    private static int flowMarker = 1;
    private String logoId;
    private PushMethods[] pushMethods;
    private String id;
    private String name;
    private String logoURL;

    public String getId() {
        int i = 2 % 2;
        int counter = flowCounter;
        int i1 = counter & 0x79;
        int i2 = (counter | 0x79) & ~i1;
        int i3 = i1 << 1;
        // The code splits flowCounter + 0x79 into carry-free bits (i2) and carry bits (i3), so i4
        // is exactly flowCounter + 121. From the start value 0 that gives 121, which is odd, so
        // the field is returned.
        int i4 = ((i2 | i3) << 1) - (i2 ^ i3);
        flowMarker = i4 % 128;
        if (i4 % 2 == 0) {
            ((TokenRequestor) null).baseHashCode();
            throw null;
        }
        return id;
    }

    public void setId(String str) {
        int i = 2 % 2;
        int marker = flowMarker;
        int i1 = marker | 0x71;
        // Twice (m | 0x71) minus (m ^ 0x71) equals m + 113, but flowCounter is overwritten by m +
        // 3 below. From 1 that gives 4, which is even.
        int i2 = (i1 << 1) - (i1 & ~(marker & 0x71));
        flowCounter = i2 % 128;
        int i3 = i2 % 2;
        this.id = str;
        int i4 = marker + 3;
        flowCounter = i4 % 128;
        if (i4 % 2 != 0) {
            int i5 = 1 / 0;
        }
    }

    public String getName() {
        int i = 2 % 2;
        int marker = flowMarker;
        int i1 = marker & ~0x2d | ~marker & 0x2d;
        int i2 = -(-((marker & 0x2d) << 1));
        int i3 = (i1 ^ i2) + ((i1 & i2) << 1);
        flowCounter = i3 % 128;
        int i4 = i3 % 2;
        String name = this.name;
        int i5 = marker + 95;
        flowCounter = i5 % 128;
        if (i5 % 2 != 0) {
            ((TokenRequestor) null).baseHashCode();
            throw null;
        }
        return name;
    }

    public void setName(String str) {
        int i = 2 % 2;
        int marker = flowMarker;
        // -2 - ~x equals x - 1, and the inner term is m + 88, so i1 is m + 87. From flowMarker 1,
        // flowCounter becomes 88 and i5 = 88 + 101 = 189, so flowMarker becomes 61.
        int i1 = -2 - ~(((marker | 0x58) << 1) - (marker ^ 0x58));
        int i2 = i1 % 128;
        flowCounter = i2;
        int i3 = i1 % 2;
        this.name = str;
        int i4 = i2 & 0x65;
        int i5 = (~i4 & (i2 | 0x65)) - ~(i4 << 1) - 1;
        flowMarker = i5 % 128;
        if (i5 % 2 == 0) {
            int i6 = 77 / 0;
        }
    }

    public String getLogoURL() {
        int i = 2 % 2;
        int counter = flowCounter;
        int i1 = counter & 0x29;
        int i2 = ~i1 & (counter | 0x29);
        int i3 = -(-(i1 << 1));
        int i4 = (i2 ^ i3) + ((i3 & i2) << 1);
        flowMarker = i4 % 128;
        int i5 = i4 % 2;
        String logoURL = this.logoURL;
        int i6 = counter & 0x11;
        // Both operands rebuild flowCounter + 17, so from 0 the result is 17.
        int i7 = ((counter ^ 0x11 | i6) << 1) - ((counter | 0x11) & ~i6);
        flowMarker = i7 % 128;
        if (i7 % 2 == 0) {
            throw null;
        }
        return logoURL;
    }

    public void setLogoURL(String str) {
        int i = 2 % 2;
        int counter = flowCounter;
        int i1 = (counter & 0x56) + (counter | 0x56) - 1;
        flowMarker = i1 % 128;
        int i2 = i1 % 2;
        this.logoURL = str;
        int i3 = counter + 52;
        int i4 = ~i3 + (i3 << 1);
        flowMarker = i4 % 128;
        if (i4 % 2 == 0) {
            ((TokenRequestor) null).baseHashCode();
            throw null;
        }
    }

    public String getLogoId() {
        int i = 2 % 2;
        int marker = flowMarker;
        int i1 = marker & 0x59;
        int i2 = marker ^ 0x59 | i1;
        // Twice (m | 0x59) minus (m ^ 0x59) is m + 89. i7 then adds 75, since (a & b) + (a | b) is
        // a + b. From 1 that gives 90, then 165.
        int i3 = ((i1 | i2) << 1) - (i2 ^ i1);
        int i4 = i3 % 128;
        flowCounter = i4;
        int i5 = i3 % 2;
        String logoId = this.logoId;
        int i6 = i4 & 0x4b;
        int i7 = i6 + (i4 ^ 0x4b | i6);
        flowMarker = i7 % 128;
        if (i7 % 2 == 0) {
            int i8 = 14 / 0;
        }
        return logoId;
    }

    public void setLogoId(String str) {
        int i = 2 % 2;
        int marker = flowMarker;
        int i1 = marker + 37;
        flowCounter = i1 % 128;
        int i2 = i1 % 2;
        this.logoId = str;
        int i3 = marker + 79;
        flowCounter = i3 % 128;
        if (i3 % 2 != 0) {
            int i4 = 61 / 0;
        }
    }

    public PushMethods[] getPushMethods() {
        int i = 2 % 2;
        int marker = flowMarker;
        // (m & 0x62) + (m | 0x62) - 1 is flowMarker + 97. Here the parity test reuses this first
        // sum.
        int i1 = (marker & 0x62) + (marker | 0x62) - 1;
        flowCounter = i1 % 128;
        int i2 = i1 % 2;
        PushMethods[] pushMethods = this.pushMethods;
        if (i2 != 0) {
            int i3 = 52 / 0;
        }
        return pushMethods;
    }

    public void setPushMethods(PushMethods[] pushMethodsArr) {
        int i = 2 % 2;
        int marker = flowMarker;
        int i1 = marker & 0x53;
        // This reduces to m + 83, which is then replaced by m + 103. From 1 that gives 104, so the
        // odd branch is skipped.
        int i2 = i1 - ~(marker ^ 0x53 | i1) - 1;
        flowCounter = i2 % 128;
        int i3 = i2 % 2;
        this.pushMethods = pushMethodsArr;
        int i4 = marker & ~0x67 | ~marker & 0x67;
        int i5 = (marker & 0x67) << 1;
        int i6 = (i4 ^ i5) + ((i4 & i5) << 1);
        flowCounter = i6 % 128;
        if (i6 % 2 != 0) {
            throw null;
        }
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
