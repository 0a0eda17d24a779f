/*
 * Operation that requests the active wallet id from the Tap and Pay service, passing an
 * ActiveWalletIdCallback tied to this operation to deliver the answer. On failure,
 * createFailedResult returns an AccountInfo holding the status and a null id, so callers must
 * check the status before reading the id.
 */
package util.w.b;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

final class TapAndPayClient extends com.google.android.gms.tapandpay.TapAndPay.zza {
    TapAndPayClient(TapAndPayImpl tapAndPay, GoogleApiClient googleApiClient) {
        super(googleApiClient);
    }

    @Override
    protected final void doExecute(Api.AnyClient client) throws RemoteException {
        TapAndPayClientImpl apiClient = (TapAndPayClientImpl) client;
        ActiveWalletIdCallback callback = new ActiveWalletIdCallback(this);
        ((TapAndPayService) apiClient.getService()).getActiveWalletId(callback);
    }

    @Override
    protected final Result createFailedResult(Status status) {
        return new AccountInfo(status, null);
    }
}
