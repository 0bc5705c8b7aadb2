/*
 * Captures package and build details once, at construction: package name, OS release, version code
 * and name from the PackageManager, and model, build ID, display string and brand from Build. The
 * static instance, the LOCK and the three cached strings are not filled here and start null.
 */
package app.deviceid;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.bridge2.ComponentBridge;

public final class DeviceInfo {

    public static DeviceInfo instance;
    public static final Object LOCK = new Object();

    public final String packageName;
    public final String osRelease;
    public final Integer versionCode;
    public final String versionName;
    public final String model;
    public final String buildId;
    public final String displayId;
    public final String brand;

    public String cachedId, cachedVersion, cachedName;

    public final Context context;
    public final ComponentBridge listener;

    public DeviceInfo(Context c, ComponentBridge l) {
        this.context = c;
        this.listener = l;

        this.packageName = c.getPackageName();

        this.osRelease = Build.VERSION.RELEASE;

        Integer versionCode = null;
        String versionName = null;
        PackageManager pm = c.getPackageManager();
        // If the package lookup fails, the version code and name both stay null, so readers of
        // these fields must allow for null.
        try {
            PackageInfo pi = pm.getPackageInfo(c.getPackageName(), 0);
            // Reads the legacy int versionCode field, boxed into an Integer.
            versionCode = pi.versionCode;
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        this.versionCode = versionCode;
        this.versionName = versionName;


        this.model = Build.MODEL;

        this.buildId = Build.ID;

        this.displayId = Build.DISPLAY;

        this.brand = Build.BRAND;
    }

}
