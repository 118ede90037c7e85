/*
 * Stand-in for the JPush client's cn.jpush.android.api.NotificationMessage: the notification a push
 * carries (JPush's servers cannot be had). Only the fields the app reads (msgId, notificationId,
 * notificationExtras, read also as Gson JSON) and the title and content shown in the tray.
 */
package cn.jpush.android.api;

import java.io.Serializable;

public class NotificationMessage implements Serializable {
    public String msgId;
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    /** JSON object of the push's extras, as a string. */
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{msgId='" + msgId + "', notificationId=" + notificationId
                + ", notificationTitle='" + notificationTitle + "', notificationContent='" + notificationContent
                + "', notificationExtras='" + notificationExtras + "'}";
    }
}
