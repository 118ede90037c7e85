package cn.evlatia.rhinoboss.utils;

import android.app.Activity;

public class SysInfoUtil {
    /**
     * True when the activity is not the root of its task, i.e. it was started on top of a stack of
     * this app's screens that is being brought back.
     */
    public static boolean stackResumed(Activity activity) {
        return !activity.isTaskRoot();
    }
}
