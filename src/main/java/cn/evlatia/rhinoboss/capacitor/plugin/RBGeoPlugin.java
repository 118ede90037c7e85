/*
 * Exposes device location to the web layer as a Capacitor plugin: a one-shot position fetch, a
 * background position watch that emits "onPositionChanged" events, and a map picker activity that
 * returns a chosen latitude and longitude. Location work is delegated to the RBGeo instance built
 * in load(), and the activity lifecycle hooks forward pause, resume and destroy to it. Permission
 * requests are asynchronous: each entry point names a @PermissionCallback method by string, and
 * that callback re-checks the state and continues the flow. Results go back through getResult as a
 * {code, msg, data} object, so most failures resolve with an error code instead of rejecting.
 */
package cn.evlatia.rhinoboss.capacitor.plugin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.evlatia.rhinoboss.ui.activity.MapSelectLocActivity;
import cn.evlatia.rhinoboss.utils.PluginCallExt;

import com.getcapacitor.JSObject;
import com.getcapacitor.PermissionState;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.ActivityCallback;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.getcapacitor.annotation.Permission;
import com.getcapacitor.annotation.PermissionCallback;

import timber.log.Timber;

/**
 * Four permission aliases: "location" includes fine location, "coarseLocation" is the same set
 * without it, and "foreground" and "backgroundLocation" are requested separately, one at a time,
 * by the background-watch chain.
 */
@CapacitorPlugin(
        name = RBGeoPlugin.PLUGIN_NAME,
        permissions = {
                @Permission(
                        alias = RBGeoPlugin.LOCATION,
                        strings = {
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                                Manifest.permission.ACCESS_NETWORK_STATE,
                                Manifest.permission.ACCESS_WIFI_STATE,
                                Manifest.permission.INTERNET,
                                Manifest.permission.READ_PHONE_STATE,
                        }
                ),
                @Permission(
                        alias = RBGeoPlugin.COARSE_LOCATION,
                        strings = {
//                                仅允许大概位置
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                                Manifest.permission.ACCESS_NETWORK_STATE,
                                Manifest.permission.ACCESS_WIFI_STATE,
                                Manifest.permission.INTERNET,
                                Manifest.permission.READ_PHONE_STATE,
                        }
                ),
                @Permission(
                        alias = RBGeoPlugin.FOREGROUND_LOCATION,
                        strings = {
                                Manifest.permission.FOREGROUND_SERVICE
                        }
                ),
                @Permission(
                        alias = RBGeoPlugin.BACKGROUND_LOCATION,
//                        background定位
                        strings = {
                                Manifest.permission.ACCESS_BACKGROUND_LOCATION
                        }
                )
        }
)
public class RBGeoPlugin extends RBPluginBase {

    // Created in load(); the methods that call it without a null check assume load() has already
    // run.
    private RBGeo implementation;

    // Checked by startWatchPositionBackground to refuse a second watch; both stop methods clear
    // it.
    private boolean inWatchBackground = false;

    public static final String PLUGIN_NAME = "RBGeo";

    //    权限相关
    public static final String LOCATION = "location";
    // Requested instead of LOCATION on Android 12+ when the caller does not ask for high accuracy
    // (see getAlias).
    public static final String COARSE_LOCATION = "coarseLocation";

    public static final String BACKGROUND_LOCATION = "backgroundLocation";

    //    event
    //    onPositionChanged
    public static final String EVENT_ON_POSITION_CHANGED = "onPositionChanged";

    //    Foreground
    public static final String FOREGROUND_LOCATION = "foreground";

    @Override
    public void load() {
        Timber.tag(TAG).d("load");

        super.load();

        // Built with the plugin's context; the lifecycle hooks below skip it while it is still
        // null.
        implementation = new RBGeo(getContext());
    }

    @Override
    protected void handleOnPause() {
        // Pauses the implementation before the base class pauses, the reverse of the order used in
        // handleOnResume.
        Timber.tag(TAG).d("handleOnPause");

        if (implementation != null) {
            implementation.onPause();
        }

        super.handleOnPause();
    }

    @Override
    protected void handleOnResume() {
        Timber.tag(TAG).d("handleOnResume");

        super.handleOnResume();

        if (implementation != null) {
            implementation.onResume();
        }
    }

    @Override
    protected void handleOnDestroy() {
        Timber.tag(TAG).d("handleOnDestroy");

        super.handleOnDestroy();

        if (implementation != null) {
            implementation.onDestroy();
        }
    }

    @Override
    @PluginMethod
    public void checkPermissions(PluginCall call) {
        Timber.tag(TAG).d("checkPermissions");

        // Unlike the other entry points, this one rejects instead of resolving with a code when
        // location services are off.
        if (implementation.isLocationServicesEnabled()) {
            super.checkPermissions(call);
        } else {
            call.reject("Location services are not enabled");
        }
    }

    @Override
    @PluginMethod
    public void requestPermissions(PluginCall call) {
        Timber.tag(TAG).d("requestPermissions");

        if (implementation.isLocationServicesEnabled()) {
            super.requestPermissions(call);
        } else {
            call.reject("Location services are not enabled");
        }
    }

    /**
     * getCurrentPosition
     */
    @PluginMethod
    public void getCurrentPosition(PluginCall call) {
        Timber.tag(TAG).d("getCurrentPosition");

        // Services off is reported through the code field, not as a rejection, so callers must
        // inspect "code".
        if (!implementation.isLocationServicesEnabled()) {
            call.resolve(getResult("LOCATION_SERVICE_NOT_ENABLED", "位置服务功能未启用", null));
            call.release(bridge);
            return;
        }
        // The alias depends on the Android version and on enableHighAccuracy, and the permission
        // callback recomputes it from the same call, so both checks agree.
        String alias = getAlias(call);
        // Keeps the call alive across the asynchronous permission request and location lookup;
        // every branch of getCurrentPositionImpl and the denial branch release it.
        call.setKeepAlive(true);
        if (getPermissionState(alias) != PermissionState.GRANTED) {
            // The string must match the callback method's name exactly, because the bridge finds
            // the callback by that name.
            requestPermissionForAlias(alias, call, "getCurrentPositionPermissionCallback");
        } else {
            getCurrentPositionImpl(call);
        }
    }

    @PermissionCallback
    private void getCurrentPositionPermissionCallback(PluginCall call) {
        Timber.tag(TAG).d("getCurrentPositionPermissionCallback");

        if (getPermissionState(getAlias(call)) == PermissionState.GRANTED) {
            getCurrentPositionImpl(call);
        } else {
            call.resolve(getResult("LOCATION_SERVICE_NOT_AUTH", "用户未授权！", null));
            call.release(bridge);
        }
    }

    @SuppressLint("MissingPermission")
    private void getCurrentPositionImpl(PluginCall call) {
        Timber.tag(TAG).d("getCurrentPositionImpl");

        // "maximumAge" defaults to 0 when absent and is passed to getLastLocation; a non-null
        // cached fix resolves at once, otherwise a fresh fix is requested.
        int maximumAge = PluginCallExt.safeGetInt(call, "maximumAge", 0);
        Location location = implementation.getLastLocation(maximumAge);
        if (location != null) {
            call.resolve(getResult("OK", "OK", getJSObjectForLocation(location)));
            call.release(bridge);
        } else {
            // High accuracy is used only if it was asked for and the full LOCATION alias is
            // granted, so an approximate-only grant falls back to low accuracy.
            implementation.getCurrentLocation(
                    isHighAccuracy(call),
                    new RBGeo.LocationResultCallback() {
                        @Override
                        public void success(Location location) {
                            call.resolve(getResult("OK", "OK", getJSObjectForLocation(location)));
                            bridge.releaseCall(call);
                        }

                        @Override
                        public void error(String codeStr, String msgStr) {
                            call.resolve(getResult(codeStr, msgStr, null));
                            bridge.releaseCall(call);
                        }
                    }
            );
        }
    }

    /**
     * startWatchPositionBackground
     */
    @PluginMethod()
    public void startWatchPositionBackground(PluginCall call) {
        Timber.tag(TAG).d("startWatchPositionBackground");

        // These early exits resolve at once, without keep-alive and without asking for
        // permissions.
        if (!implementation.isLocationServicesEnabled()) {
            call.resolve(getResult("LOCATION_SERVICE_NOT_ENABLED", "位置服务功能未启用", null));
            return;
        }

        if (inWatchBackground) {
            call.resolve(getResult("LOCATION_FAILED", "正在监听", null));
            return;
        }

        // Always requires the full LOCATION alias, whatever enableHighAccuracy says.
        if (getPermissionState(LOCATION) != PermissionState.GRANTED) {
            // Keep-alive is set only on this branch, because the permission callback resolves the
            // call later. (The bridge keeps any call while a permission request for it runs.)
            call.setKeepAlive(true);
            requestPermissionForAlias(LOCATION, call, "startWatchPositionBackgroundPermissionCallback");
        } else {
            checkWatchPositionBackgroundExtraPermissions(call);
        }
    }

    @PluginMethod()
    public void stopWatchPositionBackground(PluginCall call) {
        Timber.tag(TAG).d("stopWatchPositionBackground");

        // Resolves OK even when no watch was running, so calling stop twice is harmless.
        if (implementation != null) {
            implementation.stopWatchPositionBackground();

        }
        inWatchBackground = false;
        call.resolve(getResult("OK", "OK", null));
    }

    @PluginMethod()
    public void stopWatchAll(PluginCall call) {
        Timber.tag(TAG).d("stopWatchAll");

        if (implementation != null) {
            // Same as stopWatchPositionBackground but tells the implementation to stop every
            // watch.
            implementation.stopWatchAll();
        }
        inWatchBackground = false;
        call.resolve(getResult("OK", "OK", null));
    }


    @PluginMethod()
    public void isWatchPositionBackground(PluginCall call) {
        Timber.tag(TAG).d("isWatchPositionBackground");

        if (implementation != null) {
            // State is an integer, 1 when watching and 0 otherwise; it is also 0 when the
            // implementation was never created.
            int isActive = implementation.isWatchPositionBackground() ? 1 : 0;

            JSObject ret = new JSObject();

            ret.put("State", isActive);
            call.resolve(getResult("OK", "OK", ret));
            bridge.releaseCall(call);
        } else {
            JSObject ret = new JSObject();

            ret.put("State", 0);
            call.resolve(getResult("OK", "OK", ret));
            bridge.releaseCall(call);
        }
    }

    @PermissionCallback
    private void startWatchPositionBackgroundPermissionCallback(PluginCall call) {
        Timber.tag(TAG).d("startWatchPositionBackgroundPermissionCallback");

        // LOCATION granted moves on to the foreground and background checks; a denial ends the
        // call with LOCATION_SERVICE_NOT_AUTH.
        if (getPermissionState(LOCATION) == PermissionState.GRANTED) {
            checkWatchPositionBackgroundExtraPermissions(call);
        } else {
            call.resolve(getResult("LOCATION_SERVICE_NOT_AUTH", "用户未授权！", null));
            call.release(bridge);
        }
    }

    @SuppressLint("MissingPermission")
    private void startWatchPositionBackgroundPermissionCallbackImpl(PluginCall call) {
        Timber.tag(TAG).d("startWatchPositionBackgroundPermissionCallbackImpl");

        // The "timeout" option, default 10000 when absent, is what gets passed as the minimum gap
        // between updates.
        int minimumGap = PluginCallExt.safeGetInt(call, "timeout", 10000);

        // success and error settle the start call once and release it, while onLocation may fire
        // many times afterwards and goes out as events, not through the call.
        implementation.startWatchPositionBackground(
                isHighAccuracy(call),
                minimumGap,
                timeEnd(call),
                new RBGeo.ListenPositionCallback() {
                    @Override
                    public void success() {
                        call.resolve(getResult("OK", "OK", null));
                        bridge.releaseCall(call);
                    }

                    @Override
                    public void error(String codeStr, String msgStr) {
                        call.resolve(getResult(codeStr, msgStr, null));
                        bridge.releaseCall(call);
                    }

                    @Override
                    public void onLocation(String codeStr, String msgStr, Location location) {
                        notifyBackgroundLocationChanged(codeStr, msgStr, location);
                    }
                }
        );
    }

    private void notifyBackgroundLocationChanged(String codeStr, String msgStr, Location location) {
        Timber.tag(TAG).d("notifyBackgroundLocationChanged");

        // Events use the same envelope as call results; "data" is omitted when the location is
        // null.
        JSObject result = getResult(codeStr, msgStr, getJSObjectForLocation(location));
        notifyListeners(EVENT_ON_POSITION_CHANGED, result);
    }

    @PermissionCallback
    private void watchPositionBackgroundPermissionCallbackForForegroundService(PluginCall call) {
        Timber.tag(TAG).d("watchPositionBackgroundPermissionCallbackForForegroundService");

        // Each of these two callbacks re-enters checkWatchPositionBackgroundExtraPermissions, so
        // the chain resumes at the next permission still missing.
        if (getPermissionState(FOREGROUND_LOCATION) == PermissionState.GRANTED) {
            checkWatchPositionBackgroundExtraPermissions(call);
        } else {
            call.resolve(getResult("LOCATION_SERVICE_NOT_AUTH", "用户未授权！", null));
            call.release(bridge);
        }
    }

    @PermissionCallback
    private void watchPositionBackgroundPermissionCallbackForBackgroundLocation(PluginCall call) {
        Timber.tag(TAG).d("watchPositionBackgroundPermissionCallbackForBackgroundLocation");

        if (getPermissionState(BACKGROUND_LOCATION) == PermissionState.GRANTED) {
            checkWatchPositionBackgroundExtraPermissions(call);
        } else {
            call.resolve(getResult("LOCATION_SERVICE_NOT_AUTH", "用户未授权！", null));
            call.release(bridge);
        }
    }

    // Requests at most one extra permission per pass and returns, resuming from the callback. For
    // example, on Android 11 with only LOCATION granted: request "foreground", callback, re-enter,
    // request "backgroundLocation", callback, re-enter, then start the watch. Android 9 needs only
    // "foreground", and below 9 the watch starts directly.
    private void checkWatchPositionBackgroundExtraPermissions(PluginCall call) {
        Timber.tag(TAG).d("checkWatchPositionBackgroundExtraPermissions");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (getPermissionState(FOREGROUND_LOCATION) != PermissionState.GRANTED) {
                requestPermissionForAlias(FOREGROUND_LOCATION, call, "watchPositionBackgroundPermissionCallbackForForegroundService");
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
//                android 10 及以上后台定位需要单独申请
                if (getPermissionState(BACKGROUND_LOCATION) != PermissionState.GRANTED) {
                    requestPermissionForAlias(BACKGROUND_LOCATION, call, "watchPositionBackgroundPermissionCallbackForBackgroundLocation");
                    return;
                }
                startWatchPositionBackgroundPermissionCallbackImpl(call);
                return;
            }
            startWatchPositionBackgroundPermissionCallbackImpl(call);
            return;
        }

        startWatchPositionBackgroundPermissionCallbackImpl(call);
    }

    /**
     * selectLocationInMap
     */
    @PluginMethod()
    public void selectLocInMap(PluginCall call) {
        Timber.tag(TAG).d("selectLocInMap");

        if (!implementation.isLocationServicesEnabled()) {
            call.resolve(getResult("LOCATION_SERVICE_NOT_ENABLED", "位置服务功能未启用", null));
            return;
        }

        // Requests the full LOCATION alias, but the callback accepts the coarse alias, so an
        // approximate-only grant still opens the map.
        if (getPermissionState(LOCATION) != PermissionState.GRANTED) {
            requestPermissionForAlias(LOCATION, call, "selectLocInMapPermissionCallback");
        } else {
            selectLocInMapImpl(call);
        }
    }

    @PermissionCallback
    private void selectLocInMapPermissionCallback(PluginCall call) {
        Timber.tag(TAG).d("selectLocInMapPermissionCallback");

        if (getPermissionState(COARSE_LOCATION) == PermissionState.GRANTED) {
            selectLocInMapImpl(call);
        } else {
            call.resolve(getResult("LOCATION_SERVICE_NOT_AUTH", "用户未授权！", null));
        }
    }

    @SuppressLint("MissingPermission")
    private void selectLocInMapImpl(PluginCall call) {
        Timber.tag(TAG).d("selectLocInMapImpl");

        // Keeps the call alive across the activity round trip; selectLocInMapResult clears the
        // flag and releases the call.
        call.setKeepAlive(true);

        Intent mapActivityIntent = new Intent(getContext(), MapSelectLocActivity.class);
        // The title extras are set only when the options are present.
        if (call.hasOption("title")) {
            mapActivityIntent.putExtra("KEY_TITLE", call.getString("title"));
        }

        if (call.hasOption("subTitle")) {
            mapActivityIntent.putExtra("KEY_SUB_TITLE", call.getString("subTitle"));
        }

        // "selectLocInMapResult" must match the @ActivityCallback method's name.
        startActivityForResult(call, mapActivityIntent, "selectLocInMapResult");
    }

    @ActivityCallback
    public void selectLocInMapResult(PluginCall call, ActivityResult result) {
        Timber.tag(TAG).d("selectLocInMapResult");

        call.setKeepAlive(false);

        // RESULT_OK with data yields lat and lng, each 0 if its extra is missing. RESULT_CANCELED
        // gives CANCELED, and anything else, including RESULT_OK with null data, gives
        // LOCATION_FAILED.
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            JSObject ret = new JSObject();
            ret.put("lat", result.getData().getDoubleExtra("lat", 0));
            ret.put("lng", result.getData().getDoubleExtra("lng", 0));
            call.resolve(getResult("OK", "OK", ret));
        } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
            call.resolve(getResult("CANCELED", "用户取消！", null));
        } else {
            call.resolve(getResult("LOCATION_FAILED", "定位失败！", null));
        }
        bridge.releaseCall(call);
    }

    // Builds the envelope every response and event uses; "data" is left out entirely when null
    // rather than set to null.
    @NonNull
    private JSObject getResult(@NonNull String code, @NonNull String msg, @Nullable JSObject data) {
        JSObject ret = new JSObject();
        ret.put("code", code);
        ret.put("msg", msg);
        if (data != null) {
            ret.put("data", data);
        }
        return ret;
    }

    // Returns null for a null location. altitudeAccuracy is added only on Android 8+, and
    // coordinate_type only when the location's extras carry it.
    @Nullable
    private JSObject getJSObjectForLocation(Location location) {
        if (location == null) {
            return null;
        }

        JSObject ret = new JSObject();
        JSObject coords = new JSObject();

        ret.put("coords", coords);
        ret.put("timestamp", location.getTime());

        coords.put("latitude", location.getLatitude());
        coords.put("longitude", location.getLongitude());
        coords.put("accuracy", location.getAccuracy());
        coords.put("altitude", location.getAltitude());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            coords.put("altitudeAccuracy", location.getVerticalAccuracyMeters());
        }
        coords.put("speed", location.getSpeed());
        coords.put("heading", location.getBearing());
        Bundle bundle = location.getExtras();
        if (bundle != null && bundle.containsKey("coordinate_type")) {
            coords.put("coordinate_type", bundle.getString("coordinate_type"));
        }

        return ret;
    }

    /**
     * helper
     */

    private String getAlias(@NonNull PluginCall call) {
        // Example: on Android 13 with enableHighAccuracy absent or false this returns
        // "coarseLocation"; below Android 12 it is always "location". Boolean.TRUE.equals treats a
        // null option as false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !Boolean.TRUE.equals(call.getBoolean("enableHighAccuracy", false))
                ? COARSE_LOCATION : LOCATION;
    }

    private boolean isHighAccuracy(@NonNull PluginCall call) {
        return Boolean.TRUE.equals(call.getBoolean("enableHighAccuracy", false))
                && getPermissionState(LOCATION) == PermissionState.GRANTED;
    }

    // An absent option and an empty string both become null.
    private String timeEnd(PluginCall call) {
        String timeEnd = call.getString("timeEnd", "");
        if (timeEnd != null && timeEnd.equals("")) {
            timeEnd = null;
        }
        return timeEnd;
    }
}
