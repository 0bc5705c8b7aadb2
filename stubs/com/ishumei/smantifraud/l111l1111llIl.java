// Stand-in for an internal class of Shumei's anti-fraud SDK (not served), under its obfuscated
// name as the code calls it: the SDK's event log (kept in memory here) and its flush.
package com.ishumei.smantifraud;

import java.util.ArrayList;
import java.util.List;

public final class l111l1111llIl {
    private static final List<String> events = new ArrayList<>();

    private l111l1111llIl() {
    }

    public static synchronized void l1111l111111Il(String event) {
        events.add(event);
    }

    public static synchronized void l111l11111Il() {
        events.clear();
    }
}
