package com.lorrenex.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorrenex.sdk.config.ConfigManager;
import com.lorrenex.sdk.utils.Utils;

import org.json.JSONArray;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Starts the replacement server of stubs/server once for the test JVM, on a free port, and points
 * the SDK's settings at it. Also waits for answers that the SDK delivers on the main looper.
 */
public final class TestServer {

    private static String url;

    private TestServer() {
    }

    /**
     * The server's base URL, with the SDK pointed at it. ConfigManager keeps what its first init
     * read for the whole process, and Robolectric makes a new application for each test, so the
     * SDK is started again over the current one, as at the app's start.
     */
    public static synchronized String start() throws Exception {
        if (url == null) {
            Process process = new ProcessBuilder("python3", "stubs/server/server.py", "--port", "0")
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            String line = new BufferedReader(new InputStreamReader(process.getInputStream(),
                    StandardCharsets.UTF_8)).readLine();
            url = "http://localhost:" + line.substring("listening on ".length());
        }
        Field isInit = ConfigManager.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.set(null, false);
        ConfigManager config = ConfigManager.getInstance();
        config.overrideConfiguruation("lorrenex_host", url);
        config.overrideConfiguruation("lorrenex_analytics_host", url);
        config.overrideConfiguruation("lorrenex_log_webhook", url + "/v1/noformat/YOUR_WEBHOOK_TOKEN");
        config.overrideConfiguruation("lorrenex_sentry_dsn", url.replace("//", "//garrerex@") + "/1");
        config.overrideConfiguruation("lorrenex_engine_path", url + "/engine/index.js");
        config.overrideConfiguruation("lorrenex_engine_api", url + "/engine/v");
        config.overrideConfiguruation("wifarer_api_url", url);
        config.overrideConfiguruation("wifarer_location_server", url + "/locationserver/");
        config.overrideConfiguruation("wifarer_analytics_host", url);
        System.setProperty("talvoria.pre_url", url + "/");
        System.setProperty("talvoria.pro_url", url + "/");
        Utils.initLorrenexSDK(RuntimeEnvironment.getApplication());
        return url;
    }

    /**
     * What the server recorded of one kind: registrations, alive, analytics, logs, reactions,
     * errors, wifarer_analytics or inapp_sms.
     */
    public static JSONArray records(String kind) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url + "/_records/" + kind).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** A condition on what the server recorded of one kind. */
    public interface RecordsCheck {
        boolean holds(JSONArray recorded) throws Exception;
    }

    /** Waits as await does until the records of the kind pass the check, and returns them. */
    public static JSONArray awaitRecords(String kind, RecordsCheck check) throws InterruptedException {
        JSONArray[] recorded = new JSONArray[1];
        await(() -> {
            try {
                recorded[0] = records(kind);
                return check.holds(recorded[0]);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        return recorded[0];
    }

    /** Runs the main looper until the condition holds, failing after thirty seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for the SDK");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
