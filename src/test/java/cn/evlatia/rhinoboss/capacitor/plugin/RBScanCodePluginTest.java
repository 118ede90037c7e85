/*
 * Runs RBScanCode.startScanCode against pictures that the test renders with ZXing and hands to the
 * phone's camera. It checks the decoded text and format of a QR code and of a CODE_128 barcode.
 * With no picture the scanner stays open and nothing reaches the page until back is pressed, which
 * answers with code 1. Native graphics mode gives the drawn Bitmap real pixels, which picture
 * writes to a PNG file.
 */
package cn.evlatia.rhinoboss.capacitor.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import cn.evlatia.rhinoboss.ui.activity.ScanCode3Activity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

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
 * Job 15: the web page scans a code through RBScanCode; the camera sees a picture that the test draws. The phone
 * (SDK 35) refuses the storage permissions that the plugin asks for along with the camera.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RBScanCodePluginTest {
    @Rule
    public final Phone phone = new Phone();

    @Before
    public void signIn() {
        phone.signIn("13800000000", "secret123");
    }

    @Test
    public void aQrCodeAndABarCodeAreScannedAndBackCancels() throws Exception {
        // The QR code is drawn 300 by 300 pixels and must decode to exactly the same URL.
        phone.camera(picture(BarcodeFormat.QR_CODE, "https://example.org/order/42", 300, 300));
        JSONObject qr = reply(phone.js("RBScanCode.startScanCode", "{}"));
        assertEquals(0, qr.getInt("code"));
        assertEquals("https://example.org/order/42", qr.getJSONObject("data").getString("code"));
        // codeFormat is compared with the enum's ordinal, so the reply carries ZXing's
        // BarcodeFormat position as an integer.
        assertEquals(BarcodeFormat.QR_CODE.ordinal(), qr.getJSONObject("data").getInt("codeFormat"));

        phone.camera(picture(BarcodeFormat.CODE_128, "RB-20240601-0042", 400, 120));
        JSONObject bar = reply(phone.js("RBScanCode.startScanCode", "{}"));
        assertEquals("RB-20240601-0042", bar.getJSONObject("data").getString("code"));
        assertEquals(BarcodeFormat.CODE_128.ordinal(), bar.getJSONObject("data").getInt("codeFormat"));

        // camera(null) leaves the scanner with nothing to read, so the call returns no scripts and
        // the scan activity stays in front.
        phone.camera(null);
        assertEquals(List.of(), phone.js("RBScanCode.startScanCode", "{}"));
        assertTrue(phone.current() instanceof ScanCode3Activity);
        phone.back();
        // Back answers the pending call. Its reply, the newest script on the page, has code 1.
        assertEquals(1, reply(phone.page()).getInt("code"));
    }

    /** The plugin's answer in the last script that reached the page. */
    static JSONObject reply(List<String> scripts) throws Exception {
        // Takes the last script, so callers must read the scripts right after the action that
        // produced the answer.
        String script = scripts.get(scripts.size() - 1);
        JSONObject message = Phone.message(script);
        // A failed reply carries its code under error instead of data; returning either object
        // lets callers read code the same way.
        return message.getBoolean("success") ? message.getJSONObject("data") : message.getJSONObject("error");
    }

    private static String picture(BarcodeFormat format, String text, int width, int height) throws Exception {
        // MultiFormatWriter can return a matrix larger than the size asked for, so the bitmap
        // takes the matrix's own width and height.
        BitMatrix matrix = new MultiFormatWriter().encode(text, format, width, height);
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // Set modules are drawn black and the rest white, giving the scanner full
                // contrast.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // The PNG goes to a temporary file because phone.camera takes a file path.
        File file = File.createTempFile("code", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
