/*
 * Relays the outcome of a push-tokenize request to the listener held by the owning
 * SchemeCheckedListener. Start and error pass straight through, and success is rewrapped as a
 * result whose value is the incoming result cast to String. Each callback also steps the two
 * static counters, which every instance shares.
 */
package util.error;

import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.TPCResult;

final class ForwardingResultListener implements TPCSDKListener {
    /**
     * Owner whose listener field receives every forwarded callback; that listener is the one the
     * caller passed to addCard, reached through provisionCard.
     */
    final SchemeCheckedListener outer;
    private static int flowState = 1;
    private static int flowIndex;

    ForwardingResultListener(SchemeCheckedListener outer) {
        this.outer = outer;
    }

    @Override
    public void onStart() {
        int parity = 2 % 2;
        int f = flowState;
        int i1 = f & 0x17;
        // Equals flowState + 0x17: bits set in both operands are added twice through the shift and
        // bits set in one are added once, so with flowState 1 the new flowIndex is 24.
        int i2 = ((f | 0x17) & ~i1) + (i1 << 1);
        flowIndex = i2 % 128;
        int i3 = i2 % 2;
        outer.listener.onStart();
        int f1 = flowState;
        int i4 = f1 & 0x51;
        int i5 = -(-(f1 ^ 0x51 | i4));
        int i6 = ((i4 | i5) << 1) - (i5 ^ i4);
        flowIndex = i6 % 128;
        int i7 = i6 % 2;
    }

    @Override
    public void onSuccess(TPCResult result) {
        int parity = 2 % 2;
        int index = flowIndex;
        int i1 = index & ~0x71 | ~index & 0x71;
        int i2 = (index & 0x71) << 1;
        int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
        flowState = i3 % 128;
        int i4 = i3 % 2;
        // The result is built lazily: the cast of result.getResult() to String runs only when the
        // receiving listener reads the value, so a payload of another type fails with a
        // ClassCastException inside that read rather than here.
        this.outer.listener.onSuccess(() -> {
            int parity1 = 2 % 2;
            int index1 = flowIndex;
            int i10 = index1 & 5;
            int i11 = index1 ^ 5 | i10;
            int i12 = (i10 ^ i11) + ((i11 & i10) << 1);
            flowState = i12 % 128;
            int i13 = i12 % 2;
            String value = (String) result.getResult();
            int index2 = flowIndex;
            int i14 = (index2 ^ 0x17 | index2 & 0x17) << 1;
            int i15 = -(~index2 & 0x17 | index2 & ~0x17);
            int i16 = (i14 & i15) + (i15 | i14);
            flowState = i16 % 128;
            if (i16 % 2 == 0) {
                throw null;
            }
            return value;
        });
        int f = flowState;
        int i5 = (f ^ 0x2d | f & 0x2d) << 1;
        int i6 = -(~f & 0x2d | f & ~0x2d);
        int i7 = (i5 ^ i6) + ((i6 & i5) << 1);
        flowIndex = i7 % 128;
        int i8 = i7 % 2;
    }

    @Override
    public void onError(TPCSDKException exception) {
        int parity = 2 % 2;
        int index = flowIndex;
        int i1 = index & 0x17;
        int i2 = -(-(index ^ 0x17 | i1));
        int i3 = (i1 & i2) + (i2 | i1);
        flowState = i3 % 128;
        int i4 = i3 % 2;
        this.outer.listener.onError(exception);
        if (i4 == 0) {
            throw null;
        }
    }
}
