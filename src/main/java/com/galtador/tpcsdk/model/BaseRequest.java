/*
 * Holds two strings, scheme and encryptedPayload, behind accessors that also step two static
 * counters shared by every BaseRequest instance, subclass instances included. Each accessor adds a
 * constant to one counter, stores the result modulo 128, and on one parity of that result divides
 * by zero, which throws ArithmeticException. Whether a call returns therefore depends on the order
 * of earlier accessor calls. Setters store their field before that check runs, so the value is
 * kept even when the call throws.
 */
package com.galtador.tpcsdk.model;

public class BaseRequest {
    private String scheme;
    private String encryptedPayload;
    // Counters stepped on every accessor call; their parity guards the failing branches.
    private static int counterA=1;
    private static int lastValue;

    public String getScheme() {
        int zero = 2 % 2;
        int counter = lastValue;
        int xor = counter ^ 0xf;
        int carry = -(-((counter & 0xf) << 1));
        // The bitwise steps reduce to lastValue + 15: starting from lastValue 0 it is 15, which is
        // odd, so scheme is returned and counterA becomes 15.
        int sum = (xor ^ carry) + ((carry & xor) << 1);
        counterA = sum % 128;
        int parity = sum % 2;
        String tmp = this.scheme;
        if (parity == 0) {
            int crash = 31 / 0;
        }
        return tmp;
    }

    public void setScheme(String scheme) {
        int zero = 2 % 2;
        int counter = counterA;
        int and = counter & 0x19;
        int twiceOr = (counter ^ 0x19 | and) << 1;
        int negXor = -((counter | 0x19) & ~and);
        // Reduces to counterA + 25, which must be even to avoid the exception; with the initial
        // counterA of 1 it is 26, and lastValue becomes 26.
        int sum = (twiceOr & negXor) + (negXor | twiceOr);
        lastValue = sum % 128;
        int parity = sum % 2;
        this.scheme = scheme;
        if (parity != 0) {
            int crash = 33 / 0;
        }
    }

    public String getEncryptedPayload() {
        int zero = 2 % 2;
        int counter = counterA;
        int or = counter | 3;
        int twiceOr = or << 1;
        int negXor = -(or & ~(counter & 3));
        // Reduces to counterA + 3, which must be even; from counterA 1 it is 4.
        int sum = ((twiceOr | negXor) << 1) - (negXor ^ twiceOr);
        lastValue = sum % 128;
        int parity = sum % 2;
        String tmp = this.encryptedPayload;
        if (parity != 0) {
            int crash = 37 / 0;
        }
        int and = counter & 0x6f;
        int orPart = -(-(counter | 0x6f));
        // (and & orPart) + (orPart | and) is counterA + 111, and it overwrites the lastValue
        // written just above; from counterA 1 it is 112.
        int next = (and & orPart) + (orPart | and);
        lastValue = next % 128;
        int nextParity = next % 2;
        return tmp;
    }

    public void setEncryptedPayload(String encryptedPayload) {
        int zero = 2 % 2;
        int counter = counterA;
        int sum = ((counter | 0xf) << 1) - (counter ^ 0xf);
        int updated = sum % 128;
        lastValue = updated;
        int parity = sum % 2;
        this.encryptedPayload = encryptedPayload;
        int xor = updated & ~0x7b | ~updated & 0x7b;
        int carry = -(-((updated & 0x7b) << 1));
        // next is updated + 123, where updated is counterA + 15: from counterA 1, updated is 16
        // and next is 139, which is odd, so counterA becomes 11 and nothing is thrown.
        int next = ((xor | carry) << 1) - (xor ^ carry);
        counterA = next % 128;
        if (next % 2 == 0) {
            int crash = 86 / 0;
        }
    }
}
