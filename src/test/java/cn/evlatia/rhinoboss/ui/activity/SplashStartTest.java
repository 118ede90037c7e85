package cn.evlatia.rhinoboss.ui.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import host.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 1: a fresh launch runs the splash chain to its first route; the app runs in a process of its own. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SplashStartTest {
    @Rule
    public final Phone phone = new Phone();

    @Test
    public void freshLaunchAsksForThePolicyAndDisagreeingLeavesTheApp() {
        phone.launch();
        assertTrue(phone.current() instanceof PrivacyPolicyActivity);
        phone.click("btn_dis_agree");
        assertNull(phone.current());
    }
}
