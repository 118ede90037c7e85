/*
 * Service worker settings that keep no state: every setter discards its value and each getter
 * returns a fixed answer, false for the flags, so a value just set is never read back.
 */
package cn.evlatia.rhinoboss.temp.webviewtest.nullimpl;

import android.webkit.ServiceWorkerWebSettings;
import android.webkit.WebSettings;

public class NoopServiceWorkerWebSettings extends ServiceWorkerWebSettings {

    @Override
    public boolean getAllowContentAccess() {
        return false;
    }

    @Override
    public void setAllowContentAccess(boolean allow) {

    }

    @Override
    public boolean getAllowFileAccess() {
        return false;
    }

    @Override
    public void setAllowFileAccess(boolean allow) {

    }

    @Override
    public void setBlockNetworkLoads(boolean flag) {

    }

    @Override
    public boolean getBlockNetworkLoads() {
        return false;
    }

    @Override
    public void setCacheMode(int mode) {

    }

    /**
     * Cache mode reports LOAD_NO_CACHE here, whereas NoopWebSettings reports LOAD_DEFAULT.
     */
    @Override
    public int getCacheMode() {
        return WebSettings.LOAD_NO_CACHE;
    }
}
