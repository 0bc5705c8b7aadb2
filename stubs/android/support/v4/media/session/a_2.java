// Stand-in for an R8-outlined string helper that the decompiled tree names
// android.support.v4.media.session.a_2 (no artifact provides it): a trace section name.
package android.support.v4.media.session;

public final class a_2 {
    private a_2() {
    }

    public static String I(String name) {
        return name;
    }
}
