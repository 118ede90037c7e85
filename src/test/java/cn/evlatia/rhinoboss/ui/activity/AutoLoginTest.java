package cn.evlatia.rhinoboss.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.evlatia.rhinoboss.app.RBAppCache;

import host.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 9: a start with a stored refresh token logs in by itself; logout clears the session; the next launch shows login. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AutoLoginTest {
    @Rule
    public final Phone phone = new Phone();

    @Test
    public void storedRefreshTokenOpensTheMainScreenAndLogoutClearsIt() {
        Context app = RuntimeEnvironment.getApplication();
        phone.backend().addUser("13800000000", "secret123", "Wang");
        // What an earlier start left behind: the policy agreed, the guide seen, a login's refresh token.
        RBAppCache.setPrivacyPolicyAlreadyShow(app, "PRIVACY_POLICY_0");
        RBAppCache.setGuideAlreadyShow(app, "GUIDE_0");
        RBAppCache.setRefreshToken(app, phone.backend().refreshToken("13800000000", 60_000));
        phone.launch();
        assertTrue(phone.current() instanceof MainCapacitorActivity);
        assertEquals(3, RBAppCache.getAccessToken(app).split("\\.").length);
        assertEquals("13800000000", RBAppCache.getUserInfoModel(app).getUser().getLoginName());

        phone.js("RBApp.logout", "{}");
        assertTrue(phone.current() instanceof LoginActivity);
        assertNull(RBAppCache.getAccessToken(app));
        assertNull(RBAppCache.getRefreshToken(app));
        assertNull(RBAppCache.getUserInfoModel(app));
        assertNull(RBAppCache.getLastLoginName(app));
        phone.launch();
        assertTrue(phone.current() instanceof LoginActivity);
    }
}
