/*
 * Receives push callbacks from the JPush SDK, which calls these overrides as connection,
 * registration, message, notification, tag, alias, in-app and geofence events occur. Every
 * override logs the event under TAG and then calls the superclass, so the SDK's default handling
 * stays in force. Only the notification-opened callback does more. After the default handling it
 * clears the tapped notification and starts this app's launcher activity with an explicit intent
 * carrying a vendor marker, the message id and a JSON copy of the message. The Gson instance built
 * in the constructor is the only state, and it is used solely for that JSON copy.
 */
package cn.evlatia.rhinoboss.receiver;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.Gson;

import timber.log.Timber;

public class RBJReceiver extends JPushMessageReceiver {
    public static final String TAG = "RBJReceiver";

    /**
     * Built once per receiver in the constructor; its only use is turning an opened
     * NotificationMessage into the JSON string put in the launch intent.
     */
    Gson gson;

    public RBJReceiver() {
        super();

        gson = new Gson();

        Timber.tag(TAG).d(".ctor");
    }

    /**
     * 服务连接状态通知
     * @param context
     * @param b
     */
    @Override
    public void onConnected(Context context, boolean b) {
        Timber.tag(TAG).d("onConnected,b=%s", b);
        // Passing the call on keeps the SDK's own connection handling; this override adds only the
        // log line.
        super.onConnected(context, b);
    }

    /**
     * SDK 注册 id 返回通知
     *
     * @param context
     * @param registrationID
     */
    @Override
    public void onRegister(Context context, String registrationID) {
        Timber.tag(TAG).d("onRegister,s=%s", registrationID);
        // The registration id is logged in full, then handed to the default handling unchanged.
        super.onRegister(context, registrationID);
    }

    /**
     * 自定义消息到达通知。
     *
     * @param context
     * @param ccustomMessage
     */
    @Override
    public void onMessage(Context context, CustomMessage ccustomMessage) {
        Timber.tag(TAG).d("onMessage m=%s", ccustomMessage.toString());
        // Custom messages are not acted on here beyond logging; the superclass receives them as
        // delivered.
        super.onMessage(context, ccustomMessage);
    }

    /**
     * 通知到达
     *
     * @param context
     * @param notificationMessage
     */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Timber.tag(TAG).d("onNotifyMessageArrived m=%s", notificationMessage.toString());
        super.onNotifyMessageArrived(context, notificationMessage);
    }

    /**
     * 通知被打开
     *
     * @param context
     * @param message
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Timber.tag(TAG).d("onNotifyMessageOpened m=%s", message.toString());
        //当用户点击了一条来自JPush的通知后，启动该APP的主Activity
        super.onNotifyMessageOpened(context, message);

        // Runs after super, so the SDK's default open handling happens first; the notification is
        // then removed from the tray by the id carried in the message.
        JPushInterface.clearNotificationById(context, message.notificationId);

        Intent launchIntent = new Intent();

        //得到App的启动入口，即，唯一的那个带有action & category笺签的Activity
        ComponentName componentName = initLaunchComponent(context);
        // Setting the component makes the intent explicit, so the action and category added below
        // ride along with it but do not decide which activity opens.
        launchIntent.setComponent(componentName);
        // NEW_TASK is needed because a receiver context is not an Activity. CLEAR_TOP together
        // with SINGLE_TOP means that if the launcher activity is already in its task, the
        // activities above it are closed and the existing instance receives the intent instead of
        // a new one being created.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        launchIntent.addFlags(flags);
        launchIntent.setAction(Intent.ACTION_VIEW);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // These three extras are the whole payload handed over: a fixed vendor marker, the push
        // message id, and below, the serialised message.
        launchIntent.putExtra("RB_NOTIFY_VENDOR", "RB_NOTIFY_VENDOR_JPUSH");
        launchIntent.putExtra("RB_NOTIFY_VENDOR_ID", message.msgId);
        // Gson serialises the message's fields by reflection, so the JSON mirrors whatever fields
        // the SDK's NotificationMessage holds; the string is logged and then attached as
        // RB_NOTIFY_EXTRA_DATA.
        String msg = gson.toJson(message);
        Timber.tag(TAG).d("msg=%s", msg);
        launchIntent.putExtra("RB_NOTIFY_EXTRA_DATA", msg);

        context.startActivity(launchIntent);
    }

    /**
     * Takes the package manager's launch intent for this package, the entry the home screen
     * starts, and returns only its component, so the caller builds its own intent around it.
     */
    private ComponentName initLaunchComponent(Context context) {

        //得到App的启动入口，即，唯一的那个带有action & category笺签的Activity
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

        return launchIntent.getComponent();
    }

    /**
     * 通知未展示
     *
     * @param context
     * @param message
     */
    @Override
    public void onNotifyMessageUnShow(Context context, NotificationMessage message) {
        Timber.tag(TAG).d("onNotifyMessageUnShow m=%s", message.toString());
        super.onNotifyMessageUnShow(context, message);
    }

    /**
     * 通知已经消失
     *
     * @param context
     * @param message
     */
    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Timber.tag(TAG).d("onNotifyMessageDismiss m=%s", message.toString());
        super.onNotifyMessageDismiss(context, message);
    }

    /**
     * 通知内容获取
     *
     * @param context
     * @param message
     *
     * @return
     */
    @Override
    public Notification getNotification(Context context, NotificationMessage message) {
        Timber.tag(TAG).d("getNotification m=%s", message.toString());
        // Returns the superclass's Notification unchanged, so building the shown notification
        // stays with the SDK.
        return super.getNotification(context, message);
    }

    /**
     * タグ・エイリアス・位置・在席 （のコマンドを実行するAPIのレスポンス
     *
     * @param context
     * @param cmdMessage
     */
    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Timber.tag(TAG).d("onCommandResult m=%s", cmdMessage.toString());
        super.onCommandResult(context, cmdMessage);
    }


    /**
     * 通知栏按钮点击  自定义通知栏中action 回调
     *
     * @param context
     * @param intent
     */
    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Timber.tag(TAG).d("onMultiActionClicked");
        super.onMultiActionClicked(context, intent);
    }

    /**
     * 属性操作API返回
     *
     * @param context
     * @param jPushMessage
     */
    @Override
    public void onPropertyOperatorResult(Context context, JPushMessage jPushMessage) {
        // Property, tag and tag-check results all follow the same pattern: log the callback name
        // only, then defer to the default handling.
        Timber.tag(TAG).d("onPropertyOperatorResult");
        super.onPropertyOperatorResult(context, jPushMessage);
    }

    /**
     * Tag 操作API返回
     *
     * @param context
     * @param jPushMessage
     */
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Timber.tag(TAG).d("onTagOperatorResult");
        super.onTagOperatorResult(context, jPushMessage);
    }

    /**
     * Tag 检查操作 API 返回
     *
     * @param context
     * @param jPushMessage
     */
    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Timber.tag(TAG).d("onCheckTagOperatorResult");
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // Unlike the result callbacks above, alias and mobile-number results log the JPushMessage
        // itself through the format argument.
        Timber.tag(TAG).d("onAliasOperatorResult m=%s", jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        Timber.tag(TAG).d("onMobileNumberOperatorResult m=%s", jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean b, int i) {
        Timber.tag(TAG).d("onNotificationSettingsCheck");
        super.onNotificationSettingsCheck(context, b, i);
    }

    @Override
    public boolean isNeedShowNotification(Context context, NotificationMessage message, String extra) {
        Timber.tag(TAG).d("isNeedShowNotification m=%s,s=%s", message, extra);
        // The show decision is the superclass's answer, passed back untouched after logging the
        // message and extra string.
        return super.isNeedShowNotification(context, message, extra);
    }

    @Override
    public void onInAppMessageArrived(Context context, NotificationMessage message) {
        Timber.tag(TAG).d("onInAppMessageArrived m=%s", message.toString());
        super.onInAppMessageArrived(context, message);
    }

    @Override
    public void onInAppMessageClick(Context context, NotificationMessage message) {
        Timber.tag(TAG).d("onInAppMessageClick m=%s", message.toString());
        super.onInAppMessageClick(context, message);
    }

    @Override
    public void onInAppMessageDismiss(Context context, NotificationMessage message) {
        Timber.tag(TAG).d("onInAppMessageDismiss m=%s", message.toString());
        super.onInAppMessageDismiss(context, message);
    }

    @Override
    public void onInAppMessageUnShow(Context context, NotificationMessage message) {
        Timber.tag(TAG).d("onInAppMessageUnShow m=%s", message.toString());
        super.onInAppMessageUnShow(context, message);
    }

    @Override
    public boolean isNeedShowInAppMessage(Context context, NotificationMessage message, String s) {
        // In-app message callbacks log and delegate the same way; the decisions and byte states
        // below return whatever the superclass returns.
        Timber.tag(TAG).d("isNeedShowInAppMessage m=%s,s=%s", message.toString(), s);
        return super.isNeedShowInAppMessage(context, message, s);
    }

    @Override
    public byte onCheckInAppMessageState(Context context, String s) {
        Timber.tag(TAG).d("onCheckInAppMessageState s=%s", s);
        return super.onCheckInAppMessageState(context, s);
    }

    @Override
    public boolean onSspNotificationWillShow(Context context, NotificationMessage message, String s) {
        Timber.tag(TAG).d("onSspNotificationWillShow m=%s,s=%s", message.toString(), s);
        return super.onSspNotificationWillShow(context, message, s);
    }

    @Override
    public byte onCheckSspNotificationState(Context context, String s) {
        Timber.tag(TAG).d("onCheckSspNotificationState s=%s", s);
        return super.onCheckSspNotificationState(context, s);
    }

    @Override
    public void onPullInAppResult(Context context, JPushMessage jPushMessage) {
        Timber.tag(TAG).d("onPullInAppResult m=%s", jPushMessage);
        super.onPullInAppResult(context, jPushMessage);
    }

    @Override
    public void onGeofenceRegion(Context context, String s, double v, double v1) {
        // Geofence callbacks log only their name, not the region id or coordinates, before
        // delegating.
        Timber.tag(TAG).d("onGeofenceRegion");
        super.onGeofenceRegion(context, s, v, v1);
    }

    @Override
    public void onGeofenceReceived(Context context, String s) {
        Timber.tag(TAG).d("onGeofenceReceived");
        super.onGeofenceReceived(context, s);
    }
}
