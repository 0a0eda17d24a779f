/*
 * Fills the content database from server-shaped JSON for venue 7 and reads it back. Venue 7 gets
 * one building (70) and two maps: 71 has a scale and an anchor, 72 does not. Cells 1 and 2 sit on
 * map 71 and cell 3 on map 72, with cell 2 as an exit and a connection from 1 to 2. setUp runs
 * Database.initialize before the inserts. One test reads everything back. The other checks that a
 * negative map flag changes nothing and that new cell data replaces the venue's cells.
 */
package com.lorrenex.sdk.position.wifarer.sdk.internal.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.lorrenex.sdk.position.wifarer.wflibrary.content.CellEntity;
import com.lorrenex.sdk.position.wifarer.wflibrary.content.MapEntity;
import com.lorrenex.sdk.position.wifarer.wflibrary.content.VenueEntity;
import com.lorrenex.sdk.position.wifarer.wflibrary.database.Database;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The content database filled from answers in the server's JSON, as ServerRequestFactory does
 * (Gson reads the single quotes leniently).
 */
@RunWith(RobolectricTestRunner.class)
public class ContentDatabaseTest {

    private final Gson gson = new Gson();

    @Before
    public void setUp() {
        // The database is opened on the test application before any insert.
        Database.initialize(RuntimeEnvironment.getApplication());
        Database.insertInitializationData(gson.fromJson("{'venues': [{'venue_id': 7, 'name': 'Plaza',"
                + " 'address': 'Calle 1', 'latitude': 40.43, 'longitude': -3.7, 'v_type_id': 1, 'browsable': 1,"
                + " 'base_url': 'http://localhost:1', 'logo': '', 'icon_url': '',"
                + " 'config': {'wifi_locator_window': '4'}}],"
                + " 'venue_types': [{'v_type_id': 1, 'type': 'Centro'}]}", FetchVenueResponse.class));
        // The trailing 7 is the venue the rows are stored under, and the update flag is 5.
        Database.insertBuildingData(gson.fromJson("{'wf_building_flag': 5, 'buildings': [{'building_id': 70,"
                + " 'venue_id': 7, 'building_name': 'Norte', 'latitude': 40.43, 'longitude': -3.7}]}",
                FetchBuildingsResponse.class), 7);
        // Map 72 is listed before 71, yet storedContentReadsBack expects 71 first, so read-back
        // order does not follow insertion order. An anchor's coordinates are longitude then
        // latitude: the outdoor point's getY reads back 40.43045.
        Database.insertMapData(gson.fromJson("{'wf_map_update_flag': 5, 'maps': ["
                + "{'map_id': 72, 'venue_id': 7, 'building_id': 70, 'map_name': 'P1', 'floor': 1,"
                + " 'template_url': ''},"
                + "{'map_id': 71, 'venue_id': 7, 'building_id': 70, 'map_name': 'P0', 'floor': 0,"
                + " 'template_url': '', 'scaling_factor': 0.1,"
                + " 'anchor_points': [{'map_xy': {'coordinates': [0, 0]},"
                + " 'gps': {'coordinates': [-3.70045, 40.43045]}}]}]}", FetchMapsResponse.class), 7);
        // Only cell 1 carries latitude and longitude; cells 2 and 3 have map coordinates alone.
        Database.insertCellData(cells("[{'cell_id': 1, 'map_id': 71, 'cell_x': 10, 'cell_y': 10,"
                + " 'latitude': 40.4304, 'longitude': -3.7004},"
                + " {'cell_id': 2, 'map_id': 71, 'cell_x': 90, 'cell_y': 10},"
                + " {'cell_id': 3, 'map_id': 72, 'cell_x': 10, 'cell_y': 10}]"), 7);
    }

    /**
     * Wraps a cell list in a full response with every flag at 5. The same exit (cell 2) and
     * connection (1 to 2) are sent each time, which is why cell 2 stays an exit after the second
     * test's update.
     */
    private FetchCellsResponse cells(String cells) {
        return gson.fromJson("{'wf_cell_update_flag': 5, 'wf_exit_update_flag': 5, 'wf_conn_update_flag': 5,"
                + " 'cells': " + cells + ", 'exits': [{'cell_id': 2, 'building_id': 70}],"
                + " 'connections': [{'cell_id': 1, 'connected_cell_id': 2, 'cost': 8}]}",
                FetchCellsResponse.class);
    }

    @Test
    public void storedContentReadsBack() {
        VenueEntity venue = Database.getVenue(7);
        assertEquals("Plaza", venue.getName());
        assertEquals("http://localhost:1", venue.getBaseURL());
        assertEquals("4", venue.getConfig().get("wifi_locator_window"));
        assertTrue(Database.doesVenueExist(7));
        // Venue 8 was never stored, yet getVenue still returns an object whose base URL is the
        // empty string.
        assertEquals("", Database.getVenue(8).getBaseURL());

        assertEquals("Norte", Database.getAllBuildingsInVenue(7).get(0).getName());
        List<MapEntity> maps = Database.getAllMapsInVenue(7);
        assertEquals(71, maps.get(0).getId());
        assertEquals(72, maps.get(1).getId());
        // The scale is read back as a float, compared within 1e-6.
        assertEquals(0.1f, maps.get(0).getScalingFactor(), 1e-6f);
        assertEquals(40.43045f, maps.get(0).getAnchors().get(0).getOutdoor().getY(), 1e-6f);
        assertEquals(2, Database.getAllMapsInBuilding(70).size());

        CellEntity cell = Database.getCellEntity(1);
        assertEquals(71, cell.getMapId());
        assertEquals(40.4304, cell.getLatitude(), 1e-9);
        // Point (80, 20) on map 71: cell 2 at (90, 10) is 10 off on each axis, while cell 1 at
        // (10, 10) is 70 and 10 off, so cell 2 wins. Map 72 has only cell 3, so it wins however
        // far away it is.
        assertEquals(2, Database.getClosestCell(80, 20, 71));
        assertEquals(3, Database.getClosestCell(80, 20, 72));
        assertTrue(Database.isExitCell(2));
        assertFalse(Database.isExitCell(1));
        // The last map update is the flag 5 sent with the maps.
        assertEquals(5, Database.getLastMapUpdate(7));
    }

    @Test
    public void updatesReplaceTheVenuesRowsUnlessTheirFlagIsNegative() {
        // A flag of -1 with an empty list leaves both stored maps in place.
        Database.insertMapData(gson.fromJson("{'wf_map_update_flag': -1, 'maps': []}", FetchMapsResponse.class), 7);
        assertEquals(2, Database.getAllMapsInVenue(7).size());

        // The new cell set for venue 7 holds only cell 4. It is the nearest cell on map 71, and
        // map 72, having lost cell 3, answers -1.
        Database.insertCellData(cells("[{'cell_id': 4, 'map_id': 71, 'cell_x': 50, 'cell_y': 50}]"), 7);
        assertEquals(4, Database.getClosestCell(10, 10, 71));
        assertEquals(-1, Database.getClosestCell(10, 10, 72));
        // Cell 2 is still an exit because the wrapper sends the same exits list again with flag 5.
        assertTrue(Database.isExitCell(2));
    }
}
