package cn.evlatia.rhinoboss.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import androidx.webkit.WebViewCompat;

import cn.evlatia.rhinoboss.temp.webviewold.GoogleWebViewUtils;

import com.getcapacitor.Bridge;

public class WebViewUtils {
    /**
     * Why the last check failed; read when the failure is reported.
     */
    public static String errorMessage;

    /**
     * True when the WebView that the app uses now is of a major version that Capacitor accepts
     * (Bridge.DEFAULT_ANDROID_WEBVIEW_VERSION). Otherwise errorMessage says why.
     */
    public static boolean isCurrentWebViewNewEnough(Context context) {
        return isNewEnough(WebViewCompat.getCurrentWebViewPackage(context));
    }

    /**
     * True when the Google WebView package is installed with a major version that Capacitor
     * accepts, whether or not the app uses it yet. Otherwise errorMessage says why.
     */
    public static boolean isNewGoogleWebViewInstalled(Context context) {
        try {
            return isNewEnough(context.getPackageManager().getPackageInfo(GoogleWebViewUtils.GOOGLE_WEBVIEW_PACKAGE_NAME, 0));
        } catch (Exception e) {
            errorMessage = GoogleWebViewUtils.GOOGLE_WEBVIEW_PACKAGE_NAME + " " + e;
            return false;
        }
    }

    private static boolean isNewEnough(PackageInfo info) {
        try {
            if (Integer.parseInt(info.versionName.split("\\.")[0]) >= Bridge.DEFAULT_ANDROID_WEBVIEW_VERSION) {
                return true;
            }
            errorMessage = info.packageName + " " + info.versionName + " is older than " + Bridge.DEFAULT_ANDROID_WEBVIEW_VERSION;
        } catch (Exception e) { // no WebView package, or a version that is not a number
            errorMessage = (info == null ? "no WebView" : info.packageName + " " + info.versionName) + " " + e;
        }
        return false;
    }
}
