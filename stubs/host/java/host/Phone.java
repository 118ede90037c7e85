/*
 * Stand-in for the phone that hosts the app (the host program is not rebuilt): it boots the app under
 * Robolectric the way a phone would and does only what a phone and a finger do. It starts the backend stand-in
 * on loopback, lets Robolectric create RBApp, launches the manifest's launcher activity, follows each activity
 * that the app starts, and obeys a steps file, one step a line, read as it arrives (the file may be a named pipe):
 *   click <view id name or visible text, dialog buttons too, or a link's text> | type <view id name> <text> | back
 *   wait <ms> | screen | launch (taps the launcher icon again)
 *   js <Plugin>.<method> <json>: the web page calls a native plugin through Capacitor's bridge
 *   deny <permission>: the user refuses that permission from now on (the phone grants what the app asks otherwise,
 *     but for the old storage permissions, which Android 15 itself refuses to an app that targets 13+)
 *   camera <image file>: what the device's camera sees from now on
 *   location <lat> <lng>: the device's GPS has a fix there, which Android's location manager reports each second
 *   tap <view id name> <x> <y>: the finger taps that view at x, y (pixels within it)
 *   push <json>: a notification arrives through the push service (its stand-in) and the finger taps it
 *   link <url>: the finger taps a link to that URL in the shown web page
 *   longclick <view id name or visible text> | drag <view id name> <dx> <dy>: the finger holds, or moves, a view
 * A row that a list or scroll view holds out of sight is scrolled into view first. When the app calls System.exit,
 * the app ends (its screens are gone) and the run goes on: a later launch starts it again, as on a phone.
 * After each step it prints the current activity, the visible texts with their view id names, any dialog, the
 * latest toast, the URL that a shown web view loaded (with the title of the page when the app serves it itself) and
 * what the app sent to the web page, and saves a PNG of the window under target/phone/.
 * Run: mvn -q test -Dtest=Phone -Dsteps=FILE (README).
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.net.Uri;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;
import backend.PayGateway;

import cn.evlatia.rhinoboss.R;
import cn.evlatia.rhinoboss.app.RBApp;
import cn.evlatia.rhinoboss.ui.base.CapacitorActivityBase;

import cn.jpush.android.api.JPushStandIn;

import com.getcapacitor.Bridge;
import com.getcapacitor.MessageHandler;

import device.camera.DeviceCamera;

import org.json.JSONException;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone extends ExternalResource {
    /** One activity on the back stack, with who started it for a result. */
    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;
        final Entry caller;

        Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode, Entry caller) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
            this.caller = caller;
        }
    }

    /** What System.exit throws on the app's main thread, so that the app ends and not the run. */
    private static class AppExit extends SecurityException {
        AppExit(int status) {
            super("System.exit(" + status + ")");
        }
    }

    private final Deque<Entry> stack = new ArrayDeque<>();
    private Application app;
    private Backend backend;
    private PayGateway payGateway;
    private int shot;
    private int callbackId;
    /** What the app sent to the web page (replies and events) since the last report. */
    private final List<String> page = new ArrayList<>();
    /** Permissions the user refuses; the last permission request that the user answered. */
    private final java.util.Set<String> denied = new java.util.HashSet<>();
    private ShadowActivity.PermissionsRequest answered;
    private Intent permissionDialog;
    /** Where the device's GPS has a fix (null: none yet). */
    private Location position;
    /** What happened outside the app's own screens since the last report. */
    private final List<String> notes = new ArrayList<>();
    /** What the screen shows, printed after each step. */
    private final StringBuilder out = new StringBuilder();

    @Before
    public void powerOn() {
        app = RuntimeEnvironment.getApplication();
        backend = Backend.start(URI.create(app.getString(R.string.API_BASE_URI)).getPort());
        payGateway = PayGateway.start(443); // the test gateway of IRemoteApiService.TestPay; the run maps its host here
        DeviceCamera.setPicture(null); // the lens sees nothing until a camera step
        // A phone has a WebView package; Capacitor's bridge asks for its version (-Dphone.webview: the system's own,
        // older one).
        PackageInfo webView = new PackageInfo();
        webView.packageName = System.getProperty("phone.webview") == null ? "com.google.android.webview" : "com.android.webview";
        webView.versionName = System.getProperty("phone.webview", "120.0.6099.230");
        ShadowWebView.setCurrentWebViewPackage(webView);
        if (System.getProperty("phone.googleWebView") != null) { // a Google WebView installed but not yet in use
            PackageInfo google = new PackageInfo();
            google.packageName = "com.google.android.webview";
            google.versionName = System.getProperty("phone.googleWebView");
            shadowOf(app.getPackageManager()).installPackage(google);
        }
        // A phone runs the app's own service when the app binds it, and hands the app the service's binder.
        System.setProperty("robolectric.bindRealServices", "true");
        // The app's System.exit ends the app, not the run (the JVM's own exit, on other threads, stays).
        Thread main = Thread.currentThread();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                if (Thread.currentThread() == main) {
                    throw new AppExit(status);
                }
            }
        });
    }

    @After
    public void powerOff() {
        closeScreens();
        backend.stop();
        payGateway.stop();
        System.setSecurityManager(null);
    }

    /** The start: boots the app and obeys the steps file named by -Dsteps. */
    @Test
    public void run() throws Exception {
        launch();
        String steps = System.getProperty("steps");
        if (steps != null) {
            try (BufferedReader reader = Files.newBufferedReader(Paths.get(steps))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    if (!line.isBlank() && !line.startsWith("#")) {
                        step(line.trim());
                    }
                }
            }
        }
    }

    /** A test's phone (a JUnit rule): powered on before each test, off after. */
    @Override
    protected void before() {
        powerOn();
    }

    @Override
    protected void after() {
        powerOff();
    }

    /** A message that the app sent to the page: window.Capacitor.fromNative({...}). */
    public static JSONObject message(String script) {
        try {
            return new JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')));
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a message: " + script, e);
        }
    }

    public Backend backend() {
        return backend;
    }

    /** Taps the launcher icon. */
    public void launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launcher, -1, null);
        report("launch");
    }

    /** A new user's first start up to the main screen: the policy agreed, the guide skipped, a password login. */
    public void signIn(String phoneNumber, String password) {
        if (backend.user(phoneNumber) == null) {
            backend.addUser(phoneNumber, password, "User " + phoneNumber);
        }
        launch();
        click("btn_agree");
        click("跳过");
        type("et_login_phone", phoneNumber);
        type("et_login_password", password);
        click("btn_login");
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /** Obeys one line of a steps file, then reports the screen. */
    public void step(String line) {
        String[] words = line.split("\\s+", 3);
        switch (words[0]) {
            case "click":
                click(line.substring(6).trim());
                break;
            case "type":
                type(words[1], words.length > 2 ? words[2] : "");
                break;
            case "back":
                back();
                break;
            case "wait":
                app(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(words[1]))));
                settle();
                break;
            case "js":
                js(words[1], words.length > 2 ? words[2] : "{}");
                break;
            case "deny":
                deny(words[1]);
                break;
            case "camera":
                camera(line.substring(7).trim());
                break;
            case "push":
                push(line.substring(5).trim());
                break;
            case "launch":
                launch();
                return;
            case "location":
                location(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
                break;
            case "link":
                link(words[1]);
                break;
            case "longclick":
                longClick(line.substring(10).trim());
                break;
            case "drag":
                String[] by = words[2].split("\\s+");
                drag(words[1], Float.parseFloat(by[0]), Float.parseFloat(by[1]));
                break;
            case "tap":
                String[] at = words[2].split("\\s+");
                tap(words[1], Float.parseFloat(at[0]), Float.parseFloat(at[1]));
                break;
            case "screen":
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
        report(line);
    }

    public void click(String target) {
        View view = reach(target, false);
        if (view == null) {
            throw new IllegalStateException("nothing to click: " + target);
        }
        ClickableSpan link = view instanceof TextView ? link((TextView) view, target) : null;
        if (link != null) {
            View text = view;
            app(() -> link.onClick(text));
        } else {
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            if (view.isEnabled()) {
                app(view::performClick); // a finger's tap on a disabled view does nothing
            }
        }
        settle();
    }

    /** The finger holds the view (the nearest long-clickable parent takes it). */
    public void longClick(String target) {
        View view = reach(target, false);
        while (view != null && !view.isLongClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view == null || !view.isLongClickable()) {
            throw new IllegalStateException("nothing to hold: " + target);
        }
        app(view::performLongClick);
        settle();
    }

    /** The finger puts itself on the view's centre and moves by dx, dy pixels in small steps, then lifts. */
    public void drag(String idName, float dx, float dy) {
        View view = reach(idName, true);
        if (view == null) {
            throw new IllegalStateException("nothing to drag: " + idName);
        }
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        app(() -> {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 10; i++) {
                view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE,
                        x + dx * i / 10, y + dy * i / 10, 0));
            }
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        });
        notes.add(idName + " is now at x=" + view.getX() + " y=" + view.getY());
        settle();
    }

    /**
     * Runs the app's own code. When it calls System.exit, the app ends there and the phone goes on. When it crashes
     * (an exception that nothing caught), the system hands the exception to the app's uncaught-exception handler
     * (Bugly's) and ends the app.
     */
    private void app(Runnable code) {
        try {
            code.run();
        } catch (RuntimeException e) {
            Throwable cause = e;
            while (cause != null && !(cause instanceof AppExit)) {
                cause = cause.getCause();
            }
            String reason = cause != null ? cause.getMessage() : "crashed: " + e;
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            if (cause == null && handler != null) {
                try {
                    handler.uncaughtException(Thread.currentThread(), e);
                } catch (AppExit exit) { // the handler ends the process itself
                }
            }
            closeScreens();
            notes.add("the app has ended (" + reason + ")");
        }
    }

    /** Every screen of the app on the back stack is destroyed (one the app destroyed itself stays so). */
    private void closeScreens() {
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> controller = stack.pop().controller;
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** The link (a ClickableSpan) in a text that spans exactly the given text, or null. */
    private static ClickableSpan link(TextView view, String target) {
        if (view.getText() instanceof Spanned) {
            Spanned text = (Spanned) view.getText();
            for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
                if (target.contentEquals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)))) {
                    return span;
                }
            }
        }
        return null;
    }

    /**
     * The web page calls a plugin method: the message that Capacitor's native-bridge.js sends through the
     * androidBridge interface. Returns what reached the page while the app ran (the reply, and any events).
     */
    public List<String> js(String pluginMethod, String options) {
        if (!(current() instanceof CapacitorActivityBase)) {
            throw new IllegalStateException("no web page shows");
        }
        Bridge bridge = ((CapacitorActivityBase) current()).getBridge();
        int dot = pluginMethod.indexOf('.');
        String message;
        try {
            message = new JSONObject().put("callbackId", String.valueOf(++callbackId))
                    .put("pluginId", pluginMethod.substring(0, dot)).put("methodName", pluginMethod.substring(dot + 1))
                    .put("options", new JSONObject(options)).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException("not JSON: " + options, e);
        }
        int before = page.size();
        ((MessageHandler) shadowOf(bridge.getWebView()).getJavascriptInterface("androidBridge")).postMessage(message);
        settle();
        return new ArrayList<>(page.subList(before, page.size()));
    }

    /** The first shown view with this id name (a dialog's first), or null. */
    public View view(String idName) {
        return find(idName, true);
    }

    /** The text that the first shown view with this id name shows, or null. */
    public String shown(String idName) {
        View view = find(idName, true);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    /**
     * The URL that the shown web view (a dialog's first) loaded, with the title of the page when the app serves it
     * itself (its WebViewClient answers the request, as Capacitor's local server does); null when none shows.
     */
    public String web() {
        for (View root : roots()) {
            WebView view = webView(root);
            if (view != null) {
                return describe(view);
            }
        }
        return null;
    }

    private static String describe(WebView view) {
        String url = view.getOriginalUrl(); // the page shown: the last loaded, or one that back went back to
        android.webkit.WebViewClient client = url == null ? null : shadowOf(view).getWebViewClient();
        if (client == null) {
            return url;
        }
        WebResourceResponse served = client.shouldInterceptRequest(view, request(url, false));
        if (served == null || served.getData() == null) {
            return url;
        }
        try (InputStream in = served.getData()) {
            Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return url + (title.find() ? " \"" + title.group(1) + "\"" : "");
        } catch (java.io.IOException e) {
            return url + " (" + e + ")";
        }
    }

    /** The request of the page's main frame for url, as a WebView hands it to the app's WebViewClient. */
    private static WebResourceRequest request(String url, boolean gesture) {
        return new WebResourceRequest() {
            public Uri getUrl() { // a WebView asks for a bare host's page as "/"
                Uri uri = Uri.parse(url);
                return uri.getPath() == null || uri.getPath().isEmpty() ? uri.buildUpon().path("/").build() : uri;
            }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return gesture; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    /**
     * The finger taps a link to url in the shown web page: the WebView asks the app's WebViewClient, and loads the
     * page unless the app takes the link.
     */
    public void link(String url) {
        WebView view = null;
        for (View root : roots()) {
            view = view != null ? view : webView(root);
        }
        if (view == null) {
            throw new IllegalStateException("no web page shows");
        }
        WebView page = view;
        android.webkit.WebViewClient client = shadowOf(page).getWebViewClient();
        app(() -> {
            if (client == null || !client.shouldOverrideUrlLoading(page, request(url, true))) {
                page.loadUrl(url);
            }
        });
        settle();
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return view.isShown() ? (WebView) view : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView hit = webView(((ViewGroup) view).getChildAt(i));
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    /** What the app sent to the web page since the last report. */
    public List<String> page() {
        return page;
    }

    /** What happened outside the app's own screens (another app's screen, the home screen) since the last report. */
    public List<String> notes() {
        return notes;
    }

    /** From now on the user refuses this permission when the app asks for it. */
    public void deny(String permission) {
        denied.add(permission);
        if (Manifest.permission.POST_NOTIFICATIONS.equals(permission)) {
            // The phone shows none of the app's notifications while that permission is refused.
            shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        }
    }

    /** Points the device's camera at a picture: an image file (its stand-in, device.camera.DeviceCamera). */
    public void camera(String imageFile) {
        DeviceCamera.setPicture(imageFile);
        settle();
    }

    /**
     * The device's GPS has a fix here: from now on Android's location manager reports it to the app's location
     * listeners each second of the phone's clock, with the satellites used (also in the fix's extras, as Android's
     * GNSS provider puts them).
     */
    public void location(double lat, double lng) {
        boolean first = position == null;
        position = new Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(lat);
        position.setLongitude(lng);
        position.setAccuracy(5);
        if (first) {
            new Handler(Looper.getMainLooper()).post(this::reportFix);
        }
        settle();
    }

    private void reportFix() {
        LocationManager manager = app.getSystemService(LocationManager.class);
        GnssStatus.Builder sky = new GnssStatus.Builder();
        for (int svid = 1; svid <= 8; svid++) {
            sky.addSatellite(GnssStatus.CONSTELLATION_GPS, svid, 40, 45, 45 * svid, true, true, true, false, 0, false, 0);
        }
        shadowOf(manager).simulateGnssStatus(sky.build());
        Location fix = new Location(position);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Bundle extras = new Bundle();
        extras.putInt("satellites", 8);
        fix.setExtras(extras);
        shadowOf(manager).simulateLocation(fix);
        // While the GPS reports, the phone's clock runs at most ten times as fast as a real one: the location
        // SDK works on threads of its own, in real time, and must keep pace with the fixes.
        sleep(100);
        new Handler(Looper.getMainLooper()).postDelayed(this::reportFix, 1000);
    }

    /** The finger taps a view at x, y (pixels from its top left). */
    public void tap(String idName, float x, float y) {
        View view = find(idName, true);
        if (view == null) {
            throw new IllegalStateException("nothing to tap: " + idName);
        }
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /**
     * A notification arrives as the push SDK hands one to the app's receiver ({"title", "content", "extras",
     * "msgId"}: cn.jpush.android.api.JPushStandIn) and the finger taps it in the tray. Returns what reached the page.
     */
    public List<String> push(String json) {
        int before = page.size();
        try {
            int id = JPushStandIn.deliverNotification(app, json);
            settle();
            if (id < 0 || !JPushStandIn.openNotification(app, id)) {
                notes.add("no notification shows in the tray");
            }
        } catch (JSONException | android.app.PendingIntent.CanceledException e) {
            throw new IllegalArgumentException("not a push: " + json, e);
        }
        settle();
        return new ArrayList<>(page.subList(before, page.size()));
    }

    public void type(String idName, String text) {
        View view = reach(idName, true);
        if (!(view instanceof EditText)) {
            throw new IllegalStateException("no text field: " + idName);
        }
        view.requestFocus();
        ((EditText) view).setText(text);
        settle();
    }

    public void back() {
        Dialog dialog = dialog();
        if (dialog != null && dialog.isShowing()) {
            app(dialog::onBackPressed);
        } else if (current() != null) {
            Activity top = current(); // the back key, as the system hands it to the activity's window
            long now = SystemClock.uptimeMillis();
            app(() -> {
                top.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
                top.dispatchKeyEvent(new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
            });
        }
        settle();
    }

    /**
     * Lets the app run: main-looper tasks, replies from the backend, started and finished activities. While
     * the app waits for its API server or decodes a picture, the step waits too. Delays the app posts pass by
     * themselves up to 1.5 s of the phone's clock a step; longer ones need a `wait` step.
     */
    public void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long clockLeft = 1500;
        long deadline = System.currentTimeMillis() + 5000;
        long lastBusy = System.currentTimeMillis();
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - lastBusy < 300) {
            boolean busy = !main.isIdle() || apiCallsRunning() || pluginsRunning() || imagesLoading();
            long work = System.currentTimeMillis();
            app(main::idle);
            page.addAll(PageWebView.takeScripts());
            busy |= follow();
            long next = main.getNextScheduledTaskTime().toMillis();
            long due = next - SystemClock.uptimeMillis();
            if (!busy && next > 0 && due <= clockLeft) {
                clockLeft -= due;
                app(() -> main.idleFor(Duration.ofMillis(due)));
                busy = true;
            }
            deadline += System.currentTimeMillis() - work; // the app's own work (a cold start's) is not waiting
            if (busy) {
                lastBusy = System.currentTimeMillis();
            } else {
                sleep(20);
            }
        }
    }

    /** Whether the app waits for its API server (calls in flight on the app's own HTTP client). */
    private static boolean apiCallsRunning() {
        return RBApp.API != null && RBApp.API.getRetrofit() != null
                && ((OkHttpClient) RBApp.API.getRetrofit().callFactory()).dispatcher().runningCallsCount() > 0;
    }

    /** Whether the app's image loader (Glide) still decodes a picture on its threads. */
    private static boolean imagesLoading() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("glide-") && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    /** Whether a Capacitor plugin still works on its bridge's thread (the wait is short: it may wait for us). */
    private boolean pluginsRunning() {
        for (Entry entry : stack) {
            Activity activity = entry.controller.get();
            Bridge bridge = activity instanceof CapacitorActivityBase ? ((CapacitorActivityBase) activity).getBridge() : null;
            if (bridge != null) {
                CountDownLatch done = new CountDownLatch(1);
                bridge.execute(done::countDown);
                try {
                    if (!done.await(50, TimeUnit.MILLISECONDS)) {
                        return true;
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        return false;
    }

    private boolean follow() {
        boolean moved = false;
        // Robolectric logs each start in two lists (requestCode -1 when not for a result): it is taken from both
        // and followed once.
        ShadowActivity.IntentForResult next = shadowOf(app).getNextStartedActivityForResult();
        shadowOf(app).getNextStartedActivity();
        if (next != null) {
            start(next.intent, next.requestCode, stack.peek());
            moved = true;
        }
        moved |= answerPermissions();
        if (current() != null && shadowOf(current()).isTaskMovedToBack()) {
            // The app went to the background: the user sees the home screen and comes back to the app.
            ReflectionHelpers.setField(shadowOf(current()), "isTaskMovedToBack", false);
            notes.add("outside the app: the home screen");
            stack.peek().controller.pause().stop().restart().start().resume();
            moved = true;
        }
        for (Entry e : new ArrayList<>(stack)) {
            if (e != stack.peek() && e.controller.get().isFinishing()) {
                stack.remove(e); // a finished activity under the top one is destroyed as well
                e.controller.destroy();
            }
        }
        while (!stack.isEmpty() && current().isFinishing()) {
            Entry done = stack.pop();
            Activity finished = done.controller.get();
            done.controller.pause().stop().destroy();
            Entry below = stack.peek();
            if (below != null) {
                if (done.requestCode >= 0 && done.caller == below) {
                    shadowOf(below.controller.get()).receiveResult(done.intent,
                            shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                }
                below.controller.restart().start().resume();
            }
            moved = true;
        }
        return moved;
    }

    /** The user answers the system's permission dialog: grants each permission unless a deny step named it. */
    private boolean answerPermissions() {
        Activity top = current();
        ShadowActivity.PermissionsRequest asked = top == null ? null : shadowOf(top).getLastRequestedPermission();
        if (asked == null || asked == answered || permissionDialog == null) {
            return false; // nothing asked, or the dialog not up yet (a plugin asks from its own thread)
        }
        answered = asked;
        int[] results = new int[asked.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            String permission = asked.requestedPermissions[i];
            if (denied.contains(permission) || systemRefuses(permission)) {
                shadowOf(app).denyPermissions(permission);
                results[i] = PackageManager.PERMISSION_DENIED;
            } else {
                shadowOf(app).grantPermissions(permission);
                results[i] = PackageManager.PERMISSION_GRANTED;
            }
        }
        // As the system answers: through the activity's result, which also ends its pending request.
        shadowOf(top).receiveResult(permissionDialog, Activity.RESULT_OK,
                new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        permissionDialog = null;
        return true;
    }

    /** Android 13 and later refuse the old storage permissions to an app that targets 13 or later, without asking. */
    private boolean systemRefuses(String permission) {
        return Build.VERSION.SDK_INT >= 33 && app.getApplicationInfo().targetSdkVersion >= 33
                && (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)
                        || permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode, Entry caller) {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            permissionDialog = intent;
            return; // the system's permission dialog: answerPermissions() answers it
        }
        if (intent.getComponent() == null) {
            android.content.pm.ResolveInfo found = app.getPackageManager().resolveActivity(intent, 0);
            if (found == null || !app.getPackageName().equals(found.activityInfo.packageName)) {
                // Another app's screen (settings, installer, browser): the user sees it and comes back.
                notes.add("outside the app: " + intent + (intent.getData() == null ? "" : " data=" + intent.getData()));
                if (requestCode >= 0 && caller != null) {
                    shadowOf(caller.controller.get()).receiveResult(intent, Activity.RESULT_CANCELED, null);
                }
                return;
            }
            intent.setClassName(app, found.activityInfo.name);
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no such activity: " + intent, e);
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (Entry e : stack) {
                if (e.controller.get().getClass() == cls && !e.controller.get().isFinishing()) { // a finishing one is gone
                    while (stack.peek() != e) {
                        stack.pop().controller.pause().stop().destroy();
                    }
                    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                        e.controller.newIntent(intent);
                        if (e.controller.get().isFinishing()) {
                            return;
                        }
                        e.controller.restart().start().resume();
                        return;
                    }
                    stack.pop().controller.pause().stop().destroy();
                    break;
                }
            }
        }
        if (!stack.isEmpty()) {
            stack.peek().controller.pause().stop();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.push(new Entry(controller, intent, requestCode, caller));
        app(controller::setup);
        settle();
    }

    /**
     * A view as the finger reaches it: when none shows, each list or scroll view of the screen is scrolled from its
     * top down, page by page, until the view shows.
     */
    private View reach(String target, boolean idOnly) {
        View hit = find(target, idOnly);
        List<View> lists = new ArrayList<>();
        for (View root : roots()) {
            scrollables(root, lists);
        }
        for (View list : lists) {
            while (hit == null && list.canScrollVertically(-1)) {
                list.scrollBy(0, -list.getHeight());
            }
            while (hit == null && (hit = find(target, idOnly)) == null && list.canScrollVertically(1)) {
                list.scrollBy(0, Math.max(1, list.getHeight() / 2));
                settle();
            }
        }
        return hit;
    }

    private static void scrollables(View view, List<View> found) {
        if (!view.isShown() || view instanceof WebView) {
            return;
        }
        if (view.canScrollVertically(1) || view.canScrollVertically(-1)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollables(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Looks in the showing dialog first, then the activity, for a view by id name or visible text. */
    private View find(String target, boolean idOnly) {
        for (View root : roots()) {
            View hit = find(root, target, idOnly);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    private View find(View view, String target, boolean idOnly) {
        if (!onScreen(view)) {
            return null;
        }
        if (target.equals(idName(view))
                || (!idOnly && view instanceof TextView && (target.contentEquals(((TextView) view).getText())
                        || link((TextView) view, target) != null))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View hit = find(group.getChildAt(i), target, idOnly);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** The latest dialog, unless the activity that showed it is gone (its window went with it). */
    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context context = dialog == null ? null : dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && ((Activity) context).isDestroyed() ? null : dialog;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = dialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        if (current() != null) {
            roots.add(current().getWindow().getDecorView());
        }
        return roots;
    }

    /** Shown and at least partly inside its window (a pager's other pages are not). */
    private static boolean onScreen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) == 0) {
            return null; // no id, or one generated at run time
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private void report(String step) {
        out.append("== ").append(step).append('\n');
        Activity top = current();
        out.append("activity: ").append(top == null ? "(none: the app has left)" : top.getClass().getName()).append('\n');
        Dialog dialog = dialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("dialog:\n");
            dump(dialog.getWindow().getDecorView(), "  ");
        }
        if (top != null) {
            dump(top.getWindow().getDecorView(), "");
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            out.append("toast: ").append(toast).append('\n');
        }
        for (String note : notes) {
            out.append(note).append('\n');
        }
        notes.clear();
        for (String script : page) {
            out.append("page <- ").append(script).append('\n');
        }
        page.clear();
        if (top != null) {
            out.append("png: ").append(save(top, dialog)).append('\n');
        }
        System.out.print(out);
        out.setLength(0);
    }

    private void dump(View view, String indent) {
        if (view instanceof WebView && view.isShown()) { // named even when its page has no height here
            out.append(indent).append("web: ").append(describe((WebView) view)).append('\n');
        }
        if (!onScreen(view)) {
            return;
        }
        if (view instanceof CompoundButton) { // a switch or check box: whether it is on
            CompoundButton button = (CompoundButton) view;
            out.append(indent).append(idName(view) == null ? "" : "[" + idName(view) + "] ")
                    .append(button.isChecked() ? "(on)" : "(off)")
                    .append(button.getText().length() > 0 ? " " + button.getText() : "").append('\n');
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                String id = idName(view);
                out.append(indent).append(id == null ? "" : "[" + id + "] ").append(shown)
                        .append(view.isEnabled() ? "" : " (disabled)").append('\n');
            }
        } else if (view instanceof ImageView && view.isClickable() && idName(view) != null) {
            CharSequence label = view.getContentDescription();
            out.append(indent).append("[").append(idName(view)).append("] ").append(label == null ? "(icon)" : label)
                    .append(view.isEnabled() ? "" : " (disabled)").append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent);
            }
        }
    }

    private String save(Activity activity, Dialog dialog) {
        View decor = activity.getWindow().getDecorView();
        int width = Math.max(1, decor.getWidth());
        int height = Math.max(1, decor.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.save();
            boolean top = (dialog.getWindow().getAttributes().gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP;
            canvas.translate((width - window.getWidth()) / 2f, top ? 0 : (height - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        File file = new File(System.getProperty("phone.dir", "target/phone"), String.format("%02d.png", ++shot));
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (java.io.IOException e) {
            return "not saved: " + e;
        }
        return file.getPath();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
