/*
 * The comment input of the post pages: a text field with a send button. clearInput empties it and
 * names whom the reply is for; showEmojiPanel opens it (with the keyboard when asked); dismiss closes
 * it, or, when fixed at the bottom of the page, only takes the keyboard away. A user picked to be
 * mentioned (AtPeopleEvent on RxBus) is added to the text as "@name " and kept for the request.
 */
package com.eltalin.moduledynamic.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.rxbus.dynamic.AtPeopleEvent;
import com.eltalin.base.widget.emticonnskeyboard.EmoticonsEditText;
import com.eltalin.moduledynamic.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import util.KeyboardUtils;

public class EmojiPanelView extends LinearLayout {
    private final EmoticonsEditText input;
    private final List<AtPeopleEvent> atPeoples = new ArrayList<>();
    private OnSendcommentListener sendCommentListener;
    private Subscription atSubscription;
    private boolean isFixed;

    public interface OnSendcommentListener {
        void sendComment(String content);
    }

    public EmojiPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_emoji_panel, this);
        input = findViewById(R.id.et_comment_input);
        TextView send = findViewById(R.id.tv_comment_send);
        send.setOnClickListener(v -> {
            String content = input.getText() == null ? "" : input.getText().toString().trim();
            if (!TextUtils.isEmpty(content) && sendCommentListener != null) {
                sendCommentListener.sendComment(content);
            }
        });
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        atSubscription = RxBus.getDefault().observerRxBus(AtPeopleEvent.class, event -> {
            atPeoples.add(event);
            input.append("@" + event.nickName + " ");
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (atSubscription != null) {
            atSubscription.unsubscribe();
        }
    }

    public void showEditText() {
        setVisibility(VISIBLE);
    }

    public void setIsFixed(boolean isFixed) {
        this.isFixed = isFixed;
    }

    public void clearInput(String name) {
        input.setText("");
        atPeoples.clear();
        input.setHint(TextUtils.isEmpty(name) ? getContext().getString(R.string.dynamic_comment_hint) : getContext().getString(R.string.dynamic_reply_hint, name));
    }

    public void showEmojiPanel(boolean showKeyboard) {
        setVisibility(VISIBLE);
        input.requestFocus();
        if (showKeyboard) {
            KeyboardUtils.showKeyboard(input);
        }
    }

    public void simpleDismiss() {
        KeyboardUtils.hideKeyboard(input);
    }

    public void dismiss() {
        simpleDismiss();
        input.clearFocus();
        setVisibility(isFixed ? VISIBLE : GONE);
    }

    public List<AtPeopleEvent> getAllAtPeoples() {
        return new ArrayList<>(atPeoples);
    }

    public void setmSendCommentListener(OnSendcommentListener listener) {
        sendCommentListener = listener;
    }

    public void destroy() {
        sendCommentListener = null;
    }
}
