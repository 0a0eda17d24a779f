/*
 * Stand-in for Google Pay's TapAndPayClient (play-services-tapandpay), which no registry serves.
 * It answers as a phone with no Google Pay wallet set up: every wallet query fails with status
 * 15002 (no active wallet), and the requests that would open Google Pay's screens open nothing,
 * so their activity result never comes.
 */
package com.google.android.gms.tapandpay;

import android.app.Activity;
import android.provider.Settings;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.TokenStatus;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class TapAndPayClient {

    private static final int NO_ACTIVE_WALLET = 15002;
    private final Activity activity;

    TapAndPayClient(Activity activity) {
        this.activity = activity;
    }

    public Task<String> getActiveWalletId() {
        return Tasks.forException(new ApiException(new Status(NO_ACTIVE_WALLET)));
    }

    /** The device's own id, which it has with or without a wallet. */
    public Task<String> getStableHardwareId() {
        return Tasks.forResult(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public Task<TokenStatus> getTokenStatus(int tokenServiceProvider, String issuerTokenId) {
        return Tasks.forException(new ApiException(new Status(NO_ACTIVE_WALLET)));
    }

    public void createWallet(Activity activity, int requestCode) {
    }

    public void tokenize(Activity activity, String issuerTokenId, int tokenServiceProvider, String displayName,
            int network, int requestCode) {
    }

    public void pushTokenize(Activity activity, PushTokenizeRequest request, int requestCode) {
    }

    /** No wallet data changes on this phone, so the listener is never called. */
    public void registerDataChangedListener(TapAndPay.DataChangedListener listener) {
    }

    public void removeDataChangedListener(TapAndPay.DataChangedListener listener) {
    }
}
