/*
 * Opens the system's notification settings of the app.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class NotificationSettingsUtil {
    public static void openSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openNotificationSettings(Context context) {
        openSettings(context);
    }

    public static void openNotificationSetting(Context context) {
        openSettings(context);
    }
}
