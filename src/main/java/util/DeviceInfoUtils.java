/*
 * Device details sent in request headers. The device id is the Android id, or a random id kept in
 * PreferenceStore when there is none.
 */
package util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceInfoUtils {
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = PreferenceStore.getInstance().getString("device_id", "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                PreferenceStore.getInstance().putString("device_id", id);
            }
        }
        return id;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toUpperCase();
    }

    /** Sets the launcher badge count through Huawei's launcher provider. */
    public static void setHuaweiBadge(Context context, int count) {
        setBadge(context, "content://com.huawei.android.launcher.settings/badge/", count);
    }

    /** Sets the launcher badge count through Honor's launcher provider. */
    public static void setHonorBadge(Context context, int count) {
        setBadge(context, "content://com.hihonor.android.launcher.settings/badge/", count);
    }

    private static void setBadge(Context context, String uri, int count) {
        try {
            android.os.Bundle extra = new android.os.Bundle();
            extra.putString("package", context.getPackageName());
            extra.putString("class", context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName());
            extra.putInt("badgenumber", count);
            context.getContentResolver().call(android.net.Uri.parse(uri), "change_badge", null, extra);
        } catch (Exception e) {
            AresLogger.e("badge", e);
        }
    }
}
