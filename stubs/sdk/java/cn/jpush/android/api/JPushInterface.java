/*
 * Stand-in for the JPush client's cn.jpush.android.api.JPushInterface (JPush's servers cannot be
 * had, so the real SDK never registers nor delivers). Only the calls the app makes. The
 * registration id is made once per install and kept, with the alias and the stopped state, in
 * SharedPreferences; results reach the app's JPushMessageReceiver as broadcasts, as the SDK's do.
 * JPushStandIn, beside it, delivers notifications.
 */
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import java.util.UUID;

public class JPushInterface {
    /** Action the app's receiver is declared for in the manifest. */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_ALIAS_RESULT = "cn.jpush.android.intent.ALIAS_RESULT";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    /** The NotificationMessage or JPushMessage (Serializable) of a broadcast. */
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    /** Tag of the notifications this SDK shows, so clearing them leaves the app's own alone. */
    public static final String NOTIFICATION_TAG = "jpush";
    public static final String NOTIFICATION_CHANNEL_ID = "jpush";

    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_PUSH_STOPPED = "push_stopped";

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    /** Registers this install: the id is made on the first call and kept; the receiver's onRegister gets it. */
    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        String registrationId = prefs.getString(KEY_REGISTRATION_ID, null);
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString(KEY_REGISTRATION_ID, registrationId).apply();
        }
        sendToReceiver(context, new Intent(ACTION_REGISTRATION_ID).putExtra(EXTRA_REGISTRATION_ID, registrationId));
    }

    /** "" until init has registered this install. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString(KEY_ALIAS, alias).apply();
        sendToReceiver(context, new Intent(ACTION_ALIAS_RESULT).putExtra(EXTRA_MESSAGE, new JPushMessage(alias, sequence)));
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove(KEY_ALIAS).apply();
        sendToReceiver(context, new Intent(ACTION_ALIAS_RESULT).putExtra(EXTRA_MESSAGE, new JPushMessage(null, sequence)));
    }

    /** While stopped, no message is delivered. */
    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_PUSH_STOPPED, true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_PUSH_STOPPED, false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_PUSH_STOPPED, false);
    }

    public static void clearNotificationById(Context context, int notificationId) {
        context.getSystemService(NotificationManager.class).cancel(NOTIFICATION_TAG, notificationId);
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        for (StatusBarNotification shown : manager.getActiveNotifications()) {
            if (NOTIFICATION_TAG.equals(shown.getTag())) {
                manager.cancel(NOTIFICATION_TAG, shown.getId());
            }
        }
    }

    /** Opens the system page of this app's notification settings. */
    public static void goToAppNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Sends the intent to each receiver of this package declared for ACTION_RECEIVE_MESSAGE. */
    static void sendToReceiver(Context context, Intent intent) {
        Intent query = new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName());
        for (ResolveInfo receiver : context.getPackageManager().queryBroadcastReceivers(query, 0)) {
            context.sendBroadcast(new Intent(intent).setClassName(context, receiver.activityInfo.name));
        }
    }
}
