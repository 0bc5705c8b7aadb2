/*
 * Which process the app code runs in: the main process (the package name) or the remote process
 * (the package name with ":remote"). init reads the name once.
 */
package common;

import android.content.Context;

import util.AppInfoUtils;

public class MessageTextFormatter {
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
}
