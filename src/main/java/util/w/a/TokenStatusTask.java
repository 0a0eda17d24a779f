/*
 * Pending API call that submits a status callback built around this task to the service, so the
 * result arrives later through that callback; if the call fails first, the failed result is a
 * value result with a null value and the failure status.
 */
package util.w.a;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

final class TokenStatusTask extends com.google.android.gms.tapandpay.TapAndPay.zza
{

    TokenStatusTask(TapAndPayApi api, GoogleApiClient apiClient)
    {
        super(apiClient);
    }

    @Override
    protected final void doExecute(Api.AnyClient client)
        throws RemoteException
    {
        TapAndPayClientImpl clientImpl = (TapAndPayClientImpl)client;
        // The callback is given this task as its target, tying the service's answer back to this
        // pending call.
        StatusCallback callback = new StatusCallback(this);
        ((TapAndPayService)clientImpl.getService()).submit(callback);
    }

    @Override
    protected final Result createFailedResult(Status status)
    {
        return new ValueResult(null, status);
    }
}
