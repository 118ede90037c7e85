/*
 * Runs two app launches with a refresh token the server refuses. The first token is issued already
 * expired, the second is a string the backend never issued. Each launch must end on the login
 * screen with the stored token cleared.
 */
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

/** Job 9: an expired refresh token on start, or one the server does not know on a later launch, logs out to login. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AutoLoginRefusedTest {
    @Rule
    public final Phone phone = new Phone();

    @Test
    public void expiredOrUnknownRefreshTokenLogsOutToLogin() {
        Context app = RuntimeEnvironment.getApplication();
        phone.backend().addUser("13800000000", "secret123", "Wang");
        RBAppCache.setPrivacyPolicyAlreadyShow(app, "PRIVACY_POLICY_0");
        RBAppCache.setGuideAlreadyShow(app, "GUIDE_0");
        // A lifetime of -1000 makes the backend issue a token that is already expired.
        RBAppCache.setRefreshToken(app, phone.backend().refreshToken("13800000000", -1000));
        phone.launch();
        assertEquals("登录已过期，请重新登录", phone.shown("message"));
        phone.click("确定");
        assertTrue(phone.current() instanceof LoginActivity);
        assertNull(RBAppCache.getRefreshToken(app));

        // A stale access token next to an unknown refresh token must be dropped as well, not
        // reused, which the null check below shows.
        RBAppCache.setAccessToken(app, "stale");
        RBAppCache.setRefreshToken(app, "unknown");
        phone.launch();
        assertTrue(phone.current() instanceof LoginActivity);
        assertNull(RBAppCache.getAccessToken(app));
    }
}
