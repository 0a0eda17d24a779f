package com.lorrenex.sdk.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;

import com.lorrenex.sdk.Recorded;
import com.lorrenex.sdk.TestServer;
import com.lorrenex.sdk.analytics.AnalyticsManager;
import com.lorrenex.sdk.config.ConfigManager;
import com.lorrenex.sdk.data.ApiContentManager;
import com.lorrenex.sdk.wayfinding.WayfindingManager;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK's logging as its start sets it going: lines stored, the scheduled job uploading them to
 * the log webhook, and errors reaching Sentry.
 */
@RunWith(RobolectricTestRunner.class)
public class LogJobServiceTest {

    private Application app;
    private String url;

    @Before
    public void setUp() throws Exception {
        url = TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    private boolean unsent(String line) {
        return new LogDbHelper(app).getAllLogUnSent().stream().anyMatch(log -> log.message.equals(line));
    }

    private boolean runScheduledJob() {
        JobInfo job = shadowOf(app.getSystemService(JobScheduler.class)).getPendingJob(0);
        JobParameters params = mock(JobParameters.class);
        when(params.getExtras()).thenReturn(job.getExtras());
        return Robolectric.setupService(LogJobService.class).onStartJob(params);
    }

    @Test
    public void aLoggedLineIsUploadedByTheScheduledJobAndMarkedSent() throws Exception {
        new LorrenexLogger().writeLogError("lift out of order");
        assertTrue(unsent("lift out of order"));

        // The job holds no work of its own once the uploads are started.
        assertFalse(runScheduledJob());
        TestServer.await(() -> !unsent("lift out of order"));
        JSONArray logs = TestServer.records("logs");
        assertTrue(logs.toString().contains("lift out of order"));
        assertEquals("YOUR_LOG_API_KEY", logs.getJSONObject(logs.length() - 1).getString("api_key"));
        // The job schedules its next run.
        assertTrue(shadowOf(app.getSystemService(JobScheduler.class)).getPendingJob(0) != null);
    }

    @Test
    public void aFailedUploadIsLeftUnsent() throws Exception {
        ConfigManager.getInstance().overrideConfiguruation("lorrenex_log_webhook", url + "/no/webhook");
        new LorrenexLogger().writeLogError("stairs closed");
        int webhook = TestServer.records("logs").length();
        int refused = TestServer.records("refused").length();
        runScheduledJob();
        TestServer.awaitRecords("refused", recorded -> recorded.length() > refused);
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(unsent("stairs closed"));
        assertEquals(webhook, TestServer.records("logs").length());
    }

    @Test
    public void aFailedRequestReachesSentry() throws Exception {
        int errors = TestServer.records("errors").length();
        // As a host makes it, with its own config; Sentry keeps sending to the SDK's intake.
        new AnalyticsManager(ConfigManager.getInstance().getAnalitycsConfiguration());
        // A route in a venue the server doesn't know: ErrorFactory's event for code 700.
        Recorded<String> route = new Recorded<>();
        new WayfindingManager().getPathFromTo("nowhere", 40.4302f, -3.7003f, 0, 40.4303f, -3.7003f, 1, route);
        route.awaitError();
        ConfigManager.getInstance().overrideConfiguruation("lorrenex_host", "http://localhost:1");
        Recorded<String> venue = new Recorded<>();
        new ApiContentManager(app).getVenueData("garrerex-plaza", true, venue);
        venue.awaitError();

        // The exception, and the error code's event from ErrorFactory with its text.
        TestServer.awaitRecords("errors", recorded -> recorded.length() > errors
                && recorded.toString().contains("ConnectException")
                && recorded.toString().contains("\"message\":\"700 : "));
    }
}
