/*
 * Checks that SensorBTSearcher, started for a venue, registers a BLE scan callback and reports a
 * scanned sensor only when it belongs to the venue and its RSSI reaches that sensor's threshold.
 * The test builds iBeacon advertisements by hand and feeds them straight into the callback the
 * searcher registered with the shadowed scanner.
 */
package com.lorrenex.sdk.interactions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import com.lorrenex.sdk.Device;
import com.lorrenex.sdk.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SensorBTSearcherTest {

    /** A scan result of an iBeacon advertisement: flags, then Apple's manufacturer data. */
    private static ScanResult advertisement(int major, int minor, int rssi) {
        UUID uuid = UUID.fromString(Device.UUID);
        // 30 bytes: a 9-byte header, the 16-byte UUID, 2 bytes each for major and minor, and one
        // last byte; putShort keeps only the low 16 bits of major and minor.
        byte[] record = ByteBuffer.allocate(30).put(new byte[]{2, 1, 6, 26, (byte) 0xFF, 0x4C, 0, 2, 0x15})
                .putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits())
                .putShort((short) major).putShort((short) minor).put((byte) -59).array();
        // The address is the same for every result; the three results differ only in major, minor
        // and RSSI.
        return new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"),
                ScanRecord.parseFromBytes(record), rssi, 0);
    }

    @Test
    public void aKnownSensorLoudEnoughInAScanIsFound() throws Exception {
        TestServer.start();
        Device.reset();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter must be enabled so the searcher has a scanner to register its callback with.
        shadowOf(adapter).setEnabled(true);
        SensorBTSearcher searcher = new SensorBTSearcher(RuntimeEnvironment.getApplication());
        List<String> found = new CopyOnWriteArrayList<>();
        searcher.setListener(found::add);
        searcher.start("garrerex-plaza");
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        // start may register the callback asynchronously, so the test waits before taking it.
        TestServer.await(() -> !shadowOf(scanner).getScanCallbacks().isEmpty());
        ScanCallback callback = shadowOf(scanner).getScanCallbacks().iterator().next();

        // 1/2 (threshold -75) heard at -70; 1/1 at -80, under its -75; 9/9 is no sensor of the venue.
        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advertisement(1, 2, -70));
        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advertisement(1, 1, -80));
        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advertisement(9, 9, -50));
        // Only 1/2 is reported, as the venue's UUID key followed by major and minor.
        assertEquals(List.of("3f6b2a108c4d4e5f9a7b1c2d3e4f5a6b:1:2"), found);
        searcher.stop();
    }
}
