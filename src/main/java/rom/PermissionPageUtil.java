/*
 * Opens the system page where the app's special permissions (auto start, pop-up from background,
 * lock-screen display) are granted: the app's details page, the page every ROM offers.
 */
package rom;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class PermissionPageUtil {
    public static void openPermissionPage(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
