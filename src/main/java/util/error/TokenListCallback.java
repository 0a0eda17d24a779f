/*
 * Adapts a token-list fetch to the token-status check: start and error events pass straight to the
 * wrapped listener, while a successful list goes with the stored card to the wallet manager, which
 * reports to that same listener.
 */
package util.error;

import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.CardInfo;
import com.galtador.tpcsdk.model.TPCResult;
import com.galtador.tpcsdk.model.Token;

final class TokenListCallback implements TPCSDKListener<Token[]> {

    final TPCSDKListener listener;
    final CardInfo info;
    final WalletManager walletManager;

    TokenListCallback(WalletManager walletManager, TPCSDKListener listener, CardInfo info) {
        this.walletManager = walletManager;
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void onStart() {
        listener.onStart();
    }

    @Override
    public void onSuccess(TPCResult<Token[]> result) {
        // A null or empty array makes checkTokenStatuses report status 116 with an empty token id,
        // without querying any token.
        walletManager.checkTokenStatuses(info, result.getResult(), listener);
    }

    @Override
    public void onError(TPCSDKException e) {
        listener.onError(e);
    }
}
