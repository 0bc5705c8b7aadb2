/*
 * Shows an incoming conversation as a banner across the top of the screen that closes itself after
 * five seconds. The conversation comes from the "data" argument. bindView formats its text and
 * fills a MsgFloatView, and that view's tap or swipe also dismisses the dialog. onStart reshapes
 * the window into a transparent, full-width, non-focusable strip, and onDestroy cancels the
 * pending timeout.
 */
package com.eltalin.message.msgdialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.eltalin.base.base.dialog.TopBaseDialogFragment;
import com.eltalin.message.R;

import io.rong.imkit.conversationlist.model.BaseUiConversation;

import text.HighlightUtils;

@Deprecated
public class MsgFloatFragmentDialog extends TopBaseDialogFragment {

    private MsgFloatView floatView;
    private BaseUiConversation conversation;
    private Handler dismissHandler;

    /**
     * Also stores the parsed conversation in the field. bindView then reads that field for the
     * portrait, title and target id, so this call must come before those reads.
     */
    public CharSequence getMessageText() {
        conversation = getArguments().getParcelable("data");
        return conversation != null ? HighlightUtils.formatContent(conversation.mConversationContent.toString(), getFloatView().getTvContent()) : null;
    }

    public MsgFloatView getFloatView() {
        return floatView;
    }

    @Override
    public void bindView(View v) {
        floatView = v.findViewById(R.id.mfv_msg_float);
        CharSequence charSequence = getMessageText();
        // Always binds as a normal chat (not a notice) with message type 1.
        floatView.bindData(conversation.mCore.getPortraitUrl(), conversation.mCore.getConversationTitle(), charSequence, conversation.mCore.getTargetId(), false, 1);
        // Any swipe or tap reported by the view closes the dialog.
        floatView.setOnClickListener(v1 -> dismiss());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_msg_float;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.TopMsgDialogCustomeStyle);
        // The five-second timer starts at creation, not when the window appears. The Handler binds
        // to the looper of the thread running onCreate.
        dismissHandler=new Handler();
        dismissHandler.postDelayed(this::dismissAllowingStateLoss,5000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the pending dismiss so it cannot fire after the fragment is destroyed.
        dismissHandler.removeCallbacksAndMessages(null);
        dismissHandler=null;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            if (getDialog().getWindow() != null) {
                Window window = getDialog().getWindow();
                // A non-focusable window leaves keyboard focus, and touches outside the banner,
                // with the window beneath.
                window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(wlp);
            }
        }
        // An outside touch does not close the banner; only the timeout or the view's gesture does.
        getDialog().setCanceledOnTouchOutside(false);
    }
}
