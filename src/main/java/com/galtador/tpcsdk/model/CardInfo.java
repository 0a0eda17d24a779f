/*
 * Extends BaseRequest with six strings and a UserDetails reference, each behind a getter and
 * setter. These accessors step two private static counters that are separate from BaseRequest's
 * own. Every accessor reads one counter, adds constants (the bitwise expressions reduce to plain
 * addition) and stores the results modulo 128. Most then throw NullPointerException or
 * ArithmeticException on one parity of the result; only setDeviceId, setAuthorizationCode and
 * getLast4PanDigits have no throwing branch. Because all CardInfo instances share the counters,
 * success depends on the preceding sequence of calls, and setters always assign their field before
 * any check.
 */
package com.galtador.tpcsdk.model;

public class CardInfo extends BaseRequest {
    // Counters stepped on every accessor call; their parity guards the failing branches.
    private static int counterA;
    private static int counterB=1;
    private String issuerAppId;
    private String authorizationCode;
    private String deviceId;
    private String cardType;
    private String last4PanDigits;
    private String productId;
    private UserDetails userDetails;

    public String getDeviceId() {
        int zero = 2 % 2;
        int counter = counterB;
        int sum = (counter & 0x15) + (counter | 0x15);
        counterA = sum % 128;
        int parity = sum % 2;
        String tmp = this.deviceId;
        // The counterB + 21 written just above is overwritten: next equals counterB + 41, and with
        // counterB 1 it is 42, which is even, so deviceId is returned.
        int next = (counter & 0x2a) + (counter | 0x2a) - 1;
        counterA = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return tmp;
    }

    public void setDeviceId(String deviceId) {
        int zero = 2 % 2;
        int counter = counterA;
        // Both writes to counterB come from the same counterA, first counterA + 17 and then
        // counterA + 93, so only the second survives; from 0, counterB becomes 93.
        int sum = ((counter ^ 0x11 | counter & 0x11) << 1) - (counter & ~0x11 | ~counter & 0x11);
        counterB = sum % 128;
        int parity = sum % 2;
        this.deviceId = deviceId;
        int next = ((counter | 0x5d) << 1) - (counter ^ 0x5d);
        counterB = next % 128;
        int nextParity = next % 2;
    }

    public String getAuthorizationCode() {
        int zero = 2 % 2;
        int counter = counterB;
        int xor = counter ^ 0xf;
        int twiceOr = (counter & 0xf | xor) << 1;
        int negXor = -xor;
        // Equals counterB + 15 and must be even to go on; with counterB 1 it is 16.
        int sum = (twiceOr ^ negXor) + ((twiceOr & negXor) << 1);
        int updated = sum % 128;
        counterA = updated;
        if (sum % 2 != 0) {
            throw null;
        }
        String tmp = this.authorizationCode;
        int and = updated & 0x55;
        int orPart = -(-(updated ^ 0x55 | and));
        // next is updated + 85 and must be odd to return; 16 + 85 = 101 passes and becomes
        // counterB.
        int next = ((and | orPart) << 1) - (orPart ^ and);
        counterB = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return tmp;
    }

    public void setAuthorizationCode(String authorizationCode) {
        int zero = 2 % 2;
        int counter = counterB;
        int sum = ((counter | 9) << 1) - (counter ^ 9);
        counterA = sum % 128;
        int parity = sum % 2;
        this.authorizationCode = authorizationCode;
        int twiceOr = (counter ^ 0x3b | counter & 0x3b) << 1;
        int negXor = -(~counter & 0x3b | counter & ~0x3b);
        // counterA ends as counterB + 59, replacing the counterB + 9 computed first.
        int next = (twiceOr & negXor) + (twiceOr | negXor);
        counterA = next % 128;
        int nextParity = next % 2;
    }

    public String getLast4PanDigits() {
        int zero = 2 % 2;
        int counter = counterB;
        int partial = ((counter | 0x1c) << 1) - (counter ^ 0x1c);
        // ~partial + 2 * partial equals partial - 1, so sum is counterB + 27.
        int sum = ~partial + (partial << 1);
        int updated = sum % 128;
        counterA = updated;
        int parity = sum % 2;
        String tmp = this.last4PanDigits;
        // (updated ^ 8) + ((updated & 8) << 1) is updated + 8, so next is updated + 7.
        int next = (updated ^ 8) + ((updated & 8) << 1) - 1;
        counterB = next % 128;
        int nextParity = next % 2;
        return tmp;
    }

    public void setLast4PanDigits(String last4PanDigits) {
        int zero = 2 % 2;
        int counter = counterA;
        int xor = counter ^ 7;
        // sum is counterA + 7 and next below is updated + 13; from counterA 0 these give 7 and
        // then 20, which is even, so no exception is thrown and counterA becomes 20.
        int sum = ((counter & 7 | xor) << 1) - xor;
        int updated = sum % 128;
        counterB = updated;
        int parity = sum % 2;
        this.last4PanDigits = last4PanDigits;
        int and = updated & 0xd;
        int xorNext = ~and & (updated | 0xd);
        int carry = and << 1;
        int next = (xorNext & carry) + (carry | xorNext);
        counterA = next % 128;
        if (next % 2 != 0) {
            int crash = 86 / 0;
        }
    }

    public String getIssuerAppId() {
        int zero = 2 % 2;
        int counter = counterA;
        int and = counter & 0x33;
        // ~-x equals x - 1, so sum reduces to counterA + 51; next below adds 81, and from counterA
        // 0 it is 132, which is even, leaving counterA at 4.
        int sum = ((counter ^ 0x33 | and) << 1) - ~-((counter | 0x33) & ~and) - 1;
        int updated = sum % 128;
        counterB = updated;
        int parity = sum % 2;
        String tmp = this.issuerAppId;
        int andNext = updated & 0x51;
        int xor = (updated | 0x51) & ~andNext;
        int carry = -(-(andNext << 1));
        int next = ((xor | carry) << 1) - (xor ^ carry);
        counterA = next % 128;
        if (next % 2 != 0) {
            ((CardInfo) null).superHashCode();
            throw null;
        }
        return tmp;
    }

    public void setIssuerAppId(String issuerAppId) {
        int zero = 2 % 2;
        int counter = counterA;
        int partial = (counter & 0x5a) + (counter | 0x5a);
        int sum = ~partial + (partial << 1);
        counterB = sum % 128;
        int parity = sum % 2;
        this.issuerAppId = issuerAppId;
        // -2 - ~x equals x - 1, so next is counterA + 25, which must be odd; from 0 it is 25.
        int next = -2 - ~(((counter | 0x1a) << 1) - (counter ^ 0x1a));
        counterB = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    public UserDetails getUserDetails() {
        int zero = 2 % 2;
        int counter = counterA;
        int and = counter & 0x39;
        // Reduces to counterA + 57, which must be odd; from 0 it is 57, and 57 + 27 = 84 then
        // becomes counterA.
        int sum = ((counter | 0x39) & ~and) - ~-(-(and << 1)) - 1;
        int updated = sum % 128;
        counterB = updated;
        if (sum % 2 == 0) {
            throw null;
        }
        UserDetails tmp = this.userDetails;
        updated += 27;
        counterA = updated % 128;
        int parity = updated % 2;
        return tmp;
    }

    public void setUserDetails(UserDetails userDetails) {
        int zero = 2 % 2;
        int counter = counterA;
        int and = counter & 0x5b;
        // and - ~x - 1 equals and + x, giving counterA + 91; next below is updated + 87 and must
        // be even, so from 0 the values are 91 and 178, leaving counterA at 50.
        int sum = and - ~(counter ^ 0x5b | and) - 1;
        int updated = sum % 128;
        counterB = updated;
        int parity = sum % 2;
        this.userDetails = userDetails;
        int or = updated | 0x57;
        int next = (or << 1) - (or & ~(updated & 0x57));
        counterA = next % 128;
        if (next % 2 != 0) {
            ((CardInfo) null).superHashCode();
            throw null;
        }
    }

    public String getCardType() {
        int zero = 2 % 2;
        int counter = counterB;
        int sum = (counter ^ 0x59) + ((counter & 0x59) << 1);
        counterA = sum % 128;
        String tmp;
        // counterB + 89 picks the branch: on odd, the field is read and the division by zero then
        // throws ArithmeticException, so nothing is returned. With counterB 1 the sum is 90 and
        // the else branch runs.
        if (sum % 2 != 0) {
            tmp = this.cardType;
            int crash = 1 / 0;
        } else {
            tmp = this.cardType;
        }
        int xor = counter ^ 0x67;
        int carry = (counter & 0x67) << 1;
        // (xor & carry) + (carry | xor) equals xor + carry, so counterA ends as counterB + 103
        // whichever branch ran.
        int next = (xor & carry) + (carry | xor);
        counterA = next % 128;
        int parity = next % 2;
        return tmp;
    }

    public void setCardType(String cardType) {
        int zero = 2 % 2;
        int counter = counterB;
        int twiceOr = (counter | 0x5d) << 1;
        int negXor = -(counter ^ 0x5d);
        // sum is counterB + 93 and must be even, checked only after cardType is stored; with
        // counterB 1 it is 94, and counterB later becomes 94 + 69 = 163 % 128 = 35.
        int sum = (twiceOr ^ negXor) + ((negXor & twiceOr) << 1);
        int updated = sum % 128;
        counterA = updated;
        int parity = sum % 2;
        this.cardType = cardType;
        if (parity != 0) {
            int crash = 43 / 0;
        }
        int partial = ((updated | 0x46) << 1) - (updated ^ 0x46);
        int next = ~partial + (partial << 1);
        counterB = next % 128;
        int nextParity = next % 2;
    }

    public String getProductId() {
        int zero = 2 % 2;
        int counter = counterA;
        // counterA + 71 must be odd, and adding 95 must then give an even number; from 0 the
        // values are 71 and 166, leaving counterA at 38.
        int sum = (counter & ~0x47 | ~counter & 0x47) + ((counter & 0x47) << 1);
        int updated = sum % 128;
        counterB = updated;
        if (sum % 2 == 0) {
            ((CardInfo) null).superHashCode();
            throw null;
        }
        String tmp = this.productId;
        updated += 95;
        counterA = updated % 128;
        if (updated % 2 != 0) {
            throw null;
        }
        return tmp;
    }

    public void setProductId(String productId) {
        int zero = 2 % 2;
        int counter = counterB;
        int and = counter & 0x17;
        int orPart = -(-(counter ^ 0x17 | and));
        // Equals counterB + 23; with counterB 1 it is 24, which is even, so no exception follows
        // the assignment.
        int sum = (and ^ orPart) + ((orPart & and) << 1);
        counterA = sum % 128;
        int parity = sum % 2;
        this.productId = productId;
        if (parity != 0) {
            ((CardInfo) null).superHashCode();
            throw null;
        }
    }

    /**
     * Returns Object.hashCode; in this class it is called only on null references, which throw
     * NullPointerException before the body runs.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
