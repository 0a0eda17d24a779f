/*
 * Walks a card's tokens one at a time on a background looper and asks the Tap and Pay client for
 * each token's state. Message 5 advances the iterator and posts message 6 with the next token.
 * Message 6 starts the asynchronous query, whose outcome either ends the walk through the wallet
 * manager or posts 5 again to try the next token. The first successful lookup is reported and
 * later tokens are not queried. An exhausted iterator reports status 116 with an empty token id.
 */
package util.error;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.common.api.ApiException;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.CardInfo;
import com.galtador.tpcsdk.model.Token;
import util.codec2.CardInfoValidator;

import java.util.Iterator;

final class TokenStatusHandler extends Handler {
    /**
     * Advanced only in case 5, which runs on this handler's looper thread, so two lookups never
     * take tokens at the same time.
     */
    final Iterator tokenIterator;

    final CardInfo info;

    final WalletManager walletManager;
    final TPCSDKListener listener;

    TokenStatusHandler(WalletManager walletManager, Looper looper, Iterator<Token> tokenIterator, TPCSDKListener listener, CardInfo info) {
        super(looper);
        this.walletManager = walletManager;
        this.tokenIterator = tokenIterator;

        this.listener = listener;

        this.info = info;
    }

    @Override
    public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case 5:
                {
                    if (tokenIterator.hasNext()) {
                        Message message = new Message();
                        message.what = 6;
                        message.obj = tokenIterator.next();
                        // walletManager.handler is this handler, assigned in checkTokenStatuses
                        // before the first message, so message 6 is handled on the same looper.
                        walletManager.handler.sendMessage(message);
                    } else {
                        walletManager.reportStatus("", 116, listener);
                    }
                }break;

                case 6:
                {
                    Token token = (Token) msg.obj;

                    // Without an executor, the completion listener of a Play services task runs on
                    // the main thread; from there it either finishes through the wallet manager or
                    // posts back to the handler.
                    walletManager.tapAndPayClient.getTokenStatus(CardInfoValidator.getTokenServiceProvider(info.getScheme()), token.getId()).addOnCompleteListener((task) -> {

                                    if (task.isSuccessful()) {
                                        int tokenStatus = task.getResult().getTokenState();

                                        walletManager.reportStatus(token.getId(), tokenStatus, listener);
                                    } else {
                                        ApiException exception = (ApiException) task.getException();

                                        // 15002: no active wallet
                                        if (exception != null && exception.getStatusCode() == 15002) {

                                            // Quitting the looper first drops any queued messages,
                                            // so the walk stops and the listener gets a
                                            // no-active-wallet error instead of a status.
                                            walletManager.releaseHandlerThread();
                                            listener.onError(
                                                    new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_NO_ACTIVE_WALLET));
                                        } else {
                                            // 15009: Tap and Pay unavailable
                                            if (exception != null && exception.getStatusCode() == 15009) {
                                                walletManager.releaseHandlerThread();
                                                listener.onError(
                                                        new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_UNAVAILABLE));
                                            } else {
                                                // Any other failure, including a null exception,
                                                // skips this token and posts 5 so the iterator moves
                                                // on; after the last token this ends in status 116.
                                                walletManager.handler.sendEmptyMessage(5);
                                            }
                                        }

                                    }
                            });
                }break;

            }

    }
}
