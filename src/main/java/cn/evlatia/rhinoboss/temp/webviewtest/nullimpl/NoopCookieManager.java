/*
 * Replaces the WebView cookie store with a CookieManager that keeps nothing. Query methods report
 * no cookies and cookies not accepted, both getCookie overloads return an empty string rather than
 * null, and every setter, remover and flush does nothing.
 */
package cn.evlatia.rhinoboss.temp.webviewtest.nullimpl;

import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

@SuppressWarnings("unused")
public class NoopCookieManager extends CookieManager {

    /**
     * Unlike the rest of the class, these two protected methods throw AbstractMethodError instead
     * of returning a neutral value, so any call to them fails.
     */
    protected boolean allowFileSchemeCookiesImpl() {
        throw new AbstractMethodError();
    }

    protected void setAcceptFileSchemeCookiesImpl(boolean accept) {
        throw new AbstractMethodError();
    }

    @Override
    public boolean acceptThirdPartyCookies(WebView webview) {
        return false;
    }

    @Override
    public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {

    }

    @Override
    public void flush() {

    }

    @Override
    public String getCookie(String url) {
        return "";
    }

    @Override
    public String getCookie(String url, boolean privateBrowsing) {
        return "";
    }

    @Override
    public boolean hasCookies() {
        return false;
    }

    @Override
    public boolean hasCookies(boolean privateBrowsing) {
        return false;
    }

    @Override
    public void removeAllCookie() {

    }

    /**
     * Callbacks given to the asynchronous variants are never called, so nothing waiting on their
     * result runs.
     */
    @Override
    public void removeAllCookies(ValueCallback<Boolean> callback) {

    }

    @Override
    public void removeExpiredCookie() {

    }

    @Override
    public void removeSessionCookie() {

    }

    @Override
    public void removeSessionCookies(ValueCallback<Boolean> callback) {

    }

    @Override
    public void setAcceptCookie(boolean accept) {

    }

    @Override
    public boolean acceptCookie() {
        return false;
    }

    @Override
    public void setCookie(String url, String value) {

    }

    @Override
    public void setCookie(String url, String value, ValueCallback<Boolean> callback) {

    }
}
