/*
 * Provides a ServiceWorkerController whose settings object is a single
 * NoopServiceWorkerWebSettings created in the constructor, and which ignores any client passed to
 * it.
 */
package cn.evlatia.rhinoboss.temp.webviewtest.nullimpl;

import android.webkit.ServiceWorkerClient;
import android.webkit.ServiceWorkerController;
import android.webkit.ServiceWorkerWebSettings;

public class NoopServiceWorkerController extends ServiceWorkerController {
    private final ServiceWorkerWebSettings settings;

    public NoopServiceWorkerController() {
        this.settings = new NoopServiceWorkerWebSettings();
    }


    @Override
    public ServiceWorkerWebSettings getServiceWorkerWebSettings() {
        // The same settings instance is returned on every call.
        return this.settings;
    }

    @Override
    public void setServiceWorkerClient(ServiceWorkerClient client) {

    }
}
