/*
 * Shows HTML text whose links (<a href='route'>) are tappable phrases in a colour; a tap follows the link
 * through JumpHelper (an app route or a web address).
 */
package common;

import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import util.TextFormatter;

public class TextHighlighter {
    public static void setLinkText(TextView view, String html, int linkColor, boolean underline) {
        SpannableStringBuilder text = new SpannableStringBuilder(TextFormatter.fromHtml(html));
        for (URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
            String target = link.getURL();
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    JumpHelper.jump(target);
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    paint.setColor(linkColor);
                    paint.setUnderlineText(underline);
                }
            }, text.getSpanStart(link), text.getSpanEnd(link), text.getSpanFlags(link));
            text.removeSpan(link);
        }
        view.setText(text);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // the real-person avatar pages' tip (the server's text), its links in the app's highlight colour
    public static void highlight(TextView view, String html) {
        if (html != null) {
            setLinkText(view, html, 0xFF00D4FF, false);
        }
    }
}
