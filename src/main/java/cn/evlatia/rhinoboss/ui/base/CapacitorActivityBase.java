package cn.evlatia.rhinoboss.ui.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

import cn.evlatia.rhinoboss.capacitor.MyBridge;
import cn.evlatia.rhinoboss.capacitor.plugin.RBAppPlugin;
import cn.evlatia.rhinoboss.capacitor.plugin.RBGeoPlugin;
import cn.evlatia.rhinoboss.capacitor.plugin.RBNotifyPlugin;
import cn.evlatia.rhinoboss.capacitor.plugin.RBPayPlugin;
import cn.evlatia.rhinoboss.capacitor.plugin.RBScanCodePlugin;
import cn.evlatia.rhinoboss.capacitor.plugin.RBWatermarkCameraPlugin;
import cn.evlatia.rhinoboss.databinding.BridgeLayoutMainMyBinding;

import com.getcapacitor.Bridge;
import com.getcapacitor.CapConfig;
import com.getcapacitor.Plugin;
import com.getcapacitor.cordova.MockCordovaInterfaceImpl;
import com.getcapacitor.cordova.MockCordovaWebViewImpl;

import java.util.Arrays;
import java.util.List;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.PluginManager;
import org.json.JSONException;

import timber.log.Timber;

/**
 * Hosts the Capacitor bridge over R.layout.bridge_layout_main_my (web view plus the draggable dev
 * button) with the app's six plugins, and forwards the activity lifecycle to the bridge as
 * Capacitor's BridgeActivity does. EventBus registration comes from ActivityBase.
 */
public class CapacitorActivityBase extends ActivityBase {
    private static final List<Class<? extends Plugin>> PLUGINS = Arrays.asList(
            RBAppPlugin.class, RBGeoPlugin.class, RBPayPlugin.class,
            RBNotifyPlugin.class, RBScanCodePlugin.class, RBWatermarkCameraPlugin.class);

    /**
     * A subclass may fill this in before super.onCreate; only when it is still null is the default
     * configuration (assets capacitor.config.json) loaded.
     */
    protected CapConfig config;
    protected BridgeLayoutMainMyBinding binding;
    private Bridge bridge;
    private MockCordovaInterfaceImpl cordovaInterface;

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BridgeLayoutMainMyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Cordova wiring, the same steps Capacitor's Bridge.Builder takes.
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getApplicationContext());
        CordovaPreferences preferences = parser.getPreferences();
        preferences.setPreferencesBundle(getIntent().getExtras());
        cordovaInterface = new MockCordovaInterfaceImpl(this);
        if (savedInstanceState != null) {
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }
        MockCordovaWebViewImpl mockWebView = new MockCordovaWebViewImpl(getApplicationContext());
        mockWebView.init(cordovaInterface, parser.getPluginEntries(), preferences, binding.webview);
        PluginManager pluginManager = mockWebView.getPluginManager();
        cordovaInterface.onCordovaInit(pluginManager);

        if (config == null) {
            config = CapConfig.loadDefault(this);
        }
        // The bridge registers the plugins and starts loading the web app.
        bridge = new MyBridge(this, binding.webview, PLUGINS, cordovaInterface, pluginManager, preferences, config);
        binding.webview.setBridge(bridge);

        // As BridgeActivity does: the launch intent is handled like a new one.
        onNewIntent(getIntent());
    }

    public Bridge getBridge() {
        return bridge;
    }

    @Override
    public void onStart() {
        super.onStart();
        bridge.onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        bridge.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        bridge.getApp().fireStatusChange(true);
        bridge.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        bridge.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        bridge.getApp().fireStatusChange(false);
        bridge.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bridge.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bridge.onNewIntent(intent);
    }

    /**
     * Bridge's own result handler is package-private. The app's plugins get their results through
     * the AndroidX result flow (super); a Cordova plugin's request goes to the Cordova interface, as
     * the bridge would pass it on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!cordovaInterface.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean handled = false;
        try {
            handled = cordovaInterface.handlePermissionResult(requestCode, permissions, grantResults);
        } catch (JSONException e) {
            Timber.tag(TAG).e(e);
        }
        if (!handled) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Back goes back in the web page's history and never leaves the screen by itself: a subclass
     * decides that (MainCapacitorActivity: five presses).
     */
    @Override
    public void onBackPressed() {
        if (bridge.getWebView().canGoBack()) {
            bridge.getWebView().goBack();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        bridge.onConfigurationChanged(newConfig);
    }
}
