// Stand-in for the Juliang (Ocean Engine) attribution SDK's start call, under the name the code
// imports (callkit.CallKitLauncher; the SDK is not served). Nothing is reported anywhere: it keeps
// the options it was started with.
package callkit;

import android.app.Activity;
import android.content.Context;
import callkitconfig.CallKitOptions;

public final class CallKitLauncher {
    private static volatile CallKitOptions options;

    private CallKitLauncher() {
    }

    public static void start(Context context, CallKitOptions config, Activity activity) {
        if (context == null || config == null) throw new IllegalArgumentException("context and options are required");
        options = config;
    }

    public static CallKitOptions getOptions() {
        return options;
    }
}
