package com.lorrenex.sdk.position.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorrenex.sdk.Device;
import com.lorrenex.sdk.R;
import com.lorrenex.sdk.TestServer;
import com.lorrenex.sdk.position.FixedLocation;
import com.lorrenex.sdk.position.PositionManager;
import com.lorrenex.sdk.wayfinding.WayfindingManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class CameraDialogTest {

    private PositionManager positions;

    @After
    public void tearDown() {
        positions.stop();
    }

    /** An NV21 frame of the camera seeing the text as a QR code: its luminance plane, then grey chroma. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                frame[y * width + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        return frame;
    }

    @Test
    public void aCheckpointCodeSeenByTheCameraBecomesTheQRPosition() throws Exception {
        TestServer.start();
        Device.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The map's activateLocation has started positioning.
        positions = PositionManager.getInstance(activity);
        positions.setFilterLocation(new WayfindingManager().getFilter());
        List<FixedLocation> published = new CopyOnWriteArrayList<>();
        positions.addObserver((observable, arg) -> {
            if (arg instanceof FixedLocation) published.add((FixedLocation) arg);
        });
        positions.start(activity, "garrerex-plaza", 4242, null);

        // The map's QR button opens the dialog; its preview surface comes up and the camera runs.
        CameraDialog dialog = new CameraDialog(activity);
        dialog.create();
        dialog.show();
        SurfaceView preview = dialog.findViewById(R.id.camera_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        Field field = CameraDialog.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(dialog);
        Camera.Size size = camera.getParameters().getPreviewSize();

        shadowOf(camera).invokePreviewCallback(frame(
                "{\"type\":\"Checkpoint\",\"latitude\":40.4304,\"longitude\":-3.6999,\"levelOrdinal\":1}",
                size.width, size.height));
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(camera).isReleased());

        TestServer.await(() -> !published.isEmpty());
        FixedLocation location = published.get(0);
        assertTrue(location.toString().contains("\"origin\":\"QR\""));
        assertEquals(40.4304f, location.geoPosition[0], 1e-5);
        assertEquals(-3.6999f, location.geoPosition[1], 1e-5);
        assertEquals(1, location.levelOrdinal);
    }
}
