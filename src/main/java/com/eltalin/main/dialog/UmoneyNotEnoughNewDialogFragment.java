/*
 * Shows the bottom dialog for when the user does not have enough U coins. It offers recharge,
 * daily sign-in and the task page, and each choice closes the dialog after acting. Back presses
 * and outside taps are turned off, so one of these buttons or the close icon is the only way out.
 */
package com.eltalin.main.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.rxbus.main.SignInEvent;
import com.eltalin.main.R;

import navigation.RechargeNavigator;

import navigation.WebNavigator;

/**
 * "U币不足"新版弹窗
 */

public class UmoneyNotEnoughNewDialogFragment extends BottomBaseDialogFragment {

    @Override
    public void bindView(View v) {

        TextView titleTv = v.findViewById(R.id.tv_title);
        TextView contentTv = v.findViewById(R.id.tv_content);
        TextView goTv = v.findViewById(R.id.tv_go);
        ImageView firstRechargeIv = v.findViewById(R.id.iv_first_recharge_icon);
        ImageView closeIv = v.findViewById(R.id.iv_close);
        TextView signTv = v.findViewById(R.id.tv_sign);
        TextView makeUTv = v.findViewById(R.id.tv_make_u);

        // dismissAllowingStateLoss lets the close icon work even after the host's state has been
        // saved, where plain dismiss would throw.
        closeIv.setOnClickListener(v1 -> dismissAllowingStateLoss());
        goTv.setOnClickListener(v1 -> {

            // Opens the recharge screen with argument 0, then closes.
            RechargeNavigator.openRecharge(0);
            dismiss();
        });
        signTv.setOnClickListener(v1 -> {

            // Only posts SignInEvent; whatever subscribes to it shows the sign-in flow.
            RxBus.getDefault().post(new SignInEvent());
            dismiss();
        });
        makeUTv.setOnClickListener(v1 -> {

            WebNavigator.openUrl(getString(R.string.mine_task_url));
            dismiss();
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_umoney_not_enough_new;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Set in onStart, after the base class has created the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
}
