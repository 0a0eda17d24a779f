/*
 * Each test clears SinglentonAPI's static api and builds InAppProvisioning through provisioning().
 * That helper first lets a real InApp constructor throw, then constructs InAppProvisioning while
 * Mockito replaces InApp construction. The InApp it receives is a mock that skips the constructor
 * but runs the real methods. Recorder logs every Completion callback, and tests wait on the count
 * before comparing the exact list. The cases cover a known and an unknown card for canProvision,
 * sendSMS for verified and unverified cards, a wrong and then a right SMS code, refused client
 * credentials, and the base URL chosen for the pro environment.
 */
package com.talvoria.inappprovisioning;

import static com.talvoria.inapp.InAppTest.assertStoppedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.withSettings;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lorrenex.sdk.TestServer;
import com.talvoria.inapp.Card;
import com.talvoria.inapp.Completion;
import com.talvoria.inapp.Enviroment;
import com.talvoria.inapp.InApp;
import com.talvoria.inapp.ProvisionError;
import com.talvoria.inapp.Scheme;
import com.talvoria.inappprovisioning.repository.domain.models.SinglentonAPI;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedConstruction;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * InAppProvisioning against the replacement server (stubs/server/inapp.py, data/inapp.json). The
 * payment SDK stops InApp's constructor (InAppTest), so InAppProvisioning is made once that stop
 * has happened, with the constructor of its InApp skipped; every InApp call then runs for real and
 * stops where the SDK stops, which reaches Completion.onError.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppProvisioningTest {
    /**
     * Per the tests below, MP-0001 goes straight to the wallet, while MP-0002 first needs an SMS
     * code.
     */
    private static final Card VERIFIED = new Card(Scheme.visa, "MP-0001");
    private static final Card UNVERIFIED = new Card(Scheme.mastercard, "MP-0002");

    /**
     * JUnit makes a new instance per test, so each test gets its own activity and Recorder.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder completion = new Recorder();

    /** Keeps what reached Completion, in order. */
    static final class Recorder implements Completion {
        final List<String> calls = new ArrayList<>();
        /**
         * Holds the throwable from the most recent onError, checked with assertStoppedIn.
         */
        Throwable error;

        @Override
        public void canProvision(Boolean canProvision) {
            calls.add("canProvision " + canProvision);
        }

        @Override
        public void sendSMS(Boolean sendSMS) {
            calls.add("sendSMS " + sendSMS);
        }

        @Override
        public void showInAppProvisioningActivity(ProvisionError error) {
            calls.add("showInAppProvisioningActivity " + error);
        }

        @Override
        public void onError(Throwable error) {
            calls.add("onError");
            this.error = error;
        }

        void await(int count) throws InterruptedException {
            // Waits for at least the given count, so extra calls do not hang the wait; the tests
            // then compare exact lists.
            TestServer.await(() -> calls.size() >= count);
        }
    }

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // The first SinglentonAPI.initAPI of the process wins; each test is a new start.
        Field api = SinglentonAPI.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(null, null);
    }

    private InAppProvisioning provisioning(String clientSecret, Enviroment enviroment) {
        // The real constructor must run and throw first; InAppTest shows that the SDK's
        // configuration is already in place by then.
        assertThrows(RuntimeException.class, () -> new InApp(activity, enviroment));
        // Construction is replaced only inside this try block. The InApp made here keeps working
        // after the scope closes, and later calls on it run InApp's real methods.
        try (MockedConstruction<InApp> skipped = mockConstruction(InApp.class, withSettings().defaultAnswer(CALLS_REAL_METHODS))) {
            return new InAppProvisioning(activity, "garrerex-wallet", clientSecret, enviroment, completion, () -> { });
        }
    }

    private InAppProvisioning provisioning() {
        // The default case is the valid secret and the pre environment.
        return provisioning("garrerex-wallet-secret", Enviroment.pre);
    }

    @Test
    public void canProvisionHandsTheCardsEncryptedPayloadToTheSdk() throws Exception {
        InAppProvisioning provisioning = provisioning();
        provisioning.canProvision(VERIFIED);
        completion.await(1);
        assertEquals(List.of("onError"), completion.calls);
        assertStoppedIn(completion.error, "isCardDigitized");
        // The encrypted payload is filled before the SDK stops in isCardDigitized.
        assertFalse(provisioning.encryptedPayload.isEmpty());
    }

    @Test
    public void canProvisionOfAnUnknownCardIsNull() throws Exception {
        provisioning().canProvision(new Card(Scheme.visa, "MP-9999"));
        completion.await(1);
        // For an unknown card the answer is null, and the SDK is never reached, so no onError
        // follows.
        assertEquals(List.of("canProvision null"), completion.calls);
    }

    @Test
    public void sendSmsForAVerifiedUserGoesStraightToTheWallet() throws Exception {
        provisioning().sendSMS(VERIFIED);
        completion.await(2);
        // For a verified card, sendSMS reports null and then goes to the wallet, stopping in
        // addCard.
        assertEquals(List.of("sendSMS null", "onError"), completion.calls);
        assertStoppedIn(completion.error, "addCard");
    }

    /**
     * Reads the newest SMS record, checks its card and phone, and returns its one-time code.
     */
    private String smsCode() throws Exception {
        JSONArray sent = TestServer.records("inapp_sms");
        JSONObject last = sent.getJSONObject(sent.length() - 1);
        assertEquals("MP-0002", last.getString("mp"));
        assertEquals("+34600000002", last.getString("phone"));
        return last.getString("otp");
    }

    @Test
    public void sendSmsForAnUnverifiedUserSendsACode() throws Exception {
        int before = TestServer.records("inapp_sms").length();
        provisioning().sendSMS(UNVERIFIED);
        completion.await(1);
        assertEquals(List.of("sendSMS true"), completion.calls);
        assertEquals(before + 1, TestServer.records("inapp_sms").length());
        smsCode();
    }

    @Test
    public void showInAppProvisioningTakesTheSmsCodeToTheWallet() throws Exception {
        InAppProvisioning provisioning = provisioning();
        provisioning.sendSMS(UNVERIFIED);
        completion.await(1);
        String code = smsCode();
        // Picks a code that always differs from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        provisioning.showInAppProvisioning(code.equals("000000") ? "111111" : "000000");
        completion.await(2);
        provisioning.showInAppProvisioning(code);
        completion.await(3);
        // The wrong code yields talvoriaServerError; the right code goes on to addCard and stops
        // there.
        assertEquals(List.of("sendSMS true", "showInAppProvisioningActivity talvoriaServerError", "onError"), completion.calls);
        assertStoppedIn(completion.error, "addCard");
    }

    /** The server refuses the token (401); the caller is told null and nothing goes further. */
    @Test
    public void badClientCredentialsGoNoFurtherThanTheToken() {
        InAppProvisioning provisioning = provisioning("wrong-secret", Enviroment.pre);
        // The requests on this thread, so that nothing can still come once the looper is idle.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            provisioning.canProvision(VERIFIED);
            // Idling runs any callback posted to the main thread, so the list checked below is
            // complete.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            RxJavaPlugins.reset();
        }
        assertEquals(List.of("canProvision null"), completion.calls);
    }

    @Test
    public void theEnvironmentPicksTheBaseUrl() {
        // The current value is saved and put back in finally, so later tests see the original pro
        // URL.
        String pro = System.getProperty("talvoria.pro_url");
        System.setProperty("talvoria.pro_url", "http://localhost:1/");
        try {
            provisioning("garrerex-wallet-secret", Enviroment.pro);
            // The pro environment takes its base URL from the talvoria.pro_url property.
            assertEquals("http://localhost:1/", SinglentonAPI.INSTANCE.getAPI().getBaseURL());
        } finally {
            System.setProperty("talvoria.pro_url", pro);
        }
    }
}
