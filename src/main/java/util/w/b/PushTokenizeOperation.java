/*
 * Operation that forwards a PushTokenizeRequest to the Tap and Pay service. It attaches a
 * ResolvingCallback built from the caller's Activity and request code.
 */
package util.w.b;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;

final class PushTokenizeOperation extends com.google.android.gms.tapandpay.TapAndPay.zzb {

    private final Activity activity;
    private final PushTokenizeRequest request;
    private final int requestCode;

    /**
     * i is kept as the request code that is later given to ResolvingCallback, alongside the
     * Activity.
     */
    PushTokenizeOperation(TapAndPayImpl tapAndPay, GoogleApiClient googleApiClient, Activity activity, int i, PushTokenizeRequest pushTokenizeRequest) {
        super(googleApiClient);
        this.activity = activity;
        this.requestCode = i;
        this.request = pushTokenizeRequest;
    }

    @Override
    protected final void doExecute(Api.AnyClient client) throws RemoteException {
        TapAndPayClientImpl apiClient = (TapAndPayClientImpl) client;
        ResolvingCallback callback = new ResolvingCallback(this.activity, this.requestCode);
        ((TapAndPayService) apiClient.getService()).zzb(this.request, callback);
        // Success is reported right after the request is sent, without waiting for the service to
        // answer. If the service call throws RemoteException, this line is never reached and no
        // success is set.
        setResult(Status.RESULT_SUCCESS);
    }
}
