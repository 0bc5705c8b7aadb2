/*
 * Lets the user post a paid headline message: the user types the text, adjusts the amount in steps
 * of 10 above a floor, and sends. The floor comes from the HeadlineBean passed in the "data"
 * argument, and the dialog closes at once without one. Sending goes through the chat room module.
 * A progress indicator is shown for the length of the request, and the registered listener
 * receives the server's HeadlineBean before the dialog closes.
 */
package com.eltalin.room.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.base.model.message.HeadlineBean;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.room.R;

import util.ToastUtils;

/**
 * 抢头条弹框
 */
public class GrabHeadLineDialog extends CenterBaseDialogFragment {

    /**
     * Optional. If no listener is set, a successful send only dismisses the dialog.
     */
    private HeadlineSentListener listener;

    public interface HeadlineSentListener {
        void onHeadlineSent(HeadlineBean headlineBean);
    }

    private EditText inputEdit;
    private TextView countText;
    private TextView currentValueText;
    private ImageView reduceButton;
    private TextView valueText;
    private ImageView addButton;
    private TextView cancelText;
    private TextView sendText;


    /**
     * Floor for currentAmount, taken from the headline passed in. currentAmount starts here and is
     * what gets sent.
     */
    private int minAmount;
    private int currentAmount;

    private HeadlineBean headline;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_grab_head_line;
    }

    /**
     * Uses the base class's findViewById, not bindView's view parameter, so the base must already
     * have the content inflated when bindView calls this.
     */
    private void initView() {
        inputEdit = findViewById(R.id.et_input);
        countText = findViewById(R.id.tv_count_text);
        currentValueText = findViewById(R.id.tv_current_value);
        reduceButton = findViewById(R.id.iv_reduce);
        valueText = findViewById(R.id.tv_value);
        addButton = findViewById(R.id.iv_add);
        cancelText = findViewById(R.id.tv_cancel);
        sendText = findViewById(R.id.tv_send);
    }

    public void setListener(HeadlineSentListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindView(View view) {
        // If the "data" argument is missing, the dialog dismisses and returns before initView, so
        // no view is looked up and no listener is attached.
        Bundle arguments = getArguments();
        if (arguments != null) {
            headline = arguments.getParcelable("data");
        }
        if (headline == null) {
            dismissAllowingStateLoss();
            return;
        }
        initView();
        minAmount = headline.getAmount();
        currentAmount = minAmount;
        // currentValueText is written only here, so it keeps showing the starting amount while
        // valueText follows the +/- buttons.
        currentValueText.setText(currentAmount + "");
        valueText.setText(currentAmount + "");
        cancelText.setOnClickListener(v -> {
            dismiss();
        });
        sendText.setOnClickListener(v -> {
            // Trimmed text that is empty or only spaces shows a prompt and sends no request.
            String inputData = inputEdit.getText().toString().trim();
            if (TextUtils.isEmpty(inputData)) {
                ToastUtils.show("请输入头条内容");
                return;
            }
            showMProgress();
            BizLayer.getInstance().getChatRoomModule().postHeadLine(currentAmount, inputData, new AresSubscriber<HeadlineBean>() {
                @Override
                protected void onSuccess(HeadlineBean o) {
                    if (listener != null) {
                        listener.onHeadlineSent(o);
                    }
                    GrabHeadLineDialog.this.dismissAllowingStateLoss();
                }

                @Override
                protected void onFinallyEnd() {
                    // The progress bar is closed here rather than in onSuccess, so showMProgress
                    // above is not left paired only with the success path.
                    super.onFinallyEnd();
                    GrabHeadLineDialog.this.closeProgress();
                }
            });

        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts every character, including spaces that send trims away. The 30 is only
                // displayed and nothing here enforces it.
                countText.setText(editable.toString().length() + "/" + "30");
            }
        });
        reduceButton.setOnClickListener(v -> {
            // Since amounts only move from minAmount in steps of 10, this guard keeps the value at
            // or above the floor. Example: with a floor of 100, the value goes 120, then 110, then
            // 100, and then stays there.
            if (currentAmount <= minAmount) {
                return;
            }
            currentAmount -= 10;
            valueText.setText(currentAmount + "");
        });
        // There is no upper bound, and the amount keeps growing by 10 on each tap.
        addButton.setOnClickListener(v -> {
            currentAmount += 10;
            valueText.setText(currentAmount + "");
        });
    }
}
