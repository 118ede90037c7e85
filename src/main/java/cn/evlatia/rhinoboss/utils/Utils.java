package cn.evlatia.rhinoboss.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class Utils {
    /**
     * True when this code runs in the app's main process, whose name is the package name (other
     * processes such as ":pushcore" carry a suffix).
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return false;
    }
}
