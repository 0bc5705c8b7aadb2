// Stand-in for RongCloud's crash collector (cn.rongcloud.wrapper.RongCloudCrash, not served): keeps each
// crash report as a file in the app's files dir (rongcloud_crash/) until RongCloudCrashReportManager
// handles it. a() is the saving step, under the name the code calls.
package cn.rongcloud.wrapper;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class RongCloudCrash {
    private static volatile File crashDir;

    public static File getCrashDir() {
        return crashDir;
    }

    public static void a(RongCloudCrash crash, Context context, String report) {
        File dir = new File(context.getFilesDir(), "rongcloud_crash");
        if (!dir.isDirectory() && !dir.mkdirs()) return;
        crashDir = dir;
        try (FileOutputStream out = new FileOutputStream(new File(dir, "crash_" + System.currentTimeMillis() + ".log"))) {
            out.write(String.valueOf(report).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e("RongCloudCrash", "save failed", e);
        }
    }
}
