/*
 * Reports an empty WebView database: every has check returns false, every clear call does nothing,
 * and credentials passed to setHttpAuthUsernamePassword are not kept.
 */
package cn.evlatia.rhinoboss.temp.webviewtest.nullimpl;

import android.webkit.WebViewDatabase;

public class NoopWebViewDatabase extends WebViewDatabase {
    @Override
    public boolean hasUsernamePassword() {
        return false;
    }

    @Override
    public void clearUsernamePassword() {

    }

    @Override
    public boolean hasHttpAuthUsernamePassword() {
        return false;
    }

    @Override
    public void clearHttpAuthUsernamePassword() {

    }

    @Override
    public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {

    }

    @Override
    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        // Returns null, not an empty array, for any host and realm, so callers must check for null
        // before indexing.
        return null;
    }

    @Override
    public boolean hasFormData() {
        return false;
    }

    @Override
    public void clearFormData() {

    }
}
