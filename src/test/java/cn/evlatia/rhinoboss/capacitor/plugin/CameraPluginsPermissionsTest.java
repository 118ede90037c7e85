/*
 * Checks what the page receives from the scan-code and watermark-camera plugins when the camera
 * and location permissions are refused, and that the watermark camera reports a refused camera
 * before a refused location.
 */
package cn.evlatia.rhinoboss.capacitor.plugin;

import static cn.evlatia.rhinoboss.capacitor.plugin.RBScanCodePluginTest.reply;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import host.Phone;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Jobs 15 and 16: what the page gets when the user refuses the camera or the location. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CameraPluginsPermissionsTest {
    @Rule
    public final Phone phone = new Phone();

    @Before
    public void signIn() {
        phone.signIn("13800000000", "secret123");
    }

    @Test
    public void eachRefusalGivesItsAnswer() throws Exception {
        phone.deny(Manifest.permission.CAMERA);
        phone.deny(Manifest.permission.ACCESS_FINE_LOCATION);
        // With both permissions refused, the scan-code plugin answers with code 3, while the
        // watermark camera answers with a message string.
        assertEquals(3, reply(phone.js("RBScanCode.startScanCode", "{}")).getInt("code"));
        assertEquals("Camera permission denied",
                reply(phone.js("RBWatermarkCamera.startWatermarkCamera", "{}")).getString("message"));

        // The user allows the camera in the phone's settings; the location is still refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Now that the camera is allowed, the same call gets past the camera and stops at the
        // location, which shows the camera is checked first.
        assertEquals("Location permission denied",
                reply(phone.js("RBWatermarkCamera.startWatermarkCamera", "{}")).getString("message"));
    }
}
