/*
 * This device as the call logs name it: maker and model (with the Android version when full),
 * and the detail line (brand, device, SDK level).
 */
package deviceinfo;

import android.os.Build;

public class DeviceInfoHelper {

    public static String getDeviceInfo(boolean full) {
        String info = Build.MANUFACTURER + " " + Build.MODEL;
        return full ? info + " Android " + Build.VERSION.RELEASE : info;
    }

    public static String getDeviceDetail() {
        return Build.BRAND + "/" + Build.DEVICE + "/SDK" + Build.VERSION.SDK_INT;
    }
}
