/*
 * Checks UserManager's login against the test server: a correct password yields a token that
 * getLoginToken returns until clearLoginData drops it, and a wrong password arrives as error code
 * 700 through the listener.
 */
package com.lorrenex.sdk.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorrenex.sdk.Recorded;
import com.lorrenex.sdk.TestServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void loginUserKeepsTheServersTokenForTheUserAndClearLoginDataDropsIt() throws Exception {
        UserManager userManager = new UserManager();
        Recorded<String> login = new Recorded<>();
        userManager.loginUser("ana@garrerex.test", "ana-pass-1", login);

        String token = login.await();
        assertEquals(token, userManager.getLoginToken());
        // The token has dot-separated parts; the second, URL-safe Base64, decodes to a JSON
        // payload whose sub joins a user id and the email with a colon.
        JSONObject payload = new JSONObject(new String(Base64.decode(token.split("\\.")[1], Base64.URL_SAFE)));
        assertEquals("5f0c6d1e-2b7a-4c3e-9d8f-0a1b2c3d4e5f:ana@garrerex.test", payload.getString("sub"));

        // clearLoginData is static, yet the instance's token reads null afterwards, so the token
        // is not held per instance.
        UserManager.clearLoginData();
        assertNull(userManager.getLoginToken());
    }

    @Test
    public void loginUserReportsAWrongPasswordAsAServerError() throws Exception {
        Recorded<String> login = new Recorded<>();
        new UserManager().loginUser("ana@garrerex.test", "wrong", login);
        assertEquals(700, login.awaitError());
    }
}
