/*
 * Immutable result pairing a call Status with an active wallet id, returned to callers as the Tap
 * and Pay GetActiveWalletIdResult.
 */
package util.w.b;

import com.google.android.gms.common.api.Status;

final class AccountInfo implements com.google.android.gms.tapandpay.TapAndPay.GetActiveWalletIdResult {

    private final Status status;
    /**
     * Null when the call failed, because TapAndPayClient builds its failure result with no id.
     */
    private final String activeWalletId;

    public AccountInfo(Status status, String activeWalletId) {
        this.status = status;
        this.activeWalletId = activeWalletId;
    }

    @Override
    public final Status getStatus() {
        return this.status;
    }

    @Override
    public final String getActiveWalletId() {
        return this.activeWalletId;
    }
}
