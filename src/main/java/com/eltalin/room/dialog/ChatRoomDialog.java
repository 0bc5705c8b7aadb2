/*
 * Centred dialog that shows the "amount", "capTitler" and "capContent" arguments. bindView fills
 * the three texts from the arguments and then calls initData, which makes a tap on the image close
 * the dialog.
 */
package com.eltalin.room.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.room.R;

/**
 * 聊天室弹窗
 */
public class ChatRoomDialog extends CenterBaseDialogFragment {

    private ImageView imageView;
    private TextView moneyView;
    private TextView explainView;
    private TextView unitView;

    private void initData() {
        // onStart turns off closing by tapping outside, so this click is the dialog's in-app way
        // to close.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void bindView(View view) {
        this.imageView = findViewById(R.id.iv_image);
        this.moneyView = findViewById(R.id.tv_money);
        this.explainView = findViewById(R.id.tv_explain);
        this.unitView = findViewById(R.id.tv_unit);
        String capContent = getArguments().getString("capContent");
        String capTitler = getArguments().getString("capTitler");
        String amount = getArguments().getString("amount");
        this.moneyView.setText(amount);
        this.explainView.setText(capContent);
        this.unitView.setText(capTitler);
        initData();
    }

    @Override
    public int getGravity() {
        // 17 is the value of Gravity.CENTER.
        return 17;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.chat_room_money_dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.theme_dialog);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Returns before touching the dialog when the host activity is missing, finishing or
        // destroyed.
        if (getActivity() == null ||
                getActivity().isFinishing()) {
            return;
        }
        if (getActivity().isDestroyed()) {
            return;
        }
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Closing by tapping outside is switched off only when both the dialog and its window
            // exist.
            getDialog().setCanceledOnTouchOutside(false);
        }
    }
}
