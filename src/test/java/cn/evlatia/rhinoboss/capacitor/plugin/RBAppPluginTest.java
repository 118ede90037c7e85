/*
 * Drives each RBApp plugin method through the page's JavaScript bridge after signing in, and
 * checks both the reply the page receives and the effect on the app: cached values, the foreground
 * activity or the phone's notes. The data helper finds the reply among the scripts pushed back to
 * the page by matching window.Capacitor.fromNative and the bare method name, then unwraps its data
 * object. The steps share one test and run in order because later ones depend on earlier state.
 * The merchant id set to 7 must survive the refused updates, and logout must come before the fresh
 * login that reaches the dev menu.
 */
package cn.evlatia.rhinoboss.capacitor.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import cn.evlatia.rhinoboss.R;
import cn.evlatia.rhinoboss.app.RBAppCache;
import cn.evlatia.rhinoboss.ui.activity.DevMenu2Activity;
import cn.evlatia.rhinoboss.ui.activity.LoginActivity;
import cn.evlatia.rhinoboss.ui.activity.MainCapacitorActivity;

import host.Phone;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 11: each RBApp method as the web page calls it. One test: the app boots once per test class. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RBAppPluginTest {
    @Rule
    public final Phone phone = new Phone();

    @Test
    public void eachMethodAnswersThePageAndActs() throws Exception {
        phone.signIn("13800000000", "secret123");
        Context app = phone.current().getApplicationContext();

        // getShellInfo's fields sit one level deeper, under data.data, so this extra getJSONObject
        // is needed here but not for getAccountInfo below.
        JSONObject shell = data(phone, "RBApp.getShellInfo", "{}").getJSONObject("data");
        assertEquals("android", shell.getString("platform"));
        assertEquals(app.getString(R.string.API_BASE_URI), shell.getString("api_base_url"));
        assertEquals(RBAppCache.getDeviceUuid(app), shell.getString("device_id"));

        JSONObject account = data(phone, "RBApp.getAccountInfo", "{}");
        assertEquals(RBAppCache.getAccessToken(app), account.getString("accessToken"));
        assertEquals("13800000000", account.getJSONObject("userInfoModel").getJSONObject("user").getString("loginName"));

        // A numeric merchant id is accepted with code 0 and cached as the string "7". A
        // non-numeric value or a missing field gives code 1 and leaves the cache unchanged, which
        // the check after them confirms.
        assertEquals(0, data(phone, "RBApp.updateCurrentMerchantId", "{\"merchantId\":7}").getInt("code"));
        assertEquals("7", RBAppCache.getCurrentMerchantId(app));
        assertEquals(1, data(phone, "RBApp.updateCurrentMerchantId", "{\"merchantId\":\"x\"}").getInt("code"));
        assertEquals(1, data(phone, "RBApp.updateCurrentMerchantId", "{}").getInt("code"));
        assertEquals("7", RBAppCache.getCurrentMerchantId(app));

        assertEquals(0, data(phone, "RBApp.moveAppToBack", "{}").getInt("code"));
        // The only trace of moving to the background that the test reads is the note the phone
        // records about leaving the app.
        assertTrue(phone.notes().contains("outside the app: the home screen"));

        // Keeping the old activity lets assertNotSame show that reLaunch put a different
        // MainCapacitorActivity in front instead of keeping the current one.
        Activity before = phone.current();
        assertEquals(0, data(phone, "RBApp.reLaunch", "{}").getInt("code"));
        assertTrue(phone.current() instanceof MainCapacitorActivity);
        assertNotSame(before, phone.current());

        // logout's reply is not read; the check is that the app lands on the login screen and the
        // cached access token becomes null.
        data(phone, "RBApp.logout", "{}");
        assertTrue(phone.current() instanceof LoginActivity);
        assertNull(RBAppCache.getAccessToken(app));

        // logout left the app signed out, so the test logs in again through the login screen
        // before gotoDevMenu.
        logIn(phone);
        data(phone, "RBApp.gotoDevMenu", "{}");
        assertTrue(phone.current() instanceof DevMenu2Activity);
    }

    /**
     * Signs in by typing into the login screen's fields, found by their view ids, and pressing the
     * login button.
     */
    static void logIn(Phone phone) {
        phone.type("et_login_phone", "13800000000");
        phone.type("et_login_password", "secret123");
        phone.click("btn_login");
    }

    /** The reply that reached the page: window.Capacitor.fromNative({..., "data": {...}}). */
    static JSONObject reply(Phone phone, String method, String options) throws Exception {
        // Builds the fragment "methodName":"getShellInfo" from "RBApp.getShellInfo" by dropping
        // everything up to the first dot, so replies to other calls in the same batch are skipped.
        String name = "\"methodName\":\"" + method.substring(method.indexOf('.') + 1) + "\"";
        for (String script : phone.js(method, options)) {
            if (script.startsWith("window.Capacitor.fromNative(") && script.contains(name)) {
                return Phone.message(script);
            }
        }
        throw new AssertionError("no reply to " + method);
    }

    /**
     * Returns the data object of the reply, the part that holds the plugin's own fields such as
     * code.
     */
    static JSONObject data(Phone phone, String method, String options) throws Exception {
        JSONObject reply = reply(phone, method, options);
        // A reply without data becomes an empty JSONObject, so a caller reading a missing code
        // fails with a JSONException instead of a NullPointerException.
        return reply.has("data") ? reply.getJSONObject("data") : new JSONObject();
    }
}
