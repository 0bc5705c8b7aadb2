// Stand-in for an R8-outlined logging helper that the decompiled tree names
// androidx.datastore.preferences.protobuf.e_2 (no artifact provides it): logs a caught exception, joins strings.
package androidx.datastore.preferences.protobuf;

import android.util.Log;

public final class e_2 {
    private e_2() {
    }

    public static void v(Exception e, String message, String tag) {
        Log.e(tag, message + e, e);
    }

    /** The three strings, in order. */
    public static StringBuilder l(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }
}
