/*
 * Signs in and opens the dev menu by long-pressing the dev button. It then visits the basic labs
 * screen, whose button shows a snackbar, and after going back the native screen, whose bottom
 * navigation swaps the fragment text.
 */
package cn.evlatia.rhinoboss.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.evlatia.rhinoboss.ui.activity.labs.BaseActivity;

import host.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 19: the dev menu opens the labs screens: the basic one, and the native one with its bottom navigation. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LabsTest {
    @Rule
    public final Phone phone = new Phone();

    @Test
    public void basicAndNativeScreens() {
        phone.signIn("13800000000", "secret123");
        phone.longClick("fab_dev");
        phone.click("打开基础页面");
        assertTrue(phone.current() instanceof BaseActivity);
        phone.click("fab");
        assertEquals("替换为你自己的操作", phone.shown("snackbar_text"));
        // Back returns to the dev menu, where the native screen's row is tapped next.
        phone.back();

        phone.click("原生页面");
        assertTrue(phone.current() instanceof MainActivity);
        assertEquals("This is home fragment", phone.shown("text_home"));
        // Both fragments show their text under the same view id, so the same lookup reads the new
        // page.
        phone.click("navigation_goods");
        assertEquals("This is goods fragment", phone.shown("text_home"));
    }
}
