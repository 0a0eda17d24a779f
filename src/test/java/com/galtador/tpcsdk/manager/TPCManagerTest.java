/*
 * Runs TPCManager.config under Robolectric with a real Activity, and checks either the error type
 * reported for a bad config or the provisioner left registered for each OEM Pay type. Recorder
 * keeps the listener's result or error, so assertions can read it once config returns, or once the
 * main looper is idled in the Huawei Pay case, whose service connection arrives as a queued
 * callback. TPCManager.getInstance returns one shared instance, so the start tests compare the
 * registered provisioner before and after config.
 */
package com.galtador.tpcsdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.IBinder;
import android.os.Looper;

import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.Config;
import com.galtador.tpcsdk.model.OEMPayType;
import com.galtador.tpcsdk.model.TPCResult;
import com.galtador.tpcsdk.provisioning.PushProvisioning;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.card.adapter.HuaweiPayProvisioner;
import util.card.adapter.SamsungPayProvisioner;
import util.card.adapter.TpcPushProvisioning;
import util.error.TapAndPayProvisioner;
import util.nfc.ipc.OpenCallback;
import util.nfc.ipc.OpenService;

/**
 * TPCManager.config checks the config, then starts the provisioner of its OEM Pay type.
 */
@RunWith(RobolectricTestRunner.class)
public class TPCManagerTest {
    /**
     * Built through setup(), so the Activity has passed create, start and resume before config
     * reads it from Config.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The same instance serves every test, so a provisioner registered by one test may still be
     * present when the next one starts.
     */
    private final TPCManager manager = TPCManager.getInstance();

    /** Keeps what the SDK reported. */
    static final class Recorder<T> implements TPCSDKListener<T> {
        /**
         * Both fields stay null until the matching callback runs; onStart is ignored.
         */
        T result;
        TPCSDKExceptionType error;

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(TPCResult<T> result) {
            this.result = result.getResult();
        }

        @Override
        public void onError(TPCSDKException exception) {
            error = exception.getExceptionType();
        }
    }

    static Config config(Activity activity, String issuerId, OEMPayType type, String url, String serviceId) {
        Config config = new Config();
        config.setActivity(activity);
        config.setIssuerId(issuerId);
        config.setOemPayType(type);
        config.setUrl(url);
        config.setServiceId(serviceId);
        return config;
    }

    /**
     * Returns the recorded error, or null when config reported none before returning; an error
     * reported later would not be seen.
     */
    private TPCSDKExceptionType errorOf(Config config) {
        Recorder<Boolean> listener = new Recorder<>();
        manager.config(config, listener);
        return listener.error;
    }

    @Test
    public void rejectsAnHttpUrlAMissingIssuerOrActivity() {
        OEMPayType type = OEMPayType.GOOGLE_PAY;
        // An http URL, an empty issuer id and a null activity each make config fail with
        // TPC_INIT_FAILED.
        assertEquals(TPCSDKExceptionType.TPC_INIT_FAILED, errorOf(config(activity, "ISSUER", type, "http://tsh.example/", null)));
        assertEquals(TPCSDKExceptionType.TPC_INIT_FAILED, errorOf(config(activity, "", type, "https://tsh.example/", null)));
        assertEquals(TPCSDKExceptionType.TPC_INIT_FAILED, errorOf(config(null, "ISSUER", type, "https://tsh.example/", null)));
    }

    @Test
    public void rejectsSamsungPayWithoutAServiceId() {
        // A Samsung Pay config with an empty service id fails too; the other types in these tests
        // pass a null service id.
        Config config = config(activity, "ISSUER", OEMPayType.SAMSUNG_PAY, "https://tsh.example/", "");
        assertEquals(TPCSDKExceptionType.TPC_INIT_FAILED, errorOf(config));
    }

    // Google Pay and Samsung Pay stop at their provisioner's first hidden string (see README).
    @Test
    public void startsGooglePay() throws TPCSDKException {
        PushProvisioning before = manager.getPushProvisioning(OEMPayType.GOOGLE_PAY);
        Config config = config(activity, "ISSUER", OEMPayType.GOOGLE_PAY, "https://tsh.example/", null);
        // config is expected to throw StringIndexOutOfBoundsException during the provisioner's
        // start. The check that follows shows a new TapAndPayProvisioner was registered before the
        // throw.
        assertThrows(StringIndexOutOfBoundsException.class, () -> manager.config(config, new Recorder<>()));
        PushProvisioning started = manager.getPushProvisioning(OEMPayType.GOOGLE_PAY);
        // assertNotSame shows config registered a new provisioner instead of keeping the one the
        // singleton held before.
        assertNotSame(before, started);
        assertTrue(started instanceof TapAndPayProvisioner);
    }

    @Test
    public void startsSamsungPay() throws TPCSDKException {
        PushProvisioning before = manager.getPushProvisioning(OEMPayType.SAMSUNG_PAY);
        Config config = config(activity, "ISSUER", OEMPayType.SAMSUNG_PAY, "https://tsh.example/", "SERVICE");
        assertThrows(StringIndexOutOfBoundsException.class, () -> manager.config(config, new Recorder<>()));
        PushProvisioning started = manager.getPushProvisioning(OEMPayType.SAMSUNG_PAY);
        assertNotSame(before, started);
        assertTrue(started instanceof SamsungPayProvisioner);
    }

    /** A wallet service in this process that keeps the callback registered with it. */
    static final class WalletService extends OpenService.OpenServiceStub {
        /**
         * Set by register when the provisioner's client calls it through the binding; the test
         * only asserts that it is non-null.
         */
        OpenCallback callback;

        @Override
        public void register(OpenCallback openCallback) {
            callback = openCallback;
        }

        @Override
        public IBinder asBinder() {
            // Returning this object makes the binder handed to the service connection the same
            // in-process instance, so register is called on it directly.
            return this;
        }
    }

    @Test
    public void startsHuaweiPayOnItsWalletService() throws TPCSDKException {
        WalletService service = new WalletService();
        // Robolectric answers any bindService call for this component name with this service.
        shadowOf(RuntimeEnvironment.getApplication())
                .setComponentNameAndServiceForBindService(new ComponentName("com.huawei.wallet", "Open"), service);
        Recorder<Boolean> listener = new Recorder<>();
        manager.config(config(activity, "ISSUER", OEMPayType.HUAWEI_PAY, "https://tsh.example/", null), listener);
        // Runs the queued onServiceConnected and anything the provisioner posts after it, so
        // listener.result is set before the asserts read it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, listener.result);
        assertNotNull(service.callback);
        assertTrue(manager.getPushProvisioning(OEMPayType.HUAWEI_PAY) instanceof HuaweiPayProvisioner);
    }

    @Test
    public void startsTheSchemesProvisioningForNoOemPay() throws TPCSDKException {
        Recorder<Boolean> listener = new Recorder<>();
        // SCHEMES needs no wallet service and reports success before config returns; the
        // provisioner is then read through the no-argument getPushProvisioning.
        manager.config(config(activity, "ISSUER", OEMPayType.SCHEMES, "https://tsh.example/", null), listener);
        assertEquals(Boolean.TRUE, listener.result);
        assertTrue(manager.getPushProvisioning() instanceof TpcPushProvisioning);
    }
}
