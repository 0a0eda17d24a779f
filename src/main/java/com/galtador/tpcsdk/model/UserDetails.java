/*
 * Stores a person's name, phone number and postal address parts as plain mutable string fields
 * with getters and setters. Each accessor also sets flowMarker and/or flowCounter to one of them
 * plus positive constants, reduced modulo 128. Both counters are static and shared by all
 * instances, and stay in 0 to 127 from their start values 1 and 0. Ten of the sixteen accessors
 * also test the parity of such a sum, so whether they complete depends on the order of earlier
 * calls. The others, such as getAddress2 and setName, only update the counters.
 */
package com.galtador.tpcsdk.model;

public class UserDetails {

    // Rolling counters that drive the parity checks in every accessor.
    private static int flowMarker = 1;
    private static int flowCounter;
    private String address1;
    private String address2;
    private String administrativeArea;
    private String locality;
    private String countryCode;
    private String name;
    private String phoneNumber;
    private String postalCode;

    public String getAddress1() {
        int i = 2 % 2;
        int marker = flowMarker;
        int i1 = marker & 0x59;
        int i2 = -(-(marker ^ 0x59 | i1));
        // i3 is flowMarker + 89, and i6 then adds 43. From 1 that gives 90, then 133, which is
        // odd, so address1 is returned and flowMarker becomes 5.
        int i3 = ((i1 | i2) << 1) - (i2 ^ i1);
        int i4 = i3 % 128;
        flowCounter = i4;
        int i5 = i3 % 2;
        String address1 = this.address1;
        int i6 = (i4 & 0x2b) + (i4 | 0x2b);
        flowMarker = i6 % 128;
        if (i6 % 2 == 0) {
            throw null;
        }
        return address1;
    }

    public String getAddress2() {
        int i = 2 % 2;
        int counter = flowCounter;
        // Subtracting ~-x and then one amounts to subtracting x. So i1 is twice (c | 0x65) minus
        // (c ^ 0x65), which is flowCounter + 101. From 0 this gives flowMarker 101 and flowCounter
        // (101 + 49) % 128 = 22.
        int i1 = ((counter ^ 0x65 | counter & 0x65) << 1) - ~-(~counter & 0x65 | counter & ~0x65) - 1;
        int i2 = i1 % 128;
        flowMarker = i2;
        int i3 = i1 % 2;
        String address2 = this.address2;
        int i4 = (i2 & 0x31) + (i2 | 0x31);
        flowCounter = i4 % 128;
        int i5 = i4 % 2;
        return address2;
    }

    public String getCountryCode() {
        int i = 2 % 2;
        int counter = flowCounter;
        int i1 = counter & 0x29;
        int i2 = (counter ^ 0x29 | i1) << 1;
        int i3 = -((counter | 0x29) & ~i1);
        // i2 + i3 is twice (c | 0x29) minus (c ^ 0x29), which is flowCounter + 41. From 0 the
        // result 41 is odd.
        int i4 = (i2 & i3) + (i3 | i2);
        flowMarker = i4 % 128;
        if (i4 % 2 == 0) {
            throw null;
        }
        return countryCode;
    }

    public String getLocality() {
        int i = 2 % 2;
        int marker = flowMarker;
        int i1 = marker & 0x21;
        int i2 = (marker ^ 0x21 | i1) << 1;
        int i3 = -(~i1 & (marker | 0x21));
        int i4 = (i2 & i3) + (i2 | i3);
        flowCounter = i4 % 128;
        int i5 = i4 % 2;
        String locality = this.locality;
        // - ~-(-x) - 1 cancels to + x, so i6 is (m & 0x41) + (m | 0x41), that is flowMarker + 65.
        // This replaces the m + 33 stored above.
        int i6 = (marker & 0x41) - ~-(-(marker | 0x41)) - 1;
        flowCounter = i6 % 128;
        if (i6 % 2 != 0) {
            ((UserDetails) null).baseHashCode();
            throw null;
        }
        return locality;
    }

    public String getAdministrativeArea() {
        int i = 2 % 2;
        int marker = flowMarker;
        int i1 = marker & ~0x2b | ~marker & 0x2b;
        int i2 = -(-((marker & 0x2b) << 1));
        int i3 = ((i1 | i2) << 1) - (i1 ^ i2);
        flowCounter = i3 % 128;
        int i4 = i3 % 2;
        String administrativeArea = this.administrativeArea;
        int i5 = marker & 0x35;
        // i6 reduces to (m ^ 0x35) + 2 * (m & 0x35), which is flowMarker + 53. From 1 it is 54,
        // which is even.
        int i6 = ((marker | 0x35) & ~i5) - ~-(-(i5 << 1)) - 1;
        flowCounter = i6 % 128;
        if (i6 % 2 != 0) {
            ((UserDetails) null).baseHashCode();
            throw null;
        }
        return administrativeArea;
    }

    public String getName() {
        int i = 2 % 2;
        int marker = flowMarker;
        // Twice (m | 0x64) minus (m ^ 0x64) is m + 100, so i1 is flowMarker + 99. Both arms below
        // read the same field.
        int i1 = ((marker | 0x64) << 1) - (marker ^ 0x64) - 1;
        int i2 = i1 % 128;
        flowCounter = i2;
        String name;
        if (i1 % 2 != 0) {
            name = this.name;
            int i3 = 89 / 0;
        } else {
            name = this.name;
        }
        int i3 = i2 & 0x7d;
        int i4 = i2 ^ 0x7d | i3;
        // With i3 = i2 & 0x7d and i4 = i2 | 0x7d, the sum is i2 + 125. From flowMarker 1, i2 is
        // 100 and i5 is 225, so the name is returned and flowMarker becomes 97.
        int i5 = (i3 & i4) + (i4 | i3);
        flowMarker = i5 % 128;
        if (i5 % 2 == 0) {
            ((UserDetails) null).baseHashCode();
            throw null;
        }
        return name;
    }

    public String getPhoneNumber() {
        int i = 2 % 2;
        int marker = flowMarker;
        int i1 = marker ^ 1;
        int i2 = (marker & 1 | i1) << 1;
        int i3 = -i1;
        int i4 = ((i2 | i3) << 1) - (i2 ^ i3);
        int i5 = i4 % 128;
        flowCounter = i5;
        int i6 = i4 % 2;
        String phoneNumber = this.phoneNumber;
        int i7 = i5 & 0x59;
        int i8 = i5 ^ 0x59 | i7;
        int i9 = (i7 ^ i8) + ((i8 & i7) << 1);
        flowMarker = i9 % 128;
        if (i9 % 2 == 0) {
            int i10 = 77 / 0;
        }
        return phoneNumber;
    }

    public String getPostalCode() {
        int i = 2 % 2;
        int marker = flowMarker;
        int i1 = marker & 0x69;
        int i2 = (marker ^ 0x69 | i1) << 1;
        int i3 = -((marker | 0x69) & ~i1);
        int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
        int i5 = i4 % 128;
        flowCounter = i5;
        int i6 = i4 % 2;
        String postalCode = this.postalCode;
        if (i6 != 0) {
            int i7 = 85 / 0;
        }
        int i7 = (i5 & 0x7d) + (i5 | 0x7d);
        flowMarker = i7 % 128;
        int i8 = i7 % 2;
        return postalCode;
    }

    public void setAddress1(String str) {
        int i = 2 % 2;
        int counter = flowCounter;
        // Adding twice the shared bits to the xor gives c + 74, so i1 is flowCounter + 73. This
        // setter has no parity test.
        int i1 = (counter ^ 0x4a) + ((counter & 0x4a) << 1) - 1;
        int i2 = i1 % 128;
        flowMarker = i2;
        int i3 = i1 % 2;
        this.address1 = str;
        int i4 = ((i2 | 0x35) << 1) - (i2 ^ 0x35);
        flowCounter = i4 % 128;
        int i5 = i4 % 2;
    }

    public void setAddress2(String str) {
        int i = 2 % 2;
        int i1 = flowCounter + 27;
        int i2 = i1 % 128;
        flowMarker = i2;
        int i3 = i1 % 2;
        this.address2 = str;
        int i4 = i2 ^ 0x39;
        int i5 = (i2 & 0x39) << 1;
        int i6 = ((i4 | i5) << 1) - (i4 ^ i5);
        flowCounter = i6 % 128;
        int i7 = i6 % 2;
    }

    public void setCountryCode(String str) {
        int i = 2 % 2;
        int counter = flowCounter;
        int i1 = (counter ^ 0xe) + ((counter & 0xe) << 1) - 1;
        int i2 = i1 % 128;
        flowMarker = i2;
        int i3 = i1 % 2;
        this.countryCode = str;
        int i4 = i2 & 0x5b;
        // Since i4 is i2 & 0x5b, this is twice (i2 | 0x5b) minus (i2 ^ 0x5b), that is i2 + 91.
        // From flowCounter 0, i2 is 13 and i5 is 104, which is even.
        int i5 = ((i2 ^ 0x5b | i4) << 1) - ((i2 | 0x5b) & ~i4);
        flowCounter = i5 % 128;
        if (i5 % 2 != 0) {
            ((UserDetails) null).baseHashCode();
            throw null;
        }
    }

    public void setLocality(String str) {
        int i = 2 % 2;
        int marker = flowMarker;
        int i1 = marker ^ 0x29;
        int i2 = ((marker & 0x29 | i1) << 1) - i1;
        flowCounter = i2 % 128;
        int i3 = i2 % 2;
        this.locality = str;
        int i4 = marker ^ 0x39;
        // Subtracting ~-i4 and then one is subtracting i4, so i5 is flowMarker + 57. It overwrites
        // the m + 41 just stored.
        int i5 = ((marker & 0x39 | i4) << 1) - ~-i4 - 1;
        flowCounter = i5 % 128;
        int i6 = i5 % 2;
    }

    public void setAdministrativeArea(String str) {
        int i = 2 % 2;
        int counter = flowCounter;
        int i1 = counter & 0x5b;
        int i2 = i1 + (counter ^ 0x5b | i1);
        int i3 = i2 % 128;
        flowMarker = i3;
        int i4 = i2 % 2;
        this.administrativeArea = str;
        int i5 = (i3 ^ 0x6d) + ((i3 & 0x6d) << 1);
        flowCounter = i5 % 128;
        int i6 = i5 % 2;
    }

    public void setName(String str) {
        int i = 2 % 2;
        int counter = flowCounter;
        int i1 = counter & ~0x53 | ~counter & 0x53;
        int i2 = (counter & 0x53) << 1;
        int i3 = (i1 & i2) + (i1 | i2);
        flowMarker = i3 % 128;
        int i4 = i3 % 2;
        this.name = str;
        int i5 = (counter ^ 0x5b) + ((counter & 0x5b) << 1);
        flowMarker = i5 % 128;
        int i6 = i5 % 2;
    }

    public void setPhoneNumber(String str) {
        int i = 2 % 2;
        int marker = flowMarker;
        int i1 = (marker ^ 0x59) + ((marker & 0x59) << 1);
        flowCounter = i1 % 128;
        int i2 = i1 % 2;
        this.phoneNumber = str;
        int i3 = marker & 0x4b;
        int i4 = (marker | 0x4b) & ~i3;
        int i5 = -(-(i3 << 1));
        int i6 = (i4 & i5) + (i5 | i4);
        flowCounter = i6 % 128;
        if (i6 % 2 != 0) {
            throw null;
        }
    }

    public void setPostalCode(String str) {
        int i = 2 % 2;
        int marker = flowMarker;
        int i1 = marker & 0x79;
        int i2 = -(-(marker ^ 0x79 | i1));
        int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
        // flowCounter and i4 both take (flowMarker + 121) % 128, and i6 then adds 71. From 1 these
        // give 122 and 193, so flowMarker becomes 65.
        int i4 = flowCounter = i3 % 128;
        int i5 = i3 % 2;
        this.postalCode = str;
        int i6 = i4 + 71;
        flowMarker = i6 % 128;
        if (i6 % 2 == 0) {
            int i7 = 87 / 0;
        }
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
