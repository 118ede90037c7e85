/*
 * Hosts the web app in a Capacitor bridge. The bridge points at the URL from the launching intent
 * or, for the two LOCAL_TEST sentinels, at a bundled asset folder. Every onPostResume refreshes
 * the access token, and both the success and the network-error outcomes then run
 * tryHandlePendingNotify, which handles the notification intent saved by onNewIntent or, failing
 * that, the last push message cached in RBAppCache. A push whose extras carry type "kick" raises a
 * forced-logout dialog, other pushes go to the RBNotify plugin, and payment results arriving as
 * sticky EventBus events go to the RBPay plugin. Delayed runnables on the shared handler drive an
 * optional five-second relaunch timeout and a five-second retry loop for the JPush registration
 * id, which ends by reporting device info to the server.
 */
package cn.evlatia.rhinoboss.ui.activity;

import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import cn.evlatia.rhinoboss.app.RBApp;
import cn.evlatia.rhinoboss.app.RBAppCache;
import cn.evlatia.rhinoboss.capacitor.plugin.RBNotifyPlugin;
import cn.evlatia.rhinoboss.capacitor.plugin.RBPayPlugin;
import cn.evlatia.rhinoboss.data.api.CommonAccountRefreshAccessTokenReq;
import cn.evlatia.rhinoboss.data.api.CommonAccountUpdateUserJPushRegistrationIdReq;
import cn.evlatia.rhinoboss.data.model.CommonAccountRefreshAccessTokenRspData;
import cn.evlatia.rhinoboss.event.AlipaySdkRespEvent;
import cn.evlatia.rhinoboss.event.CcbNativeRespEvent;
import cn.evlatia.rhinoboss.event.WechatOpenSdkRespEvent;
import cn.evlatia.rhinoboss.push.PushHelper;
import cn.evlatia.rhinoboss.push.RBNotifyMessage;
import cn.evlatia.rhinoboss.push.RemoteExtrasMessage;
import cn.evlatia.rhinoboss.ui.base.CapacitorActivityBase;
import cn.evlatia.rhinoboss.utils.NotifyUtils;

import com.getcapacitor.CapConfig;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginHandle;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class MainCapacitorActivity extends CapacitorActivityBase {
    /**
     * Intent extra holding the server URL, or one of the sentinels "LOCAL_TEST" and "LOCAL_TEST2"
     * that select a bundled asset folder instead.
     */
    public final static String KEY_URL="URL";
    /**
     * Boolean intent extra; when true, onCreate arms a relaunch that fires unless
     * notifyLoadingCompleted or onStop cancels it within five seconds.
     */
    public final static String KEY_ENABLE_TIMEOUT_RELAUNCH = "KEY_ENABLE_TIMEOUT_RELAUNCH";
    /**
     * Stays null when the launching intent carries no URL or an empty one; reLaunch passes a
     * non-empty value on to the new instance.
     */
    private String mUrl = null;
    private boolean mEnableTimeoutReLaunch = false;
    /**
     * Set by onRestart and consumed together with the next pending notification intent, which
     * receives it as the isRestart argument.
     */
    private boolean mNotifyIsRestartMark = false;
    /**
     * Written by onNewIntent and read by tryHandlePendingNotify, which clears it before handling
     * so the same intent is not dispatched twice.
     */
    private Intent mPendingNotifyIntent = null;
    private final Gson mGson = new Gson();
    /**
     * Kept as one instance so that removeCallbacks in tryStopTimeoutCount cancels exactly the task
     * tryStartTimeoutCount posted.
     */
    private final Runnable mReLaunchRunnable = new Runnable() {
        @Override
        public void run() {
            Timber.tag(TAG).d("mReLaunchRunnable run");
            reLaunch();
        }
    };

    public String getUrl(){
        return mUrl;
    }

    /**
     * Fires onClickValid when count clicks land within duration milliseconds, by keeping the
     * uptimes of the last count clicks in a sliding array.
     */
    public static class MultiClickListener implements View.OnClickListener {
        private int count = 5;//点击次数
        /**
         * History of click times with the oldest at index 0; a zero means no click is recorded in
         * that slot.
         */
        private long[] hits = new long[count];
        private long duration = 2000;//规定有效时长:2s

        public MultiClickListener() {
        }

        /**
         * Sizes the history to count, so count is the number of clicks that must fall inside the
         * window.
         */
        public MultiClickListener(int count, int duration) {
            this.hits = new long[count];
            this.count = count;
            this.duration = duration;
        }

        /**
         * Hook for subclasses; the base version does nothing.
         */
        public void onClickValid(View v){}

        @Override
        public void onClick(View v) {
            // 每次点击时，数组向前移动一位
            System.arraycopy(hits, 1, hits, 0, hits.length - 1);
            // 为数组最后一位赋值
            hits[hits.length - 1] = SystemClock.uptimeMillis();
            // Example with the defaults: taps at t, t+300, t+600, t+900 and t+1200 leave
            // hits[0]=t, and t >= (t+1200)-2000 holds, so the fifth tap triggers; had the first
            // tap come 2100 ms before the fifth, the check fails.
            if (hits[0] >= SystemClock.uptimeMillis() - duration) {
                // 在有效时长内连续点击了规定次数，才会进到这里
                onClickValid(v);
                // 重新初始化数组
                for (int i = 0; i < hits.length; i++) {
                    // Clearing the history means the next trigger needs a fresh run of count
                    // clicks, not just one more.
                    hits[i] = 0;
                }
            }
        }
    }

    /**
     * Five back presses within two seconds finish the activity; onBackPressed feeds this listener
     * with a null view.
     */
    MultiClickListener multiClickListener = new MultiClickListener(){
        @Override
        public void onClickValid(View v) {
            super.onClickValid(v);
            finish();
        }
    };

    /**
     * config is filled in before super.onCreate, so the base setup starts with this server URL and
     * debug flag. A bundled asset folder is handed to the bridge right after it is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An absent or empty URL leaves mUrl null, which falls through to a null server URL below.
        String url = getIntent().getStringExtra(KEY_URL);
        if (!TextUtils.isEmpty(url)) {
            mUrl = url;
        }
        // Defaults to false when the extra is missing, as it is in the intent reLaunch builds.
        mEnableTimeoutReLaunch = getIntent().getBooleanExtra(KEY_ENABLE_TIMEOUT_RELAUNCH, false);
        CapConfig.Builder builder = new CapConfig.Builder(this);
        builder.setWebContentsDebuggingEnabled(RBAppCache.getEnableWebViewRemoteDebug(this));
        String hostAssetsDir = null;
        if (!TextUtils.isEmpty(mUrl)){
            // The sentinels clear the server URL and pick an asset folder, which is applied to the
            // bridge once super.onCreate has run.
            if (mUrl.equals("LOCAL_TEST")){
                builder.setServerUrl(null);
                hostAssetsDir = "local_test";
            }else if (mUrl.equals("LOCAL_TEST2")){
                builder.setServerUrl(null);
                hostAssetsDir = "local_test2";
            }else {
                builder.setServerUrl(mUrl);
            }
        }else {
            builder.setServerUrl(null);
        }
        config = builder.create();
        super.onCreate(savedInstanceState);
        if (hostAssetsDir != null) {
            getBridge().setServerAssetPath(hostAssetsDir);
        }
        binding.fabDev.setOnLongClickListener(new DevMenuLongClickListener(this));
        // Arms the relaunch timeout only if the intent enabled it; notifyLoadingCompleted cancels
        // it.
        tryStartTimeoutCount();
        postOnMainThread(this::initNotify);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 记录新的意图，待刷新token后处理其中的通知
        dumpIntent(intent);
        // Nothing is dispatched here; onPostResume refreshes the token and its completion calls
        // tryHandlePendingNotify, which reads this field.
        mPendingNotifyIntent = intent;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Cleared only when a pending intent with notify extras is handled; otherwise it stays
        // set.
        mNotifyIsRestartMark = true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs on every return to the foreground; success or a network failure leads on to
        // tryHandlePendingNotify, a server rejection toward logout.
        refreshAccessToken();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    @Override
    public void onStop() {
        // Cancels both delayed tasks on the shared handler; onStart does not re-arm the relaunch
        // timeout, and the push retry resumes only when delayFetchPushId is called again.
        tryStopTimeoutCount();
        handler.removeCallbacks(runnableTryInitPush);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 连按返回键五次退出
        multiClickListener.onClick(null);
    }

    @Override
    public void finish() {
        super.finish();
        // 关闭时不要播动画 需finish()之后覆盖过渡动画
        overridePendingTransition(0, 0);
    }

    /**
     * Handles at most one notification per call: the pending intent from onNewIntent if it has
     * notify extras, otherwise the last push message cached in RBAppCache.
     */
    private void tryHandlePendingNotify() {
        Timber.tag(TAG).d("tryHandlePendingNotify");
        // An intent lacking both extras stays in mPendingNotifyIntent, and the cached-message
        // branch runs instead.
        if (mPendingNotifyIntent != null
                && (mPendingNotifyIntent.hasExtra("RB_NOTIFY_EXTRA_DATA") || mPendingNotifyIntent.hasExtra("RB_NOTIFY_VENDOR"))) {
            Intent intent = mPendingNotifyIntent;
            mPendingNotifyIntent = null;
            // The restart mark is taken and cleared together with the intent, so it applies to
            // this notification alone.
            boolean isRestart = mNotifyIsRestartMark;
            if (isRestart){
                mNotifyIsRestartMark = false;
            }
            if (intent.hasExtra("RB_NOTIFY_EXTRA_DATA") || intent.hasExtra("RB_NOTIFY_VENDOR")){
                String vendor = intent.getStringExtra("RB_NOTIFY_VENDOR");
                String vendorId = null;
                if (intent.hasExtra("RB_NOTIFY_VENDOR_ID")){
                    vendorId = intent.getStringExtra("RB_NOTIFY_VENDOR_ID");
                }
                String vendorData = intent.getStringExtra("RB_NOTIFY_EXTRA_DATA");
                // Only JPush payloads with non-empty data go further; any other vendor or empty
                // data simply drops the intent, which has already been cleared.
                if (!TextUtils.isEmpty(vendorData) && !TextUtils.isEmpty(vendor)){
                    if (vendor.equals("RB_NOTIFY_VENDOR_JPUSH")){
                        try {
                            tryHandleJPushMessage(isRestart, vendor, vendorId, vendorData);
                        }catch (Exception e) {
                            Timber.tag(TAG).e(e);
                        }
                    }
                }
            }
        } else {
            String somethingSaved = RBAppCache.getLastPushMessage(this);
            if (somethingSaved != null) {
                // The cache is cleared before parsing, so a payload that fails to parse is not
                // retried on the next resume.
                RBAppCache.setLastPushMessage(this, null);
                try {
                    NotificationMessage message = mGson.fromJson(somethingSaved, NotificationMessage.class);
                    if (message != null) {
                        // Removes the matching notification from the tray, since it is handled
                        // here.
                        JPushInterface.clearNotificationById(this, message.notificationId);
                        // The cached JSON is passed on as vendorData, with its msgId as vendorId
                        // and no restart mark.
                        tryHandleJPushMessage(false, "RB_NOTIFY_VENDOR_JPUSH", message.msgId, somethingSaved);
                    }
                } catch (Exception e) {
                    Timber.tag(TAG).e(e);
                }
            }
        }
    }

    /**
     * Parses vendorData as a JPush NotificationMessage, skips it if its msgId equals the last
     * handled id, and otherwise routes it by the messageType found in its notificationExtras.
     */
    private void tryHandleJPushMessage(boolean isRestart, String vendor, String vendorId, String vendorData) {
        Timber.tag(TAG).d("tryHandleJPushMessage");
        try {
            NotificationMessage message = mGson.fromJson(vendorData, NotificationMessage.class);
            if (message != null) {
                // Only the single most recent msgId is kept, so a message arriving by intent and
                // by cache is handled once, but an older id seen again after a different one would
                // be handled again.
                String lastHandleMessageId = RBAppCache.getLastHandlePushMessageId(this);
                if (!TextUtils.isEmpty(lastHandleMessageId) && lastHandleMessageId.equals(message.msgId)) {
                    Timber.tag(TAG).d("msgId=%s already handle", lastHandleMessageId);
                    return;
                }
                // Recorded before any handling, so a message with empty extras or whose forwarding
                // throws still counts as handled.
                RBAppCache.setLastHandlePushMessageId(this, message.msgId);
                String ext = message.notificationExtras;
                // With no extras the message goes nowhere after its id is recorded.
                if (!TextUtils.isEmpty(ext)) {
                    // 除踢下线消息外，其余消息都交给网页处理
                    boolean handle = true;
                    try {
                        // If the extras do not parse, the exception is logged and handle stays
                        // true, so the message still reaches the plugin.
                        RemoteExtrasMessage remoteExtrasMessage = mGson.fromJson(ext, RemoteExtrasMessage.class);
                        if (remoteExtrasMessage != null && !TextUtils.isEmpty(remoteExtrasMessage.getMessageType())) {
                            if (remoteExtrasMessage.getMessageType().equals("kick")) {
                                handle = false;
                                String title = "账号登录提醒";
                                String content = "您的账号已在其他设备登录, 请重新登录!";
                                handleKick(title, content);
                            }
                        }
                    }catch (Exception e) {
                        Timber.tag(TAG).e(e);
                    }
                    // Example: a messageType of "kick" shows the logout dialog and stops here; any
                    // other type, an empty type or unparsable extras reach the RBNotify plugin.
                    if (handle){
                        PluginHandle pluginHandle = getBridge().getPlugin("RBNotify");
                        if (pluginHandle != null){
                            Plugin plugin = pluginHandle.getInstance();
                            if (plugin instanceof RBNotifyPlugin){
                                RBNotifyPlugin pp = (RBNotifyPlugin) plugin;
                                // Carries the vendor, the vendor id, the full JPush JSON and the
                                // raw extras string to the web side.
                                RBNotifyMessage rbNotifyMessage = new RBNotifyMessage();
                                rbNotifyMessage.setVendor(vendor);
                                rbNotifyMessage.setVendorId(vendorId);
                                rbNotifyMessage.setVendorData(vendorData);
                                rbNotifyMessage.setVendorCustomData(ext);
                                pp.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        pp.onNotifyMessageOpenedFromNative(rbNotifyMessage);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Timber.tag(TAG).e(e);
        }
    }

    /**
     * Modal dialog with back and outside touches disabled, so its one button, which logs out, is
     * the way to close it.
     */
    private void handleKick(String title, String content) {
        Timber.tag(TAG).d("handleKick");
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SplashActivity.logout(MainCapacitorActivity.this);
            }
        });
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Sends the stored refresh token; the four outcomes below each lead to one handler.
     */
    private void refreshAccessToken() {
        Timber.tag(TAG).d("refreshAccessToken");
        CommonAccountRefreshAccessTokenReq req = new CommonAccountRefreshAccessTokenReq(RBAppCache.getRefreshToken(this));
        RBApp.API.getService().CommonAccountRefreshAccessToken(req)
                .compose(compose(this))
                .subscribe(comboResponse -> {
                    // A body is needed for both the success flag and the message, so a non-2xx
                    // status or a missing body is treated as an invalid token and logs out.
                    if (comboResponse.isSuccessful() && comboResponse.body() != null) {
                        if (comboResponse.body().isSuccess()) {
                            Timber.tag(TAG).d("业务成功！");
                            onRefreshAccessTokenSuccess(comboResponse.body().getData());
                        } else {
                            Timber.tag(TAG).d("业务失败,code=%d,msg=%s", comboResponse.body().getCode(), comboResponse.body().getMessage());
                            onRefreshAccessTokenError(comboResponse.body().getCode(), comboResponse.body().getMessage());
                        }
                    } else {
                        Timber.tag(TAG).d("token 失效！");
                        onRefreshAccessTokenMissing();
                    }
                }, throwable -> {
                    // Network failures do not log out; notifications are still handled with
                    // whatever access token is already stored.
                    onRefreshAccessTokenNetworkError(throwable.getLocalizedMessage());
                });
    }

    private void onRefreshAccessTokenSuccess(CommonAccountRefreshAccessTokenRspData data) {
        Timber.tag(TAG).d("onRefreshAccessTokenSuccess");
        // The token goes both to the persistent cache and to the live API client, so requests made
        // from here on carry it.
        RBAppCache.setAccessToken(this, data.getAccessToken());
        if (RBApp.API != null) {
            RBApp.API.setAccessToken(data.getAccessToken());
        }
        tryHandlePendingNotify();
    }

    private void onRefreshAccessTokenError(int code, String msg) {
        Timber.tag(TAG).d("onRefreshAccessTokenError");
        String title = "信息";
        String content = msg;
        // The server's message is shown in the logout dialog, so a business failure also ends in
        // logout once the user confirms.
        handleKick(title, content);
    }

    private void onRefreshAccessTokenMissing() {
        Timber.tag(TAG).d("onRefreshAccessTokenMissing");
        SplashActivity.logout(this);
    }

    private void onRefreshAccessTokenNetworkError(String message) {
        Timber.tag(TAG).d("onRefreshAccessTokenNetworkError");
        tryHandlePendingNotify();
    }

    /**
     * Finishes this instance and starts a fresh one with the same URL; KEY_ENABLE_TIMEOUT_RELAUNCH
     * is not copied, so the new instance arms no timeout of its own.
     */
    public void reLaunch() {
        Timber.tag(TAG).d("reLaunch");
        // The URL and the application context are captured first because the posted task runs
        // after this activity has finished.
        String url = getUrl();
        Context ctx = getApplicationContext();
        finish();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ctx, MainCapacitorActivity.class);
                // NEW_TASK is required when starting from an application context; CLEAR_TOP with
                // SINGLE_TOP reuses a running instance through onNewIntent instead of stacking
                // another.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (!TextUtils.isEmpty(url)) {
                    intent.putExtra(MainCapacitorActivity.KEY_URL, url);
                }
                ctx.startActivity(intent);
            }
        });
    }

    /**
     * The work is posted to the main looper, so callers on other threads still get the cache write
     * and the handler-based retry started there.
     */
    public void updateCurrentMerchantId(String merchantId) {
        Timber.tag(TAG).d("updateCurrentMerchantId:%s", merchantId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                updateCurrentMerchantIdOnThread(merchantId);
            }
        });
    }

    private void updateCurrentMerchantIdOnThread(String merchantId) {
        Timber.tag(TAG).d("updateCurrentMerchantIdOnThread:%s", merchantId);
        RBAppCache.setCurrentMerchantId(this.getApplicationContext(), merchantId);
        // Storing a merchant id starts the registration-id retry loop, whose final report needs
        // that id.
        delayFetchPushId();
    }

    public void tryStartTimeoutCount() {
        Timber.tag(TAG).d("tryStartTimeoutCount");
        if (mEnableTimeoutReLaunch) {
            Timber.tag(TAG).d("tryStartTimeoutCount true");
            // Five seconds later reLaunch runs, unless notifyLoadingCompleted or onStop removes
            // this runnable first.
            handler.postDelayed(mReLaunchRunnable, 5000);
        }
    }

    public void tryStopTimeoutCount() {
        Timber.tag(TAG).d("tryStopTimeoutCount");
        handler.removeCallbacks(mReLaunchRunnable);
    }

    public void notifyLoadingCompleted() {
        Timber.tag(TAG).d("notifyLoadingCompleted");
        tryStopTimeoutCount();
    }

    /**
     * Sticky delivery hands over a result posted while this activity was not registered; removing
     * it at once stops it being delivered again on the next registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWechatOpenSdkResp(WechatOpenSdkRespEvent resp) {
        Timber.tag(TAG).d("onWechatOpenSdkResp");
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(resp);
        // If the RBPay plugin is absent or of another type, the event is lost, since it has
        // already been removed.
        PluginHandle pluginHandle = getBridge().getPlugin("RBPay");
        if (pluginHandle != null){
            Plugin plugin = pluginHandle.getInstance();
            if (plugin instanceof RBPayPlugin){
                RBPayPlugin pp = (RBPayPlugin) plugin;
                pp.execute(new Runnable() {
                    @Override
                    public void run() {
                        pp.onWechatPayResponse(resp);
                    }
                });
            }
        }
    }

    /**
     * Same consume-then-forward steps as onWechatOpenSdkResp, for Alipay results.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAlipaySdkResp(AlipaySdkRespEvent resp) {
        Timber.tag(TAG).d("onAlipaySdkResp");
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(resp);
        PluginHandle pluginHandle = getBridge().getPlugin("RBPay");
        if (pluginHandle != null){
            Plugin plugin = pluginHandle.getInstance();
            if (plugin instanceof RBPayPlugin){
                RBPayPlugin pp = (RBPayPlugin) plugin;
                pp.execute(new Runnable() {
                    @Override
                    public void run() {
                        pp.onAliPayPayResponse(resp);
                    }
                });
            }
        }
    }

    /**
     * Same consume-then-forward steps, for CCB native payment results.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCcbNativePayResp(CcbNativeRespEvent resp) {
        Timber.tag(TAG).d("onCcbNativePayResp");
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(resp);
        PluginHandle pluginHandle = getBridge().getPlugin("RBPay");
        if (pluginHandle != null){
            Plugin plugin = pluginHandle.getInstance();
            if (plugin instanceof RBPayPlugin){
                RBPayPlugin pp = (RBPayPlugin) plugin;
                pp.execute(new Runnable() {
                    @Override
                    public void run() {
                        pp.onCcbNativePayResponse(resp);
                    }
                });
            }
        }
    }

    /**
     * Recreates the notification channel, then asks the user to re-enable notifications if the
     * permission check reports them off; a failing check is only logged.
     */
    private void initNotify() {
        Timber.tag(TAG).d("createNotificationChannel");
        createNotificationChannel();
        try {
            boolean enable = NotifyUtils.checkNotifyPermission(this);
            if (!enable) {
                showNotifyDialog();
            }
        } catch (Exception e) {
            Timber.tag(TAG).e(e);
        }
    }

    /**
     * Runs on Android 8.0 and later, where notification channels exist.
     */
    private void createNotificationChannel() {
        Timber.tag(TAG).d("createNotificationChannel");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// android 8.0
            NotificationManagerCompat.from(this).getNotificationChannels();
            NotificationChannelCompat notificationChannelCompat = NotificationManagerCompat.from(this).getNotificationChannelCompat("DEFAULT_CHANNEL");
            if (notificationChannelCompat != null) {
                // The existing channel is deleted first because an app cannot change a channel's
                // importance or sound once created; recreating it applies the settings below.
                NotificationManagerCompat.from(this).deleteNotificationChannel("DEFAULT_CHANNEL");
            }
            CharSequence channelName = "通用通知";
            int importance = NotificationManagerCompat.IMPORTANCE_HIGH;
            
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            grantUriPermission("com.android.systemui", Uri.parse("android.resource://" + getPackageName() + "/raw/msg"), Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // High importance with the default notification sound, vibration, lights and a badge.
            NotificationChannelCompat notificationChannel = new NotificationChannelCompat.Builder("DEFAULT_CHANNEL", importance)
                    .setName(channelName)
                    .setVibrationEnabled(true)
                    .setShowBadge(true)
                    .setLightsEnabled(true)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI, Notification.AUDIO_ATTRIBUTES_DEFAULT)
                    .build();

            NotificationManagerCompat.from(this).createNotificationChannel(notificationChannel);
            NotificationManagerCompat.from(this).getNotificationChannels();
        }
    }

    /**
     * Non-cancelable prompt: "是" opens the notification settings through PushHelper, "否" just
     * closes it.
     */
    private void showNotifyDialog() {
        Timber.tag(TAG).d("showNotifyDialog");
        new MaterialAlertDialogBuilder(this)
                .setTitle("消息通知")
                .setMessage("消息通知已被关闭，您将收不到系统推送的业务消息，是否重新启用消息通知？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gotoNotifySetting();
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false)
                .show();
    }

    private void gotoNotifySetting() {
        Timber.tag(TAG).d("gotoNotifySetting");
        PushHelper.tryOpenNotifySetting(this);
    }

    /**
     * Debug logging of the intent URI and its extras bundle; a null intent logs nothing.
     */
    private void dumpIntent(Intent intent) {
        if (intent != null) {
            Timber.tag(TAG).d("dumpIntent start");
            Timber.tag(TAG).d(intent.toUri(0));
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Timber.tag(TAG).d(bundle.toString());
            }
            Timber.tag(TAG).d("dumpIntent end");
        }
    }

    // 未取到registrationID时延迟重试，取到后上报设备信息
    Runnable runnableTryInitPush = ()-> {
        if (!PushHelper.tryUpdateJPushRegistrationId(this)) {
            delayFetchPushId();
        } else {
            tryUpdateUserJPushAndroidDeviceInfo();
        }
    };

    /**
     * Removing first keeps at most one retry queued, and each call restarts the five-second wait;
     * the loop runs until a registration id is obtained or onStop cancels it.
     */
    private void delayFetchPushId() {
        Timber.tag(TAG).d("delayFetchPushId");
        handler.removeCallbacks(runnableTryInitPush);
        handler.postDelayed(runnableTryInitPush, 5000);
    }

    /**
     * Reports the device uuid, JPush registration id and merchant id to the server; outcomes are
     * only logged and nothing retries.
     */
    private void tryUpdateUserJPushAndroidDeviceInfo() {
        Timber.tag(TAG).d("tryUpdateUserJPushAndroidDeviceInfo");
        String merchantIdStr = RBAppCache.getCurrentMerchantId(getApplicationContext());
        // Without a stored merchant id nothing is reported.
        if (TextUtils.isEmpty(merchantIdStr)){
            return;
        }
        long merchantId = 0;
        try{
            // A merchant id that is not a valid long, such as "m-12", is sent as 0, while "123" is
            // sent as 123.
            merchantId = Long.parseLong(merchantIdStr);
        }catch (Exception ignored){

        }
        CommonAccountUpdateUserJPushRegistrationIdReq req = new CommonAccountUpdateUserJPushRegistrationIdReq();
        req.setDeviceName(RBAppCache.getDeviceUuid(getApplicationContext()));
        req.setRegistrationId(RBAppCache.getJPushRegistrationId(getApplicationContext()));
        req.setMerchantId(merchantId);
        RBApp.API.getService().CommonAccountUpdateUserJPushRegistrationId(req)
                .compose(compose(this))
                .subscribe(comboResponse -> {
                    if (comboResponse.isSuccessful() && comboResponse.body() != null) {
                        if (comboResponse.body().isSuccess()) {
                            Timber.tag(TAG).d("业务成功！");
                        } else {
                            Timber.tag(TAG).d("业务失败,code=%d,msg=%s", comboResponse.body().getCode(), comboResponse.body().getMessage());
                        }
                    } else {
                        Timber.tag(TAG).d("token 失效！");
                    }
                }, throwable -> {
                    Timber.tag(TAG).d("网络失败");
                });
    }
}
