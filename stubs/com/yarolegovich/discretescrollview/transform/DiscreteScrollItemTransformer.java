// Stand-in for com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer (DiscreteScrollView
// library, not served): changes an item view by its distance from the centre (0 centred, -1/1 one item away).
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
