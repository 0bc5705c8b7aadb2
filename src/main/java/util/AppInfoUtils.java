/*
 * Names the process this code runs in, from the running processes that match this pid.
 */
package util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

public class AppInfoUtils {
    public static String getCurrentProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** Whether the user left this notification channel on (a missing channel counts as off). */
    public static boolean isNotificationChannelEnabled(android.app.NotificationChannel channel) {
        return channel != null && channel.getImportance() != android.app.NotificationManager.IMPORTANCE_NONE;
    }

    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    public static boolean areNotificationsEnabled() {
        return androidx.core.app.NotificationManagerCompat.from(AppContext.getContext()).areNotificationsEnabled();
    }

    /** The system page where the app may be let start by itself (the app's details page here). */
    public static void openAutoStartSettings(android.app.Activity activity) {
        android.content.Intent intent = new android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(android.net.Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
