package util.card.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.provisioning.PushProvisioning;

import util.nfc.ipc.OpenCallback;
import util.nfc.ipc.OpenService;
import util.w.b.Logger;

/**
 * Huawei Pay: initialize binds the Huawei wallet's open service and registers a callback with it,
 * whose results are logged.
 */
public final class HuaweiPayProvisioner extends PushProvisioning<String> {
    // The wallet app that serves OpenService; its service is named by the interface descriptor.
    static final String WALLET_PACKAGE = "com.huawei.wallet";
    private static final String TAG = HuaweiPayProvisioner.class.getName();

    /**
     * Reports true once the callback is registered, TPC_INIT_FAILED when the wallet's service
     * can't be bound or refuses the callback.
     */
    public void initialize(Activity activity, TPCSDKListener<Boolean> listener) {
        Intent intent = new Intent(OpenService.OpenServiceStub.sInterfaceName).setPackage(WALLET_PACKAGE);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                try {
                    OpenService.OpenServiceStub.asInterface(binder).register(new OpenCallback.OpenCallbackStub() {
                        @Override
                        public void onResult(String data) {
                            Logger.log(TAG, data);
                        }

                        @Override
                        public void onResult(String data, String session) {
                            Logger.log(TAG, data + " " + session);
                        }
                    });
                    listener.onSuccess(() -> true);
                } catch (RemoteException e) {
                    Logger.error(TAG, e.getMessage());
                    listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_INIT_FAILED));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        if (!activity.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_INIT_FAILED));
        }
    }
}
