/*
 * Holds a url and a type string whose accessors each step two private static counters shared by
 * all instances. Each accessor adds a constant to a counter and stores it modulo 128. On one
 * parity of the result it throws NullPointerException, via throw null or a call on a null
 * reference, or ArithmeticException, so success depends on the sequence of earlier calls. getUrl
 * reads counterA but writes only counterB, so repeated getUrl calls keep the same outcome until
 * another accessor changes counterA.
 */
package com.galtador.tpcsdk.model;

public class CallbackObject {
    // Counters stepped on every accessor call; their parity guards the failing branches.
    private static int counterA;
    private static int counterB=1;

    private String url;
    private String type;

    public String getUrl() {
        int zero = 2 % 2;
        int counter = counterA;
        int and = counter & 0x6b;
        int twiceOr = (counter ^ 0x6b | and) << 1;
        int negXor = -((counter | 0x6b) & ~and);
        // Equals counterA + 107; from the initial counterA of 0 it is 107, which is odd, so url is
        // returned.
        int sum = (twiceOr & negXor) + (negXor | twiceOr);
        counterB = sum % 128;
        if (sum % 2 == 0) {
            throw null;
        }
        return url;
    }

    public void setUrl(String url) {
        int zero = 2 % 2;
        int sum = counterA + 101;
        int updated = sum % 128;
        counterB = updated;
        int parity = sum % 2;
        this.url = url;
        int and = updated & 0x4d;
        // and + (updated | 0x4d) equals updated + 77; from counterA 0, updated is 101 and next is
        // 178, which is even, so counterA becomes 50 and no exception is thrown.
        int next = and + (updated ^ 0x4d | and);
        counterA = next % 128;
        if (next % 2 != 0) {
            int crash = 49 / 0;
        }
    }

    public String getType() {
        int zero = 2 % 2;
        int counter = counterA;
        int twiceOr = (counter | 0x3d) << 1;
        int negXor = -(counter ^ 0x3d);
        int sum = ((twiceOr | negXor) << 1) - (negXor ^ twiceOr);
        int updated = sum % 128;
        counterB = updated;
        // sum is counterA + 61 and must be odd before type is read.
        if (sum % 2 == 0) {
            throw null;
        }
        String tmp = this.type;
        int xor = updated ^ 0x43;
        int twiceOrNext = (updated & 0x43 | xor) << 1;
        int negXorNext = -xor;
        // next is updated + 67; from counterA 0, updated 61 gives next 128, so counterA wraps back
        // to 0.
        int next = (twiceOrNext ^ negXorNext) + ((twiceOrNext & negXorNext) << 1);
        counterA = next % 128;
        int parity = next % 2;
        return tmp;
    }

    public void setType(String type) {
        int zero = 2 % 2;
        int counter = counterB;
        int and = counter & 0x13;
        int xor = ~and & (counter | 0x13);
        int carry = and << 1;
        int sum = ((xor | carry) << 1) - (carry ^ xor);
        counterA = sum % 128;
        int parity = sum % 2;
        this.type = type;
        int andNext = counter & 0x23;
        int xorNext = (counter | 0x23) & ~andNext;
        int carryNext = -(-(andNext << 1));
        // counterA is rewritten from counterB + 35, discarding the counterB + 19 value set above;
        // with counterB 1 this is 36, which is even, so type stays set and nothing is thrown.
        int next = (xorNext ^ carryNext) + ((carryNext & xorNext) << 1);
        counterA = next % 128;
        if (next % 2 != 0) {
            ((CallbackObject) null).superHashCode();
            throw null;
        }
    }

    /**
     * Returns Object.hashCode; in this class it is called only on a null reference, which throws
     * NullPointerException before the body runs.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
