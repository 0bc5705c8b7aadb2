// Stand-in for ProcessLifecycleOwner's internals under R8-renamed names (androidx.lifecycle.F_2):
// started (a) and resumed (b) counters, pause-sent (c) and stop-sent (d) flags and its registry (f).
package androidx.lifecycle;

public final class F_2 implements LifecycleOwner {
    public int a;
    public int b;
    public boolean c = true;
    public boolean d = true;
    public final LifecycleRegistry f = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return f;
    }
}
