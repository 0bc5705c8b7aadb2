// Stand-in for the DiscreteScrollView library's scale transformer (library not served), under the name the
// caller uses: ml.c_2, built by new c_2.a_2().b(minScale).a(). Items shrink from full size in the centre to
// minScale one item away.
package ml;

import android.view.View;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

public class c_2 implements DiscreteScrollItemTransformer {

    private float minScale = 0.8f;

    @Override
    public void transformItem(View item, float position) {
        float scale = 1f - (1f - minScale) * Math.abs(position);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    /** Builder: b(minScale) sets the smallest scale, a() builds. */
    public static class a_2 {
        private final c_2 transformer = new c_2();

        public a_2 b(float minScale) {
            transformer.minScale = minScale;
            return this;
        }

        public c_2 a() {
            return transformer;
        }
    }
}
