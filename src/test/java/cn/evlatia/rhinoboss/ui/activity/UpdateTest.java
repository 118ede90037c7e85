package cn.evlatia.rhinoboss.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import host.Phone;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 4: the splash offers a newer version; "是" opens UpdateActivity, which downloads the package from the backend
 * stand-in's files, checks its hashes and hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UpdateTest {
    @Rule
    public final Phone phone = new Phone();

    @After
    public void noUpdate() {
        System.getProperties().keySet().removeIf(key -> key.toString().startsWith("backend.update."));
    }

    @Test
    public void aVerifiedDownloadGoesToTheInstaller() {
        System.setProperty("backend.update.lastVersionCode", "4554891");
        System.setProperty("backend.update.lastVersionName", "1.45.0");
        System.setProperty("backend.update.releaseNotes", "修复问题");
        System.setProperty("backend.update.fileUrl", "http://127.0.0.1:18080/download/update.apk");
        System.setProperty("backend.update.fileHashMD5", "d4aa84ababb31b5f4269792199d8ed2d");
        System.setProperty("backend.update.fileHashSHA256", "CC643DEDF81448E2553EE7B22528BF60DB936A42C5BF57214E4424A3AC711524");
        phone.launch();
        phone.click("btn_agree");
        assertEquals("有新版本，是否更新？", phone.shown("message"));
        phone.click("是");

        assertTrue(phone.current() instanceof UpdateActivity);
        assertEquals("发现新版本 1.45.0", phone.shown("tv_title"));
        assertEquals("修复问题", phone.shown("tv_content"));
        assertEquals("下载完成", phone.shown("tv_message"));
        assertTrue(phone.notes().toString(), phone.notes().toString().contains(
                "typ=application/vnd.android.package-archive flg=0x10000001 } data=content://com.zgxnzg.rhinoboss.fileprovider/download/update.apk"));
    }
}
