/*
 * Part of the phone stand-in (stubs/host): Robolectric's WebView keeps only the last script that the app hands to
 * the page. This shadow keeps each one, so that the phone can print every reply and event that reaches the page. It
 * also keeps each loaded page in the history, as a WebView does, so that back goes back through it.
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
import java.util.Map;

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

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        pushEntryToHistory(url);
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
