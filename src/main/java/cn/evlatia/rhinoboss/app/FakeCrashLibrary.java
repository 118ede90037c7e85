package cn.evlatia.rhinoboss.app;

import android.util.Log;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * The crash library behind RBApp.CrashReportingTree: log lines go to Bugly's log buffer, which is
 * sent along with a crash report, and throwables are reported to Bugly as caught exceptions.
 */
final class FakeCrashLibrary {
    private FakeCrashLibrary() {
    }

    static void log(int priority, String tag, String message) {
        if (priority == Log.INFO) {
            BuglyLog.i(tag, message);
        } else if (priority == Log.WARN) {
            BuglyLog.w(tag, message);
        } else {
            BuglyLog.e(tag, message);
        }
    }

    static void logWarning(Throwable t) {
        CrashReport.postCatchedException(t);
    }

    static void logError(Throwable t) {
        CrashReport.postCatchedException(t);
    }
}
