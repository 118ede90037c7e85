/*
 * Part of the JPush client stand-in (JPush's servers cannot be had): the entry points through which
 * the start/test harness plays JPush's server and the user's finger. Not a JPush class; nothing in
 * the app calls it. Broadcasts are delivered when the main looper runs, so idle it after each call.
 */
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushStandIn {

    /**
     * A push arrives: payload {"title":..., "content":..., "extras":{...} or "...", "msgId":"..."},
     * all optional (msgId defaults to the current time in ms). The app's receiver shows it in the
     * tray and gets onNotifyMessageArrived.
     *
     * @return the notification id (for openNotification), or -1 when nothing is delivered because
     *         this install never registered (init) or push is stopped
     */
    public static int deliverNotification(Context context, String payloadJson) throws JSONException {
        if (JPushInterface.getRegistrationID(context).isEmpty() || JPushInterface.isPushStopped(context)) {
            return -1;
        }
        JSONObject payload = new JSONObject(payloadJson);
        NotificationMessage message = new NotificationMessage();
        message.msgId = payload.optString("msgId", String.valueOf(System.currentTimeMillis()));
        message.notificationId = message.msgId.hashCode() & Integer.MAX_VALUE;
        message.notificationTitle = payload.optString("title", null);
        message.notificationContent = payload.optString("content", null);
        Object extras = payload.opt("extras");
        message.notificationExtras = extras == null ? null : extras.toString();
        JPushInterface.sendToReceiver(context,
                new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, message));
        return message.notificationId;
    }

    /**
     * The user taps the shown notification: its content intent is sent, which gives the receiver
     * onNotifyMessageOpened.
     *
     * @return false when no notification of this id is in the tray
     */
    public static boolean openNotification(Context context, int notificationId) throws PendingIntent.CanceledException {
        for (StatusBarNotification shown : context.getSystemService(NotificationManager.class).getActiveNotifications()) {
            if (shown.getId() == notificationId && JPushInterface.NOTIFICATION_TAG.equals(shown.getTag())
                    && shown.getNotification().contentIntent != null) {
                shown.getNotification().contentIntent.send();
                return true;
            }
        }
        return false;
    }
}
