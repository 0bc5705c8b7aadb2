// Stand-in for the FragmentManager internals the decompiled code calls under R8-renamed names
// (androidx.fragment.app.O_2): the queue of launched-for-result records (F) and the fragment
// store (c) looked up by a fragment's who key (i).
package androidx.fragment.app;

import java.util.ArrayDeque;

public final class O_2 {
    public final ArrayDeque<K_2> F = new ArrayDeque<>();
    public final Store c;

    public O_2(FragmentManager manager) {
        this.c = new Store(manager);
    }

    public static final class Store {
        private final FragmentManager manager;

        Store(FragmentManager manager) {
            this.manager = manager;
        }

        public Fragment i(String who) {
            return manager.findFragmentByWho(who);
        }
    }
}
