/*
 * Shows a single-button notice whose content, title and button text come from the
 * "intent_content", "intent_title" and "intent_submit" arguments; a null or empty value leaves the
 * layout's own text. bindView copies the arguments into fields before setupViews applies them, so
 * this order must stay. Back presses, outside taps and cancel are all blocked, leaving the button
 * as the way out; it dismisses the notice and then calls onConfirm.
 */
package com.eltalin.base.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltalin.base.R;
import com.eltalin.base.base.BaseDialogFragment;

public class MessageTipDialog extends BaseDialogFragment {

    private String content, title, submitText;
    private MessageTipListener listener;


    private void setupViews(View view) {
        TextView contentTV = view.findViewById(R.id.content_tv1);
        if (!TextUtils.isEmpty(content)) {
            contentTV.setText(content);
        }

        TextView titleTV = view.findViewById(R.id.title_tv);
        if (!TextUtils.isEmpty(title)) {
            titleTV.setText(title);
        }

        Button submitTV = view.findViewById(R.id.submit_tv);
        if (!TextUtils.isEmpty(submitText)) {
            submitTV.setText(submitText);
        }

        submitTV.setOnClickListener(this::onSubmitClick);
    }

    private void onSubmitClick(View view) {
        // This dismissal avoids an exception when the tap comes after the host has saved its
        // state; the listener is called afterwards.
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onConfirm();
        }
    }

    public void setListener(MessageTipListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindView(View v) {
        // Without arguments nothing is set up: there is no back-key handler and no button
        // listener, so only the onStart flags apply.
        if (getArguments() == null) {
            return;
        }

        content = getArguments().getString("intent_content");
        title = getArguments().getString("intent_title");
        submitText = getArguments().getString("intent_submit");

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes every back-key event, so back never closes the notice.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        setupViews(v);
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_message_hint_tip;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogCenterCustomeStyle);
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog() is available by onStart, so cancelling by back press or outside tap is
        // switched off here.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    public interface MessageTipListener {
        void onConfirm();
    }
}
