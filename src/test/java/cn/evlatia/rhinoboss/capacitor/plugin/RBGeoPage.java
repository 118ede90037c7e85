package cn.evlatia.rhinoboss.capacitor.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import host.Phone;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Job 13: the RBGeo plugin as the web page calls it, on the device's GPS fixes (the phone's location step), a new
 * user signed in on the main screen. One test a class: the app's EventBus is set up once a process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public abstract class RBGeoPage {
    @Rule
    public final Phone phone = new Phone();
    private int calls;

    @Before
    public void signIn() {
        phone.signIn("13800000000", "secret123");
    }

    /** The page calls an RBGeo method; returns its callback id. */
    protected int ask(String method, String options) {
        phone.js("RBGeo." + method, options);
        return ++calls;
    }

    protected JSONObject call(String method, String options) throws Exception {
        return call("RBGeo", method, options);
    }

    /** The page calls a plugin method that answers at once. */
    protected JSONObject call(String plugin, String method, String options) throws Exception {
        phone.js(plugin + "." + method, options);
        return reply(++calls);
    }

    protected int state() throws Exception {
        return call("isWatchPositionBackground", "{}").getJSONObject("data").getJSONObject("data").getInt("State");
    }

    /** The reply that reached the page for a call, letting the phone's clock run up to a minute for it. */
    protected JSONObject reply(int callbackId) throws Exception {
        for (int s = 0; s <= 60; s++) {
            for (String script : phone.page()) {
                JSONObject message = Phone.message(script);
                if (message.optString("callbackId").equals(String.valueOf(callbackId))) {
                    return message;
                }
            }
            pass(1000);
        }
        throw new AssertionError("no reply to call " + callbackId);
    }

    /** Lets the phone's clock run. */
    protected void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        phone.settle();
    }
}
