/*
 * Tests ApiContentManager against the test server: content by id and the context list, content by
 * customer id first from an answer and then from the cache, a venue preload that fills the cache,
 * and an unknown venue. Calls passing true are awaited on the server's answer; calls passing false
 * are read straight after the call, so they must answer synchronously from what earlier calls
 * cached.
 */
package com.lorrenex.sdk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lorrenex.sdk.Recorded;
import com.lorrenex.sdk.TestServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ApiContentManagerTest {

    private ApiContentManager manager;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        manager = new ApiContentManager(RuntimeEnvironment.getApplication());
    }

    @Test
    public void getContentAndContextsServeTheServersData() throws Exception {
        Recorded<String> content = new Recorded<>();
        manager.getContent("t-2001", Map.of(), true, content);
        assertEquals("t-2001", new JSONObject(content.await()).getString("id"));

        Recorded<String> contexts = new Recorded<>();
        manager.getContexts(contexts, true);
        JSONArray list = new JSONArray(contexts.await());
        assertEquals(1, list.length());
        assertEquals("garrerex-plaza", list.getJSONObject(0).getString("id"));
    }

    @Test
    public void getContentByCustomerIdPicksTheCustomersElementFromTheAnswerAndFromTheCache() throws Exception {
        Recorded<String> answered = new Recorded<>();
        manager.getContentByCustomerId("tienda", Map.of(), "EXT-2002", null, true, answered);
        assertEquals("t-2002", new JSONObject(answered.await()).getString("id"));

        Recorded<String> cached = new Recorded<>();
        // Read with no wait, so EXT-2003 must already be in the cache from the tienda request
        // above.
        manager.getContentByCustomerId("tienda", Map.of(), "EXT-2003", null, false, cached);
        assertEquals("t-2003", new JSONObject(cached.data).getString("id"));

        Recorded<String> missing = new Recorded<>();
        manager.getContentByCustomerId("tienda", Map.of(), "EXT-9", null, false, missing);
        // A customer id absent from the cached answer gives error 900, also before the call
        // returns.
        assertEquals(900, (int) missing.error.getCode());
    }

    @Test
    public void preloadVenueCachesTheVenueItsLevelsAndTheUnitsOfEachLevel() throws Exception {
        manager.preloadVenue("garrerex-plaza");
        // Waiting for both levels' unit lists lets the checks below read the venue and its levels
        // from the cache.
        TestServer.await(() -> manager.getFromCache("v5/maps/venues/garrerex-plaza/units/0") != null
                && manager.getFromCache("v5/maps/venues/garrerex-plaza/units/1") != null);
        assertNotNull(manager.getFromCache("v5/maps/venues/garrerex-plaza"));
        // Two levels, matching the unit keys 0 and 1 waited on above.
        assertEquals(2, new JSONArray(manager.getFromCache("v5/maps/venues/garrerex-plaza/levels").getValue()).length());

        Recorded<String> units = new Recorded<>();
        manager.getUnitData("garrerex-plaza", 1, false, units);
        // Read without waiting: level 1's units come from the preload's cache.
        assertEquals(2, new JSONArray(units.data).length());
    }

    @Test
    public void anUnknownVenueIsAServerError() throws Exception {
        Recorded<String> venue = new Recorded<>();
        manager.getVenueData("nowhere", true, venue);
        // An unknown venue comes back as code 700, the same code a wrong login gives.
        assertEquals(700, venue.awaitError());
    }
}
