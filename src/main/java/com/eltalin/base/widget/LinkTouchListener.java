/*
 * A link movement method that remembers whether the last touch hit a link, so that a text view passes other
 * touches on (to its row's click) and keeps those on links.
 */
package com.eltalin.base.widget;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTouchListener extends LinkMovementMethod {
    private boolean linkTouched;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = widget.getLayout().getLineForVertical(y);
        int off = widget.getLayout().getOffsetForHorizontal(line, x);
        linkTouched = buffer.getSpans(off, off, ClickableSpan.class).length > 0;
        return linkTouched && super.onTouchEvent(widget, buffer, event);
    }

    public boolean isLinkTouched() {
        return linkTouched;
    }
}
