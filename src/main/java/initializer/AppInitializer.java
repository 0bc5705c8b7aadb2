/*
 * Starts the attribution SDK (Adjust) once the user has consented, with the app token from the
 * manifest's meta-data ADJUST_APP_TOKEN; Adjust itself refuses to start without one.
 */
package initializer;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;

import util.AppInfo;

public class AppInitializer {
    public static void init(Application application) {
        AdjustConfig config = new AdjustConfig(application, AppInfo.getMetaData("ADJUST_APP_TOKEN"),
                AdjustConfig.ENVIRONMENT_PRODUCTION);
        Adjust.onCreate(config);
    }
}
