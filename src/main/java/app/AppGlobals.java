/*
 * The application's context for code that has no other (the problem dialog sizes itself with it).
 */
package app;

import android.content.Context;

import util.AppContext;

public class AppGlobals {
    public static final Context context = AppContext.getContext();
}
