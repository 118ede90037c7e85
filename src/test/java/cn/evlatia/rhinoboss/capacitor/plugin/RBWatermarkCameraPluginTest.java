/*
 * Drives RBWatermarkCamera.startWatermarkCamera with fixed options while the camera sees a flat
 * dark green picture. It then decodes the base64 photo returned to the page and compares it pixel
 * by pixel with that picture. With the watermark shown, the bottom-left quarter must differ
 * strongly and the top-right must stay close. With showWatermark false the whole photo stays
 * close, and closing the camera answers with code 1. The last script on the page is read with
 * RBScanCodePluginTest.reply.
 */
package cn.evlatia.rhinoboss.capacitor.plugin;

import static cn.evlatia.rhinoboss.capacitor.plugin.RBScanCodePluginTest.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;
import android.widget.TextView;

import cn.evlatia.rhinoboss.R;
import cn.evlatia.rhinoboss.ui.activity.WatermarkCameraActivity;

import host.Phone;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Job 16: the web page takes a watermarked photo through RBWatermarkCamera; the camera sees a plain picture. The
 * phone grants the camera and the location and (SDK 35) refuses the storage permissions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RBWatermarkCameraPluginTest {
    /**
     * OPTIONS has no closing brace, so each call can either close it with "}" or append
     * showWatermark first.
     */
    private static final String OPTIONS = "{\"userName\":\"Li Lei\",\"time\":\"2024-06-01 08:30\","
            + "\"address\":\"No. 1 Road\",\"latitude\":31.2304,\"longitude\":121.4737";
    @Rule
    public final Phone phone = new Phone();
    /**
     * The picture the camera sees, kept as the reference that difference compares against.
     */
    private final Bitmap seen = Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888);

    @Before
    public void signIn() throws Exception {
        phone.signIn("13800000000", "secret123");
        // A single flat colour means any pixel the watermark touches stands out from the
        // reference.
        seen.eraseColor(Color.rgb(20, 60, 30));
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            seen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        phone.camera(file.getPath());
    }

    @Test
    public void confirmReturnsThePhotoWithTheWatermarkOnlyWhenAskedAndCloseCancels() throws Exception {
        // Opening the camera sends nothing to the page; the answer comes only after confirm or
        // close.
        assertEquals(List.of(), phone.js("RBWatermarkCamera.startWatermarkCamera", OPTIONS + "}"));
        WatermarkCameraActivity camera = (WatermarkCameraActivity) phone.current();
        // The location line shows the latitude and longitude options with six decimal places.
        assertEquals("位置：31.230400, 121.473700", ((TextView) camera.findViewById(R.id.tvLocation)).getText().toString());
        assertTrue(camera.findViewById(R.id.watermarkContainer).isShown());
        // Capture, retake, then capture again: the confirmed photo must still come back whole
        // after a retake.
        phone.click("btnCapture");
        phone.click("btnRetake");
        phone.click("btnCapture");
        phone.click("btnConfirm");

        Bitmap photo = photo(reply(phone.page()));
        // The limits allow for JPEG loss. Some channel must differ by more than 100 where the
        // watermark sits, and by less than 20 in the top-right quarter.
        assertTrue(difference(photo, 0, 240, 240, 360) > 100); // the watermark, bottom left
        assertTrue(difference(photo, 240, 0, 480, 240) < 20);

        // The same options with showWatermark false must hide the watermark container before
        // capture.
        phone.js("RBWatermarkCamera.startWatermarkCamera", OPTIONS + ",\"showWatermark\":false}");
        assertFalse(phone.current().findViewById(R.id.watermarkContainer).isShown());
        phone.click("btnCapture");
        phone.click("btnConfirm");
        // Without the watermark every pixel of the 480 by 360 photo stays within 20 of the picture
        // in each channel.
        assertTrue(difference(photo(reply(phone.page())), 0, 0, 480, 360) < 20);

        // A third session is closed without capturing, to check the cancel answer.
        phone.js("RBWatermarkCamera.startWatermarkCamera", OPTIONS + "}");
        phone.click("btnClose");
        JSONObject cancelled = reply(phone.page());
        assertEquals(1, cancelled.getInt("code"));
        assertEquals("Camera cancelled or failed", cancelled.getString("message"));
    }

    /**
     * Asserts code 0 before decoding, so a cancelled reply fails here with a clear mismatch.
     */
    private static Bitmap photo(JSONObject reply) throws Exception {
        assertEquals(0, reply.getInt("code"));
        // imagePath carries the photo as base64 text. It is decoded to bytes and then to a Bitmap.
        byte[] jpeg = Base64.decode(reply.getJSONObject("data").getString("imagePath"), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    /** The largest difference of a colour channel from the picture that the camera saw, in a rectangle. */
    private int difference(Bitmap photo, int left, int top, int right, int bottom) {
        // Equal widths keep each x on the same column in both bitmaps; the loops use the same
        // coordinates for both.
        assertEquals(seen.getWidth(), photo.getWidth());
        int most = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                int a = photo.getPixel(x, y);
                int b = seen.getPixel(x, y);
                // Takes the largest absolute red, green or blue difference of each pixel and keeps
                // the highest over the rectangle. For example, a pixel of (220,220,220) against
                // the reference (20,60,30) gives 200.
                most = Math.max(most, Math.max(Math.abs(Color.red(a) - Color.red(b)),
                        Math.max(Math.abs(Color.green(a) - Color.green(b)), Math.abs(Color.blue(a) - Color.blue(b)))));
            }
        }
        return most;
    }
}
