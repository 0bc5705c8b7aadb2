/*
 * A confirm dialog: a title (shown once set), a message, a negative button that closes it (or calls its listener)
 * and a positive one that calls its listener.
 */
package com.eltalin.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.eltalin.base.R;

public class CommonDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final TextView negativeView;
    private final TextView positiveView;
    private OnButtonClickListener positiveListener;
    private OnButtonClickListener negativeListener;

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId == 0 ? R.style.dialog : themeResId);
        setContentView(R.layout.dialog_common);
        titleView = findViewById(R.id.tv_common_title);
        messageView = findViewById(R.id.tv_common_message);
        negativeView = findViewById(R.id.tv_common_negative);
        positiveView = findViewById(R.id.tv_common_positive);
        negativeView.setOnClickListener(v -> {
            if (negativeListener != null) {
                negativeListener.onClick(this);
            } else {
                dismiss();
            }
        });
        positiveView.setOnClickListener(v -> {
            if (positiveListener != null) {
                positiveListener.onClick(this);
            } else {
                dismiss();
            }
        });
    }

    public CommonDialog setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(android.view.View.VISIBLE);
        return this;
    }

    public CommonDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public CommonDialog setPositiveText(String text) {
        positiveView.setText(text);
        return this;
    }

    public CommonDialog setNegativeText(String text) {
        negativeView.setText(text);
        return this;
    }

    public CommonDialog setPositiveListener(OnButtonClickListener listener) {
        positiveListener = listener;
        return this;
    }

    public CommonDialog setNegativeListener(OnButtonClickListener listener) {
        negativeListener = listener;
        return this;
    }

    public interface OnButtonClickListener {
        void onClick(CommonDialog dialog);
    }
}
