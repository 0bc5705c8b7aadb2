/*
 * The text of a conversation's latest message as a floating notice shows it: a leading tag such as "[草稿]" or
 * "[有人@我]" in red, the rest as it is.
 */
package text;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class HighlightUtils {
    public static CharSequence formatContent(String content, TextView view) {
        if (content == null) {
            return "";
        }
        SpannableString text = new SpannableString(content);
        int end = content.startsWith("[") ? content.indexOf(']') + 1 : 0;
        if (end > 0) {
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5A5A")), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
