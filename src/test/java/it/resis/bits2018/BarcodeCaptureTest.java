/*
 * Opens BarcodeCaptureActivity on a simulated back camera with camera permission granted, reads
 * its private camera by reflection, and feeds that camera made-up NV21 preview frames that hold QR
 * codes. One test expects an abstract link to open DocumentActivity with the link's id, set the
 * scanned text as an OK result and finish. The other test expects any other text to be ignored and
 * the camera to be released on pause. openScanner must run before frameWithCode, because the frame
 * size is read from the camera it obtains.
 */
package it.resis.bits2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import it.resis.bits2018.activities.BarcodeCaptureActivity;
import it.resis.bits2018.activities.DocumentActivity;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class BarcodeCaptureTest extends AppTestSupport {

    private ActivityController<BarcodeCaptureActivity> controller;
    private Camera camera;

    @Before
    public void openScanner() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera 0 as back-facing in ShadowCamera so the activity has a rear camera to
        // open.
        ShadowCamera.addCameraInfo(0, back);
        // The permission is granted before the activity is built, because setup() runs create,
        // start and resume in one go.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        controller = Robolectric.buildActivity(BarcodeCaptureActivity.class,
                new Intent().putExtra("AutoFocus", true).putExtra("UseFlash", false)).setup();
        // The field is looked up by its name, so renaming "camera" in the activity makes every
        // test here fail with NoSuchFieldException.
        Field field = BarcodeCaptureActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        camera = (Camera) field.get(controller.get());
    }

    /**
     * A preview frame (NV21) showing a QR code of the text.
     */
    private byte[] frameWithCode(String text) throws Exception {
        // The frame takes its size from the camera's own preview parameters so that it matches
        // what the activity decodes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        // NV21 is a full Y plane of width*height bytes followed by an interleaved VU plane half
        // that size, so a 640x480 preview needs 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma, so the colour plane adds no tint, and the loop below overwrites
        // only the Y plane.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++)
                frame[y * size.width + x] = x < 200 && y < 200 && code.get(x, y) ? 0 : (byte) 255;
        return frame;
    }

    @Test
    public void aCodeWithAnAbstractLinkOpensThatAbstract() throws Exception {
        // Hands the frame to the preview callback that the activity registered, on the test's own
        // thread.
        shadowOf(camera).invokePreviewCallback(frameWithCode("https://conference.example/script/abs.pl?id=104"));

        BarcodeCaptureActivity activity = controller.get();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertOpens(DocumentActivity.class, opened);
        assertEquals(104, opened.getIntExtra("id", 0));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("https://conference.example/script/abs.pl?id=104", shadowOf(activity).getResultIntent().getStringExtra("barcode"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCodeWithOtherTextIsPassedOverAndTheCameraIsReleasedInTheBackground() throws Exception {
        // This URL ends in a number but is not an abs.pl?id= link, so it is expected to open
        // nothing and leave the activity running.
        shadowOf(camera).invokePreviewCallback(frameWithCode("https://example.org/poster-104"));

        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertFalse(controller.get().isFinishing());
        // The camera is expected to be released once the activity is paused, not when the frame is
        // rejected.
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
    }
}
