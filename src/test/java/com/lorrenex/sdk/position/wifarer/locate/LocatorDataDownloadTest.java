/*
 * Checks how ServerRequestFactory.fetchLocatorData fills LocatorDataCache from the test server:
 * the current map's data is loaded before the call returns, and the venue's other map in the
 * background. The SDK process is started and the venues are stored first. A second fetch then
 * shows that a cache file damaged on disk is downloaded again, while an intact one is left
 * untouched.
 */
package com.lorrenex.sdk.position.wifarer.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lorrenex.sdk.PlayServicesShadow;
import com.lorrenex.sdk.TestServer;
import com.lorrenex.sdk.position.wifarer.sdk.InitLocationState;
import com.lorrenex.sdk.position.wifarer.sdk.SdkProcess;
import com.lorrenex.sdk.position.wifarer.sdk.internal.api.ServerRequestFactory;
import com.lorrenex.sdk.position.wifarer.wflibrary.database.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class)
public class LocatorDataDownloadTest {

    @Test
    public void locatorDataIsDownloadedForEachMapWhoseHashDiffers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkProcess.start(app, TestServer.start());
        // The venues and their base URLs, as the SDK's start stores them.
        Database.initialize(app);
        ServerRequestFactory.fetchAllVenuesNoInitData(app);
        // 4242 is the venue, as the cache path ldCache4242 shows, and 42421 is the map whose data
        // is loaded first.
        InitLocationState state = new InitLocationState(4242, 42420, 42421, 102, false);

        // The current map's file comes at once, the other map's in the background.
        ServerRequestFactory.fetchLocatorData(state, "wifi");
        LocatorData current = LocatorDataCache.loadByMapId(4242, 42421);
        assertEquals(42421, current.getMapId());
        // Map 42421's cells of stubs/server/data/wifarer.json, and 204 that its stairs reach.
        assertEquals(5, current.getNumberLocations());
        assertEquals(6, current.getNumberAP());
        assertEquals(4, current.getLocationIndex(204));
        // The mean RSSI at cell 102 for access point index 1 must be exactly -58.
        assertEquals(-58f, current.getMu(current.getLocationIndex(102), 1), 0f);
        // The other map's file, under filesDir/ldCache<venue>/<map>; its load is polled because it
        // arrives in the background.
        File other = new File(app.getFilesDir(), "ldCache4242/42422");
        TestServer.await(() -> loads(42422));

        // A damaged file no longer matches the server's hash and comes again; an intact one stays.
        File damaged = new File(app.getFilesDir(), "ldCache4242/42421");
        // Three bytes overwrite map 42421's cache file, so its content no longer matches.
        try (FileOutputStream out = new FileOutputStream(damaged)) {
            out.write(new byte[]{1, 2, 3});
        }
        // An old timestamp goes on the intact file, so a rewrite would change it.
        assertTrue(other.setLastModified(1_000_000_000L));
        ServerRequestFactory.fetchLocatorData(state, "wifi");
        assertEquals(5, LocatorDataCache.loadByMapId(4242, 42421).getNumberLocations());
        // Gives a background download, had one started, time to finish before the timestamp is
        // checked.
        Thread.sleep(500);
        assertEquals(1_000_000_000L, other.lastModified());
    }

    /**
     * An IOException, while the file can't be read, counts as not loaded.
     */
    private static boolean loads(long mapId) {
        try {
            return LocatorDataCache.loadByMapId(4242, mapId).getMapId() == mapId;
        } catch (IOException e) {
            return false;
        }
    }
}
