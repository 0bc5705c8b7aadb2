// Stand-in for fragment's SpecialEffectsController.Operation under its R8 name (androidx.fragment.app.d0_2;
// fragment 1.3.6 keeps it package-private): the operation's final state (a) and its fragment's view (c.F).
package androidx.fragment.app;

import android.view.View;

public final class d0_2 {
    public final f0_2 a;
    public final FragmentView c;

    public d0_2(f0_2 finalState, View view) {
        this.a = finalState;
        this.c = new FragmentView(view);
    }

    public static final class FragmentView {
        public final View F;

        FragmentView(View view) {
            this.F = view;
        }
    }
}
