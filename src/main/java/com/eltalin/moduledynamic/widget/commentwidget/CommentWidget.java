/*
 * One reply under a comment, as one line: "name: text", or "name 回复 name: text" when it answers
 * someone. The names are tappable (the layout's widget item listener gets the reply and the name).
 */
package com.eltalin.moduledynamic.widget.commentwidget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.eltalin.base.network.entity.dynamic.CommentInfo;
import com.eltalin.moduledynamic.widget.SpanUtils;

public class CommentWidget extends AppCompatTextView {
    private CommentInfo data;

    public CommentWidget(Context context) {
        super(context);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public CommentInfo getData() {
        return data;
    }

    void setData(CommentInfo info, CommentContentsLayout.OnCommentWidgetItemClickListener listener) {
        data = info;
        SpanUtils span = new SpanUtils().append(info.getNickName()).setClickSpan(nameSpan(info, listener));
        if (!TextUtils.isEmpty(info.getReplyNickName())) {
            span.append(" 回复 ").append(info.getReplyNickName()).setClickSpan(nameSpan(info, listener));
        }
        setText(span.append(": " + info.getContent()).create());
    }

    private ClickableSpan nameSpan(CommentInfo info, CommentContentsLayout.OnCommentWidgetItemClickListener listener) {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (listener != null) {
                    CharSequence text = getText();
                    android.text.Spanned spanned = (android.text.Spanned) text;
                    listener.onCommentItemClicked(info, text.subSequence(spanned.getSpanStart(this), spanned.getSpanEnd(this)));
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#6D7278"));
                ds.setUnderlineText(false);
            }
        };
    }
}
