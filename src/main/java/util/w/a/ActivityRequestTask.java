/*
 * Pending API call that, when run against the connected client, builds a callbacks object from the
 * held activity and index and submits it to the service together with that activity, then reports
 * success.
 */
package util.w.a;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

final class ActivityRequestTask extends com.google.android.gms.tapandpay.TapAndPay.zzb
{

    private final Activity activity;
    private final int index;

    ActivityRequestTask(TapAndPayApi api, GoogleApiClient apiClient, Activity hostActivity, int i)
    {
        super(apiClient);
        activity = hostActivity;
        index = i;
    }

    @Override
    protected final void doExecute(Api.AnyClient client)
        throws RemoteException
    {
        // The cast requires the framework to pass this library's client implementation; any other
        // client type throws ClassCastException here.
        TapAndPayClientImpl clientImpl = (TapAndPayClientImpl)client;
        ActivityRequestCallbacks callbacks = new ActivityRequestCallbacks(activity, index);
        ((TapAndPayService)clientImpl.getService()).submitWithActivity(callbacks);
        // Success is set right after submission, without waiting for the service to answer through
        // the callbacks.
        setResult(Status.RESULT_SUCCESS);
    }
}
