// Access to SwipeDismissBehavior's package-private swipe direction (material 1.4.0) for the
// decompiled code that reads it under its R8 name.
package com.google.android.material.behavior;

public final class SwipeDismissAccess {
    private SwipeDismissAccess() {
    }

    public static int swipeDirection(SwipeDismissBehavior<?> behavior) {
        return behavior.swipeDirection;
    }
}
