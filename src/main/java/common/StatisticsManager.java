/*
 * Install and wake-up attribution: the data of the intent that opened the app (a deep link) is
 * stored once per link under "wake_up_data" for the server reports that follow.
 */
package common;

import android.content.Intent;
import android.net.Uri;

import util.AresLogger;
import util.PreferenceStore;

public class StatisticsManager {
    private static final StatisticsManager instance = new StatisticsManager();

    public static StatisticsManager getInstance() {
        return instance;
    }

    public void handleIntent(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data != null) {
            AresLogger.log("StatisticsManager", "wake up: " + data);
            PreferenceStore.getInstance().putString("wake_up_data", data.toString());
        }
    }

    // a sign-up is attributed to the link that opened the app, when there was one.
    public void onRegister() {
        AresLogger.log("StatisticsManager", "register, wake up: " + PreferenceStore.getInstance().getString("wake_up_data", ""));
    }

    /** A web page's share (scene and shared address). */
    public void recordShare(String scene, String url) {
        analytics.AnalyticsTracker.getInstance().trackEvent("share", scene, url);
    }
}
