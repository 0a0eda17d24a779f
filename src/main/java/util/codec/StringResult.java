/*
 * Wraps a String for return through the raw TPCResult interface and keeps the BlockCipher given at
 * construction beside it. getResult returns the value read through getValue. Both methods update
 * static counters that every instance shares, so which branch runs depends on earlier calls on any
 * instance.
 */
package util.codec;

import com.galtador.tpcsdk.model.TPCResult;

final class StringResult implements TPCResult {
    // Counters feeding the opaque predicates below.
    private static int sFlagA;
    private static int sFlagB = 1;
    final BlockCipher cipher;
    final String value;

    StringResult(BlockCipher cipher, String value) {
        this.cipher = cipher;
        this.value = value;
    }

    @Override
    public Object getResult() {
        int i = 2 % 2;
        int b = sFlagB;
        int i1 = b ^ 9;
        int i2 = (b & 9 | i1) << 1;
        int i3 = -i1;
        int i4 = ((i2 | i3) << 1) - (i2 ^ i3);
        sFlagA = i4 % 128;
        if (i4 % 2 != 0) {
            getValue();
            ((StringResult) null).superHashCode();
            throw null;
        }
        return getValue();
    }

    /**
     * Returns the string passed to the constructor. Along the way it writes sFlagA twice, both
     * times from the value of sFlagB read at entry.
     */
    public String getValue() {
        int i = 2 % 2;
        int b = sFlagB;
        int i1 = b & 13;
        int i2 = (b ^ 13 | i1) << 1;
        int i3 = -(~i1 & (b | 13));
        int i4 = (i2 ^ i3) + ((i2 & i3) << 1);
        sFlagA = i4 % 128;
        int i5 = i4 % 2;
        String str = this.value;
        int i6 = b & ~119 | ~b & 119;
        int i7 = -(-((b & 119) << 1));
        int i8 = ((i6 | i7) << 1) - (i7 ^ i6);
        sFlagA = i8 % 128;
        int i9 = i8 % 2;
        return str;
    }

    /**
     * Calls Object's identity-based hashCode directly, not an overridden one.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
