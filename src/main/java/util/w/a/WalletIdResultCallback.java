/*
 * Result callback that wraps the service's status and wallet id in an ActiveWalletIdResult and
 * hands it to the result holder supplied at construction.
 */
package util.w.a;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;

public final class WalletIdResultCallback extends ResultCallbackStub
{

    private final BaseImplementation.ResultHolder<com.google.android.gms.tapandpay.TapAndPay.GetActiveWalletIdResult> resultHolder;

    public WalletIdResultCallback(BaseImplementation.ResultHolder<com.google.android.gms.tapandpay.TapAndPay.GetActiveWalletIdResult> holder)
    {
        resultHolder = holder;
    }

    @Override
    public final void onWalletIdResult(Status status, String walletId)
        throws RemoteException
    {
        // Status and id pass through unchanged, so a failure status still produces a result, with
        // whatever id string was sent.
        resultHolder.setResult(new ActiveWalletIdResult(status, walletId));
    }
}
