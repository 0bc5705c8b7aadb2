/*
 * Facts about the installed app: package, version, manifest meta-data and the main process name.
 */
package util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppInfo {

    public static String getPackageName() {
        return AppContext.getContext().getPackageName();
    }

    /**
     * The main process carries the package name.
     */
    public static String getMainProcessName() {
        return getPackageName();
    }

    private static PackageInfo packageInfo(String packageName) {
        try {
            return AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(String packageName) {
        PackageInfo info = packageInfo(packageName);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(String packageName) {
        PackageInfo info = packageInfo(packageName);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getMetaData(String key) {
        try {
            ApplicationInfo info = AppContext.getContext().getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null || metaData.get(key) == null ? "" : String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Device details are withheld from request headers until the user has agreed to the privacy
     * policy (the app is still in visitor mode).
     */
    public static boolean isDeviceInfoRestricted() {
        return common.EnvironmentCheck.isVisitorMode();
    }

    /** The app's label as the launcher shows it. */
    public static String getAppName(android.content.Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getString(int resId) {
        return AppContext.getContext().getString(resId);
    }

    public static String getVersionName() {
        return getVersionName(getPackageName());
    }

    public static String getVersionName(android.content.Context context) {
        return getVersionName(context.getPackageName());
    }

    public static int getVersionCode(android.content.Context context) {
        return getVersionCode(context.getPackageName());
    }

    /** Whether the device draws blurred backgrounds (BlurView); low-memory devices do without. */
    public static boolean isBlurSupported() {
        android.app.ActivityManager am = (android.app.ActivityManager) AppContext.getContext().getSystemService(android.content.Context.ACTIVITY_SERVICE);
        return am == null || !am.isLowRamDevice();
    }

    public static android.graphics.drawable.Drawable getAppIcon(android.content.Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }
}
