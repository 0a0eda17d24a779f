/*
 * Asynchronous operation that asks the connected Tap and Pay service for its environment. On
 * execution it casts the client to TapAndPayClientImpl and hands the service a
 * GetEnvironmentCallback bound to this operation to receive the answer. If the operation fails
 * before that, createFailedResult supplies an EnvironmentResult with a null environment.
 */
package util.w.b;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

final class GetEnvironmentOperation extends com.google.android.gms.tapandpay.TapAndPay.zza {

    GetEnvironmentOperation(TapAndPayImpl tapAndPay, GoogleApiClient googleApiClient) {
        super(googleApiClient);
    }

    @Override
    protected final void doExecute(Api.AnyClient client) throws RemoteException {
        TapAndPayClientImpl apiClient = (TapAndPayClientImpl) client;
        GetEnvironmentCallback callback = new GetEnvironmentCallback(this);
        ((TapAndPayService) apiClient.getService()).zzc(callback);
    }

    @Override
    protected final Result createFailedResult(Status status) {
        return new EnvironmentResult(null, status);
    }
}
