package cn.evlatia.rhinoboss.utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotifyUtils {
    /**
     * Whether this app may show notifications: false when the user turned them off for the app or,
     * from Android 13, has not granted POST_NOTIFICATIONS.
     */
    public static boolean checkNotifyPermission(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
