/*
 * onCreate inflates the layout and registers the dialog as its surface's callback. surfaceCreated
 * then opens the camera into the field shared by these methods and makes this dialog the receiver
 * of every preview frame. onPreviewFrame decodes each frame through decode. surfaceDestroyed and
 * onStop both release the camera through releaseCamera.
 */
package com.lorrenex.sdk.position.qr;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorrenex.sdk.R;
import com.lorrenex.sdk.log.LorrenexLogger;
import com.lorrenex.sdk.position.FixedLocation;
import com.lorrenex.sdk.position.PositionManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the camera preview and decodes its frames as QR codes. The first checkpoint code read
 * becomes the user's position ("QR" in PositionManager) and closes the dialog.
 */
public class CameraDialog extends Dialog implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private final LorrenexLogger logger = new LorrenexLogger();
    private Camera camera;

    public CameraDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_camera);
        SurfaceView preview = findViewById(R.id.camera_preview);
        // The camera is opened in surfaceCreated, not here, because the preview needs the surface
        // that this holder backs.
        preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open returns null when there is no back-facing camera. The next call then
            // throws, and the catch below reports the error and closes the dialog.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            logger.writeLogError("Camera not available: " + e.getMessage());
            Toast.makeText(getContext(), R.string.qr_camera_error, Toast.LENGTH_SHORT).show();
            dismiss();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The size comes from the camera's current parameters, so the luminance source matches the
        // layout of the frame buffer.
        Camera.Size size = camera.getParameters().getPreviewSize();
        QRContent content = decode(data, size.width, size.height);
        // Frames with no code, with a code that isn't JSON, or with a code of another type are
        // skipped, and scanning goes on with the next frame.
        if (content != null && QRContent.TYPE_LOCATION.equals(content.type)) {
            PositionManager.getInstance(getContext()).update(new FixedLocation(content));
            // Dismissing runs onStop, which releases the camera.
            dismiss();
        }
    }

    /**
     * Reads the luminance plane of an NV21 frame; null when it holds no QR code or the code is not
     * JSON.
     */
    static QRContent decode(byte[] frame, int width, int height) {
        // The crop starts at 0,0 and spans the full width and height, so the whole frame is
        // scanned. An NV21 buffer begins with its width*height luminance bytes, which is the part
        // this source reads.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height, 0, 0,
                width, height, false);
        try {
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            QRContent content = new QRContent();
            content.fromJSON(new JSONObject(text));
            return content;
        } catch (ReaderException | JSONException e) {
            return null;
        }
    }

    @Override
    protected void onStop() {
        releaseCamera();
        super.onStop();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The preview callback is cleared before the preview stops, so no frame is delivered
            // to a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Nulling the field makes a second call, such as surfaceDestroyed after onStop, do
            // nothing.
            camera = null;
        }
    }
}
