/*
 * Holds the application context for code that has no context of its own. BaseApplication sets it
 * first thing in onCreate.
 */
package util;

import android.content.Context;

public class AppContext {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    /** The context (the application's), for code that asks for "the application". */
    public static Context getApplication() {
        return context;
    }

    public static Context get() {
        return context;
    }
}
