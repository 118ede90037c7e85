package cn.evlatia.rhinoboss.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.view.View;

import cn.evlatia.rhinoboss.app.RBAppCache;

import host.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 17: the dev menu opens from a long press on the main screen's dev button (which can be dragged); an info row
 * copies its value; the remote H5 switch and URL, and the startup switch, are stored and read by the next start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DevMenuTest {
    @Rule
    public final Phone phone = new Phone();

    @Test
    public void rowsCopyAndSwitchesTakeEffectOnTheNextStart() {
        phone.signIn("13800000000", "secret123");
        View fab = phone.view("fab_dev");
        float x = fab.getX();
        phone.drag("fab_dev", -100, -50);
        assertEquals(x - 100, fab.getX(), 0.5f);
        assertTrue(phone.current() instanceof MainCapacitorActivity); // a drag is not a press
        phone.longClick("fab_dev");
        assertTrue(phone.current() instanceof DevMenu2Activity);

        phone.click("APPLICATION_ID");
        ClipboardManager clipboard = phone.current().getSystemService(ClipboardManager.class);
        assertEquals("com.zgxnzg.rhinoboss", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        phone.click("使用远程H5");
        phone.click("远程H5地址");
        phone.type("edit", "http://127.0.0.1:18080/h5/agreement.html");
        phone.click("OK");
        phone.click("退出APP");
        assertNull(phone.current());
        assertTrue(phone.notes().toString(), phone.notes().toString().contains("System.exit(0)"));
        phone.launch();
        assertEquals("http://127.0.0.1:18080/h5/agreement.html", phone.web());

        phone.longClick("fab_dev");
        phone.click("启动时进入开发者菜单");
        assertTrue(RBAppCache.getEnableStartupEnterDev(phone.current()));
        phone.click("退出APP");
        phone.launch();
        assertTrue(phone.current() instanceof DevMenu2Activity);
    }
}
