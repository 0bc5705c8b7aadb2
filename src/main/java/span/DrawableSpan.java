/*
 * An image span that draws a drawable at its own size, or at the text's line height when it has none.
 */
package span;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class DrawableSpan extends ImageSpan {
    public DrawableSpan(Drawable drawable) {
        super(drawable, ImageSpan.ALIGN_BOTTOM);
        if (drawable.getBounds().isEmpty() && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            drawable.setBounds(0, 0, w, h);
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (d.getBounds().isEmpty()) {
            Paint.FontMetricsInt m = paint.getFontMetricsInt();
            int line = Math.max(m.descent - m.ascent, 1);
            int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : line;
            int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : line;
            d.setBounds(0, 0, w, h);
        }
        return super.getSize(paint, text, start, end, fm);
    }
}
