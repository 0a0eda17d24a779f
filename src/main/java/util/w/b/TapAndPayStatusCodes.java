/*
 * Operation that sends an integer type and a string to the Tap and Pay service through its zzb
 * method, whereas LinkingOperation uses zzc. It attaches a ResolvingCallback built from the
 * Activity and request code.
 */
package util.w.b;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

final class TapAndPayStatusCodes extends com.google.android.gms.tapandpay.TapAndPay.zzb {

    private final Activity activity;
    private final String data;
    private final int type;
    private final int requestCode;

    /**
     * Arguments map as follows: i becomes requestCode, j becomes type, and s becomes data.
     */
    TapAndPayStatusCodes(TapAndPayImpl tapAndPay, GoogleApiClient googleApiClient, Activity activity, int i, int j, String s) {
        super(googleApiClient);
        this.activity = activity;
        this.requestCode = i;
        this.type = j;
        this.data = s;
    }

    @Override
    protected final void doExecute(Api.AnyClient client) throws RemoteException {
        TapAndPayClientImpl apiClient = (TapAndPayClientImpl) client;
        ResolvingCallback callback = new ResolvingCallback(this.activity, this.requestCode);
        ((TapAndPayService) apiClient.getService()).zzb(this.type, this.data, callback);
        // Success is set once the service call returns, regardless of what the service later sends
        // to the callback.
        setResult(Status.RESULT_SUCCESS);
    }
}
