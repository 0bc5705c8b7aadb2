/*
 * Shows a notice that free currency was received, with title and message taken from the "title"
 * and "content" arguments. Its single submit view closes it.
 */
package com.eltalin.main.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.main.R;

public class ReceiveGoldDialogFragment extends CenterBaseDialogFragment {
    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_receiving_free_currency;
    }

    @Override
    public void bindView(View v) {
        // Arguments must be supplied when the dialog is shown, because they are read without a
        // null check.
        Bundle arguments = getArguments();
        String title = arguments.getString("title");
        String content = arguments.getString("content");
        TextView goldReceivingFreeCurrencyTv = v.findViewById(R.id.gold_receiving_free_currency_tv);
        TextView messageReceivingFreeCurrencyTv = v.findViewById(R.id.message_receiving_free_currency_tv);
        goldReceivingFreeCurrencyTv.setText(title);
        messageReceivingFreeCurrencyTv.setText(content);
        TextView goldReceivingFreeSubmitTv = v.findViewById(R.id.gold_receiving_free_submit_tv);
        goldReceivingFreeSubmitTv.setOnClickListener(v1 -> {
            dismiss();
        });
    }
}
