/*
 * App settings kept on the device: whether the app opens straight on the main page (auto exchange)
 * and whether a launch password guards the start.
 */
package common;

import util.PreferenceStore;

public class AutoExchangeConfig {
    public static boolean isAutoExchange() {
        return PreferenceStore.getInstance().getBoolean("auto_exchange", false);
    }

    public static boolean isLaunchPasswordEnabled() {
        return PreferenceStore.getInstance().getBoolean("launch_password_enabled", false);
    }
}
