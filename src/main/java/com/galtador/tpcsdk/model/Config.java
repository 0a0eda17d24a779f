/*
 * Holds a pay type, four strings and an Android Activity, each behind a getter and setter that
 * step two private static counters shared by all Config instances. Each accessor adds a constant
 * to one counter and stores it modulo 128. In seven of the twelve accessors a parity test on that
 * value can throw NullPointerException or ArithmeticException, so success depends on the order of
 * earlier calls across every instance. Setters store their field before any check.
 */
package com.galtador.tpcsdk.model;

import android.app.Activity;

public class Config {
    // Counters stepped on every accessor call; their parity guards the failing branches.
    private static int counterA;
    private static int counterB=1;

    private OEMPayType oemPayType;
    private String url;
    private String serviceId;
    private String issuerId;
    private String callbackUrl;
    private Activity activity;

    public String getCallbackUrl() {
        int zero = 2 % 2;
        int counter = counterA;
        int xor = counter & ~0x1f | ~counter & 0x1f;
        int carry = -(-((counter & 0x1f) << 1));
        // xor + carry is counterA + 31; from 0, counterB becomes 31 and counterA then 58, and
        // there is no throwing branch.
        int sum = (xor & carry) + (carry | xor);
        int updated = counterB = sum % 128;
        int parity = sum % 2;
        String tmp = this.callbackUrl;
        int next = updated + 27;
        counterA = next % 128;
        int nextParity = next % 2;
        return tmp;
    }

    public void setCallbackUrl(String callbackUrl) {
        int zero = 2 % 2;
        int counter = counterA;
        // counterA + 115 must be odd; from 0 it is 115, and counterA then becomes 115 + 19 = 134 %
        // 128 = 6.
        int sum = (counter ^ 0x73) + ((counter & 0x73) << 1);
        int updated = sum % 128;
        counterB = updated;
        int parity = sum % 2;
        this.callbackUrl = callbackUrl;
        if (parity == 0) {
            int crash = 48 / 0;
        }
        int xor = updated & ~0x13 | ~updated & 0x13;
        int carry = -(-((updated & 0x13) << 1));
        int next = (xor & carry) + (xor | carry);
        counterA = next % 128;
        int nextParity = next % 2;
    }

    public Activity getActivity() {
        int zero = 2 % 2;
        int counter = counterA;
        int sum = ((counter | 0x4d) << 1) - (counter ^ 0x4d);
        int updated = sum % 128;
        counterB = updated;
        int parity = sum % 2;
        Activity tmp = this.activity;
        // Reduces to updated + 61 by the same ~-x = x - 1 step; from counterA 0, counterB becomes
        // 77 and counterA 138 % 128 = 10.
        int next = ((updated ^ 0x3d | updated & 0x3d) << 1) - ~-(~updated & 0x3d | updated & ~0x3d) - 1;
        counterA = next % 128;
        int nextParity = next % 2;
        return tmp;
    }

    public void setActivity(Activity activity) {
        int zero = 2 % 2;
        int counter = counterA;
        // Both checks use the original counterA: counterA + 89 must be odd and counterA + 31 must
        // be odd, which holds only when counterA is even. counterA itself is never changed here,
        // so repeated calls keep the same outcome.
        int sum = counter + 89;
        counterB = sum % 128;
        int parity = sum % 2;
        this.activity = activity;
        if (parity == 0) {
            throw null;
        }
        counter += 31;
        counterB = counter % 128;
        if (counter % 2 == 0) {
            ((Config) null).superHashCode();
            throw null;
        }
    }

    public String getIssuerId() {
        int zero = 2 % 2;
        int counter = counterB;
        // counterB + 15 must be even, which needs an odd counterB; the initial 1 gives 16.
        int sum = ((counter | 0xf) << 1) - (counter ^ 0xf);
        counterA = sum % 128;
        int parity = sum % 2;
        String tmp = this.issuerId;
        if (parity != 0) {
            int crash = 28 / 0;
        }
        return tmp;
    }

    public void setIssuerId(String issuerId) {
        int zero = 2 % 2;
        // counterA + 63 must be odd and that plus 23 must be even, and both hold exactly when
        // counterA is even; from 0, counterA becomes 86.
        int sum = counterA + 63;
        int updated = sum % 128;
        counterB = updated;
        int parity = sum % 2;
        this.issuerId = issuerId;
        if (parity == 0) {
            ((Config) null).superHashCode();
            throw null;
        }
        updated += 23;
        counterA = updated % 128;
        if (updated % 2 != 0) {
            int crash = 40 / 0;
        }
    }

    public OEMPayType getOemPayType() {
        int zero = 2 % 2;
        int counter = counterA;
        // sum is counterA + 59 and next is updated + 67; neither parity is tested.
        int sum = ((counter ^ 0x3b | counter & 0x3b) << 1) - ~-(~counter & 0x3b | counter & ~0x3b) - 1;
        int updated = sum % 128;
        counterB = updated;
        int parity = sum % 2;
        OEMPayType tmp = this.oemPayType;
        int next = (updated & ~0x43 | ~updated & 0x43) + ((updated & 0x43) << 1);
        counterA = next % 128;
        int nextParity = next % 2;
        return tmp;
    }

    public void setOemPayType(OEMPayType oemPayType) {
        int zero = 2 % 2;
        int counter = counterA;
        int and = counter & 0x17;
        // sum is counterA + 23, and (updated & 15) + (updated | 15) is updated + 15.
        int sum = ((counter | 0x17) & ~and) - ~-(-(and << 1)) - 1;
        int updated = sum % 128;
        counterB = updated;
        int parity = sum % 2;
        this.oemPayType = oemPayType;
        int next = (updated & 0xf) + (updated | 0xf);
        counterA = next % 128;
        int nextParity = next % 2;
    }

    public String getUrl() {
        int zero = 2 % 2;
        // counterB + 63 must be even and updated + 53 must then be odd, and both hold exactly when
        // counterB is odd; from counterB 1 the values are 64 and 117, and 117 becomes counterB.
        int sum = counterB + 63;
        int updated = sum % 128;
        counterA = updated;
        if (sum % 2 != 0) {
            ((Config) null).superHashCode();
            throw null;
        }
        String tmp = this.url;
        int and = updated & 0x35;
        int xor = (updated | 0x35) & ~and;
        int carry = -(-(and << 1));
        int next = (xor ^ carry) + ((xor & carry) << 1);
        counterB = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return tmp;
    }

    public void setUrl(String url) {
        int zero = 2 % 2;
        int counter = counterA;
        // - ~x - 1 equals + x, so sum is counterA + 57; next is updated + 33 and must be even, so
        // from 0 the values are 57 and 90.
        int sum = (counter & ~0x39 | ~counter & 0x39) - ~((counter & 0x39) << 1) - 1;
        int updated = sum % 128;
        counterB = updated;
        int parity = sum % 2;
        this.url = url;
        int next = ((updated | 0x22) << 1) - (updated ^ 0x22) - 1;
        counterA = next % 128;
        if (next % 2 != 0) {
            int crash = 6 / 0;
        }
    }

    public String getServiceId() {
        int zero = 2 % 2;
        int counter = counterB;
        int and = counter & 0x23;
        int or = counter | 0x23;
        // (and | or) is or, and (or ^ and) is counterB ^ 0x23, so sum is counterB + 35; next adds
        // 23.
        int sum = ((and | or) << 1) - (or ^ and);
        int updated = counterA = sum % 128;
        int parity = sum % 2;
        String tmp = this.serviceId;
        int next = updated + 23;
        counterB = next % 128;
        int nextParity = next % 2;
        return tmp;
    }

    public void setServiceId(String serviceId) {
        int zero = 2 % 2;
        int counter = counterB;
        int xor = counter ^ 0x51;
        int carry = -(-((counter & 0x51) << 1));
        // sum is counterB + 81 and must be even, checked after serviceId is stored; with counterB
        // 1 it is 82.
        int sum = ((xor | carry) << 1) - (carry ^ xor);
        counterA = sum % 128;
        int parity = sum % 2;
        this.serviceId = serviceId;
        if (parity != 0) {
            ((Config) null).superHashCode();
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
