// Stand-in for an R8-outlined string helper that the decompiled tree names kotlin.collections.c_2
// (no artifact provides it): prefix, number, suffix.
package kotlin.collections;

public final class c_2 {
    private c_2() {
    }

    public static StringBuilder p(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }
}
