/*
 * Builds three lookup arrays, one each for payment brand, token state and card scheme. Each array
 * is sized to its enum's constant count and maps a constant's ordinal to a fixed case number
 * starting at 1; slots never assigned keep 0. Lookups by ordinal therefore give stable numbers
 * even if the enums' declaration order differs at runtime. Alongside each assignment, the static
 * initializer steps two private counters, mark and seed, each kept in 0..127, and every step reads
 * the value the previous step wrote.
 */
package util.codec2;

import com.samsung.android.sdk.samsungpay.v2.SpaySdk;
import com.galtador.tpcsdk.enums.TokenState;
import com.galtador.tpcsdk.model.CardScheme;

final class SwitchMaps {
    private static int mark;
    private static int seed = 1;
    /**
     * Indexed by SpaySdk.Brand ordinal: VISA 1, MASTERCARD 2, PAGOBANCOMAT 3, AMERICANEXPRESS 4.
     */
    static final int[] $SwitchMap$com$samsung$android$sdk$samsungpay$v2$SpaySdk$Brand;
    /**
     * Indexed by TokenState ordinal: ACTIVE 1, PENDING_IDV 2, SUSPENDED 3.
     */
    static final int[] $SwitchMap$com$galtador$tpcsdk$enums$TokenState;
    /**
     * Indexed by CardScheme ordinal: MASTERCARD 1, VISA 2, AMEX 3, PAGOBANCOMAT 4.
     */
    static final int[] $SwitchMap$com$galtador$tpcsdk$model$CardScheme;

    // A constant missing at runtime is left unmapped.
    static {
        // Sizing from values().length gives every runtime ordinal a slot, including constants not
        // listed below.
        $SwitchMap$com$samsung$android$sdk$samsungpay$v2$SpaySdk$Brand = new int[SpaySdk.Brand.values().length];
        try {
            $SwitchMap$com$samsung$android$sdk$samsungpay$v2$SpaySdk$Brand[SpaySdk.Brand.VISA.ordinal()] = 1;
            int seedValue = seed;
            int shared = seedValue & 9;
            int rest = (seedValue | 9) & ~shared;
            int carry = shared << 1;
            // Reduces to seed + 9: from seed 1, rest is 8 and carry is 2, so mark becomes 10.
            int next = ((rest | carry) << 1) - (rest ^ carry);
            mark = next % 128;
            int parity = next % 2;
            int unused = 2 % 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$samsung$android$sdk$samsungpay$v2$SpaySdk$Brand[SpaySdk.Brand.MASTERCARD.ordinal()] = 2;
            int markValue = mark;
            // XOR plus doubled AND is an addition, so seed becomes mark + 11, which is 21 on the
            // first run.
            int next = (markValue ^ 0xb) + ((markValue & 0xb) << 1);
            seed = next % 128;
            if (next % 2 != 0) {
                int unused = 2 % 2;
            }
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$samsung$android$sdk$samsungpay$v2$SpaySdk$Brand[SpaySdk.Brand.PAGOBANCOMAT.ordinal()] = 3;
            int seedValue = seed;
            int shared = seedValue & 0x69;
            int left = (seedValue ^ 0x69 | shared) << 1;
            int right = -((seedValue | 0x69) & ~shared);
            // Equals seed + 0x69: from seed 21, left is 250 and right is −124, so mark becomes
            // 126.
            int next = (left ^ right) + ((right & left) << 1);
            mark = next % 128;
            if (next % 2 == 0) {
                int unused = 2 % 2;
            }
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$samsung$android$sdk$samsungpay$v2$SpaySdk$Brand[SpaySdk.Brand.AMERICANEXPRESS.ordinal()] = 4;
            int next = mark + 105;
            // 126 + 105 = 231, so seed becomes 103.
            seed = next % 128;
            if (next % 2 != 0) {
                int unused = 2 % 2;
            }
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$galtador$tpcsdk$enums$TokenState = new int[TokenState.values().length];
        try {
            $SwitchMap$com$galtador$tpcsdk$enums$TokenState[TokenState.ACTIVE.ordinal()] = 1;
            int markValue = mark;
            int shared = markValue & 0x2f;
            // This step reads mark, not seed, and adds mark's AND with 0x2f to its OR, giving mark
            // + 0x2f: 126 + 47 = 173, so seed becomes 45.
            int next = shared + (markValue ^ 0x2f | shared);
            seed = next % 128;
            int parity = next % 2;
            int unused = 2 % 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$galtador$tpcsdk$enums$TokenState[TokenState.PENDING_IDV.ordinal()] = 2;
            int seedValue = seed;
            int sum = ((seedValue | 0x10) << 1) - (seedValue ^ 0x10);
            // sum is seed + 16, and ~sum + 2·sum is sum − 1, so mark becomes seed + 15, which is
            // 60 from seed 45.
            int next = ~sum + (sum << 1);
            mark = next % 128;
            if (next % 2 == 0) {
                int unused = 2 % 2;
            }
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$galtador$tpcsdk$enums$TokenState[TokenState.SUSPENDED.ordinal()] = 3;
            int markValue = mark;
            int diff = markValue ^ 0x15;
            int left = (markValue & 0x15 | diff) << 1;
            int right = -diff;
            // Works out to mark + 0x15: from mark 60, left is 122 and right is −41, so seed
            // becomes 81.
            int next = ((left | right) << 1) - (left ^ right);
            seed = next % 128;
            int parity = next % 2;
            int unused = 2 % 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$galtador$tpcsdk$model$CardScheme = new int[CardScheme.values().length];
        try {
            $SwitchMap$com$galtador$tpcsdk$model$CardScheme[CardScheme.MASTERCARD.ordinal()] = 1;
            // The next three steps read seed, not mark, so with seed 81 mark becomes 94 here and
            // is then overwritten by 90 (seed + 9) and by 32 (160 % 128).
            int next = seed + 13;
            mark = next % 128;
            if (next % 2 == 0) {
                int unused = 2 % 2;
            }
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$galtador$tpcsdk$model$CardScheme[CardScheme.VISA.ordinal()] = 2;
            int seedValue = seed;
            int next = (seedValue ^ 9) - ~-(-((seedValue & 9) << 1)) - 1;
            mark = next % 128;
            if (next % 2 == 0) {
                int unused = 2 % 2;
            }
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$galtador$tpcsdk$model$CardScheme[CardScheme.AMEX.ordinal()] = 3;
            int next = seed + 79;
            mark = next % 128;
            int parity = next % 2;
            int unused = 2 % 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$galtador$tpcsdk$model$CardScheme[CardScheme.PAGOBANCOMAT.ordinal()] = 4;
            int markValue = mark;
            int next = (markValue ^ 0x67) + ((markValue & 0x67) << 1);
            // seed becomes mark + 0x67, so 32 + 103 = 135, which leaves 7.
            seed = next % 128;
            int parity = next % 2;
            int unused = 2 % 2;
        } catch (NoSuchFieldError e) {
        }
        int seedValue = seed;
        // When every constant resolves, seed + 0x2b is 50, so mark ends at 50 and the branch below
        // is not taken.
        int next = (seedValue & 0x2b) + (seedValue | 0x2b);
        mark = next % 128;
        if (next % 2 != 0) {
            ((SwitchMaps) null).superHashCode();
            throw null;
        }
    }

    /**
     * Returns Object's hash code for this instance.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
