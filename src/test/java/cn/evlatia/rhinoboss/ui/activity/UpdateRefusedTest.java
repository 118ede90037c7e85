package cn.evlatia.rhinoboss.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import host.Phone;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Job 4's error paths: a forced update whose package does not match its hash, and an update with no file URL. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UpdateRefusedTest {
    @Rule
    public final Phone phone = new Phone();

    @After
    public void noUpdate() {
        System.getProperties().keySet().removeIf(key -> key.toString().startsWith("backend.update."));
    }

    @Test
    public void aPackageThatDoesNotMatchItsHashOrNoFileUrlInstallsNothing() {
        List<String> errors = new ArrayList<>();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "download/update.apk");
        assertNull(UpdateActivity.download(file, "", new UpdateActivity.DownloadListener() {
            public void onProgress(int percent) {
            }

            public void onDone(File file, String md5, String sha256) {
            }

            public void onError(String message) {
                errors.add(message);
            }
        }));
        assertEquals(1, errors.size());

        System.setProperty("backend.update.lastVersionCode", "4554891");
        System.setProperty("backend.update.forceUpdate", "true");
        System.setProperty("backend.update.fileUrl", "http://127.0.0.1:18080/download/update.apk");
        System.setProperty("backend.update.fileHashMD5", "d4aa84ababb31b5f4269792199d8ed2d");
        System.setProperty("backend.update.fileHashSHA256", "0000000000000000000000000000000000000000000000000000000000000000");
        phone.launch();
        phone.click("btn_agree");
        assertNull(phone.view("button2")); // a forced update cannot be declined
        phone.click("是");

        assertEquals("安装包校验失败，请重试", phone.shown("tv_message"));
        assertNull(phone.view("btn_cancel"));
        phone.click("btn_ok");
        assertEquals("安装包校验失败，请重试", phone.shown("tv_message"));
        assertTrue(phone.notes().toString(), phone.notes().isEmpty());
    }
}
