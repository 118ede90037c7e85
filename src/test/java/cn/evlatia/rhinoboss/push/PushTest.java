package cn.evlatia.rhinoboss.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import backend.Backend;

import cn.evlatia.rhinoboss.app.RBAppCache;
import cn.evlatia.rhinoboss.ui.activity.LoginActivity;
import cn.evlatia.rhinoboss.ui.activity.MainCapacitorActivity;
import cn.jpush.android.api.JPushInterface;

import host.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Job 12: push registration per merchant, a tapped notification forwarded to the page (running and cold start), a
 * repeated msgId, the kick. One test: the app boots once per test class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PushTest {
    private static final String ORDER = "{\"title\":\"新订单\",\"msgId\":\"%s\",\"extras\":{\"messageType\":\"order\",\"orderId\":42}}";
    @Rule
    public final Phone phone = new Phone();

    @Test
    public void registersAndHandsTappedNotificationsOn() {
        Context app = RuntimeEnvironment.getApplication();
        phone.signIn("13800000000", "secret123");
        phone.js("RBApp.updateCurrentMerchantId", "{\"merchantId\":7}");
        phone.step("wait 5000");
        Backend.User user = phone.backend().user("13800000000");
        String registrationId = JPushInterface.getRegistrationID(app);
        assertFalse(registrationId.isEmpty());
        assertEquals(registrationId, user.jpushRegistrationIds.get(7L));
        assertEquals(RBAppCache.getDeviceUuid(app), user.jpushDeviceNames.get(registrationId));
        assertEquals(String.valueOf(user.id), alias(app));

        // A tap while the main screen shows reaches the page's listener; the same msgId again does not.
        phone.js("RBNotify.addListener", "{\"eventName\":\"onNotifyMessageOpened\"}");
        List<String> page = phone.push(String.format(ORDER, "1001"));
        assertEquals(1, page.size());
        assertTrue(page.get(0), page.get(0).contains("\"vendorId\":\"1001\"") && page.get(0).contains("orderId"));
        assertTrue(phone.push(String.format(ORDER, "1001")).isEmpty());

        // Not running (five backs leave): the tap starts the app, and the page gets the message when it listens.
        for (int i = 0; i < 5; i++) {
            phone.back();
        }
        assertNull(phone.current());
        phone.push(String.format(ORDER, "1002"));
        assertTrue(phone.current() instanceof MainCapacitorActivity);
        page = phone.js("RBNotify.addListener", "{\"eventName\":\"onNotifyMessageOpened\"}");
        assertTrue(page.toString(), page.toString().contains("\"vendorId\":\"1002\""));

        // A kick shows the dialog, whose button logs out: the alias is gone and push stopped.
        assertTrue(phone.push("{\"msgId\":\"1003\",\"extras\":{\"messageType\":\"kick\"}}").isEmpty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("账号登录提醒", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        phone.click("确定");
        assertTrue(phone.current() instanceof LoginActivity);
        assertNull(alias(app));
        assertTrue(JPushInterface.isPushStopped(app));
    }

    /** The alias that the app last set at the push service (its stand-in keeps it). */
    private static String alias(Context app) {
        return app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null);
    }
}
