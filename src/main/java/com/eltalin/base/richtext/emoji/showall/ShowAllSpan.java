/*
 * The "展开" (show all) link at the end of a folded text.
 */
package com.eltalin.base.richtext.emoji.showall;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ShowAllSpan extends ClickableSpan {
    public interface OnAllSpanClickListener {
        void onClick(View view);
    }

    private final OnAllSpanClickListener listener;

    public ShowAllSpan(Context context, OnAllSpanClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(0xFF2FC2FF);
        ds.setUnderlineText(false);
    }
}
