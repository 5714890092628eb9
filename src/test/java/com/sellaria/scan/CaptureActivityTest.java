/*
 * Drives CaptureActivity under Robolectric by feeding synthetic NV21 camera frames through the
 * shadow Camera's preview callback. frame builds a buffer that is white except for a QR code drawn
 * in its luminance plane, and camera pulls the activity's private camera out by reflection. The
 * tests check that a blank frame leaves the activity open, that the first frame with a code
 * finishes it with RESULT_OK and the text under "result", and that back finishes it with
 * RESULT_CANCELED and no data.
 */
package com.sellaria.scan;

import android.app.Activity;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    /**
     * Every synthetic frame has this size; the QR code is drawn HEIGHT pixels square so it fits
     * the shorter side.
     */
    private static final int WIDTH = 640, HEIGHT = 480;

    /** A preview frame (NV21, 640x480) whose luminance holds the QR code of text, or nothing. */
    static byte[] frame(String text) throws Exception {
        // NV21 holds a full-size Y plane of WIDTH*HEIGHT bytes, followed by interleaved V/U
        // samples at quarter resolution, so the total is 640*480*3/2 = 460800 bytes.
        byte[] nv21 = new byte[WIDTH * HEIGHT * 3 / 2];
        // The chroma bytes are filled as well, but only the first 307200 luminance bytes carry the
        // code.
        Arrays.fill(nv21, (byte) 255);
        if (text != null) {
            // The encoder scales the modules and adds a quiet-zone border to fill the requested
            // 480x480 matrix.
            BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, HEIGHT, HEIGHT);
            for (int y = 0; y < HEIGHT; y++) {
                for (int x = 0; x < HEIGHT; x++) {
                    if (qr.get(x, y)) {
                        // The row offset is y*640 and the shift of (640-480)/2 = 80 centres the
                        // code; e.g. matrix pixel (0,0) lands at byte 80. Since y < 480, only
                        // luminance bytes are written.
                        nv21[y * WIDTH + x + (WIDTH - HEIGHT) / 2] = 0;
                    }
                }
            }
        }
        return nv21;
    }

    static Camera camera(CaptureActivity activity) throws Exception {
        // Throws NoSuchFieldException if the activity's field is renamed.
        Field field = CaptureActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(activity);
    }

    @Test
    public void returnsFirstQrTextAndKeepsScanningEmptyFrames() throws Exception {
        // setup() takes the activity through create, start, postCreate and resume; the test relies
        // on the camera being open and its preview callback registered by then.
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        Camera camera = camera(activity);

        // The shadow calls the registered callback synchronously with these bytes.
        shadowOf(camera).invokePreviewCallback(frame(null));
        assertFalse(activity.isFinishing());

        // The asserts right after this call require the decode, setResult and finish to happen
        // inside the callback, not on another thread.
        shadowOf(camera).invokePreviewCallback(frame("https://localhost/item/7"));
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("https://localhost/item/7", shadow.getResultIntent().getStringExtra("result"));
    }

    @Test
    public void backReturnsNothing() {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // Back is pressed without any frame having been decoded.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // A cancelled result carries no Intent, so callers must not read "result" from it.
        assertNull(shadowOf(activity).getResultIntent());
    }
}
