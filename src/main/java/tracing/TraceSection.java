package tracing;

import android.os.Trace;

public abstract class TraceSection implements AutoCloseable {
    // Names of 124 characters or more are cut to 124 and marked with "...".
    public static String truncate(String str) {
        // A 200-character name keeps its first 124 characters plus "...", giving 127 in all.
        if (str.length() < 124) {
            return str;
        }
        return str.substring(0, 124) + "...";
    }

    public static void beginSection(String str) {
        Trace.beginSection(android.support.v4.media.session.a_2.I(truncate(str)));
    }
}
