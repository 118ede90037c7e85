/*
 * Forwards a notification message opened on the native side to the web layer as an
 * "onNotifyMessageOpened" event, after converting it to JSON with Gson. When no listener is
 * registered yet, the event is retained for the first listener to attach.
 */
package cn.evlatia.rhinoboss.capacitor.plugin;

import cn.evlatia.rhinoboss.push.RBNotifyMessage;

import com.getcapacitor.JSObject;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.google.gson.Gson;

import org.json.JSONException;

import timber.log.Timber;

@CapacitorPlugin(
        name = RBNotifyPlugin.PLUGIN_NAME
)
public class RBNotifyPlugin extends RBPluginBase {

    public static final String PLUGIN_NAME = "RBNotify";

    public static final String TAG = "RBAppPlugin";
    //  push
    //    onNotifyMessageOpened
    public static final String EVENT_NAME_ON_NOTIFY_MESSAGE_OPENED = "onNotifyMessageOpened";

    Gson gson = new Gson();

    public void onNotifyMessageOpenedFromNative(RBNotifyMessage message) {
        Timber.tag(TAG).d("onNotifyMessageOpenedFromNative");
        JSObject msg;
        try {
            msg = new JSObject(gson.toJson(message));
            // The last argument of Capacitor's notifyListeners asks the bridge to retain the event
            // until it is consumed, which applies only when nobody is listening yet.
            if (hasListeners(EVENT_NAME_ON_NOTIFY_MESSAGE_OPENED)) {
                notifyListeners(EVENT_NAME_ON_NOTIFY_MESSAGE_OPENED, msg, false);
            } else {
                notifyListeners(EVENT_NAME_ON_NOTIFY_MESSAGE_OPENED, msg, true);
            }
        } catch (JSONException e) {
            // A serialization failure is only logged, and no event is sent.
            Timber.tag(TAG).e(e);
            e.printStackTrace();
        }

    }
}
