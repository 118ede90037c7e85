package cn.evlatia.rhinoboss.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.evlatia.rhinoboss.temp.webviewold.GoogleWebViewUtils;

import com.getcapacitor.Bridge;

public class WebViewUtils {
    /**
     * Why the last check failed; read when the failure is reported.
     */
    public static String errorMessage;

    /**
     * True when the Google WebView package is installed with a major version that Capacitor
     * accepts (Bridge.DEFAULT_ANDROID_WEBVIEW_VERSION). Otherwise errorMessage says why.
     */
    public static boolean isNewGoogleWebViewInstalled(Context context) {
        String pkg = GoogleWebViewUtils.GOOGLE_WEBVIEW_PACKAGE_NAME;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
            int major = Integer.parseInt(info.versionName.split("\\.")[0]);
            if (major >= Bridge.DEFAULT_ANDROID_WEBVIEW_VERSION) {
                return true;
            }
            errorMessage = pkg + " " + info.versionName + " is older than " + Bridge.DEFAULT_ANDROID_WEBVIEW_VERSION;
        } catch (Exception e) {
            errorMessage = pkg + " " + e;
        }
        return false;
    }
}
