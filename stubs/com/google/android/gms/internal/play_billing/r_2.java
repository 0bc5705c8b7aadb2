// Stand-in for Play Billing's R8-renamed immutable-list helper (com.google.android.gms.internal
// .play_billing, no public name): an unmodifiable copy of the list.
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class r_2 {
    private r_2() {
    }

    public static List<Object> k(List<?> list) {
        return Collections.unmodifiableList(new ArrayList<Object>(list));
    }
}
