/*
 * Shows that InApp's constructor configures the payment SDK before it stops. Building InApp for
 * the pro environment throws from TapAndPayProvisioner.initialize, yet TPCManager already holds
 * the issuer, Google Pay, the production URL and the provisioner. assertStoppedIn is shared with
 * InAppProvisioningTest.
 */
package com.talvoria.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galtador.tpcsdk.manager.TPCManager;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.model.Config;
import com.galtador.tpcsdk.model.OEMPayType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import util.error.TapAndPayProvisioner;

/**
 * InApp configures the payment SDK for Google Pay, which stops at a hidden string (README).
 */
@RunWith(RobolectricTestRunner.class)
public class InAppTest {

    /** The payment SDK's stop: a hidden string decoded in method of TapAndPayProvisioner. */
    public static void assertStoppedIn(Throwable stop, String method) {
        // Only the throwable's own stack trace is searched, not its causes; the failure message is
        // the throwable's string.
        assertTrue(String.valueOf(stop), Arrays.stream(stop.getStackTrace()).anyMatch(frame ->
                frame.getClassName().equals(TapAndPayProvisioner.class.getName()) && frame.getMethodName().equals(method)));
    }

    @Test
    public void configureStartsGooglePayForTheEnvironmentAndStopsInItsInitialize() throws TPCSDKException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The config is read after the throw, so this proves configuration comes before the stop.
        assertStoppedIn(assertThrows(RuntimeException.class, () -> new InApp(activity, Enviroment.pro)), "initialize");
        Config config = TPCManager.getInstance().getConfig();
        assertEquals("PECUNPAYES", config.getIssuerId());
        assertEquals(OEMPayType.GOOGLE_PAY, config.getOemPayType());
        assertEquals(HOST_URL.HOST_NAME_PROD, config.getUrl());
        assertTrue(TPCManager.getInstance().getPushProvisioning() instanceof TapAndPayProvisioner);
        // Repository maps the pre environment to the pre-production host.
        assertEquals(HOST_URL.HOST_NAME_PPROD, new Repository().getSelectedEnvironment(Enviroment.pre));
    }
}
