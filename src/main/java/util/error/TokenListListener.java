/*
 * Handles the token list the server returns for a card during isCardDigitized. A successful list
 * is passed with the card to the wallet's checkTokenStatuses, and that answer comes back through a
 * MessageFormattingListener to this object's listener. An error of type
 * TPC_SERVER_CARD_IS_NOT_DIGITIZED is turned into a success carrying a DigitizationStatusImpl,
 * while any other error is forwarded unchanged. flowIndex and flowState are static and shared by
 * all instances.
 */
package util.error;

import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.CardInfo;
import com.galtador.tpcsdk.model.OEMPayType;
import com.galtador.tpcsdk.model.TPCResult;
import com.galtador.tpcsdk.model.Token;

final class TokenListListener implements TPCSDKListener<Token[]> {
    private static int flowIndex = 1;
    final TapAndPayProvisioner provisioner;
    /**
     * The listener passed to isCardDigitized; it receives the final CardDigitizationStatus or
     * error.
     */
    final TPCSDKListener listener;
    final CardInfo info;
    private static int flowState;

    TokenListListener(TapAndPayProvisioner provisioner,
                      TPCSDKListener listener, CardInfo info) {
        this.provisioner = provisioner;
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void onStart() {
        int parity = 2 % 2;
        int i1 = flowState + 18;
        // ~x + (x << 1) equals x - 1, so flowIndex becomes (flowState + 17) % 128; flowState 0
        // gives 17.
        int i2 = ~i1 + (i1 << 1);
        flowIndex = i2 % 128;
        int i3 = i2 % 2;
        listener.onStart();
        int flow = flowIndex;
        int i4 = (flow & 0x63) + (flow | 0x63);
        flowState = i4 % 128;
        int i5 = i4 % 2;
    }

    @Override
    public void onSuccess(TPCResult<Token[]> result) {
        int parity = 2 % 2;
        // The token array is not inspected here; it is passed on to checkTokenStatuses as
        // received.
        Token[] tokens = result.getResult();
        // A new MessageFormattingListener per call keeps this object as its outer, so the status
        // answer is routed to the same listener.
        provisioner.tapAndPay.checkTokenStatuses(info, tokens, new MessageFormattingListener(this));
        int i1 = flowIndex + 49;
        flowState = i1 % 128;
        if (i1 % 2 != 0) {
            int i2 = 82 / 0;
        }
    }

    // A card unknown to the server is reported as not digitized instead of as an error.
    @Override
    public void onError(TPCSDKException exception) {
        int parity = 2 % 2;
        int state = flowState;
        int i1 = state | 0x49;
        int i2 = i1 << 1;
        int i3 = -(~(state & 0x49) & i1);
        int i4 = (i2 ^ i3) + ((i3 & i2) << 1);
        flowIndex = i4 % 128;
        done:
        {
            otherError:
            {
                if (i4 % 2 == 0) {
                    TPCSDKExceptionType exceptionType = exception.getExceptionType();
                    TPCSDKExceptionType type = TPCSDKExceptionType.TPC_SERVER_CARD_IS_NOT_DIGITIZED;
                    int i5 = 52 / 0;
                    if (exceptionType != type) {
                        break otherError;
                    }
                } else if (exception.getExceptionType() != TPCSDKExceptionType.TPC_SERVER_CARD_IS_NOT_DIGITIZED) {
                    break otherError;
                }
                int i5 = flowIndex + 33;
                flowState = i5 % 128;
                if (i5 % 2 != 0) {
                    listener.onSuccess(() -> {
                        int parity1 = 2 % 2;
                        DigitizationStatusImpl response = new DigitizationStatusImpl();
                        response.setOemPayType(OEMPayType.GOOGLE_PAY);
                        response.setGpayStatus(116);
                        response.setTokenReferenceId(null);
                        response.setCardStatus(false);
                        int counter = flowIndex;
                        int i9 = ((counter | 0x3f) << 1) - (counter ^ 0x3f);
                        flowState = i9 % 128;
                        if (i9 % 2 != 0) {
                            ((Object) null).hashCode();
                            throw null;
                        }
                        return response;
                    });
                    int i6 = 90 / 0;
                    break done;
                }
                // Each read of the result builds a new DigitizationStatusImpl with the Google Pay
                // type, status 116, a null token reference and card status false, so callers see
                // the same values each time but never the same object.
                listener.onSuccess(() -> {
                    int parity1 = 2 % 2;
                    DigitizationStatusImpl response = new DigitizationStatusImpl();
                    response.setOemPayType(OEMPayType.GOOGLE_PAY);
                    response.setGpayStatus(116);
                    response.setTokenReferenceId(null);
                    response.setCardStatus(false);
                    int counter = flowIndex;
                    int i9 = ((counter | 0x3f) << 1) - (counter ^ 0x3f);
                    flowState = i9 % 128;
                    if (i9 % 2 != 0) {
                        ((Object) null).hashCode();
                        throw null;
                    }
                    return response;
                });
                break done;
            }
            // Every other exception type reaches the caller unchanged, and nothing is logged here.
            listener.onError(exception);
            int state1 = flowState;
            int i5 = state1 & 0x39;
            int i6 = i5 - ~-(-(state1 ^ 0x39 | i5)) - 1;
            flowIndex = i6 % 128;
            int i7 = i6 % 2;
        }
        int flow = flowIndex;
        // ((x | y) << 1) - (x ^ y) equals x + y, so with the trailing - 1 this stores (flowIndex +
        // 45) % 128.
        int i5 = ((flow | 0x2e) << 1) - (flow ^ 0x2e) - 1;
        flowState = i5 % 128;
        if (i5 % 2 != 0) {
            int i6 = 70 / 0;
        }
    }

}
