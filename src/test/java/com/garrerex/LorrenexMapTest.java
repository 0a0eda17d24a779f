/*
 * Builds the React Native module and view manager from LorrenexMapPackage against a
 * ReactApplicationContext whose CatalystInstance mock returns a mocked RCTDeviceEventEmitter.
 * Every event the map sends can then be read back from that mock's invocations. setUp starts
 * TestServer, sets loadData on a new map view and idles the main looper so the page load is
 * queued. The helpers engine, js, arguments and routeEvents turn each test into a sequence of
 * engine callbacks, module commands and checks on the last evaluated script or on recorded events.
 * The positioning tests rebuild the whole setup after Device.reset.
 */
package com.garrerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockingDetails;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManagerPropertyUpdater;
import com.lorrenex.sdk.Device;
import com.lorrenex.sdk.R;
import com.lorrenex.sdk.TestServer;
import com.lorrenex.sdk.maps.HybridIndoorMap;
import com.lorrenex.sdk.position.FixedLocation;
import com.lorrenex.sdk.position.PositionManager;
import com.lorrenex.sdk.position.qr.CameraDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * The "LorrenexMap" view, the map commands and wayfinding, through LorrenexMapPackage's module and
 * view manager as the React Native host creates them. The WebView runs no script here: the tests
 * read what the map asked it to load and evaluate, and play the engine's part by calling the
 * WebView's JS interfaces.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LorrenexMapTest.ShadowArguments.class)
public class LorrenexMapTest {

    /** Arguments.createMap needs React Native's native library; route events come from network threads. */
    @Implements(Arguments.class)
    public static class ShadowArguments {
        /**
         * Returning a JavaOnlyMap lets routeEvents cast each emitted event payload to JavaOnlyMap
         * and read it with getInt and getString.
         */
        @Implementation
        public static WritableMap createMap() {
            return new JavaOnlyMap();
        }
    }

    /**
     * Used as the loadData id, in the engine API URLs of the cache test and as the venue of
     * drawWayFinding.
     */
    private static final String VENUE = "garrerex-plaza";
    /**
     * Destination on level ordinal 1, so a route from a user on level 0 has paths under both keys
     * "0" and "1".
     */
    private static final String CAFE_ALTO = "{\"lat\":40.43032,\"lon\":-3.7003,\"ordinal\":1}";

    /**
     * Base URL returned by TestServer.start; the page's engine script tag and the cache test's
     * URLs are built from it.
     */
    private String server;
    private RCTDeviceEventEmitter emitter;
    private LorrenexMapModule module;
    private LorrenexMapViewManager viewManager;
    private ThemedReactContext themedContext;
    private HybridIndoorMap map;
    private ShadowWebView webView;

    /**
     * The order matters: the instance must be initialized before the package creates its module
     * and view manager. RETURNS_DEEP_STUBS makes every other CatalystInstance call return a mock
     * instead of null.
     */
    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        emitter = mock(RCTDeviceEventEmitter.class);
        CatalystInstance instance = mock(CatalystInstance.class, RETURNS_DEEP_STUBS);
        doReturn(emitter).when(instance).getJSModule(RCTDeviceEventEmitter.class);
        context.initializeWithInstance(instance);
        LorrenexMapPackage mapPackage = new LorrenexMapPackage();
        module = (LorrenexMapModule) mapPackage.createNativeModules(context).get(0);
        viewManager = (LorrenexMapViewManager) mapPackage.createViewManagers(context).get(0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        themedContext = new ThemedReactContext(context, activity);
        // The venue id, its center coordinates and an integer wifarerId make up the map's loadData
        // prop.
        JavaOnlyMap loadData = JavaOnlyMap.of("id", VENUE, "lat", 40.4302, "lon", -3.70005, "wifarerId", 4242);
        // The 250 ms idle lets the map's delayed main-thread work run, including loading the page
        // into its WebView, which is child 0 of the map.
        map = viewManager.createViewInstance(themedContext);
        ViewManagerPropertyUpdater.updateProps(viewManager, map, new ReactStylesDiffMap(JavaOnlyMap.of("loadData", loadData)));
        activity.setContentView(map);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        webView = shadowOf((WebView) map.getChildAt(0));
    }

    /** Calls the WebView's JS interface as the map engine does. */
    private Object engine(String bridge, String callback, String... args) throws Exception {
        // getMethod looks for a method taking args.length String parameters; for example,
        // onClickDataEntity with one argument needs onClickDataEntity(String).
        Object target = webView.getJavascriptInterface(bridge);
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method method = target.getClass().getMethod(callback, types);
        // Lets the call work even when the bridge object's class is not public.
        method.setAccessible(true);
        return method.invoke(target, (Object[]) args);
    }

    /** Runs a command and returns the script the map evaluated last. */
    private String js(Runnable command) {
        // Idles the looper so that a script posted by the command is evaluated. If the command
        // evaluates nothing, the previous script is returned, and tests use that to show nothing
        // was called.
        command.run();
        shadowOf(Looper.getMainLooper()).idle();
        return webView.getLastEvaluatedJavascript();
    }

    /** The arguments of the map function the map evaluated last, read as JSON. */
    private JSONArray arguments(String function) throws Exception {
        String script = webView.getLastEvaluatedJavascript();
        // For a script like "javascript:window.lorrenex.map.drawRoute(R,false,\"APP\");", the
        // prefix and the trailing ");" are cut off, and what remains is wrapped as
        // "[R,false,\"APP\"]".
        String prefix = "javascript:window.lorrenex.map." + function + "(";
        assertTrue(script, script.startsWith(prefix) && script.endsWith(");"));
        return new JSONArray("[" + script.substring(prefix.length(), script.length() - 2) + "]");
    }

    /** Waits until count onRouteCalled events have arrived and returns them. */
    private List<JavaOnlyMap> routeEvents(int count) throws InterruptedException {
        // A Supplier, so the emitter's invocations are read again each time TestServer.await
        // polls, as events arrive from network threads.
        Supplier<List<JavaOnlyMap>> events = () -> mockingDetails(emitter).getInvocations().stream()
                .filter(call -> "onRouteCalled".equals(call.getArgument(0)))
                .map(call -> (JavaOnlyMap) call.getArgument(1)).collect(Collectors.toList());
        TestServer.await(() -> events.get().size() >= count);
        // Runs any main-thread work the events queued before the list is read for the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return events.get();
    }

    private static String coordinates(JSONObject route, String level) throws Exception {
        // Follows route[level].path.features[0].geometry.coordinates and returns its JSON text for
        // direct string comparison.
        return route.getJSONObject(level).getJSONObject("path").getJSONArray("features").getJSONObject(0)
                .getJSONObject("geometry").getJSONArray("coordinates").toString();
    }

    private void userAt(float lat, float lon, int level) {
        // Positioning's part: PositionManager hands each accepted position to its observers.
        PositionManager positions = PositionManager.getInstance(themedContext);
        // Both the map and the module receive the same FixedLocation, as they would as observers
        // of PositionManager.
        map.update(positions, new FixedLocation(lat, lon, level));
        module.update(positions, new FixedLocation(lat, lon, level));
    }

    @Test
    public void loadDataLoadsTheFilledTemplateAndTheEngineCallbacksBecomeEvents() throws Exception {
        // The checks cover the engine script URL built from server, plus the token, venue id,
        // language and entity-name attributes; no '{' may be left anywhere in the page.
        String page = webView.getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<script src=\"" + server + "/engine/index.js\""));
        assertTrue(page, page.contains("data-token=\"garrerex-local-bearer\""));
        assertTrue(page, page.contains("data-venue-id=\"" + VENUE + "\""));
        assertTrue(page, page.contains("data-lang=\"es\""));
        assertTrue(page, page.contains("data-entity-names=\"tienda\""));
        assertFalse(page, page.contains("{"));

        engine("androidHook", "onMapReady");
        engine("androidHook", "onUnitsReady");
        // onClickDataEntity, onMapClick and onElementClick all emit onClickDEFunction with the
        // engine's argument unchanged.
        engine("androidHook", "onClickDataEntity", "{\"id\":\"t-2001\"}");
        engine("androidHook", "onMapClick", "{\"x\":1}");
        engine("androidHook", "onElementClick", "[{\"id\":\"t-2002\"}]");
        verify(emitter).emit("onMapReady", "");
        verify(emitter).emit("onUnitsReady", "");
        verify(emitter).emit("onClickDEFunction", "{\"id\":\"t-2001\"}");
        verify(emitter).emit("onClickDEFunction", "{\"x\":1}");
        verify(emitter).emit("onClickDEFunction", "[{\"id\":\"t-2002\"}]");
        // Location has not been activated in this test, and the module answers the engine's
        // request with onLocationError code -2.
        engine("androidHook", "onLocationRequested");
        verify(emitter).emit("onLocationError", -2);
    }

    @Test
    public void mapCommandsBecomeTheirMapCalls() throws Exception {
        // Calls made before the engine is ready wait for onMapReady.
        assertNull(js(() -> module.changeFloor(1)));
        engine("androidHook", "onMapReady");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:window.lorrenex.map.changeFloor(1);", webView.getLastEvaluatedJavascript());

        userAt(40.4302f, -3.7003f, 0);
        // changeToUserFloor uses the level of the last position, which is 0 from userAt.
        assertEquals("javascript:window.lorrenex.map.changeFloor(0);", js(module::changeToUserFloor));
        // Only the ids are taken from the objects, in their input order, and the entity type is
        // passed as the second argument.
        assertEquals("javascript:window.lorrenex.map.filterContentByUUID([\"t-2001\", \"t-2003\"],\"tienda\");",
                js(() -> module.filterDataEntities("[{\"id\":\"t-2001\"},{\"id\":\"t-2003\"}]", "tienda")));
        assertEquals("javascript:window.lorrenex.map.clearContentByUUIDFilter();", js(module::resetFilters));
        assertEquals("javascript:window.lorrenex.map.resetHighlight();", js(module::resetHighlight));
        // highlightDataEntity(json, true, false) maps to only=true and center=false, and the
        // entity's id and model become contentId and clientModel.
        js(() -> module.highlightDataEntity("{\"id\":\"t-2003\",\"model\":\"tienda\"}", true, false));
        JSONObject options = arguments("highlightDataEntity").getJSONObject(0);
        assertEquals("t-2003", options.getString("contentId"));
        assertEquals("tienda", options.getString("clientModel"));
        assertTrue(options.getBoolean("only"));
        assertFalse(options.getBoolean("center"));

        // After purgeAllMapData the commands reach no map until the host creates a new one.
        String last = webView.getLastEvaluatedJavascript();
        // After the purge, changeFloor evaluates nothing and the last script is unchanged, while
        // createViewInstance still returns a different map.
        module.purgeAllMapData();
        assertEquals(last, js(() -> module.changeFloor(1)));
        assertNotSame(map, viewManager.createViewInstance(themedContext));
    }

    @Test
    public void filterAndHighlightReadOnlyTheJSONTheyUnderstand() throws Exception {
        engine("androidHook", "onMapReady");
        // An entry without an id keeps its place as "", and ids are quoted as JS strings.
        assertEquals("javascript:window.lorrenex.map.filterContentByUUID([\"\", \"a\\\"b\"],\"ocio\");",
                js(() -> module.filterDataEntities("[{\"name\":\"x\"},{\"id\":\"a\\\"b\"}]", "ocio")));
        String last = webView.getLastEvaluatedJavascript();
        // A non-object entry in the list, text that is not JSON, and an array passed to
        // highlightDataEntity each leave the last script unchanged.
        assertEquals(last, js(() -> module.filterDataEntities("[{\"id\":\"t-2001\"}, 5]", "ocio")));
        assertEquals(last, js(() -> module.filterDataEntities("not json", "ocio")));
        assertEquals(last, js(() -> module.highlightDataEntity("[\"t-2001\"]", true, true)));
    }

    @Test
    public void engineRequestsAreCachedWithTheirETag() throws Exception {
        String venueUrl = server + "/engine/v1/venues/" + VENUE;
        String fresh;
        // Fetches the venue straight from the server, outside the WebView, to get the body the
        // intercepted request must match.
        try (InputStream in = new URL(venueUrl).openStream()) {
            fresh = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }

        // The first intercepted request stores the body under the URL path and the server's ETag
        // under "Etag-" plus the full URL.
        assertEquals(fresh, intercepted(venueUrl));
        assertEquals(fresh, engine("LorrenexCacheManager", "getItem", "engine/v1/venues/" + VENUE));
        String etag = (String) engine("LorrenexCacheManager", "getItem", "Etag-" + venueUrl);
        assertTrue(String.valueOf(etag), etag != null && etag.startsWith("\""));

        // A cached answer is served without asking the server.
        engine("LorrenexCacheManager", "setItem", "engine/v1/venues/" + VENUE, "{\"cached\":true}");
        assertEquals("{\"cached\":true}", intercepted(venueUrl));

        // An ETag without its answer: the server's 304 is followed by a full request.
        String otherUrl = venueUrl + "?lang=es";
        // Storing only an ETag for the new URL makes the client send If-None-Match. The server
        // answers 304, and with no cached body the client then makes a full 200 request, as the
        // last two server records show.
        engine("LorrenexCacheManager", "setItem", "Etag-" + otherUrl, etag);
        assertEquals(fresh, intercepted(otherUrl));
        JSONArray asked = TestServer.records("engine");
        assertEquals(etag, asked.getJSONObject(asked.length() - 2).getString("if_none_match"));
        assertEquals(304, asked.getJSONObject(asked.length() - 2).getInt("status"));
        assertEquals(200, asked.getJSONObject(asked.length() - 1).getInt("status"));

        // Requests outside the engine's API go to the network as they are.
        assertNull(intercepted(server + "/v5/maps/venues/" + VENUE));
    }

    private String intercepted(String url) throws Exception {
        // The mock request is a GET with no headers, which is enough for the WebViewClient to
        // decide whether to intercept. A null response comes back as null.
        WebResourceRequest request = mock(WebResourceRequest.class);
        when(request.getUrl()).thenReturn(Uri.parse(url));
        when(request.getMethod()).thenReturn("GET");
        when(request.getRequestHeaders()).thenReturn(new HashMap<>());
        WebResourceResponse response = webView.getWebViewClient().shouldInterceptRequest((WebView) map.getChildAt(0), request);
        return response == null ? null : new String(response.getData().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void drawWayFindingDrawsTheServersPathFromTheUser() throws Exception {
        engine("androidHook", "onMapReady");
        // Asked before the first position, the route is drawn from it, once.
        module.drawWayFinding(VENUE, CAFE_ALTO);
        userAt(40.4302f, -3.7003f, 0);

        assertEquals(0, routeEvents(1).get(0).getInt("result"));
        JSONArray drawn = arguments("drawRoute");
        // drawRoute receives the route JSON, false and "APP"; the level 0 path runs from the
        // user's longitude to -3.6998, and the level 1 path continues from there to the cafe.
        assertFalse(drawn.getBoolean(1));
        assertEquals("APP", drawn.getString(2));
        JSONObject route = new JSONObject(drawn.getString(0));
        assertEquals("[[-3.7003,40.4302],[-3.70005,40.4302],[-3.6998,40.4302]]", coordinates(route, "0"));
        assertEquals("[[-3.6998,40.4302],[-3.70005,40.4302],[-3.7003,40.4302],[-3.7003,40.43032]]", coordinates(route, "1"));
        // A second position followed by a one-second wait still leaves one onRouteCalled event, so
        // the route is not requested again when the user moves.
        userAt(40.4302f, -3.70005f, 0);
        Thread.sleep(1000);
        assertEquals(1, routeEvents(1).size());

        assertEquals("javascript:window.lorrenex.map.centerRoute();", js(module::centerInRoute));
        assertEquals("javascript:window.lorrenex.map.clearRoute();", js(module::clearWayFinding));
        // With no route left after clearWayFinding, centerInRoute evaluates clearRoute instead of
        // centerRoute.
        assertEquals("javascript:window.lorrenex.map.clearRoute();", js(module::centerInRoute));
    }

    @Test
    public void drawRouteBetweenDrawsTheServersRouteThroughTheStops() throws Exception {
        engine("androidHook", "onMapReady");
        // Two stops on levels 0 and 1 give one route whose start and end content_id are the stops'
        // ids, with a level "1" path ending at -3.7003, 40.43032.
        module.drawRouteBetween("[{\"id\":\"t-2001\",\"model\":\"tienda\",\"ordinal\":0},"
                + "{\"id\":\"t-2003\",\"model\":\"tienda\",\"ordinal\":1}]", true);

        assertEquals(0, routeEvents(1).get(0).getInt("result"));
        JSONArray routes = new JSONArray(arguments("drawMultiRoute").getString(0));
        assertEquals(1, routes.length());
        JSONObject properties = routes.getJSONObject(0).getJSONObject("properties");
        assertEquals("t-2001", properties.getJSONObject("start").getString("content_id"));
        assertEquals("t-2003", properties.getJSONObject("end").getString("content_id"));
        assertEquals("[[-3.6998,40.4302],[-3.70005,40.4302],[-3.7003,40.4302],[-3.7003,40.43032]]",
                coordinates(routes.getJSONObject(0), "1"));
    }

    @Test
    public void routingErrorsEndInOnRouteCalled() throws Exception {
        engine("androidHook", "onMapReady");
        userAt(40.4302f, -3.7003f, 0);
        // An unknown venue and an unknown stop id both end in an onRouteCalled event with result
        // 700 and the error "Network error"; the second one is event index 1.
        module.drawWayFinding("nowhere", CAFE_ALTO);
        JavaOnlyMap wayFinding = routeEvents(1).get(0);
        module.drawRouteBetween("[{\"id\":\"t-9999\",\"model\":\"tienda\",\"ordinal\":0}]", true);
        JavaOnlyMap between = routeEvents(2).get(1);

        for (JavaOnlyMap event : List.of(wayFinding, between)) {
            assertEquals(700, event.getInt("result"));
            assertEquals("Network error", event.getString("error"));
        }
    }

    /** The device's radio, location, sensors and camera played for positioning, then the map made as above. */
    private void openWithDevice() throws Exception {
        // Device.reset runs before setUp is called again, so the new server, module and map are
        // built against the reset device state.
        Device.reset();
        setUp();
        engine("androidHook", "onMapReady");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the map evaluates the script, while the device keeps playing its part. */
    private void awaitScript(String script, Runnable device) throws InterruptedException {
        // The device callback runs on every poll, so ranging or steps keep coming until the
        // expected script is evaluated.
        TestServer.await(() -> {
            device.run();
            return script.equals(webView.getLastEvaluatedJavascript());
        });
    }

    @Test
    public void activateUserLocationPutsTheUserAtTheRangedBeaconAgainAfterADeactivation() throws Exception {
        openWithDevice();
        module.activateUserLocation();
        TestServer.await(Device::ranging);
        String atEntrance = "javascript:window.lorrenex.map.setUserPosition(40.4302,-3.7003,0);";
        // Ranging beacon 1 at -74 places the user at the entrance position on level 0.
        awaitScript(atEntrance, () -> Device.range(Device.beacon(1, 1, -74)));

        map.deactivateLocation();
        shadowOf(Looper.getMainLooper()).idle();
        // After deactivation, the last script is replaced by changeFloor(1) before location is
        // activated again, and ranging must restart before the walk begins.
        js(() -> module.changeFloor(1));
        module.activateUserLocation();
        TestServer.await(Device::ranging);
        // Past the first position, positions are published while the user walks.
        awaitScript("javascript:window.lorrenex.map.setUserPosition(40.43032,-3.7003,1);", () -> {
            Device.step();
            Device.range(Device.beacon(2, 2, -62));
        });
    }

    @Test
    public void theQrButtonOpensTheCameraAndACheckpointCodePlacesTheUser() throws Exception {
        openWithDevice();
        module.activateUserLocation();
        // The last ImageButton child of the map is taken as the QR button; if there is none,
        // qrButton stays null and performClick throws.
        ImageButton qrButton = null;
        for (int i = 0; i < map.getChildCount(); i++) {
            if (map.getChildAt(i) instanceof ImageButton) qrButton = (ImageButton) map.getChildAt(i);
        }
        qrButton.performClick();
        assertEquals(themedContext.getString(R.string.qr_info_toast), ShadowToast.getTextOfLatestToast());
        CameraDialog dialog = (CameraDialog) ShadowDialog.getLatestDialog();

        // Showing a Checkpoint QR code closes the dialog, releases the camera and places the user
        // at the code's latitude, longitude and level ordinal.
        Camera camera = Device.showQr(dialog,
                "{\"type\":\"Checkpoint\",\"latitude\":40.4304,\"longitude\":-3.6999,\"levelOrdinal\":1}");
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(camera).isReleased());
        awaitScript("javascript:window.lorrenex.map.setUserPosition(40.4304,-3.6999,1);", () -> { });
    }
}
