// Stand-in for an R8-outlined string helper that the decompiled tree names
// android.support.v4.media.session.a_2 (no artifact provides it): a trace section name, and the
// FaceUnity auth package that the app's build would hold (the tree holds none: empty, so the kit's
// setup fails as it does without a licence).
package android.support.v4.media.session;

public final class a_2 {
    private a_2() {
    }

    public static String I(String name) {
        return name;
    }

    public static byte[] a() {
        return new byte[0];
    }
}
