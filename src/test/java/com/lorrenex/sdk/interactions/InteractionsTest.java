package com.lorrenex.sdk.interactions;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.lorrenex.sdk.Device;
import com.lorrenex.sdk.TestServer;
import com.lorrenex.sdk.position.FixedLocation;
import com.lorrenex.sdk.position.PositionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class InteractionsTest {

    private Application app;
    private final List<String> found = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        Device.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aCheckpointIsFoundWhenThePublishedPositionReachesIt() throws Exception {
        // As a host app without a map view uses it: PositionManager has no filter.
        Interactions interactions = new Interactions(app);
        interactions.addCheckPoint("cafe", 40.43030f, -3.70030f, 1, 5, true, found::add);
        interactions.start(app, "garrerex-plaza", 4242, null);
        TestServer.await(Device::ranging);

        // d-505, the sensor at the cafe's door on level 1, 2.2 m from the checkpoint.
        Device.range(Device.beacon(2, 2, -65));
        TestServer.await(() -> !found.isEmpty());
        assertEquals(List.of("cafe"), found);
        interactions.stop();
    }

    @Test
    public void aCheckpointIsReachedOnlyOnItsLevelStrictlyWithinItsRadius() throws Exception {
        CheckpointManager checkpoints = new CheckpointManager(app);
        PositionManager positions = PositionManager.getInstance(app);
        checkpoints.addCheckPoint("door", 40.4302f, -3.70005f, 0, 10, false, found::add);
        checkpoints.addCheckPoint("once", 40.4302f, -3.70005f, 0, 10, true, found::add);

        // 8.9 m north: both, then only the repeating one.
        checkpoints.update(positions, new FixedLocation(40.43028f, -3.70005f, 0));
        TestServer.await(() -> found.size() == 2);
        checkpoints.update(positions, new FixedLocation(40.43028f, -3.70005f, 0));
        TestServer.await(() -> found.size() == 3);
        // 11.1 m north, and the same place one level up: none.
        checkpoints.update(positions, new FixedLocation(40.4303f, -3.70005f, 0));
        checkpoints.update(positions, new FixedLocation(40.4302f, -3.70005f, 1));
        Thread.sleep(200);
        found.sort(null);
        assertEquals(List.of("door", "door", "once"), found);
    }

    @Test
    public void theDistanceToAPoiIsTheServersByItsIdOrItsCustomersId() throws Exception {
        Interactions interactions = new Interactions(app);
        List<Double> distances = new CopyOnWriteArrayList<>();
        DistanceListener listener = new DistanceListener() {
            @Override
            public void atDistance(double distance) {
                distances.add(distance);
            }

            @Override
            public void onError(int errorCode) {
                distances.add((double) errorCode);
            }
        };

        // From the middle of Libreria Sur (unit 2002) to Zapateria Norte (2001), 37.8 m north.
        interactions.distanceToPoiById(40.43003f, -3.70005f, 0, "2001", listener);
        TestServer.await(() -> distances.size() == 1);
        // From the venue's centre to the unit of content EXT-2002, 18.9 m south.
        interactions.distanceToPoiByCustomerId(40.4302f, -3.70005f, 0, "EXT-2002", listener);
        TestServer.await(() -> distances.size() == 2);
        assertEquals(37.81, distances.get(0), 0.05);
        assertEquals(18.90, distances.get(1), 0.05);
    }
}
