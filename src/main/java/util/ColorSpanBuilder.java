/*
 * Builds a text piece by piece; color(res) colours the piece appended last.
 */
package util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

public class ColorSpanBuilder {
    private final SpannableStringBuilder text = new SpannableStringBuilder();
    private int lastStart;

    public static ColorSpanBuilder start(CharSequence first) {
        return new ColorSpanBuilder().append(first);
    }

    public ColorSpanBuilder append(CharSequence piece) {
        lastStart = text.length();
        text.append(piece == null ? "" : piece);
        return this;
    }

    public ColorSpanBuilder color(int colorRes) {
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AppContext.getContext(), colorRes)), lastStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence build() {
        return text;
    }
}
