/*
 * Runnable that, when run, calls checkWebViewNotPass on the SplashActivity given at construction,
 * continuing the failed WebView branch.
 */
package cn.evlatia.rhinoboss.ui.activity;

class CheckWebViewNotPassRunnable implements Runnable {

    final SplashActivity activity;

    CheckWebViewNotPassRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.checkWebViewNotPass();
    }
}
