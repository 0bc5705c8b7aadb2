/*
 * An image span that draws a drawable at its own size, or at the text's line height when it has none.
 */
package span;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class DrawableSpan extends ImageSpan {
    public DrawableSpan(Drawable drawable) {
        super(drawable, ImageSpan.ALIGN_BOTTOM);
        if (drawable.getBounds().isEmpty()) {
            int w = Math.max(drawable.getIntrinsicWidth(), 1);
            int h = Math.max(drawable.getIntrinsicHeight(), 1);
            drawable.setBounds(0, 0, w, h);
        }
    }
}
