/*
 * Base for the app's Capacitor plugins. It gives each instance a log tag and logs every lifecycle
 * callback before passing it to Capacitor's default handling.
 */
package cn.evlatia.rhinoboss.capacitor.plugin;

import android.content.Intent;
import android.content.res.Configuration;

import com.getcapacitor.Plugin;

import timber.log.Timber;

@SuppressWarnings("unused")
public abstract class RBPluginBase extends Plugin {
    /**
     * RBPayPlugin replies put 0 for success and 1 for failure under this key.
     */
    public static final String KEY_CODE = "code";
    public static final String KEY_DATA = "data";

    public final String TAG;

    public RBPluginBase() {
        // The tag is built from the runtime class, so a subclass gets its own name, for example
        // "RBPayPlugin[12345]". The hash code tells instances apart in the log.
        TAG = this.getClass().getSimpleName() + "[" + this.hashCode() + "]";
        Timber.tag(TAG).d(".ctor");
    }

    /**
     * This and each lifecycle override below only log, then call super, so Capacitor's behaviour
     * is unchanged.
     */
    @Override
    protected void handleOnNewIntent(Intent intent) {
        Timber.tag(TAG).d("handleOnNewIntent");
        super.handleOnNewIntent(intent);
    }

    @Override
    protected void handleOnConfigurationChanged(Configuration newConfig) {
        Timber.tag(TAG).d("handleOnConfigurationChanged");
        super.handleOnConfigurationChanged(newConfig);
    }

    @Override
    protected void handleOnStart() {
        Timber.tag(TAG).d("handleOnStart");
        super.handleOnStart();
    }

    @Override
    protected void handleOnRestart() {
        Timber.tag(TAG).d("handleOnRestart");
        super.handleOnRestart();
    }

    @Override
    protected void handleOnResume() {
        Timber.tag(TAG).d("handleOnResume");
        super.handleOnResume();
    }

    @Override
    protected void handleOnPause() {
        Timber.tag(TAG).d("handleOnPause");
        super.handleOnPause();
    }

    @Override
    protected void handleOnStop() {
        Timber.tag(TAG).d("handleOnStop");
        super.handleOnStop();
    }

    @Override
    protected void handleOnDestroy() {
        Timber.tag(TAG).d("handleOnDestroy");
        super.handleOnDestroy();
    }
}
