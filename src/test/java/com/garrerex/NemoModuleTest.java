/*
 * Calls NemoModule's methods with mocked Promises, as JS would, and checks what they settle with
 * against the server's records, the stored user data and the content cache. setUp starts the
 * server and builds a fresh context and module for each test. settled is shared with
 * MainActivityTest: it waits for the promise's first call, then checks whether it was resolved or
 * rejected. The tests cover register then clear, the two rejection codes, and serving centers from
 * the cache or the server.
 */
package com.garrerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockingDetails;
import static org.mockito.Mockito.verify;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.lorrenex.sdk.TestServer;
import com.lorrenex.sdk.auth.UserManager;
import com.lorrenex.sdk.config.ConfigManager;
import com.lorrenex.sdk.data.ApiContentManager;
import com.lorrenex.sdk.data.ContentRaw;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * NemoModule's methods called as JS would, against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class NemoModuleTest {

    private ReactApplicationContext context;
    private NemoModule module;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        module = new NemoModule(context);
    }

    /**
     * Waits until the mock has any invocation, then verifies the expected side; a promise settled
     * the other way fails that verify. It returns the resolved value, or the reject code, such as
     * "801" for a blank user.
     */
    static Object settled(Promise promise, boolean resolved) throws InterruptedException {
        TestServer.await(() -> !mockingDetails(promise).getInvocations().isEmpty());
        if (resolved) {
            ArgumentCaptor<Object> value = ArgumentCaptor.forClass(Object.class);
            verify(promise).resolve(value.capture());
            return value.getValue();
        }
        ArgumentCaptor<String> code = ArgumentCaptor.forClass(String.class);
        verify(promise).reject(code.capture(), anyString());
        return code.getValue();
    }

    @Test
    public void registerUserDataResolvesWithTheServersTokenThenClearUserDataForgetsIt() throws Exception {
        // Question marks make '_' and '-' in the token's base64url payload.
        String user = "user??????>>>>>>";
        Promise promise = mock(Promise.class);
        module.registerUserData(user, "garrerex-plaza", promise);

        Object token = settled(promise, true);
        // Fresh UserManager instances read back the same token and uuid, so registration stores
        // them beyond the module.
        assertEquals(token, new UserManager().getUserToken());
        assertEquals(user, new UserManager().getUserUUID());
        JSONArray registrations = TestServer.records("registrations");
        JSONObject registration = registrations.getJSONObject(registrations.length() - 1);
        assertEquals(user, registration.getString("clientId"));
        assertEquals("garrerex-plaza", registration.getString("contextId"));
        // Waits until an alive record mentions the device id the registration sent.
        TestServer.awaitRecords("alive", recorded -> recorded.toString().contains(registration.getString("deviceId")));

        // No promise here; the nulls are asserted right after, so clearing takes effect before the
        // call returns.
        module.clearUserData();
        assertNull(new UserManager().getUserToken());
        assertNull(new UserManager().getUserUUID());
    }

    @Test
    public void registerUserDataRejectsABlankUserAndAServerError() throws Exception {
        Promise blank = mock(Promise.class);
        module.registerUserData(" ", "garrerex-plaza", blank);
        assertEquals("801", settled(blank, false));

        // A wrong bearer makes the server refuse; the finally block resets it to null so later
        // tests register normally.
        ConfigManager.getInstance().overrideConfiguruation("lorrenex_fundation_bearer", "not-the-bearer");
        try {
            Promise refused = mock(Promise.class);
            new NemoModule(context).registerUserData("ana", "garrerex-plaza", refused);
            assertEquals("700", settled(refused, false));
        } finally {
            ConfigManager.getInstance().overrideConfiguruation("lorrenex_fundation_bearer", null);
        }
    }

    @Test
    public void getCentersServesTheAppsCentersFromCacheUnlessForcedRemote() throws Exception {
        Promise remote = mock(Promise.class);
        // True forces the remote call; the server answers with one center, c-plaza.
        module.getCenters(true, remote);
        JSONArray centers = new JSONArray((String) settled(remote, true));
        assertEquals(1, centers.length());
        assertEquals("c-plaza", centers.getJSONObject(0).getString("id"));

        // Saves a cached answer under the centers request path for the GARREREX app.
        new ApiContentManager(context).save(new ContentRaw("v5/cms/api/filters/centro?app=GARREREX", "[\"cached\"]"));
        Promise cached = mock(Promise.class);
        new NemoModule(context).getCenters(false, cached);
        // verify runs without settled, so a cached answer resolves before getCenters returns.
        verify(cached).resolve(eq("[\"cached\"]"));

        Promise forced = mock(Promise.class);
        new NemoModule(context).getCenters(true, forced);
        // Forcing remote skips the cached entry and returns the server's list again.
        assertEquals(centers.toString(), new JSONArray((String) settled(forced, true)).toString());
    }
}
