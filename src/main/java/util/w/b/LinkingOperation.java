/*
 * Operation that sends a linking request, made of an integer type and a string value, to the Tap
 * and Pay service. It attaches a ResolvingCallback holding the calling Activity and request code.
 */
package util.w.b;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

final class LinkingOperation extends com.google.android.gms.tapandpay.TapAndPay.zzb {

    private final Activity activity;
    private final String linkingValue;
    private final int linkingType;
    private final int requestCode;

    /**
     * Argument order matters: i becomes requestCode, j becomes the linking type, and s becomes the
     * value.
     */
    LinkingOperation(TapAndPayImpl tapAndPay, GoogleApiClient googleApiClient, Activity activity, int i, int j, String s) {
        super(googleApiClient);
        this.activity = activity;
        this.requestCode = i;
        this.linkingType = j;
        this.linkingValue = s;
    }

    @Override
    protected final void doExecute(Api.AnyClient client) throws RemoteException {
        TapAndPayClientImpl apiClient = (TapAndPayClientImpl) client;
        ResolvingCallback callback = new ResolvingCallback(this.activity, this.requestCode);
        ((TapAndPayService) apiClient.getService()).zzc(this.linkingType, this.linkingValue, callback);
        // Marks the operation successful as soon as the request is dispatched, so its result never
        // waits for the service's reply. A RemoteException thrown by the call skips this line.
        setResult(Status.RESULT_SUCCESS);
    }
}
