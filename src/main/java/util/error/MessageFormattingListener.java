/*
 * Relays the result of a token-status check back to the listener held by the owning
 * TokenListListener, turning a success into a CardDigitizationStatus result. On error it may first
 * log the exception type's message under the provisioner's tag, and then it forwards the exception
 * unchanged. Log text comes from decodeChars, which shifts, rotates and optionally reverses
 * characters. The static counters stepped by decodeChars and by the callbacks are shared by every
 * instance.
 */
package util.error;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.text.AndroidCharacter;
import android.util.TypedValue;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.TPCResult;
import com.galtador.tpcsdk.provisioning.CardDigitizationStatus;
import util.w.b.Logger;

final class MessageFormattingListener implements TPCSDKListener {
    /**
     * Subtracted from every character after the per-call offset is added, so a call whose offset
     * is 181 leaves the characters unshifted.
     */
    private static int charOffset = 181;
    private static int flowIndex;
    private static int flowCounter = 1;
    final TokenListListener outer;

    MessageFormattingListener(TokenListListener outer) {
        this.outer = outer;
    }

    @Override
    public void onStart() {
        int parity = 2 % 2;
        int index = flowIndex;
        int i1 = index & 0x1d;
        int i2 = i1 - ~-(-(index ^ 0x1d | i1)) - 1;
        flowCounter = i2 % 128;
        int i3 = i2 % 2;
        this.outer.listener.onStart();
        int index1 = flowIndex;
        int i4 = -2 - ~((index1 & 0x78) + (index1 | 0x78));
        flowCounter = i4 % 128;
        if (i4 % 2 == 0) {
            int i5 = 30 / 0;
        }
    }

    @Override
    public void onSuccess(TPCResult result) {
        int parity = 2 % 2;
        int i1 = flowIndex + 53;
        flowCounter = i1 % 128;
        int i2 = i1 % 2;
        this.outer.listener.onSuccess(() -> {
            int parity1 = 2 % 2;
            int counter = flowCounter;
            int i6 = ((counter | 0x19) << 1) - (counter ^ 0x19);
            flowIndex = i6 % 128;
            int i7 = i6 % 2;
            // The cast happens only when the receiver reads the value, so a payload of another
            // type surfaces as a ClassCastException in the receiver's call.
            CardDigitizationStatus status = (CardDigitizationStatus) result.getResult();
            if (i7 != 0) {
                throw null;
            }
            int i8 = flowIndex + 77;
            flowCounter = i8 % 128;
            int i9 = i8 % 2;
            return status;
        });
        int i3 = flowIndex + 63;
        flowCounter = i3 % 128;
        int i4 = i3 % 2;
    }

    @Override
    public void onError(TPCSDKException exception) {
        int parity = 2 % 2;
        int counter = flowCounter;
        int i1 = counter & 0x4d;
        int i2 = i1 + (counter ^ 0x4d | i1);
        flowIndex = i2 % 128;
        int i3 = i2 % 2;
        int i4 = 283 - (ViewConfiguration.getEdgeSlop() >> 16);
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        int i5 = 9 - ~-(elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
        float complexToFloat = TypedValue.complexToFloat(0);
        int i6 = -~(complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
        // Logging is conditional: the message is written only when the two decoded strings differ,
        // and the error is forwarded afterwards in either case.
        if (!decodeChars(i4, i5, "", ((i6 | 0xa) << 1) - (i6 ^ 0xa) - 1,
                true).intern()
                .equals(decodeChars(285 - ExpandableListView.getPackedPositionChild(0L), 2 - ~-ImageFormat.getBitsPerPixel(0),
                        "", 53 - ~-~-AndroidCharacter.getMirror('0'), true).intern())) {
            String tag = TapAndPayProvisioner.logTag;
            int i7 = -Color.red(0);
            int i8 = i7 & 0x112;
            int i9 = (i7 | 0x112) & ~i8;
            int i10 = i8 << 1;
            int i11 = -(-Color.red(0));
            int i12 = i11 & 0xb;
            int i13 = i11 ^ 0xb | i12;
            int i14 = -ImageFormat.getBitsPerPixel(0);
            int i15 = i14 ^ 0x14;
            // The log line is a decoded prefix followed by the error message of the exception's
            // type; the exception object itself is not logged.
            Logger.log(tag,
                    decodeChars(((i9 | i10) << 1) - (i9 ^ i10), ((i12 | i13) << 1) - (i13 ^ i12),
                            "",
                            ((i14 & 0x14 | i15) << 1) - i15, true).intern() + exception.getExceptionType().getErrorMsg());
            int counter1 = flowCounter;
            int i16 = counter1 & ~9 | ~counter1 & 9;
            int i17 = -(-((counter1 & 9) << 1));
            int i18 = (i16 & i17) + (i17 | i16);
            flowIndex = i18 % 128;
            int i19 = i18 % 2;
        }
        // Forwarded once per call, after any logging, whatever the comparison gave.
        this.outer.listener.onError(exception);
        int index = flowIndex;
        int i7 = (index & ~0xf | ~index & 0xf) + ((index & 0xf) << 1);
        flowCounter = i7 % 128;
        if (i7 % 2 == 0) {
            int i8 = 23 / 0;
        }
    }

    // Shifts each character by offset, rotates by rotation and optionally reverses the result.
    private static String decodeChars(int offset, int rotation, String source, int length, boolean reverse) {
        int parity = 2 % 2;
        int i4 = flowCounter + 17;
        flowIndex = i4 % 128;
        int i5 = i4 % 2;
        // length sets the output size and must not exceed the source's length, because sourceChars
        // is indexed up to length - 1.
        char[] sourceChars = source != null ? source.toCharArray() : null;
        char[] decoded = new char[length];
        int i6 = 0;
        for (int i7 = 0; i7 < length; i7++) {
            // Example: with offset 200, a source 'A' (65) becomes 65 + 200 - 181 = 84, which is
            // 'T'. The char cast keeps only the low 16 bits of the sum.
            decoded[i7] = (char) ((decoded[i7] = (char) (sourceChars[i7] + offset)) - charOffset);
        }
        if (rotation > 0) {
            char[] copy = new char[length];
            System.arraycopy(decoded, 0, copy, 0, length);
            // Rotates left by rotation, so the first rotation characters move to the end. For
            // length 5 and rotation 2, "abcde" becomes "cdeab". rotation must not exceed length,
            // or i7 goes negative and arraycopy throws.
            int i7 = length - rotation;
            System.arraycopy(copy, 0, decoded, i7, rotation);
            System.arraycopy(copy, rotation, decoded, 0, i7);
        }
        if (reverse) {
            int i7 = flowIndex + 67;
            flowCounter = i7 % 128;
            int i8 = i7 % 2;
            char[] reversed = new char[length];
            // i6 still holds 0 from its declaration, so the loop walks the whole array. Continuing
            // the example, "cdeab" reversed is "baedc".
            for (; i6 < length; i6++) {
                int i9 = flowCounter + 99;
                flowIndex = i9 % 128;
                int i10 = i9 % 2;
                reversed[i6] = decoded[length - i6 - 1];
            }
            decoded = reversed;
        }
        return new String(decoded);
    }
}
