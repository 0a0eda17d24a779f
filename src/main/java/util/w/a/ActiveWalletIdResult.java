/*
 * Immutable result pairing a call Status with the active wallet id string; both are fixed in the
 * constructor and returned unchanged by the getters.
 */
package util.w.a;

import com.google.android.gms.common.api.Status;

final class ActiveWalletIdResult
    implements com.google.android.gms.tapandpay.TapAndPay.GetActiveWalletIdResult
{

    private final String activeWalletId;
    private final Status status;

    /**
     * Takes the status before the id, the reverse of the hardware id result's constructor.
     */
    public ActiveWalletIdResult(Status resultStatus, String walletId)
    {
        status = resultStatus;
        activeWalletId = walletId;
    }

    @Override
    public final Status getStatus()
    {
        return status;
    }

    @Override
    public final String getActiveWalletId()
    {
        return activeWalletId;
    }
}
