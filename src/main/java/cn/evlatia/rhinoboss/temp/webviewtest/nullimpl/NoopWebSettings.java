/*
 * Implements WebSettings without keeping any state. Each setter discards its argument and each
 * getter returns a fixed constant: boolean getters all return false, while font families, font
 * sizes, encoding, zoom and layout get common browser values. Because nothing is stored, reading a
 * setting after setting it always returns the constant, never the value just passed.
 */
package cn.evlatia.rhinoboss.temp.webviewtest.nullimpl;

import android.webkit.WebSettings;

@SuppressWarnings("unused")
public class NoopWebSettings extends WebSettings {

    /**
     * Returns false regardless of setEnableSmoothTransition further down, which ignores its
     * argument.
     */
    @Override
    public boolean enableSmoothTransition() {
        return false;
    }

    @Override
    public void setAllowContentAccess(boolean allow) {

    }

    @Override
    public boolean getAllowContentAccess() {
        return false;
    }

    @Override
    public boolean getAllowFileAccess() {
        return false;
    }

    @Override
    public void setAllowFileAccess(boolean allow) {

    }

    @Override
    public boolean getAllowFileAccessFromFileURLs() {
        // File URL access and universal access from file URLs both report false, and their setters
        // store nothing.
        return false;
    }

    @Override
    public void setAllowFileAccessFromFileURLs(boolean flag) {

    }

    @Override
    public boolean getAllowUniversalAccessFromFileURLs() {
        return false;
    }

    @Override
    public void setAllowUniversalAccessFromFileURLs(boolean flag) {

    }

    /**
     * App cache setters accept an enabled flag, a path and a size, but none of them has a matching
     * getter here, and all three do nothing.
     */
    @Override
    public void setAppCacheEnabled(boolean flag) {

    }

    @Override
    public void setAppCachePath(String appCachePath) {

    }

    @Override
    public void setAppCacheMaxSize(long appCacheMaxSize) {

    }

    @Override
    public boolean getBlockNetworkImage() {
        return false;
    }

    @Override
    public void setBlockNetworkImage(boolean flag) {

    }

    @Override
    public boolean getBlockNetworkLoads() {
        return false;
    }

    @Override
    public void setBlockNetworkLoads(boolean flag) {

    }

    @Override
    public boolean getBuiltInZoomControls() {
        return false;
    }

    @Override
    public void setBuiltInZoomControls(boolean enabled) {

    }

    /**
     * Reports LOAD_DEFAULT, whereas NoopServiceWorkerWebSettings in this package reports
     * LOAD_NO_CACHE for its cache mode.
     */
    @Override
    public int getCacheMode() {
        return LOAD_DEFAULT;
    }

    @Override
    public void setCacheMode(int mode) {

    }

    /**
     * The font family getters return generic CSS family names: cursive, fantasy, monospace for
     * fixed, serif, and sans-serif for both the sans-serif and standard families.
     */
    @Override
    public String getCursiveFontFamily() {
        return "cursive";
    }

    @Override
    public void setCursiveFontFamily(String font) {

    }

    @Override
    public boolean getDatabaseEnabled() {
        return false;
    }

    @Override
    public void setDatabaseEnabled(boolean flag) {

    }

    /**
     * Returns null, unlike getUserAgentString, which returns an empty string, so a caller using
     * the path must check for null first.
     */
    @Override
    public String getDatabasePath() {
        return null;
    }

    @Override
    public void setDatabasePath(String databasePath) {

    }

    /**
     * Fixed and default font sizes both report 16; the minimum sizes further down report 8.
     */
    @Override
    public int getDefaultFixedFontSize() {
        return 16;
    }

    @Override
    public void setDefaultFixedFontSize(int size) {

    }

    @Override
    public int getDefaultFontSize() {
        return 16;
    }

    @Override
    public void setDefaultFontSize(int size) {

    }

    @Override
    public String getDefaultTextEncodingName() {
        // UTF-8 is reported no matter what setDefaultTextEncodingName was given.
        return "UTF-8";
    }

    @Override
    public void setDefaultTextEncodingName(String encoding) {

    }

    @Override
    public void setDefaultZoom(ZoomDensity zoom) {

    }

    @Override
    public ZoomDensity getDefaultZoom() {
        // ZoomDensity.MEDIUM is reported as the default zoom, and setDefaultZoom cannot change it.
        return ZoomDensity.MEDIUM;
    }

    @Override
    public int getDisabledActionModeMenuItems() {
        // MENU_ITEM_NONE means no action mode menu items are reported as disabled.
        return MENU_ITEM_NONE;
    }

    @Override
    public void setDisabledActionModeMenuItems(int menuItems) {

    }

    @Override
    public boolean getDisplayZoomControls() {
        return false;
    }

    @Override
    public void setDisplayZoomControls(boolean enabled) {

    }

    @Override
    public boolean getDomStorageEnabled() {
        return false;
    }

    @Override
    public void setDomStorageEnabled(boolean flag) {

    }

    @Override
    public void setEnableSmoothTransition(boolean enable) {

    }

    @Override
    public String getFantasyFontFamily() {
        return "fantasy";
    }

    @Override
    public void setFantasyFontFamily(String font) {

    }

    @Override
    public String getFixedFontFamily() {
        return "monospace";
    }

    @Override
    public void setFixedFontFamily(String font) {

    }

    /**
     * Geolocation setters likewise have no getters here and discard their values.
     */
    @Override
    public void setGeolocationEnabled(boolean flag) {

    }

    @Override
    public void setGeolocationDatabasePath(String databasePath) {

    }

    @Override
    public boolean getJavaScriptCanOpenWindowsAutomatically() {
        return false;
    }

    @Override
    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {

    }

    @Override
    public boolean getJavaScriptEnabled() {
        // JavaScript is always reported disabled, since setJavaScriptEnabled below drops its flag;
        // code that enables it and then checks will see false.
        return false;
    }

    @Override
    public void setJavaScriptEnabled(boolean flag) {

    }

    @Override
    public LayoutAlgorithm getLayoutAlgorithm() {
        // Layout is always NORMAL.
        return LayoutAlgorithm.NORMAL;
    }

    @Override
    public void setLayoutAlgorithm(LayoutAlgorithm l) {

    }

    @Override
    public boolean getLightTouchEnabled() {
        return false;
    }

    @Override
    public void setLightTouchEnabled(boolean enabled) {

    }

    @Override
    public boolean getLoadWithOverviewMode() {
        return false;
    }

    @Override
    public void setLoadWithOverviewMode(boolean overview) {

    }

    @Override
    public boolean getLoadsImagesAutomatically() {
        // Images are reported as not loaded automatically, and setLoadsImagesAutomatically(true)
        // leaves that unchanged.
        return false;
    }

    @Override
    public void setLoadsImagesAutomatically(boolean flag) {

    }

    @Override
    public boolean getMediaPlaybackRequiresUserGesture() {
        return false;
    }

    @Override
    public void setMediaPlaybackRequiresUserGesture(boolean require) {

    }

    @Override
    public int getMinimumFontSize() {
        // Both minimum sizes report 8, half of the default size of 16.
        return 8;
    }

    @Override
    public void setMinimumFontSize(int size) {

    }

    @Override
    public int getMinimumLogicalFontSize() {
        return 8;
    }

    @Override
    public void setMinimumLogicalFontSize(int size) {

    }

    @Override
    public int getMixedContentMode() {
        return MIXED_CONTENT_ALWAYS_ALLOW;
    }

    @Override
    public void setMixedContentMode(int mode) {

    }

    @Override
    public void setNeedInitialFocus(boolean flag) {

    }

    @Override
    public boolean getOffscreenPreRaster() {
        return false;
    }

    @Override
    public void setOffscreenPreRaster(boolean enabled) {

    }

    @Override
    public void setPluginState(PluginState state) {

    }

    @Override
    public PluginState getPluginState() {
        // Plugins are reported OFF; the hidden getPluginsEnabled further down also reports false.
        return PluginState.OFF;
    }

    /**
     * Render priority has no getter here, so the value is dropped.
     */
    @Override
    public void setRenderPriority(RenderPriority priority) {

    }

    @Override
    public void setSafeBrowsingEnabled(boolean enabled) {

    }

    /**
     * Safe browsing is reported off, and setSafeBrowsingEnabled does not change that.
     */
    @Override
    public boolean getSafeBrowsingEnabled() {
        return false;
    }

    @Override
    public String getSansSerifFontFamily() {
        return "sans-serif";
    }

    @Override
    public void setSansSerifFontFamily(String font) {

    }

    @Override
    public boolean getSaveFormData() {
        return false;
    }

    @Override
    public void setSaveFormData(boolean save) {

    }

    @Override
    public boolean getSavePassword() {
        return false;
    }

    @Override
    public void setSavePassword(boolean save) {

    }

    @Override
    public String getSerifFontFamily() {
        return "serif";
    }

    @Override
    public void setSerifFontFamily(String font) {

    }

    @Override
    public String getStandardFontFamily() {
        return "sans-serif";
    }

    @Override
    public void setStandardFontFamily(String font) {

    }

    @Override
    public void setSupportMultipleWindows(boolean support) {

    }

    @Override
    public boolean supportMultipleWindows() {
        // Multiple windows and zoom support both report false; setSupportMultipleWindows and
        // setSupportZoom do nothing.
        return false;
    }

    @Override
    public void setSupportZoom(boolean support) {

    }

    @Override
    public boolean supportZoom() {
        return false;
    }

    /**
     * Text zoom is reported as 0 percent, not 100, so a caller scaling a size by getTextZoom() /
     * 100, for example 16 * 0 / 100, gets 0.
     */
    @Override
    public int getTextZoom() {
        return 0;
    }

    @Override
    public void setTextZoom(int textZoom) {

    }

    @Override
    public boolean getUseWideViewPort() {
        return false;
    }

    @Override
    public void setUseWideViewPort(boolean use) {

    }

    @Override
    public String getUserAgentString() {
        // An empty user agent string is returned, not null, and setUserAgentString does not change
        // it.
        return "";
    }

    @Override
    public void setUserAgentString(String ua) {

    }

    // Hidden abstract members of the full framework (not in the public SDK stubs), kept as no-ops like the rest.

    @Override
    public void setNavDump(boolean value) {

    }

    @Override
    public boolean getNavDump() {
        return false;
    }

    @Override
    public void setUseWebViewBackgroundForOverscrollBackground(boolean value) {

    }

    @Override
    public boolean getUseWebViewBackgroundForOverscrollBackground() {
        return false;
    }

    /**
     * This settings flag is separate from the per-WebView setAcceptThirdPartyCookies in
     * NoopCookieManager; both report false and ignore what is set.
     */
    @Override
    public void setAcceptThirdPartyCookies(boolean value) {

    }

    @Override
    public boolean getAcceptThirdPartyCookies() {
        return false;
    }

    @Override
    public void setUserAgent(int value) {

    }

    /**
     * The numeric user agent reports 0 independently of getUserAgentString.
     */
    @Override
    public int getUserAgent() {
        return 0;
    }

    @Override
    public void setPluginsEnabled(boolean value) {

    }

    @Override
    public boolean getPluginsEnabled() {
        return false;
    }

    @Override
    public void setVideoOverlayForEmbeddedEncryptedVideoEnabled(boolean value) {

    }

    @Override
    public boolean getVideoOverlayForEmbeddedEncryptedVideoEnabled() {
        return false;
    }
}
