/*
 * Operation that makes a service request with no arguments of its own, passing only a
 * ResolvingCallback built from the Activity and request code, and then reports success at once.
 */
package util.w.b;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

final class ResolutionOperation extends com.google.android.gms.tapandpay.TapAndPay.zzb {

    private final Activity activity;
    private final int requestCode;

    ResolutionOperation(TapAndPayImpl tapAndPay, GoogleApiClient googleApiClient, Activity activity, int i) {
        super(googleApiClient);
        this.activity = activity;
        this.requestCode = i;
    }

    @Override
    protected final void doExecute(Api.AnyClient client) throws RemoteException {
        TapAndPayClientImpl apiClient = (TapAndPayClientImpl) client;
        ResolvingCallback callback = new ResolvingCallback(this.activity, this.requestCode);
        ((TapAndPayService) apiClient.getService()).zza(callback);
        // The pending result completes with RESULT_SUCCESS as soon as dispatch returns. Whatever
        // the service sends back goes to the callback instead.
        setResult(Status.RESULT_SUCCESS);
    }
}
