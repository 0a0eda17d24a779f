package com.lorrenex.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.lorrenex.sdk.bt.BeaconFinder;
import com.lorrenex.sdk.position.PositionManager;
import com.lorrenex.sdk.position.qr.CameraDialog;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.service.BeaconService;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * Plays the device's part for the SDK under Robolectric: Bluetooth ranging, location fixes and the
 * step detector and the camera. AltBeacon's BeaconService, which BeaconFinder.start binds, is a messenger that
 * takes the ranging requests; ranged beacons go to the range notifiers that BeaconManager holds,
 * as the service's results would.
 */
public final class Device {

    /** The proximity uuid of the replacement server's beacons. */
    public static final String UUID = "3f6b2a10-8c4d-4e5f-9a7b-1c2d3e4f5a6b";
    /** Measured power at 1 m of every beacon here. */
    private static final int TX_POWER = -59;

    private Device() {
    }

    /**
     * The SDK's singletons (PositionManager, BeaconFinder and AltBeacon's BeaconManager) made anew
     * over the current application, which has Bluetooth LE, a step detector and every permission.
     */
    public static void reset() throws Exception {
        PositionManager old = (PositionManager) singleton(PositionManager.class, "positionManager", null);
        if (old != null) old.stop();
        singleton(BeaconFinder.class, "instance", null);
        singleton(BeaconManager.class, "sInstance", null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BeaconService.class),
                new Messenger(new Handler(Looper.getMainLooper())).getBinder());
        // What BeaconService sets on a device: distance from measured power and RSSI (path loss).
        Beacon.setDistanceCalculator((txPower, rssi) -> Math.pow(10, (txPower - rssi) / 20.0));
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR));
    }

    private static Object singleton(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, value);
        return old;
    }

    /** An iBeacon of the server's uuid; its distance follows from the RSSI (-59 is 1 m, -65 2 m). */
    public static Beacon beacon(int major, int minor, int rssi) {
        return new Beacon.Builder().setId1(UUID).setId2(String.valueOf(major)).setId3(String.valueOf(minor))
                .setRssi(rssi).setTxPower(TX_POWER).setBluetoothAddress("00:11:22:33:44:" + major + minor).build();
    }

    /** Whether BeaconFinder ranges: its range notifier is with BeaconManager. */
    public static boolean ranging() {
        return !BeaconManager.getInstanceForApplication(RuntimeEnvironment.getApplication()).getRangingNotifiers().isEmpty();
    }

    /** One ranging cycle that saw these beacons. */
    public static void range(Beacon... beacons) {
        BeaconManager manager = BeaconManager.getInstanceForApplication(RuntimeEnvironment.getApplication());
        for (RangeNotifier notifier : manager.getRangingNotifiers()) {
            notifier.didRangeBeaconsInRegion(List.of(beacons), BeaconFinder.wildcardRegion);
        }
    }

    /** A fix of the provider, taken ageSeconds ago. */
    public static Location fix(String provider, double lat, double lon, float accuracy, int ageSeconds) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis() - ageSeconds * 1000L);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() - ageSeconds * 1_000_000_000L);
        return location;
    }

    public static LocationManager location() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    public static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /** The step detector reports a step. */
    public static void step() {
        SensorManager manager = sensors();
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(manager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR))
                .setValues(new float[]{1}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
    }

    /**
     * The camera of an open CameraDialog sees the text as a QR code: the preview surface comes up,
     * the dialog's camera runs, and one NV21 frame (the code's luminance plane, then grey chroma)
     * reaches its preview callback. Returns the camera.
     */
    public static Camera showQr(CameraDialog dialog, String text) throws Exception {
        SurfaceView preview = dialog.findViewById(R.id.camera_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        Field field = CameraDialog.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(dialog);
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        return camera;
    }
}
