package cn.evlatia.rhinoboss.capacitor.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.evlatia.rhinoboss.app.RBAppCache;
import cn.evlatia.rhinoboss.ui.activity.LoginActivity;
import cn.evlatia.rhinoboss.ui.activity.MainCapacitorActivity;

import host.Phone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The token rules of RBApp.getAccessToken and of the main screen's refresh on each resume. The backend's settings
 * give the tokens' lifetimes at login. One test: the app boots once per test class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AccessTokenTest {
    @Rule
    public final Phone phone = new Phone();

    @After
    public void clearSettings() {
        System.clearProperty("backend.accessTokenSeconds");
        System.clearProperty("backend.refreshTokenSeconds");
    }

    @Test
    public void getAccessTokenReusesRefreshesOrFallsBack() throws Exception {
        System.setProperty("backend.accessTokenSeconds", "300");
        phone.signIn("13800000000", "secret123");
        Context app = phone.current().getApplicationContext();
        String near = RBAppCache.getAccessToken(app);

        // 600 s or less left: refreshed and cached, and the kept call is released.
        System.setProperty("backend.accessTokenSeconds", "7200");
        JSONObject reply = RBAppPluginTest.reply(phone, "RBApp.getAccessToken", "{}");
        String fresh = token(reply.getJSONObject("data"));
        assertNotEquals(near, fresh);
        assertEquals(fresh, RBAppCache.getAccessToken(app));
        assertFalse(reply.getBoolean("save"));
        assertNull(((MainCapacitorActivity) phone.current()).getBridge().getSavedCall(reply.getString("callbackId")));

        // More than 600 s left: reused.
        System.setProperty("backend.accessTokenSeconds", "100");
        assertEquals(fresh, token(RBAppPluginTest.data(phone, "RBApp.getAccessToken", "{}")));

        // Each resume of the main screen refreshes the token.
        RBAppPluginTest.data(phone, "RBApp.moveAppToBack", "{}");
        assertNotEquals(fresh, RBAppCache.getAccessToken(app));

        // A session that has expired: the resume's refresh fails with a business error and shows the dialog.
        RBAppPluginTest.data(phone, "RBApp.logout", "{}");
        System.setProperty("backend.accessTokenSeconds", "300");
        System.setProperty("backend.refreshTokenSeconds", "0");
        RBAppPluginTest.logIn(phone);
        assertEquals("登录已过期，请重新登录", ((TextView) shownDialog().findViewById(android.R.id.message)).getText().toString());

        // The refresh fails (now refused) while the old token has more than 60 s left: the old token.
        String old = RBAppCache.getAccessToken(app);
        assertEquals(old, token(RBAppPluginTest.data(phone, "RBApp.getAccessToken", "{}")));
        assertTrue(phone.current() instanceof MainCapacitorActivity);

        // The dialog's button logs out. The refresh fails otherwise: code 1 with the message, and a logout.
        phone.click("确定");
        assertTrue(phone.current() instanceof LoginActivity);
        System.setProperty("backend.accessTokenSeconds", "30");
        RBAppPluginTest.logIn(phone);
        JSONObject failed = RBAppPluginTest.data(phone, "RBApp.getAccessToken", "{}");
        assertEquals(1, failed.getInt("code"));
        assertEquals("业务回复错误", failed.getString("msg"));
        assertTrue(phone.current() instanceof LoginActivity);
    }

    private static String token(JSONObject data) throws Exception {
        assertEquals(0, data.getInt("code"));
        return data.getJSONObject("data").getString("accessToken");
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }
}
