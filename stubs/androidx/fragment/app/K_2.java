// Stand-in for FragmentManager's launched-fragment record under its R8-renamed name
// (androidx.fragment.app.K_2; fragment 1.3.6 keeps it package-private as LaunchedFragmentInfo).
package androidx.fragment.app;

public final class K_2 {
    public final String a;
    public final int b;

    public K_2(String who, int requestCode) {
        this.a = who;
        this.b = requestCode;
    }
}
