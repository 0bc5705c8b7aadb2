// Stand-in for fragment's SpecialEffectsController.Operation.State under its R8 name
// (androidx.fragment.app.f0_2; package-private in fragment 1.3.6).
package androidx.fragment.app;

public enum f0_2 {
    REMOVED, VISIBLE, GONE, INVISIBLE
}
