package cn.evlatia.rhinoboss.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import host.Phone;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 10: the main screen (MainCapacitorActivity on CapacitorActivityBase and MyBridge) hosts the web app. One test:
 * the app boots once per test class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MainScreenTest {
    @Rule
    public final Phone phone = new Phone();

    @Test
    public void hostsTheWebAppWithItsPlugins() {
        phone.signIn("13800000000", "secret123");
        MainCapacitorActivity main = (MainCapacitorActivity) phone.current();
        for (String plugin : new String[] {"RBApp", "RBGeo", "RBPay", "RBNotify", "RBScanCode", "RBWatermarkCamera"}) {
            assertNotNull(plugin, main.getBridge().getPlugin(plugin));
        }
        assertEquals("https://localhost \"public\"", phone.web());
        assertNotNull(main.getSystemService(NotificationManager.class).getNotificationChannel("DEFAULT_CHANNEL"));
        assertNull(shownDialog());
        assertTrue(EventBus.getDefault().isRegistered(main));

        // The URL extra selects the content (the dev menu closes the main screen, which then hears no events).
        assertEquals("https://localhost \"local_test\"", open(new Intent().putExtra("URL", "LOCAL_TEST")));
        assertFalse(EventBus.getDefault().isRegistered(main));
        assertEquals("https://localhost \"local_test2\"", open(new Intent().putExtra("URL", "LOCAL_TEST2")));
        assertEquals("http://127.0.0.1:18080/h5/", open(new Intent().putExtra("URL", "http://127.0.0.1:18080/h5/")));

        // The timeout relaunches the screen unless RBApp.notifyLoadingCompleted came first.
        open(new Intent().putExtra(MainCapacitorActivity.KEY_ENABLE_TIMEOUT_RELAUNCH, true));
        Activity loaded = phone.current();
        phone.js("RBApp.notifyLoadingCompleted", "{}");
        phone.step("wait 5000");
        assertSame(loaded, phone.current());
        open(new Intent().putExtra(MainCapacitorActivity.KEY_ENABLE_TIMEOUT_RELAUNCH, true));
        Activity waited = phone.current();
        phone.step("wait 5000");
        assertTrue(phone.current() instanceof MainCapacitorActivity);
        assertNotSame(waited, phone.current());

        // With notifications off the screen asks to turn them on; "是" opens the settings.
        phone.deny(Manifest.permission.POST_NOTIFICATIONS);
        open(new Intent());
        assertEquals("消息通知已被关闭，您将收不到系统推送的业务消息，是否重新启用消息通知？", message(shownDialog()));
        phone.click("是");
        assertTrue(phone.notes().toString(), phone.notes().toString().contains("APP_NOTIFICATION_SETTINGS"));

        // Five backs within two seconds close the screen (here the dev menu that opened it shows again); slower ones
        // do not.
        for (int i = 0; i < 4; i++) {
            phone.back();
        }
        phone.step("wait 2100");
        phone.back();
        assertTrue(phone.current() instanceof MainCapacitorActivity);
        for (int i = 0; i < 4; i++) {
            phone.back();
        }
        assertTrue(phone.current() instanceof DevMenu2Activity);
    }

    /** Starts the main screen as the dev menu does (the dev menu closes the one that shows). */
    private String open(Intent extras) {
        phone.js("RBApp.gotoDevMenu", "{}");
        Activity menu = phone.current();
        menu.startActivity(new Intent(menu, MainCapacitorActivity.class).putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
        phone.settle();
        assertTrue(phone.current() instanceof MainCapacitorActivity);
        return phone.web();
    }

    static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
