/*
 * Marks only the privacy policy as agreed so that launch opens the guide, then jumps its pager to
 * the last page and taps the enter button there. It then checks that the guide flag is stored,
 * that login opens with its two tabs, and that a relaunch skips the guide.
 */
package cn.evlatia.rhinoboss.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import cn.evlatia.rhinoboss.R;
import cn.evlatia.rhinoboss.app.RBAppCache;

import com.google.android.material.tabs.TabLayout;

import org.robolectric.RuntimeEnvironment;
import host.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 3: the guide pages are swiped and entered once, then the login screen shows its two tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GuideActivityTest {
    @Rule
    public final Phone phone = new Phone();

    @Test
    public void enteringFromTheLastPageStoresTheGuideAndOpensLogin() {
        RBAppCache.setPrivacyPolicyAlreadyShow(RuntimeEnvironment.getApplication(), "PRIVACY_POLICY_0");
        phone.launch();
        GuideActivity guide = (GuideActivity) phone.current();
        ViewPager pages = guide.findViewById(R.id.banner_guide_foreground);
        // The enter button is hidden on the first page and is shown after the jump to the last
        // page.
        assertFalse(guide.findViewById(R.id.btn_guide_enter).isShown());
        // Passing false skips the scroll animation, and settle lets the page change finish before
        // the tap.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        phone.settle();
        phone.click("btn_guide_enter");
        assertTrue(RBAppCache.getGuideAlreadyShow(guide, "GUIDE_0"));

        TabLayout tabs = phone.current().findViewById(R.id.tab_login_method);
        assertTrue(phone.current() instanceof LoginActivity);
        assertEquals("账号密码登录", tabs.getTabAt(0).getText().toString());
        assertEquals("短信验证码登录", tabs.getTabAt(1).getText().toString());

        // With both flags stored, a second launch goes straight to login.
        phone.launch();
        assertTrue(phone.current() instanceof LoginActivity);
    }
}
