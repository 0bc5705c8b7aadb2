/*
 * The replies under a comment on the post's page: one CommentWidget a reply, and, when the comment
 * has more replies than are shown, a line that opens them all. Taps and long taps on a reply and
 * taps on its names go to the listeners that the adapter sets for the row.
 */
package com.eltalin.moduledynamic.widget.commentwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.eltalin.base.network.entity.dynamic.CommentInfo;

import java.util.List;

public class CommentContentsLayout extends LinearLayout {
    private OnCommentItemClickListener itemClickListener;
    private OnCommentItemLongClickListener itemLongClickListener;
    private OnCommentWidgetItemClickListener widgetItemClickListener;
    private OnAllCommentClickListener allCommentClickListener;

    public interface OnCommentItemClickListener {
        void onCommentWidgetClick(@NonNull CommentWidget commentWidget);
    }

    public interface OnCommentItemLongClickListener {
        boolean onCommentWidgetLongClick(@NonNull CommentWidget commentWidget);
    }

    public interface OnCommentWidgetItemClickListener {
        void onCommentItemClicked(@NonNull CommentInfo model, CharSequence content);
    }

    public interface OnAllCommentClickListener {
        void onAllCommentClicked();
    }

    public CommentContentsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addComments(List<CommentInfo> comments, int commentCount) {
        removeAllViews();
        for (CommentInfo info : comments) {
            CommentWidget widget = new CommentWidget(getContext());
            widget.setData(info, (model, content) -> {
                if (widgetItemClickListener != null) {
                    widgetItemClickListener.onCommentItemClicked(model, content);
                }
            });
            widget.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onCommentWidgetClick(widget);
                }
            });
            widget.setOnLongClickListener(v -> itemLongClickListener != null && itemLongClickListener.onCommentWidgetLongClick(widget));
            addView(widget);
        }
        if (commentCount > comments.size()) {
            TextView all = new TextView(getContext());
            all.setText("共" + commentCount + "条回复 >");
            all.setOnClickListener(v -> {
                if (allCommentClickListener != null) {
                    allCommentClickListener.onAllCommentClicked();
                }
            });
            addView(all);
        }
    }

    public void setOnCommentItemClickListener(OnCommentItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnCommentItemLongClickListener(OnCommentItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void setOnCommentWidgetItemClickListener(OnCommentWidgetItemClickListener listener) {
        widgetItemClickListener = listener;
    }

    public void setAllCommentClickListener(OnAllCommentClickListener listener) {
        allCommentClickListener = listener;
    }
}
