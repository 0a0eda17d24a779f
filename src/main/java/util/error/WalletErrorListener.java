/*
 * Receives the outcome of createWallet, which WalletResultListener starts when no active wallet
 * exists, and relays it to the initialize listener held by that WalletResultListener. Start and
 * error pass straight through. Success is rewrapped as a Boolean result that is built when the
 * receiver reads it. flowIndex and flowState are static and shared by every instance.
 */
package util.error;

import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.TPCResult;

final class WalletErrorListener implements TPCSDKListener {
    private static int flowIndex = 1;
    private static int flowState;
    /**
     * Owner whose listener field is the initialize listener; this class reaches that listener only
     * through this reference.
     */
    final WalletResultListener outer;

    WalletErrorListener(WalletResultListener outer) {
        this.outer = outer;
    }

    @Override
    public void onStart() {
        int parity = 2 % 2;
        int flow = flowState;
        int i1 = flow & 0x4f;
        // Adds 0x4f to flowState. The shifted term is 2 * (a | b), and subtracting a ^ b leaves a
        // + b, so flowState 0 gives 79.
        int i2 = ((flow ^ 0x4f | i1) << 1) - ~-((flow | 0x4f) & ~i1) - 1;
        flowIndex = i2 % 128;
        int i3 = i2 % 2;
        outer.listener.onStart();
        int index = flowIndex;
        int i4 = index & 0x7d;
        int i5 = -(-(index | 0x7d));
        int i6 = ((i4 | i5) << 1) - (i5 ^ i4);
        flowState = i6 % 128;
        int i7 = i6 % 2;
    }

    @Override
    public void onSuccess(TPCResult result) {
        int parity = 2 % 2;
        int index = flowIndex;
        int i1 = (index ^ 0x63) + ((index & 0x63) << 1);
        flowState = i1 % 128;
        int i2 = i1 % 2;
        outer.listener.onSuccess(() -> {
            int parity1 = 2 % 2;
            int counter = flowIndex;
            int i6 = counter & 0x1f;
            int i7 = i6 + (counter ^ 0x1f | i6);
            flowState = i7 % 128;
            Boolean value = i7 % 2 != 0 ? Boolean.valueOf(false) : Boolean.valueOf(true);
            int counter1 = flowIndex;
            int i8 = (counter1 | 0xd) << 1;
            int i9 = -(counter1 ^ 0xd);
            int i10 = (i8 & i9) + (i8 | i9);
            flowState = i10 % 128;
            if (i10 % 2 != 0) {
                int i11 = 59 / 0;
            }
            return value;
        });
        int index1 = flowIndex;
        int i3 = (index1 ^ 0x37) + ((index1 & 0x37) << 1);
        flowState = i3 % 128;
        int i4 = i3 % 2;
    }

    @Override
    public void onError(TPCSDKException exception) {
        int parity = 2 % 2;
        int index = flowIndex;
        int i1 = (index & 0x2d) + (index | 0x2d);
        flowState = i1 % 128;
        if (i1 % 2 != 0) {
            outer.listener.onError(exception);
            ((Object) null).hashCode();
            throw null;
        }
        // The exception from createWallet goes to the initialize listener unchanged, with no
        // retry.
        outer.listener.onError(exception);
        int flow = flowState;
        int i2 = flow & 0x5f;
        int i3 = -(-(flow ^ 0x5f | i2));
        int i4 = (i2 & i3) + (i3 | i2);
        flowIndex = i4 % 128;
        int i5 = i4 % 2;
    }
}
