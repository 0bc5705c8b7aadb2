/*
 * The application and its context for code outside any activity, set by BaseApplication before
 * anything else runs.
 */
package core;

import com.eltalin.galnorex.R;
import android.app.Application;
import android.content.Context;

public class AgoraConfig {
    public static Application instance;
    public static Context appContext;
    public static String appPackageName;

    public static void init(Application application) {
        instance = application;
        appContext = application.getApplicationContext();
        appPackageName = application.getPackageName();
    }

    /** Agora's app id for the call and room engines (the project's own key is not in the tree). */
    public static String appId = "galnorex-agora";

    /** The app's name (string resource), as the keep-alive notification shows it. */
    public static int appName = R.string.app_name;
}
