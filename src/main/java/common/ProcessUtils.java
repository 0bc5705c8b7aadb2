/*
 * Which process the app code runs in: the main process (the package name) or the remote process
 * (the package name with ":remote"). init reads the name once.
 */
package common;

import android.content.Context;

import util.AppInfoUtils;

public class ProcessUtils {
    private static String processName;
    private static String packageName;

    public static void init(Context context) {
        packageName = context.getPackageName();
        processName = AppInfoUtils.getCurrentProcessName(context);
    }

    public static String getCurrentProcessName() {
        return processName;
    }

    public static boolean isMainProcess() {
        return processName == null || processName.equals(packageName);
    }

    public static boolean isRemoteProcess() {
        return processName != null && processName.equals(packageName + ":remote");
    }

    private static java.util.List<android.app.ActivityManager.RunningAppProcessInfo> processes() {
        // the application's (also where init did not run: a process started in visitor mode)
        Context context = util.AppContext.getContext();
        android.app.ActivityManager am = context == null ? null
                : (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        java.util.List<android.app.ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        return list == null ? new java.util.ArrayList<>() : list;
    }

    /** Whether the app's main process is shown to the user (foreground importance). */
    public static boolean isAppForeground() {
        for (android.app.ActivityManager.RunningAppProcessInfo info : processes()) {
            if (info.processName.equals(util.AppContext.getContext().getPackageName())) {
                return info.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** The pid of the app's remote (service) process, 0 when it does not run. */
    public static int getServicePid() {
        for (android.app.ActivityManager.RunningAppProcessInfo info : processes()) {
            if (info.processName.equals(util.AppContext.getContext().getPackageName() + ":remote")) {
                return info.pid;
            }
        }
        return 0;
    }

    // the values the installer download keeps (its download id and path)
    public static long getLong(String key, long defaultValue) {
        return util.PreferenceStore.getInstance().get(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        util.PreferenceStore.getInstance().put(key, value);
    }

    public static void putString(String key, String value) {
        util.PreferenceStore.getInstance().putString(key, value);
    }
}
