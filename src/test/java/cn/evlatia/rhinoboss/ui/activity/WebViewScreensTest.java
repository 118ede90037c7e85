package cn.evlatia.rhinoboss.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;

import host.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/**
 * Job 18: with a WebView too old for Capacitor the splash opens WebViewUpgradeActivity, which downloads the new
 * WebView to the installer and restarts the app; then the full-screen web page goes back through its history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WebViewScreensTest {
    @Rule
    public final Phone phone = new Phone();

    @Test
    public void upgradeTheWebViewThenBrowseFullScreen() {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "50.0.2661.86";
        ShadowWebView.setCurrentWebViewPackage(webView);
        phone.launch();
        phone.click("btn_agree");
        phone.click("button1");
        assertTrue(phone.current() instanceof WebViewUpgradeActivity);
        assertEquals("WebView 版本：50.0.2661.86", phone.shown("tvWebViewVer"));
        phone.click("btn_upgrade");
        assertTrue(phone.notes().toString(), phone.notes().toString().contains("fileprovider/download/webview.apk"));
        phone.click("btn_restart");
        assertTrue(phone.notes().toString(), phone.notes().toString().contains("System.exit(0)"));
        // The system starts the splash that restart() asked for; this JVM keeps the app's memory (README), so the
        // splash goes on without its chain, to the guide.
        assertTrue(phone.current() instanceof GuideActivity);
        webView.versionName = "120.0.6099.230"; // the WebView that the user installed, in use after the restart

        phone.backend().addUser("13800000000", "secret123", "User");
        phone.click("跳过");
        phone.type("et_login_phone", "13800000000");
        phone.type("et_login_password", "secret123");
        phone.click("btn_login");
        phone.longClick("fab_dev");
        phone.click("全屏网页（远程H5）");
        assertEquals("https://m.campus.example/", phone.web());
        phone.link("http://127.0.0.1:18080/h5/agreement.html");
        phone.link("http://127.0.0.1:18080/h5/");
        phone.back();
        assertEquals("http://127.0.0.1:18080/h5/agreement.html", phone.web());
        phone.back();
        assertEquals("https://m.campus.example/", phone.web());
        phone.back();
        assertTrue(phone.current() instanceof DevMenu2Activity);
    }
}
