/*
 * Receives the provisioning payload bytes fetched for a card and decides whether to hand them to
 * the wallet. onSuccess requires that both a token service provider and a network are found for
 * the card's scheme, with neither lookup returning -1, and that the card has its required fields.
 * Only then does it call pushTokenize with a ForwardingResultListener, which reports back through
 * this object's listener. Start and error callbacks pass straight to that listener.
 */
package util.error;

import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.CardInfo;
import com.galtador.tpcsdk.model.TPCResult;
import util.codec2.CardInfoValidator;

final class SchemeCheckedListener implements TPCSDKListener<byte[]> {
    final TapAndPayProvisioner provisioner;

    /**
     * The caller's registration listener. Every outcome of this class ends up here, including the
     * pushTokenize result relayed by ForwardingResultListener.
     */
    final TPCSDKListener listener;
    final CardInfo info;
    private static int flowIndex = 1;
    private static int guardState;

    SchemeCheckedListener(TapAndPayProvisioner provisioner,
                          TPCSDKListener listener, CardInfo info) {
        this.provisioner = provisioner;
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void onStart() {
        int parity = 2 % 2;
        int flow = flowIndex;
        int i1 = flow | 0x6d;
        int i2 = (i1 << 1) - ~-(~(flow & 0x6d) & i1) - 1;
        guardState = i2 % 128;
        int i3 = i2 % 2;
        listener.onStart();
        int flow1 = flowIndex;
        int i4 = flow1 & 0x3d;
        int i5 = (flow1 ^ 0x3d | i4) << 1;
        int i6 = -((flow1 | 0x3d) & ~i4);
        int i7 = (i5 & i6) + (i6 | i5);
        guardState = i7 % 128;
        int i8 = i7 % 2;
    }

    // Checks the card scheme before asking the wallet to push-tokenize the card.
    @Override
    public void onSuccess(TPCResult<byte[]> result) {
        int parity = 2 % 2;
        int i1 = guardState + 34;
        int i2 = ~i1 + (i1 << 1);
        flowIndex = i2 % 128;
        if (i2 % 2 == 0) {
            CardInfoValidator.getTokenServiceProvider(info.getScheme());
            throw null;
        }
        // -1 marks a scheme with no token service provider. That case, like an unknown network
        // below, falls through to TPC_INVALID_CARD_SCHEME.
        if (CardInfoValidator.getTokenServiceProvider(info.getScheme()) != -1) {
            int flow = flowIndex;
            int i3 = flow & 0x1b;
            int i4 = flow ^ 0x1b | i3;
            int i5 = (i3 ^ i4) + ((i4 & i3) << 1);
            guardState = i5 % 128;
            if (i5 % 2 != 0) {
                CardInfoValidator.getNetwork(info.getScheme());
                ((Object) null).hashCode();
                throw null;
            }
            if (CardInfoValidator.getNetwork(info.getScheme()) != -1) {
                // Checked only after the scheme is known to be valid, so a card with an
                // unsupported scheme is reported as an invalid scheme even if fields are also
                // missing.
                if (!CardInfoValidator.hasRequiredFields(info)) {
                    listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_MISSING_PARAM));
                    int flow1 = flowIndex;
                    int i6 = flow1 & 0x17;
                    int i7 = (flow1 ^ 0x17 | i6) << 1;
                    int i8 = -((flow1 | 0x17) & ~i6);
                    int i9 = ((i7 | i8) << 1) - (i8 ^ i7);
                    guardState = i9 % 128;
                    int i10 = i9 % 2;
                    return;
                }
                // result.getResult() is the payload byte array, passed on unchanged. This
                // callback's work ends here, and the wallet's answer arrives later on the
                // ForwardingResultListener.
                provisioner.tapAndPay.pushTokenize(info, result.getResult(), new ForwardingResultListener(this));
                int guard = guardState;
                int i6 = (guard & 0xf) - ~(guard | 0xf) - 1;
                flowIndex = i6 % 128;
                int i7 = i6 % 2;
                return;
            }
        }
        // Reached when either scheme lookup returned -1.
        listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_INVALID_CARD_SCHEME));
        int guard = guardState;
        int i3 = guard | 0x33;
        int i4 = (i3 << 1) - (~(guard & 0x33) & i3);
        flowIndex = i4 % 128;
        int i5 = i4 % 2;
    }

    @Override
    public void onError(TPCSDKException exception) {
        int parity = 2 % 2;
        int flow = flowIndex;
        int i1 = (flow & 0x7c) + (flow | 0x7c);
        int i2 = ~i1 + (i1 << 1);
        guardState = i2 % 128;
        int i3 = i2 % 2;
        listener.onError(exception);
        if (i3 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

}
