/*
 * Runs a bound service that drives background location through an AMap location client and sends
 * successful fixes to an upload API. Clients bind and use the AIDL binder to start, stop or query
 * tracking; the binder forwards to the service's private methods through a weak reference. The
 * location client is created lazily by tryInitSdk, and starting attaches a foreground notification
 * built on a recreated channel. Each fix is checked against an optional end time, and tracking
 * stops once that time is reached. Otherwise the fix is posted as a one-point path with the cached
 * merchant id. The service also registers with EventBus for a sticky placeholder event.
 */
package cn.evlatia.rhinoboss.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;

import cn.evlatia.rhinoboss.ILocationForegroundService;
import cn.evlatia.rhinoboss.R;
import cn.evlatia.rhinoboss.app.RBApp;
import cn.evlatia.rhinoboss.app.RBAppCache;
import cn.evlatia.rhinoboss.capacitor.plugin.RBGeo;
import cn.evlatia.rhinoboss.data.api.TasksTaskUploadLbsInfoPathReq;
import cn.evlatia.rhinoboss.data.model.TasksTaskUploadLbsInfoPathItem;
import cn.evlatia.rhinoboss.event.DummyEvent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoField;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class LocationForcegroundService  extends Service {

    /**
     * The hash code makes log lines from different service instances distinguishable.
     */
    public final String TAG = this.getClass().getSimpleName() + "[" + this.hashCode() + "]";

    private final static String NOTIFICATION_CHANNEL_NAME = "BackgroundLocation";

    public final static int BG_POS_NOTIFY_ID = 689546;

    private LocationManager mLocationManager;
    private NotificationManager mNotificationManager;

    /**
     * Set by startBackgroundLocation and cleared by stopBackgroundLocation; it reflects only those
     * calls, not whether the client is actually delivering fixes.
     */
    private boolean mIsInForegroundLocation = false;
    /**
     * Per-instance flag, so each new service instance deletes and recreates the channel once, on
     * its first notification.
     */
    boolean isCreateChannel = false;

    private ILocationForcegroundServiceImpl mBinder;

    /**
     * Deadline for tracking; null means no deadline. It is set only from a parsable endTime and
     * cleared when reached.
     */
    private LocalDateTime mEndTime = null;

    private AMapLocationClient mBackgroundLocationClient;
    private final AMapLocationListener backgroundLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            Timber.tag(TAG).d("onLocationChanged");
            LocalDateTime now = LocalDateTime.now();
            // A fix arriving at or after the deadline stops tracking instead of being uploaded.
            // For example, with a deadline of 18:00:00, a fix at exactly 18:00:00 also stops
            // tracking, because isEqual is checked alongside isAfter.
            if (mEndTime != null && (now.isEqual(mEndTime) || now.isAfter(mEndTime))) {
                stopBackgroundLocation();

                //  销毁时间
                mEndTime = null;
                return;
            }

            // Only fixes with the success error code are uploaded; a null location or any error
            // code is dropped without logging.
            if (null != location && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                final DateTimeFormatter fmt = new DateTimeFormatterBuilder()
                        .appendPattern("yyyy-MM-dd HH:mm:ss.[SSS][SS]")
                        .appendFraction(ChronoField.MILLI_OF_SECOND, 3, 3, true)
                        .toFormatter();

                String dateTimeString = now.format(fmt);

                Timber.tag(TAG).d(location.toJson(1).toString());

                // The upload's action time is the wall clock at callback time, not the time stored
                // in the fix.
                postLocData(location.getLatitude(), location.getLongitude(), new Date());
            }
        }
    };

    /**
     * Wraps one coordinate in a single-item path list and posts it with the current merchant id;
     * the request is sent asynchronously and its outcome is only logged.
     */
    private void postLocData(double latitude, double longitude, Date now) {
        Timber.tag(TAG).d("postLocData %s", now);

        TasksTaskUploadLbsInfoPathItem item = new TasksTaskUploadLbsInfoPathItem();
        item.setLat(latitude);
        item.setLon(longitude);

        item.setActionTime(now);

        List<TasksTaskUploadLbsInfoPathItem> list = new ArrayList<>();
        list.add(item);

        TasksTaskUploadLbsInfoPathReq req = new TasksTaskUploadLbsInfoPathReq();
        String merchantIdStr = RBAppCache.getCurrentMerchantId(getApplicationContext());
        long merchantId = 0;
        // A missing or non-numeric cached merchant id makes parseLong throw, so nothing is
        // uploaded for this fix.
        try {
            merchantId = Long.parseLong(merchantIdStr);
        } catch (Exception ex) {
            Timber.tag(TAG).e(ex);

            return;
        }

        req.setMerchantId(merchantId);

        req.setPathList(list);

        // The request is made on the io scheduler and both callbacks run on the main thread.
        RBApp.API.getService().TasksTaskUploadLbsInfo(req)
                .compose(up -> up.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()))
                .subscribe(result -> {
                    Timber.tag(TAG).d("callback tid=%d,tname=%s", Thread.currentThread().getId(),  Thread.currentThread().getName());
                    // A failed HTTP status or an empty body only logs the status code; no state
                    // changes either way.
                    if (!result.isSuccessful() || result.body() == null) {
                        Timber.tag(TAG).d("code=%s", result.code());
                    }

                }, throwable -> {
                    Timber.tag(TAG).e(throwable, "CommonAccountRefreshAccessToken ex!");
                });
    }

    public LocationForcegroundService() {
        super();
        Timber.tag(TAG).d(".ctor");
    }

    @Override
    public void onCreate() {
        Timber.tag(TAG).d("onCreate");
        super.onCreate();

        mLocationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // One binder instance per service, returned to every client from onBind; the weak
        // reference lets the service be collected even if a remote client still holds the binder.
        mBinder = new ILocationForcegroundServiceImpl(new WeakReference<>(this));

        // Pairs with the unregister in onDestroy; because the subscription is sticky, it
        // immediately receives the last posted DummyEvent if one exists.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDestroy() {
        Timber.tag(TAG).d("onDestroy");

        EventBus.getDefault().unregister(this);
        // Tracking is stopped and background mode disabled before the client itself is destroyed;
        // this is skipped when the SDK was never initialised.
        if (mBackgroundLocationClient != null) {
            stopBackgroundLocation();
            mBackgroundLocationClient.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Timber.tag(TAG).d("onBind");
        return mBinder;
    }

    /**
     * 空消息
     *
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onDummyMessage(DummyEvent message) {

        // EventBus.register throws for a class without any @Subscribe method, so this handler also
        // keeps the registration in onCreate valid.
        Timber.tag(TAG).d("onDummyMessage");
    }

    /**
     * 定位是否开启
     * @return
     */
    private boolean isBackgroundLocationRunning() {
        Timber.tag(TAG).d("isBackgroundLocationRunning");

        // tryInitSdk may create the client here as a side effect; the answer is false whenever
        // creation fails.
        if (tryInitSdk()) {

            return mIsInForegroundLocation;
        }

        return false;
    }

    /**
     * 开启定位
     * @param isGPS
     * @return
     */
    private boolean startBackgroundLocation(boolean isGPS, String endTime) {
        Timber.tag(TAG).d("startBackgroundLocation");
        if (tryInitSdk()) {
            if (mBackgroundLocationClient != null) {
                // An empty or null endTime keeps any deadline from an earlier start. A non-empty
                // value is parsed as an ISO local date-time of the form yyyy-MM-ddTHH:mm:ss, and
                // an unparsable one clears the deadline.
                if (!TextUtils.isEmpty(endTime)) {
                    try {
                        mEndTime = LocalDateTime.parse(endTime);
                    } catch (Exception ex) {
                        Timber.tag(TAG).e(ex);

                        mEndTime = null;
                    }
                }

                // Stopping first lets the new option, GPS or not, take effect before location is
                // restarted.
                mBackgroundLocationClient.stopLocation();
                mBackgroundLocationClient.setLocationOption(RBGeo.getBackgroundDefaultOption(isGPS));
                mBackgroundLocationClient.startLocation();

                // Moves location into foreground mode under BG_POS_NOTIFY_ID with a freshly built
                // notification, so tracking shows an ongoing notification.
                mBackgroundLocationClient.enableBackgroundLocation(BG_POS_NOTIFY_ID, buildNotification());

                mIsInForegroundLocation = true;

                // True means the client exists and the start calls were issued, not that a fix has
                // arrived.
                return true;
            }
        }

        return false;
    }

    /**
     * 停止定位
     */
    private void stopBackgroundLocation() {
        Timber.tag(TAG).d("stopBackgroundLocation");
        if (tryInitSdk()) {
            if (mBackgroundLocationClient != null) {
                mBackgroundLocationClient.stopLocation();
                // Passing true asks the client to remove its foreground notification as it leaves
                // background mode.
                mBackgroundLocationClient.disableBackgroundLocation(true);

                mIsInForegroundLocation = false;
            }
        }
    }

    private boolean tryInitSdk() {
        Timber.tag(TAG).d("tryInitSdk");

        // Lazy creation; a failed constructor leaves the client null, so the next call retries
        // instead of caching the failure.
        if (mBackgroundLocationClient != null) return true;
        try {
            mBackgroundLocationClient = new AMapLocationClient(this);
            mBackgroundLocationClient.setLocationListener(backgroundLocationListener);
            return true;
        } catch (Exception ex) {

            Timber.tag(TAG).e(ex);

            mBackgroundLocationClient = null;
            return false;
        }
    }

    /**
     * Uses plain startService; since onStartCommand is not overridden, starting only creates the
     * service, and tracking begins later through the binder.
     */
    public static void tryStartService(final Context context) {
        Intent intent = new Intent(context, LocationForcegroundService.class);

        context.startService(intent);
    }

    public Notification buildNotification()
    {

        Notification notification = null;
        // Android O and later require a channel for every notification; older versions use the
        // channel-less builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // 首次使用时重建通知渠道
            if (!isCreateChannel) {
                // An existing channel with this id is deleted before creation because a channel's
                // importance and other settings cannot be changed once it exists; recreating it
                // applies the values built below.
                NotificationChannelCompat oldChannel = NotificationManagerCompat.from(this).getNotificationChannelCompat(NOTIFICATION_CHANNEL_NAME);
                if (oldChannel != null) {
                    NotificationManagerCompat.from(this).deleteNotificationChannel(NOTIFICATION_CHANNEL_NAME);
                }
                if (!isCreateChannel) {
                    NotificationChannelCompat notificationChannel = new NotificationChannelCompat
                            .Builder(
                            NOTIFICATION_CHANNEL_NAME,
                            NotificationManager.IMPORTANCE_DEFAULT
                    ).setName(NOTIFICATION_CHANNEL_NAME)
                            .setLightsEnabled(true)
                            .setLightColor(Color.BLUE)
                            .setShowBadge(true)
                            .build();
                    NotificationManagerCompat.from(this).createNotificationChannel(notificationChannel);
                    isCreateChannel = true;
                }
            }
            Notification.Builder Builder = new Notification.Builder(this, NOTIFICATION_CHANNEL_NAME);
            notification = Builder
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getAppName(this))
                    .setContentText("正在获取位置信息")
                    .setWhen(System.currentTimeMillis())
                    .build();
        } else {
            Notification.Builder Builder = new Notification.Builder(this);
            notification = Builder
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getAppName(this))
                    .setContentText("正在获取位置信息")
                    .setWhen(System.currentTimeMillis())
                    .build();
        }
        return notification;
    }

    /**
     * Reads the application's label resource id. A label given as a plain string has id 0, so
     * getString throws and the catch yields an empty title.
     */
    public String getAppName(Context context) {
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * Binder exposed through the AIDL stub; each call forwards to the service if it is still
     * reachable and otherwise returns false or does nothing.
     */
    public static class ILocationForcegroundServiceImpl extends ILocationForegroundService.Stub {

        WeakReference<LocationForcegroundService> mWeakService;

        public ILocationForcegroundServiceImpl(WeakReference<LocationForcegroundService> wkService) {
            mWeakService = wkService;
        }

        @Override
        public boolean startBackgroundLocation(boolean isGPS, String endTime) throws RemoteException {
            if (mWeakService.get() != null) {
                return mWeakService.get().startBackgroundLocation(isGPS, endTime);
            } else {
                return false;
            }
        }
        @Override
        public void stopBackgroundLocation() throws RemoteException {
            if (mWeakService.get() != null) {
                mWeakService.get().stopBackgroundLocation();
            }
        }

        @Override
        public boolean isBackgroundLocation() throws RemoteException {
            if (mWeakService.get() != null) {
                return mWeakService.get().isBackgroundLocationRunning();
            } else {
                return false;
            }
        }
        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

        }
    }
}
