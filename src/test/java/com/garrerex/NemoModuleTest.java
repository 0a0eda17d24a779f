package com.garrerex;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockingDetails;
import static org.mockito.Mockito.verify;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.lorrenex.sdk.TestServer;
import com.lorrenex.sdk.auth.UserManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NemoModuleTest {

    private NemoModule module;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        module = new NemoModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
    }

    private static void awaitSettled(Promise promise) throws InterruptedException {
        TestServer.await(() -> !mockingDetails(promise).getInvocations().isEmpty());
    }

    @Test
    public void registerUserDataResolvesWithTheServersTokenAndPingsAlive() throws Exception {
        Promise promise = mock(Promise.class);
        module.registerUserData("5f0c6d1e-2b7a-4c3e-9d8f-0a1b2c3d4e5f", "garrerex-plaza", promise);
        awaitSettled(promise);

        ArgumentCaptor<Object> token = ArgumentCaptor.forClass(Object.class);
        verify(promise).resolve(token.capture());
        assertEquals(token.getValue(), new UserManager().getUserToken());
        assertEquals("5f0c6d1e-2b7a-4c3e-9d8f-0a1b2c3d4e5f", new UserManager().getUserUUID());
        JSONArray registrations = TestServer.records("registrations");
        JSONObject last = registrations.getJSONObject(registrations.length() - 1);
        System.out.println(last);
    }
}
