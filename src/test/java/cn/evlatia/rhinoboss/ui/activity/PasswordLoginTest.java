/*
 * Walks the login form from a fresh start, past the policy and the guide, through the empty-field
 * errors and a wrong password. A right password then stores the session and opens the main screen.
 * Last comes a logout followed by a login with the backend stopped.
 */
package cn.evlatia.rhinoboss.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.evlatia.rhinoboss.app.RBAppCache;

import host.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 5: password login: the field rules, the server's message, the session stored, no network. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PasswordLoginTest {
    @Rule
    public final Phone phone = new Phone();

    @Test
    public void rightPasswordStoresTheSessionAndOpensTheMainScreen() {
        phone.backend().addUser("13800000000", "secret123", "Wang");
        phone.launch();
        phone.click("btn_agree");
        phone.click("跳过");
        phone.type("et_login_phone", "13800000000");
        assertEquals("登录密码不能为空！", phone.shown("textinput_error"));
        phone.type("et_login_password", "secret123");
        // A single space counts as an empty account, so the error moves to the account field and
        // the login button stays disabled.
        phone.type("et_login_phone", " ");
        assertEquals("登录账号不能为空！", phone.shown("textinput_error"));
        assertFalse(phone.view("btn_login").isEnabled());

        phone.type("et_login_phone", "13800000000");
        phone.type("et_login_password", "wrong");
        phone.click("btn_login");
        assertEquals("用户名或密码错误", phone.shown("snackbar_text"));

        phone.type("et_login_password", "secret123");
        phone.click("btn_login");
        Context main = phone.current();
        assertTrue(main instanceof MainCapacitorActivity);
        assertEquals("13800000000", RBAppCache.getUserInfoModel(main).getUser().getLoginName());
        // An access token with three dot-separated parts has the shape of a JWT.
        assertEquals(3, RBAppCache.getAccessToken(main).split("\\.").length);
        assertFalse(RBAppCache.getRefreshToken(main).isEmpty());
        assertEquals("mobile", RBAppCache.getClientId(main));
        // The stored expiry must lie in the future right after login.
        assertTrue(RBAppCache.getRefreshTokenExpiryTime(main) > System.currentTimeMillis());
        assertEquals("13800000000", RBAppCache.getLoginPwdLastAccount(main));

        phone.js("RBApp.logout", "{}");
        // Stopping the backend after logout makes the next login fail like a lost connection; only
        // the password is typed again.
        phone.backend().stop();
        phone.type("et_login_password", "secret123");
        phone.click("btn_login");
        assertTrue(phone.current() instanceof LoginActivity);
        assertEquals("登录过程出现异常，请重试！", phone.shown("snackbar_text"));
        assertTrue(phone.view("btn_login").isEnabled()); // the form is usable again
    }
}
