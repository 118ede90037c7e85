/*
 * Bootstraps the app process. On attach it installs Helper on the base context. On create it
 * plants a debug Timber tree, installs the default EventBus with the generated index and starts
 * counting visible activities through lifecycle callbacks. SDK setup is split into two static
 * steps that callers run after the privacy agreement: first crash reporting, which needs no
 * network, then the API client, push, map and location SDKs and the location foreground service.
 * The built RemoteApiClient is held in the static API field, which RBAppCache's token setters also
 * update.
 */
package cn.evlatia.rhinoboss.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import cn.evlatia.rhinoboss.R;
import cn.evlatia.rhinoboss.RBAppEventBusIndex;
import cn.evlatia.rhinoboss.data.RemoteApiClient;
import cn.evlatia.rhinoboss.push.PushHelper;
import cn.evlatia.rhinoboss.service.LocationForcegroundService;
import cn.evlatia.rhinoboss.utils.Utils;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.ServiceSettings;
import com.secneo.ccbgo.Helper;
import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class RBApp extends Application {


    public static final String TAG = "RBApp";
    /**
     * Set only after API.init() returns without throwing; tryInitAPI checks it so the client is
     * built at most once per process while init keeps succeeding.
     */
    public static boolean mAPIInit;
    /**
     * Null until tryInitAPI builds it, so callers such as RBAppCache's token setters must check it
     * before use.
     */
    public static RemoteApiClient API;
    private int mForegroundCount; // 用来统计正在显示的活动的个数
    /**
     * Zero or negative. Each stop caused by a configuration change lowers it by one, and the next
     * start raises it back instead of counting a new foreground activity.
     */
    private int mIgnoreBufferCount;
    /**
     * Registered in onCreate and unregistered in onTerminate. Android delivers these callbacks on
     * the main thread, so the two counters are changed without locks.
     */
    SimpleActivityLifecycleCallbacks activityLifecycleCallbacks = new SimpleActivityLifecycleCallbacks() {

        @Override
        public void onActivityStarted(Activity activity) {
            Timber.tag(TAG).d("SimpleActivityLifecycleCallbacks.onActivityStarted,class=%s", activity.getClass().getSimpleName());
            Timber.tag(TAG).d("before mIgnoreBufferCount=%d,mForegroundCount=%d", mIgnoreBufferCount, mForegroundCount);
            int foregroundSizeBefore = mForegroundCount;
            // 配置变更导致的停止/启动不计入前台活动数
            if (mIgnoreBufferCount < 0) {
                mIgnoreBufferCount++;
            } else {
                mForegroundCount++;
            }
            Timber.tag(TAG).d("after mIgnoreBufferCount=%d,mForegroundCount=%d", mIgnoreBufferCount, mForegroundCount);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Timber.tag(TAG).d("SimpleActivityLifecycleCallbacks.onActivityStopped,class=%s", activity.getClass().getSimpleName());
            Timber.tag(TAG).d("before mIgnoreBufferCount=%d,mForegroundCount=%d", mIgnoreBufferCount, mForegroundCount);
            // isChangingConfigurations() is true when the activity is being destroyed only to be
            // recreated for a new configuration, so this stop will be matched by a start that must
            // not be counted.
            if (activity.isChangingConfigurations()) {
                mIgnoreBufferCount--;
            } else {
                mForegroundCount--;
            }
            Timber.tag(TAG).d("after mIgnoreBufferCount=%d,mForegroundCount=%d", mIgnoreBufferCount, mForegroundCount);
        }

    };

    public RBApp() {
        Log.d(TAG, "ctor");

    }

    @Override
    protected void attachBaseContext(Context base) {
        Log.d(TAG, "attachBaseContext");
        super.attachBaseContext(base);
        Helper.install(RBApp.this);
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        super.onCreate();

        // The Timber calls in this class, including the device info dump, log through this tree.
        Timber.plant(new Timber.DebugTree());

        // EventBus 使用 APT 注解方式提前编译生成相应类和方法，实现效率优化
        EventBus.builder()
                .addIndex(new RBAppEventBusIndex())
                .installDefaultEventBus();

        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * 此方法仅在模拟器中使用
     */
    @Override
    public void onTerminate() {
        unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        super.onTerminate();
    }


    /**
     * 在agree private之后的tryInitSdksAfterAgreePrivateAfterNetwork之前
     *  初始化SDKs，这是一些在无网络连接环境下可使用的SDKs
     */
    public static void tryInitSdkAfterAgreePrivateBeforeNetwork(Context context) {

        Timber.tag(TAG).d("tryInitSdkAfterAgreePrivateBeforeNetwork");
        // RBAppCache computes the UUID on the first call and reuses it afterwards; it is logged
        // here and then set as the crash report device id.
        String deviceUuid = RBAppCache.getDeviceUuid(context);
        Timber.tag(TAG).d("RAW SN=%s", deviceUuid);

        Timber.tag(TAG).d("FINAL_SN=%s", deviceUuid);

        // Should init bugly at MainProcess
        if (Utils.isMainProcess(context)) {
            logDeviceInfo(context);
            CrashReport.initCrashReport(
                    context,
                    context.getString(R.string.BUGLY_APPID),
                    true
            );
            CrashReport.setDeviceId(context, deviceUuid);
        }
    }

    /**
     * 在agree private及tryInitSdkAfterAgreePrivateBeforeNetwork 之后
     *  初始化SDKs
     */
    public static void tryInitSdksAfterAgreePrivateAfterNetwork(Context context) {

        // Order: the API client comes first, then push, then the privacy show and agree flags for
        // the search, location and map SDKs, and the location service starts last, after consent
        // has been recorded with those SDKs.
        Timber.tag(TAG).d("tryInitSdksAfterAgreePrivateAfterNetwork");
        // Try initialize API
        tryInitAPI(context);

        // Try initialize Push
        PushHelper.tryInitPush(context);

        // Try initialize loc sdk
        ServiceSettings.updatePrivacyShow(context,true,true);
        ServiceSettings.updatePrivacyAgree(context,true);
        AMapLocationClient.updatePrivacyShow(context,true,true);
        AMapLocationClient.updatePrivacyAgree(context,true);

        // Try initialize amap sdk
        MapsInitializer.updatePrivacyShow(context, true, true);
        MapsInitializer.updatePrivacyAgree(context, true);

        // Try launch location foreground service
        LocationForcegroundService.tryStartService(context);
    }

    /**
     * Initialize API SDK
     */
    private static void tryInitAPI(Context context) {
        Timber.tag(TAG).d("tryInitAPI");

        String deviceUuid = RBAppCache.getDeviceUuid(context);

        // Only the first call that initialises API builds it. The flag is set after init() runs, so
        // if init() throws, the exception is printed and a later call builds the client again.
        if (!mAPIInit) {
            String url = context.getString(R.string.API_BASE_URI);
            API = new RemoteApiClient(context, deviceUuid, url, true,
                    4554890);
            // Stored tokens are given to the client before init() so a saved session is in place
            // at initialisation; later token changes reach it through RBAppCache's setters.
            API.setAccessToken(RBAppCache.getAccessToken(context));
            API.setRefreshToken(RBAppCache.getRefreshToken(context));
            try {
                API.init();
                mAPIInit = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Log Android system environment information
     */
    private static void logDeviceInfo(Context context) {

        // Fixed build values are printed first, then the Build fields of the running device, then
        // the app's storage directories.
        Timber.tag(TAG).d("BuildConfig.DEBUG=%s", false);
        Timber.tag(TAG).d("BuildConfig.APPLICATION_ID=%s", "com.zgxnzg.rhinoboss");
        Timber.tag(TAG).d("BuildConfig.BUILD_TYPE=%s", "release");
        Timber.tag(TAG).d("BuildConfig.VERSION_CODE=%s", 4554890);
        Timber.tag(TAG).d("BuildConfig.VERSION_NAME=%s", "1.44.138");

        Timber.tag(TAG).d("Build.ID=%s", Build.ID);
        Timber.tag(TAG).d("Build.DISPLAY=%s", Build.DISPLAY);
        Timber.tag(TAG).d("Build.PRODUCT=%s", Build.PRODUCT);
        Timber.tag(TAG).d("Build.DEVICE=%s", Build.DEVICE);
        Timber.tag(TAG).d("Build.BOARD=%s", Build.BOARD);
        Timber.tag(TAG).d("Build.MANUFACTURER=%s", Build.MANUFACTURER);
        Timber.tag(TAG).d("Build.BRAND=%s", Build.BRAND);
        Timber.tag(TAG).d("Build.MODEL=%s", Build.MODEL);
        Timber.tag(TAG).d("Build.BOOTLOADER=%s", Build.BOOTLOADER);
        Timber.tag(TAG).d("Build.HARDWARE=%s", Build.HARDWARE);
        // Each ABI array is printed one entry per line; an empty array, such as the 64-bit list on
        // a device with only 32-bit ABIs, prints nothing.
        for (String str : Build.SUPPORTED_ABIS) {
            Timber.tag(TAG).d("Build.SUPPORTED_ABIS=%s", str);
        }
        for (String str : Build.SUPPORTED_32_BIT_ABIS) {
            Timber.tag(TAG).d("Build.SUPPORTED_32_BIT_ABIS=%s", str);
        }
        for (String str : Build.SUPPORTED_64_BIT_ABIS) {
            Timber.tag(TAG).d("Build.SUPPORTED_64_BIT_ABIS=%s", str);
        }

        Timber.tag(TAG).d("Build.VERSION.INCREMENTAL=%s", Build.VERSION.INCREMENTAL);
        Timber.tag(TAG).d("Build.VERSION.RELEASE=%s", Build.VERSION.RELEASE);
        Timber.tag(TAG).d("Build.VERSION.SDK_INT=%s", Build.VERSION.SDK_INT);
        Timber.tag(TAG).d("Build.VERSION.CODENAME=%s", Build.VERSION.CODENAME);

        Timber.tag(TAG).d("Build.TYPE=%s", Build.TYPE);
        Timber.tag(TAG).d("Build.TAGS=%s", Build.TAGS);
        Timber.tag(TAG).d("Build.FINGERPRINT=%s", Build.FINGERPRINT);
        Timber.tag(TAG).d("Build.TIME=%s", Build.TIME);
        Timber.tag(TAG).d("Build.USER=%s", Build.USER);
        Timber.tag(TAG).d("Build.HOST=%s", Build.HOST);

        Timber.tag(TAG).d("Context.getCacheDir()=%s", context.getCacheDir());
        Timber.tag(TAG).d("Context.getFilesDir()=%s", context.getFilesDir());
        Timber.tag(TAG).d("Context.getNoBackupFilesDir()=%s", context.getNoBackupFilesDir());
        Timber.tag(TAG).d("Context.getExternalCacheDir()=%s", context.getExternalCacheDir());
    }

    /**
     * Release mode logging tree
     */
    private static class CrashReportingTree extends Timber.Tree {

        /**
         * VERBOSE and DEBUG messages are dropped. Every other priority goes to
         * FakeCrashLibrary.log, and a throwable is forwarded as an error at ERROR or as a warning
         * at WARN. At INFO or ASSERT the throwable is not forwarded.
         */
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            if (priority == Log.VERBOSE || priority == Log.DEBUG) {
                return;
            }


            FakeCrashLibrary.log(priority, tag, message);

            if (t != null) {
                if (priority == Log.ERROR) {
                    FakeCrashLibrary.logError(t);
                } else if (priority == Log.WARN) {
                    FakeCrashLibrary.logWarning(t);
                }
            }
        }
    }
}
