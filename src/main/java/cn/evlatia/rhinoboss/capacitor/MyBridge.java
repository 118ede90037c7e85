package cn.evlatia.rhinoboss.capacitor;

import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.getcapacitor.Bridge;
import com.getcapacitor.CapConfig;
import com.getcapacitor.Plugin;
import com.getcapacitor.cordova.MockCordovaInterfaceImpl;

import java.util.List;

import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.PluginManager;

/**
 * Bridge 子类，构造参数原样传给 Bridge
 */
public class MyBridge extends Bridge {
    /**
     * @param app            The AppCompatActivity instance for the app
     * @param webView        the web view to use for the bridge
     * @param initialPlugins initial plugin classes
     */
    @Deprecated
    public MyBridge(AppCompatActivity app,
                    WebView webView,
                    List<Class<? extends Plugin>> initialPlugins,
                    MockCordovaInterfaceImpl cordovaInterface,
                    PluginManager pluginManager,
                    CordovaPreferences preferences,
                    CapConfig config) {
        // Adds no behaviour: every argument goes to Bridge unchanged, so this class acts exactly
        // like Bridge.
        super(app, webView, initialPlugins, cordovaInterface, pluginManager, preferences, config);
    }
}
