/*
 * Part of the phone stand-in (stubs/host): Robolectric's WebView keeps only the last script that the app hands to
 * the page. This shadow keeps each one, so that the phone can print every reply and event that reaches the page.
 * robolectric.properties installs it.
 */
package host;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@Implements(WebView.class)
public class PageWebView extends ShadowWebView {
    private static final List<String> SCRIPTS = new ArrayList<>();

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        synchronized (SCRIPTS) {
            SCRIPTS.add(script);
        }
    }

    /** The scripts that reached a page since the last call. */
    public static List<String> takeScripts() {
        synchronized (SCRIPTS) {
            List<String> taken = new ArrayList<>(SCRIPTS);
            SCRIPTS.clear();
            return taken;
        }
    }
}
