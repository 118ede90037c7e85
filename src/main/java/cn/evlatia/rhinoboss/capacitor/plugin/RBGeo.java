/*
 * Wraps the AMap location SDK for one-shot foreground fixes and hands continuous background
 * tracking to a bound ILocationForegroundService. A foreground request lazily creates a single
 * AMapLocationClient and queues its callback; the shared listener answers every queued callback
 * with the same result, then stops the client and clears the in-flight flag. Background start,
 * stop and status calls go to the service through the binder that mConnection stores, so they
 * report failure until the asynchronous bind has connected. The owner should call onDestroy once
 * to stop both paths and unbind.
 */
package cn.evlatia.rhinoboss.capacitor.plugin;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.location.LocationManagerCompat;

import cn.evlatia.rhinoboss.ILocationForegroundService;
import cn.evlatia.rhinoboss.service.LocationForcegroundService;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class RBGeo {
    public final static String TAG = RBGeo.class.getSimpleName();
    public static final String KEY_COORDINATE_TYPE = "coordinate_type";

    private final Context mContext;
    private final LocationManager mLocationManager;
    private final NotificationManager mNotificationManager;
    /**
     * True while a one-shot fix is in flight; set by getCurrentLocation and cleared by the
     * listener or stopWatchAll.
     */
    private boolean mIsInForegroundLocation = false;
    /**
     * Stays null until the first foreground request creates it, and becomes null again after
     * onDestroy.
     */
    private AMapLocationClient mForegroundLocationClient;
    /**
     * Callbacks waiting on the fix in flight; the next result answers each of them and removes it.
     */
    private final List<LocationResultCallback> mForegroundCallbackList = new ArrayList<>();
    private ListenPositionCallback currentBackgroundCallback = null;
    boolean isCreateChannel = false;

    public RBGeo(Context context) {
        Timber.tag(TAG).d(".ctor");
        mContext = context;
        mLocationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Binding completes later, in onServiceConnected, so background calls made right after
        // construction see a null service and report LOCATION_FAILED.
        tryBindService();
    }

    private void tryBindService() {
        Timber.tag(TAG).d("tryBindService");
        Intent intent = new Intent(mContext, LocationForcegroundService.class);
        mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    public void onPause(){
        Timber.tag(TAG).d("onPause");
    }


    public void onResume(){
        Timber.tag(TAG).d("onResume");
    }

    public void onDestroy(){
        Timber.tag(TAG).d("onDestroy");
        // Runs before the client is destroyed so that pending foreground callbacks still receive
        // their error.
        stopWatchAll();
        if(mForegroundLocationClient != null){
            mForegroundLocationClient.stopLocation();
            // Detaching the listener first keeps a late SDK result from reaching the callback list
            // during teardown.
            mForegroundLocationClient.setLocationListener(null);
            mForegroundLocationClient.onDestroy();
            mForegroundLocationClient = null;
        }
        // Pairs with the bindService call in the constructor.
        mContext.unbindService(mConnection);
    }

    public Boolean isLocationServicesEnabled() {
        Timber.tag(TAG).d("isLocationServicesEnabled");
        return LocationManagerCompat.isLocationEnabled(mLocationManager);
    }

    @Nullable
    @SuppressLint("MissingPermission")
    public Location getLastLocation(int maxAgeMillis) {
        Timber.tag(TAG).d("getLastLocation");
        if (!isLocationServicesEnabled()) {
            return null;
        }
        if(!tryInitSdkForForeground()){
            return null;
        }
        // The fix comes from the SDK's cache, not from the platform LocationManager held in this
        // class.
        AMapLocation mapLocation = mForegroundLocationClient.getLastKnownLocation();
        if(mapLocation != null  && mapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS){
            Location location = new Location("amap");
            this.amapLocation2Location(mapLocation, location);
            // Both sides are boot-clock nanoseconds. With maxAgeMillis 5000 the limit is
            // 5,000,000,000 ns, so a fix 6 s old yields null. The long literal makes the product a
            // long, so large millisecond values do not overflow int.
            return SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos() <= maxAgeMillis * 1000000L ? location : null;
        }else {
            return null;
        }
    }

    public void getCurrentLocation(boolean highAccuracy, final LocationResultCallback callback) {
        Timber.tag(TAG).d("getCurrentLocation");
        if (!isLocationServicesEnabled()) {
            callback.error("LOCATION_SERVICE_NOT_ENABLED", "定位功能未启用");
            return;
        }

        if(!tryInitSdkForForeground()){
            callback.error("LOCATION_FAILED", "amap sdk init error");
            return;
        }


        // Only a caller arriving while idle restarts the client with its own accuracy setting.
        // Later callers join the list and share that same fix, and their highAccuracy is ignored.
        if(mIsInForegroundLocation == false){
            mIsInForegroundLocation = true;
            mForegroundCallbackList.add(callback);
            // The client is stopped before the new option is applied, so the restart uses it.
            mForegroundLocationClient.stopLocation();
            mForegroundLocationClient.setLocationOption(getForegroundDefaultOptions(highAccuracy));
            mForegroundLocationClient.startLocation();
        }else {
            mForegroundCallbackList.add(callback);
        }
    }


    public void startWatchPositionBackground(boolean highAccuracy, int freq, String endTime, final ListenPositionCallback currentBackgroundCallback) {
        Timber.tag(TAG).d("startWatchPositionBackground");
        if (!isLocationServicesEnabled()) {
            currentBackgroundCallback.error("LOCATION_SERVICE_NOT_ENABLED", "定位功能未启用");
            return;
        }
        // Stored before the service check, so it stays set even when the start fails below.
        this.currentBackgroundCallback = currentBackgroundCallback;
        if(this.mLocationForcegroundService !=null){
            try {
                // A false return and a thrown remote exception both map to LOCATION_FAILED.
                // success() is sent only when the service accepts the request.
                if (!mLocationForcegroundService.startBackgroundLocation(highAccuracy, endTime)) {
                    currentBackgroundCallback.error("LOCATION_FAILED", "startBackgroundLocation error");
                    return;
                }
                currentBackgroundCallback.success();
            } catch (Exception e) {
                currentBackgroundCallback.error("LOCATION_FAILED", "startBackgroundLocation error");
            }
        }else{
            currentBackgroundCallback.error("LOCATION_FAILED", "mLocationForcegroundService null");
        }
    }

    public void stopWatchPositionBackground() {
        Timber.tag(TAG).d("stopWatchPositionBackground");
        // Cleared even when the service is not bound.
        this.currentBackgroundCallback = null;
        if(this.mLocationForcegroundService !=null){
            try{
                mLocationForcegroundService.stopBackgroundLocation();
            }
            catch (Exception e) {

            }
        }
    }

    /**
     * Stops the foreground client, so a pending one-shot fix never comes: its callbacks get an
     * error and the next getCurrentLocation starts a new fix.
     */
    public void stopWatchAll() {
        Timber.tag(TAG).d("stopWatchAll");
        if(mForegroundLocationClient != null) {
            mForegroundLocationClient.stopLocation();
            foregroundError("LOCATION_FAILED", "stopWatchAll");
            // Cleared after the error is sent, so the next getCurrentLocation starts a fresh fix.
            mIsInForegroundLocation = false;
        }
        if(this.mLocationForcegroundService !=null){
            try{
                mLocationForcegroundService.stopBackgroundLocation();
            }
            catch (Exception e) {

            }
        }
    }
    /**
     * Returns false both when the service is unbound and when the remote call throws, so those
     * cases look the same as "not tracking".
     */
    public boolean isWatchPositionBackground() {
        if(this.mLocationForcegroundService !=null){
            try{
                return mLocationForcegroundService.isBackgroundLocation();
            }
            catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    private boolean tryInitSdkForForeground(){
        Timber.tag(TAG).d("tryInitSdkForForeground");
        //初始化定位
        if (mForegroundLocationClient == null) {
            try {
                // The privacy flags are set before the client is built. If construction throws,
                // false is returned and the field stays null, so the next request tries again.
                AMapLocationClient.updatePrivacyShow(mContext, true, true);
                AMapLocationClient.updatePrivacyAgree(mContext, true);
                // The client keeps the application context, not the context passed to the
                // constructor.
                mForegroundLocationClient = new AMapLocationClient(mContext.getApplicationContext());
                mForegroundLocationClient.setLocationListener(foregroundLocationListener);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    private void amapLocation2Location(AMapLocation aMapLocation,Location nativeLocation){
        nativeLocation.setTime(aMapLocation.getTime());
        nativeLocation.setLatitude(aMapLocation.getLatitude());
        nativeLocation.setLongitude(aMapLocation.getLongitude());
        nativeLocation.setAccuracy(aMapLocation.getAccuracy());
        nativeLocation.setAltitude(aMapLocation.getAltitude());
        // Vertical accuracy exists on Location only from API 26, so older devices leave it unset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nativeLocation.setVerticalAccuracyMeters(aMapLocation.getVerticalAccuracyMeters());
        }
        nativeLocation.setSpeed(aMapLocation.getSpeed());
        nativeLocation.setBearing(aMapLocation.getBearing());
        // Copying the SDK's boot-clock timestamp is what lets getLastLocation measure the fix's
        // age.
        nativeLocation.setElapsedRealtimeNanos(aMapLocation.getElapsedRealtimeNanos());
        Bundle extra = new Bundle();
        // Callers read the upper-cased coordinate system from the extras under
        // KEY_COORDINATE_TYPE.
        extra.putString(RBGeo.KEY_COORDINATE_TYPE, aMapLocation.getCoordType().toUpperCase());
        nativeLocation.setExtras(extra);
    }

    private void foregroundSuccess(Location location){
        // Iterates over a copy because removing from the list being looped over would throw
        // ConcurrentModificationException.
        for (LocationResultCallback callback: new ArrayList<>(mForegroundCallbackList))
        {
            callback.success(location);
            mForegroundCallbackList.remove(callback);
        }
    }

    private void foregroundError(String code,String message){
        // Uses the same copy-then-remove pattern as foregroundSuccess, so each queued callback
        // gets one error and leaves the list.
        for (LocationResultCallback callback: new ArrayList<>(mForegroundCallbackList))
        {
            callback.error(code, message);
            mForegroundCallbackList.remove(callback);
        }
    }

    private ILocationForegroundService mLocationForcegroundService;

    final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Timber.tag(TAG).d("onServiceConnected");
            mLocationForcegroundService = (ILocationForegroundService.Stub) service;

        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Timber.tag(TAG).d("onServiceDisconnected");
            // Until a reconnect, the background methods report failure or false.
            mLocationForcegroundService = null;
        }
    };

    private final AMapLocationListener foregroundLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // On failure the message carries the SDK error code and info in the form
            // "c=<code>,msg=<info>".
            if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                Timber.tag(TAG).d(aMapLocation.toJson(1).toString());
                Location nativeLocation = new Location("amap");
                amapLocation2Location(aMapLocation, nativeLocation);
               foregroundSuccess(nativeLocation);
            }else {
                if (aMapLocation != null) {
                   foregroundError("LOCATION_FAILED", String.format("c=%d,msg=%s", aMapLocation.getErrorCode(), aMapLocation.getErrorInfo()));
                }else{
                    foregroundError("LOCATION_FAILED", "sdk onLocationChanged null arg");
                }
            }
            // Every result, success or failure, ends the one-shot request. Stopping here and
            // clearing the flag lets the next getCurrentLocation start a new fix.
            mForegroundLocationClient.stopLocation();
            mIsInForegroundLocation = false;
        }
    };


    /**
     * Each callback queued by getCurrentLocation gets at most one of these, after which it leaves
     * the list.
     */
    public interface LocationResultCallback {
        void success(@NonNull Location location);
        void error(@NonNull String code, String message);
    }

    /**
     * success and error tell whether the background start was accepted. The success case comes
     * from startWatchPositionBackground.
     */
    public interface ListenPositionCallback {
        void onLocation(@Nullable String code, @Nullable String msg, @Nullable Location location);
        void success();
        void error(@NonNull String code, String message);
    }

    /**
     * Builds continuous-tracking options with a 2 s interval and address lookup. Without
     * highAccuracy the location mode keeps the SDK default.
     */
    public static AMapLocationClientOption getBackgroundDefaultOption(boolean highAccuracy){
        AMapLocationClientOption option = new AMapLocationClientOption();
        if(highAccuracy){
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        }
        //设置gps优先
        option.setGpsFirst(true);

        //设置网络请求超时时间为30秒
        option.setHttpTimeOut(30000);
        //设置定位间隔为2秒
        option.setInterval(2000L);

        //返回逆地理地址信息
        option.setNeedAddress(true);

        //持续定位
        option.setOnceLocation(false);

        //不等待wifi刷新
        option.setOnceLocationLatest(false);

        //设置定位协议为HTTPS
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);

        //不使用传感器
        option.setSensorEnable(false);

        //开启wifi扫描
        option.setWifiScan(true);

        //不使用定位缓存
        option.setLocationCacheEnable(false);
        return option;
    }

    /**
     * The options leave continuous mode unset, but the listener stops the client after its first
     * result, so each request still yields a single fix.
     */
    private AMapLocationClientOption getForegroundDefaultOptions(boolean highAccuracy) {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        //设置高精度定位模式
        if(highAccuracy){
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        }
        // 强制设置为不使用模拟位置和缓存
        option.setMockEnable(false);
        option.setLocationCacheEnable(false);
        //等待wifi刷新后返回最新的单次定位结果
        option.setOnceLocationLatest(true);
        //设置网络请求超时时间为8秒
        option.setHttpTimeOut(8000L);
        return option;
    }
}
