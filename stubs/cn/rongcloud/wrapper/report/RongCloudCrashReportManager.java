// Stand-in for RongCloud's crash report manager (not served): handles the crash reports RongCloudCrash
// saved. RongCloud's report service is not reached from here, so each report is logged and removed.
package cn.rongcloud.wrapper.report;

import android.util.Log;

import cn.rongcloud.wrapper.RongCloudCrash;

import java.io.File;

public class RongCloudCrashReportManager {

    public static void handleCrashReport() {
        File dir = RongCloudCrash.getCrashDir();
        File[] reports = dir != null ? dir.listFiles() : null;
        if (reports == null) return;
        for (File report : reports) {
            Log.i("RongCloudCrashReport", "crash report " + report.getName() + " (" + report.length() + " bytes), not sent");
            report.delete();
        }
    }
}
