/*
 * Centered confirm dialog whose title, content and both button texts come from the arguments
 * bundle, each left at the layout's text when absent or empty. Both buttons route through onClick,
 * which notifies the optional SelectListener and then dismisses.
 */
package com.eltalin.room.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.room.R;

/**
*房间+红包
 */
public class LeaveWithRedBagDialogFragment extends CenterBaseDialogFragment {
    private TextView cancelText, submitText;
    private TextView titleText,contentText;
    private SelectListener listener;

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    public interface SelectListener {
        void selectCancel();

        void onSubmit();
    }

    /**
     * Requires the caller to have set arguments, and reads the keys intent_title, intent_content,
     * intent_cancel and intent_submit.
     */
    @Override
    public void bindView(View v) {

        String title = getArguments().getString("intent_title");
        String content = getArguments().getString("intent_content");
        String cancel = getArguments().getString("intent_cancel");
        String submint = getArguments().getString("intent_submit");

        titleText = v.findViewById(R.id.title_tv);
        contentText = v.findViewById(R.id.content_tv);
        cancelText = v.findViewById(R.id.cancel_tv);
        submitText = v.findViewById(R.id.submint_tv);

        if (!TextUtils.isEmpty(title))
            titleText.setText(title);
        if (!TextUtils.isEmpty(content))
            contentText.setText(content);
        if (!TextUtils.isEmpty(cancel))
            cancelText.setText(cancel);
        if (!TextUtils.isEmpty(submint))
            submitText.setText(submint);
        // The fragment itself handles both clicks, so onClick tells them apart by view id.
        cancelText.setOnClickListener(this);
        submitText.setOnClickListener(this);

    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_leave;
    }

    /**
     * The base class handling runs first; then the listener, if set, is told which button was hit,
     * and the dialog is dismissed in either case.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.cancel_tv) {
            if (listener != null) {
                listener.selectCancel();
            }
            dismiss();
        } else if (id == R.id.submint_tv) {
            if (listener != null) {
                listener.onSubmit();
            }
            dismiss();
        }
    }
}
