/*
 * Shows a centred tip whose title, content and button text come from the "intent_title",
 * "intent_content" and "intent_submit" arguments. bindView reads the arguments, blocks the back
 * key and fills the views. onStart turns off cancelling, so the confirm button is the only way to
 * dismiss the dialog.
 */
package com.eltalin.mine.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.mine.R;

public class FamilyMessageTipDialog extends BaseDialogFragment {
    private String content;
    private String title;
    private String submitText;

    @Override
    public void bindView(View v) {
        // With no arguments, the layout's default texts are kept.
        if (getArguments() != null) {
            content = getArguments().getString("intent_content");
            title = getArguments().getString("intent_title");
            submitText = getArguments().getString("intent_submit");
        }

        getDialog().setOnKeyListener((dialog, keyCode, event) -> isBackKey(dialog, keyCode, event));

        setupViews(v);

    }

    private void setupViews(View v) {
        TextView contentTv = v.findViewById(R.id.content_tv1);
        // Null or empty values keep the layout's default text, so callers may omit any of the
        // three arguments.
        if (!TextUtils.isEmpty(content)) {
            contentTv.setText(content);
        }
        TextView titleTv = v.findViewById(R.id.title_tv);
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        Button submitTv = v.findViewById(R.id.submit_tv);
        if (!TextUtils.isEmpty(submitText)) {
            submitTv.setText(submitText);
        }
        submitTv.setOnClickListener(c -> onConfirm(c) );
    }



    private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes every back-key event, both down and up, so back never closes
        // this dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }


    private void onConfirm(View v) {
        dismiss();
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_family_message_hint_tip;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogCenterCustomeStyle);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Together with the consumed back key, this leaves onConfirm as the only close path.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }
}
