/*
 * The frames of the room's gift button animation (the gift icon; its frame art is not in the tree,
 * so the one diamond gift picture stands for them).
 */
package rj;

import com.eltalin.base.R;

import java.util.Collections;
import java.util.List;

public class GiftAnimFrames {
    public static List<Integer> get() {
        return Collections.singletonList(R.mipmap.ic_gift_diamond);
    }
}
