/*
 * Builds a small venue in the database (maps 1 and 2 on floors 0 and 1, exit cell 13) and matching
 * LocatorData, written in its binary stream form from the LOCATIONS and APS tables, then checks
 * each stage on its own. WifiLocatorCore picks the location whose RSSI fingerprint best fits a
 * scan, or starts at a given cell. TransitionFilter holds results to its current map until the
 * third sure result in a row. WindowingFilter averages x over the last results. Filter inputs come
 * from result(), not from the core.
 */
package com.lorrenex.sdk.position.wifarer.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorrenex.sdk.position.wifarer.sdk.SdkOptions;
import com.lorrenex.sdk.position.wifarer.wflibrary.content.CellEntity;
import com.lorrenex.sdk.position.wifarer.wflibrary.content.ConnectionCellEntity;
import com.lorrenex.sdk.position.wifarer.wflibrary.content.ExitCellEntity;
import com.lorrenex.sdk.position.wifarer.wflibrary.content.MapEntity;
import com.lorrenex.sdk.position.wifarer.wflibrary.database.CellInsertionParams;
import com.lorrenex.sdk.position.wifarer.wflibrary.database.Database;
import com.lorrenex.sdk.position.wifarer.wflibrary.database.MapInsertionParams;
import com.lorrenex.sdk.position.wifarer.wflibrary.wifiscanner.BssidRssiPair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The locating pipeline of WifiLocator: WifiLocatorCore, then TransitionFilter, then
 * WindowingFilter, over a venue of two maps (1 and 2) whose cell 13 is an exit.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiLocatingTest {

    /**
     * These are upper case; the first scan in the core test gives them in lower case and still
     * fits cell 12, so BSSIDs match whatever their case.
     */
    private static final String[] APS = {"02:42:AC:11:00:01", "02:42:AC:11:00:02", "02:42:AC:11:00:03"};

    /** Per location: map id, cell id, x, y, then per AP its mean RSSI, sigma and percent heard. */
    private static final int[][] LOCATIONS = {
            {1, 11, 10, 10, -50, 4, 100, -80, 4, 100, -85, 4, 60},
            {1, 12, 90, 10, -80, 4, 100, -50, 4, 100, -85, 4, 60},
            {1, 13, 50, 90, -75, 4, 100, -75, 4, 100, -55, 4, 100},
            {2, 21, 50, 50, -90, 4, 30, -90, 4, 30, -60, 4, 100}};

    private WifiLocatorCore core;

    @Before
    public void setUp() throws IOException {
        Database.initialize(RuntimeEnvironment.getApplication());
        // Maps 1 and 2 of venue 7, on floors 0 and 1, with update flag 1.
        Database.insertMapData(new MapInsertionParams() {
            @Override public List<MapEntity> getMaps() {
                return Arrays.asList(map(1, 0), map(2, 1));
            }
            @Override public long getUpdateFlag() {
                return 1;
            }
        }, 7);
        // No cells or connections are inserted, only exit cell 13, the one exit among the
        // locations; its flag is 1 while the others stay -1.
        Database.insertCellData(new CellInsertionParams() {
            @Override public List<CellEntity> getCells() {
                return Collections.emptyList();
            }
            @Override public List<ConnectionCellEntity> getConnections() {
                return Collections.emptyList();
            }
            @Override public List<ExitCellEntity> getExits() {
                return Collections.singletonList(new ExitCellEntity(13, 1, 0, 0));
            }
            @Override public long getCellUpdateFlag() {
                return -1;
            }
            @Override public long getConnUpdateFlag() {
                return -1;
            }
            @Override public long getExitUpdateFlag() {
                return 1;
            }
            @Override public long getSchedUpdateFlag() {
                return -1;
            }
        }, 7);
        // The core gets the data built from the stream, and the Wi-Fi provider type.
        core = new WifiLocatorCore(locatorData(), SdkOptions.LocationProviderType.WIFI_PROVIDER);
    }

    private static MapEntity map(long id, int floor) {
        return new MapEntity.Builder().setVenueId(7).setBuildingId(1).setMapId(id).setFloorNumber(floor)
                .build();
    }

    /** The locations above in LocatorData's own stream format. */
    private static LocatorData locatorData() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Stream layout: a long, the location count, each LocationRecord, the AP count and each
        // BSSID as a long, then three tables of location rows by AP, each table and row led by its
        // length.
        out.writeLong(1);
        out.writeInt(LOCATIONS.length);
        for (int[] l : LOCATIONS) {
            // LocationRecord takes the cell id before the map id, the reverse of a LOCATIONS row.
            new LocationRecord(l[1], l[0], l[2], l[3]).write(out);
        }
        out.writeInt(APS.length);
        for (String ap : APS) {
            out.writeLong(AccessPointRecord.convertBssidToLong(ap));
        }
        // Column 0 is mean RSSI, 1 is sigma and 2 is percent heard; for cell 11, column 0 writes
        // l[4], l[7], l[10] = -50, -80, -85.
        for (int column = 0; column < 3; column++) {
            out.writeInt(LOCATIONS.length);
            for (int[] l : LOCATIONS) {
                out.writeInt(APS.length);
                for (int ap = 0; ap < APS.length; ap++) {
                    int value = l[4 + 3 * ap + column];
                    // Means and sigmas are written as floats and percents as single bytes, where
                    // 100 still fits.
                    if (column < 2) out.writeFloat(value);
                    else out.writeByte(value);
                }
            }
        }
        return LocatorData.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    }

    /**
     * Arguments alternate BSSID and RSSI: scan(a, -78, b, -52) gives two pairs.
     */
    private static List<BssidRssiPair> scan(Object... bssidAndRssi) {
        List<BssidRssiPair> pairs = new ArrayList<>();
        for (int i = 0; i < bssidAndRssi.length; i += 2) {
            pairs.add(new BssidRssiPair((String) bssidAndRssi[i], (Integer) bssidAndRssi[i + 1]));
        }
        return pairs;
    }

    /**
     * Cell probability is 0.95 and y is 0 in every result; exit and bestMap are the exit-cell and
     * best-map probabilities that the filters read.
     */
    private static LocationEntity result(long cell, long map, int x, float exit, float bestMap) {
        return new LocationEntity.Builder().setCell(cell, 0.95f).setLocation(x, 0).setMap(map, 0)
                .setProbabilities(exit, bestMap).build();
    }

    @Test
    public void coreLocatesTheCellWhoseFingerprintFitsTheScan() {
        // -78, -52, -84 is within a few dB of cell 12's -80, -50, -85.
        LocationEntity near12 = core.locate(scan("02:42:ac:11:00:01", -78, "02:42:ac:11:00:02", -52,
                "02:42:ac:11:00:03", -84));
        assertEquals(12, near12.cellId);
        assertEquals(90, near12.x);
        assertEquals(1, near12.mapId);
        assertTrue(near12.probability > 0.9f);
        assertTrue(near12.bestMapProbability > 0.99f);
        assertTrue(near12.exitCellProbability < 0.01f);

        // Close to cell 13's -75, -75, -55, so the exit probability is high as well.
        LocationEntity atExit = core.locate(scan("02:42:AC:11:00:01", -74, "02:42:AC:11:00:02", -77,
                "02:42:AC:11:00:03", -56));
        assertEquals(13, atExit.cellId);
        assertTrue(atExit.exitCellProbability > 0.9f);

        // Only AP 3 heard, and loud: the location of the other floor, which seldom hears 1 and 2.
        LocationEntity upstairs = core.locate(scan("02:42:AC:11:00:03", -61));
        // Cell 21 expects AP 3 near -60 every time and APs 1 and 2 only 30% of the time; its
        // floor, 1, comes from map 2 in the database.
        assertEquals(21, upstairs.cellId);
        assertEquals(2, upstairs.mapId);
        assertEquals(1, upstairs.floorNumber);

        // A scan of no known AP returns the shared NULL entity itself.
        assertSame(LocationEntity.NULL, core.locate(scan("0A:0B:0C:0D:0E:0F", -40)));
    }

    @Test
    public void coreStartsAtTheGivenCellOfItsData() {
        // Cell 13's row gives x 50 and y 90; a start is certain, with probability 1.
        LocationEntity start = core.setInitialLocation(13);
        assertEquals(13, start.cellId);
        assertEquals(50, start.x);
        assertEquals(90, start.y);
        assertEquals(1f, start.probability, 0f);
        // A cell absent from the data gives null.
        assertNull(core.setInitialLocation(99));
    }

    @Test
    public void transitionFilterChangesMapOnlyAfterAWindowOfSureResults() {
        // Starts on map 1; each result that follows is for map 2 with a best-map probability of
        // 0.95.
        TransitionFilter filter = new TransitionFilter(1);
        assertEquals(1, filter.filter(result(21, 2, 50, 0, 0.95f)).mapId);
        assertEquals(1, filter.filter(result(21, 2, 50, 0, 0.95f)).mapId);
        // The third sure result in a row is the first to change the map.
        assertEquals(2, filter.filter(result(21, 2, 50, 0, 0.95f)).mapId);
        // An unsure result in the window pins the result to the filter's map again.
        assertEquals(1, filter.filter(result(21, 2, 50, 0, 0.5f)).mapId);

        // Three sure exit results in the same way take a filter on map 1 to map 0, outdoors.
        TransitionFilter leaving = new TransitionFilter(1);
        leaving.filter(result(13, 1, 50, 0.95f, 1));
        leaving.filter(result(13, 1, 50, 0.95f, 1));
        assertEquals(0, leaving.filter(result(13, 1, 50, 0.95f, 1)).mapId);

        // From map 0, a result for map 1 counts as sure at best-map 0.95 and again needs three in
        // a row.
        TransitionFilter entering = new TransitionFilter(0);
        entering.filter(result(12, 1, 90, 0, 0.95f));
        assertEquals(0, entering.filter(result(12, 1, 90, 0, 0.95f)).mapId);
        assertEquals(1, entering.filter(result(12, 1, 90, 0, 0.95f)).mapId);
    }

    @Test
    public void windowingFilterAveragesTheLastResultsAndKeepsTheNewestCell() {
        // The window length is set statically, for every WindowingFilter and not for this one
        // alone.
        WindowingFilter.setWindowLength(3);
        WindowingFilter filter = new WindowingFilter();
        filter.filter(result(11, 1, 10, 0, 1));
        filter.filter(result(12, 1, 20, 0, 1));
        LocationEntity windowed = filter.filter(result(13, 1, 33, 0, 1));
        // (10 + 20 + 33) / 3 = 21; the cell is the newest result's, 13, and the probability is the
        // 0.95 that every result carries.
        assertEquals(21, windowed.x);
        assertEquals(13, windowed.cellId);
        assertEquals(0.95f, windowed.probability, 1e-6f);
        // The oldest result leaves the window: (20 + 33 + 60) / 3.
        assertEquals(37, filter.filter(result(12, 1, 60, 0, 1)).x);
    }
}
