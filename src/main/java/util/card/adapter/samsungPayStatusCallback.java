/*
 * Turns a Samsung Pay status callback into the SDK listener's answer, using the provisioner only
 * to map failures to exceptions.
 */
package util.card.adapter;

import android.os.Bundle;

import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;
import com.samsung.android.sdk.samsungpay.v2.StatusListener;

/**
 * Answers SamsungPayProvisioner.initialize: true once Samsung Pay is ready, otherwise the error
 * its status and reason map to.
 */
final class samsungPayStatusCallback implements StatusListener {
    final SamsungPayProvisioner provisioner;
    final TPCSDKListener<Boolean> listener;

    samsungPayStatusCallback(SamsungPayProvisioner provisioner, TPCSDKListener<Boolean> listener) {
        this.provisioner = provisioner;
        this.listener = listener;
    }

    @Override
    public void onSuccess(int status, Bundle bundle) {
        // Any status other than SPAY_READY is routed through onFail, so that status becomes the
        // error code passed to buildException.
        if (status == SpaySdk.SPAY_READY) {
            listener.onSuccess(() -> true);
        } else {
            onFail(status, bundle);
        }
    }

    @Override
    public void onFail(int errorCode, Bundle bundle) {
        // The bundle must be non-null, since getInt is called on it directly; Bundle.getInt gives
        // 0 when no reason is stored.
        listener.onError(provisioner.buildException(errorCode, bundle.getInt(SpaySdk.EXTRA_ERROR_REASON)));
    }
}
