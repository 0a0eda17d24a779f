/*
 * Receives the result of the active wallet lookup started by TapAndPayProvisioner.initialize and
 * reports back to the initialize listener. A found wallet yields a success whose value is
 * Boolean.TRUE. An error of type TPC_GPAY_NO_ACTIVE_WALLET starts createWallet, whose result
 * arrives through a WalletErrorListener; any other error goes to the listener as is. The counter
 * fields are static and shared across instances.
 */
package util.error;

import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.TPCResult;

final class WalletResultListener implements TPCSDKListener {
    private static int flowIndex;
    final TapAndPayProvisioner provisioner;
    /**
     * The initialize listener, called directly here and by WalletErrorListener through its outer
     * field.
     */
    final TPCSDKListener listener;
    private static int flowState = 1;

    WalletResultListener(TapAndPayProvisioner provisioner,
                         TPCSDKListener listener) {
        this.provisioner = provisioner;
        this.listener = listener;
    }

    @Override
    public void onSuccess(TPCResult result) {
        int parity = 2 % 2;
        // From the initial flowState of 1, this gives 126, which is stored in flowIndex.
        int i1 = flowState + 125;
        flowIndex = i1 % 128;
        int i2 = i1 % 2;
        // The wallet id in result is ignored; only the fact that the lookup succeeded is reported.
        listener.onSuccess(() -> {
            int parity1 = 2 % 2;
            int state1 = flowState;
            int i7 = (state1 & 0x67) + (state1 | 0x67);
            flowIndex = i7 % 128;
            int i8 = i7 % 2;
            Boolean value = Boolean.TRUE;
            int index1 = flowIndex;
            int i9 = index1 & 0x4f;
            int i10 = ((index1 ^ 0x4f | i9) << 1) - ~-((index1 | 0x4f) & ~i9) - 1;
            flowState = i10 % 128;
            int i11 = i10 % 2;
            return value;
        });
        int state = flowState;
        int i3 = state & 0x27;
        int i4 = i3 + (state ^ 0x27 | i3);
        flowIndex = i4 % 128;
        int i5 = i4 % 2;
    }

    @Override
    public void onStart() {
        int parity = 2 % 2;
        int f = flowIndex;
        int i1 = (f ^ 0x19 | f & 0x19) << 1;
        int i2 = -(~f & 0x19 | f & ~0x19);
        int i3 = (i1 & i2) + (i2 | i1);
        flowState = i3 % 128;
        int i4 = i3 % 2;
        listener.onStart();
        int f1 = flowIndex;
        int i5 = f1 & 0x57;
        int i6 = (f1 ^ 0x57 | i5) << 1;
        int i7 = -((f1 | 0x57) & ~i5);
        int i8 = (i6 & i7) + (i7 | i6);
        flowState = i8 % 128;
        int i9 = i8 % 2;
    }

    // Creates a wallet when none is active, otherwise reports the error.
    @Override
    public void onError(TPCSDKException exception) {
        int parity = 2 % 2;
        int i1 = flowIndex + 41;
        flowState = i1 % 128;
        int i2;
        walletCheck:
        {
            if (i1 % 2 == 0) {
                TPCSDKExceptionType exceptionType = exception.getExceptionType();
                TPCSDKExceptionType type = TPCSDKExceptionType.TPC_GPAY_NO_ACTIVE_WALLET;
                int i3 = 54 / 0;
                if (exceptionType != type) {
                    this.listener.onError(exception);
                    i2 = flowIndex + 49;
                    flowState = i2 % 128;
                    break walletCheck;
                }
            } else if (exception.getExceptionType() != TPCSDKExceptionType.TPC_GPAY_NO_ACTIVE_WALLET) {
                // Every type except TPC_GPAY_NO_ACTIVE_WALLET ends the flow with the original
                // exception.
                this.listener.onError(exception);
                i2 = flowIndex + 49;
                flowState = i2 % 128;
                break walletCheck;
            }
            // In this case the listener is not called now. Its only callback comes later from
            // createWallet via WalletErrorListener, so the caller sees one outcome either way.
            this.provisioner.tapAndPay.createWallet(new WalletErrorListener(this));
            i2 = flowState + 97;
            flowIndex = i2 % 128;
        }
        int i3 = i2 % 2;
        int f = flowIndex;
        int i4 = f & 0x45;
        int i5 = (f ^ 0x45 | i4) << 1;
        int i6 = -((f | 0x45) & ~i4);
        int i7 = (i5 ^ i6) + ((i6 & i5) << 1);
        flowState = i7 % 128;
        if (i7 % 2 == 0) {
            int i8 = 11 / 0;
        }
    }
}
