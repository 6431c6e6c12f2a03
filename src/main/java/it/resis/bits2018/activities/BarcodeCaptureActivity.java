/*
 * Opens the back camera each time the screen resumes, after asking for the camera permission if it
 * is missing, and shows the preview on a full-screen surface. The camera and the surface become
 * ready separately, so the preview starts in whichever of onResume and surfaceCreated runs second.
 * Each preview frame goes to a QR reader. The first text that yields a numeric abstract id
 * releases the camera, opens DocumentActivity with that id and finishes with the text as the
 * result. onPause releases the camera, and the next resume opens it again.
 */
package it.resis.bits2018.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import it.resis.bits2018.utilities.Logger;

import java.io.IOException;
import java.util.List;

/**
 * Scans a poster's code with the back camera: the first code that links to an abstract opens it in
 * DocumentActivity, and its text is the result. The boolean extras AutoFocus and UseFlash set the
 * camera's focus mode and torch.
 */
public class BarcodeCaptureActivity extends AppCompatActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {

    /**
     * The links that carry an abstract's id, as the programme's links do.
     */
    private static final String[] ABSTRACT_LINKS = {"abs://", "https://conference.example/script/abs.pl?id="};

    /**
     * One reader serves every frame and is reset after each attempt in onPreviewFrame.
     */
    private final QRCodeReader reader = new QRCodeReader();
    private SurfaceHolder previewHolder;
    /**
     * True between surfaceCreated and surfaceDestroyed; together with camera != null it decides
     * whether startPreview may run.
     */
    private boolean surfaceReady;
    /**
     * Null before the permission is granted and after releaseCamera, so the surface callbacks can
     * tell whether a camera is open.
     */
    private Camera camera;
    /**
     * Read on each open, after the parameters are applied; onPreviewFrame takes each frame's width
     * and height from it.
     */
    private Camera.Size previewSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The surface is built in code rather than from a layout, and its holder reports readiness
        // through this activity's SurfaceHolder.Callback methods.
        SurfaceView preview = new SurfaceView(this);
        previewHolder = preview.getHolder();
        previewHolder.addCallback(this);
        setContentView(preview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The return keeps the camera closed until the user answers; on a grant, onResume runs
        // again and reaches the open.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
            return;
        }
        try {
            // Any RuntimeException from opening or configuring the camera, such as a busy camera,
            // lands in the catch, which logs it and closes the screen.
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            // Each mode is set only when its extra asks for it and the camera lists it; a null
            // list counts as unsupported through supports().
            if (getIntent().getBooleanExtra("AutoFocus", false) && supports(parameters.getSupportedFocusModes(), Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            if (getIntent().getBooleanExtra("UseFlash", false) && supports(parameters.getSupportedFlashModes(), Camera.Parameters.FLASH_MODE_TORCH))
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            previewSize = parameters.getPreviewSize();
            camera.setPreviewCallback(this);
            // If the surface already exists the preview starts here; otherwise surfaceCreated
            // starts it later.
            if (surfaceReady) startPreview();
        } catch (RuntimeException e) {
            Logger.log(this, e);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When granted, onResume runs again and opens the camera.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause gives up the camera while the screen is hidden; onResume opens it
        // again.
        releaseCamera();
    }

    private static boolean supports(List<String> modes, String mode) {
        // A null list means the camera offers no mode of that kind, so the answer is false.
        return modes != null && modes.contains(mode);
    }

    private void startPreview() {
        try {
            // The display must be attached before startPreview so that frames reach the surface;
            // an IOException is only logged and leaves no preview.
            camera.setPreviewDisplay(previewHolder);
            camera.startPreview();
        } catch (IOException e) {
            Logger.log(this, e);
        }
    }

    private void releaseCamera() {
        // Returns at once when no camera is open, as after a denied permission or a failed open.
        if (camera == null) return;
        // The callback is cleared first, so no frame is delivered for a camera that is being
        // released.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // Covers the order in which onResume opened the camera before the surface existed.
        if (camera != null) startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview is not stopped here; the flag only keeps a later open from attaching to a
        // missing surface.
        surfaceReady = false;
    }

    /**
     * Decodes a preview frame (NV21, whose first plane is the luminance); a frame without a code,
     * or with a code that links to no abstract, is passed over.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        try {
            // The luminance source covers the whole frame from offset 0,0 without mirroring and
            // reads only the first width×height bytes, for example 307200 bytes for a 640×480
            // preview.
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, previewSize.width, previewSize.height, 0, 0, previewSize.width, previewSize.height, false))));
            Integer id = abstractId(result.getText());
            if (id == null) return;
            // Released before leaving, which clears the preview callback, so no later frame is
            // decoded.
            releaseCamera();
            Intent intent = new Intent(this, DocumentActivity.class);
            intent.putExtra("id", id.intValue());
            startActivity(intent);
            // The result is set before finish, so the caller receives RESULT_OK and the raw text
            // under "barcode".
            setResult(RESULT_OK, new Intent().putExtra("barcode", result.getText()));
            finish();
        } catch (ReaderException e) {
            // No readable code in this frame: the next one is tried.
        } finally {
            // Runs whether or not decoding succeeded, so every frame starts with a freshly reset
            // reader.
            reader.reset();
        }
    }

    private static Integer abstractId(String text) {
        for (String link : ABSTRACT_LINKS) {
            if (text.startsWith(link)) {
                try {
                    return Integer.valueOf(text.substring(link.length()));
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        }
        // Text that starts with none of the prefixes.
        return null;
    }
}
