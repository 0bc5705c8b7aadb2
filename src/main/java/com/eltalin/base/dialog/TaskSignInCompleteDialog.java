/*
 * Shows the result of a sign-in call, reading the serialized DailyTaskSignEntity that
 * TaskSignInDialog puts under "dailyTaskSign". bindView fills the status, reward and extra-reward
 * texts and wires the buttons. onStart then gives the window a fixed width and a transparent
 * background. The extra-reward text acts as a link only when the entity carries an H5 URL.
 */
package com.eltalin.base.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eltalin.base.R;
import com.eltalin.base.network.entity.main.DailyTaskSignEntity;

import navigation.WebNavigator;

public class TaskSignInCompleteDialog extends CenterBaseDialogFragment {


    private DailyTaskSignEntity dailyTaskSign;

    @Override
    public void bindView(View v) {

        // With no arguments or no entity, bindView returns before any click listener is attached,
        // so the texts keep their layout defaults and no button here is wired.
        if (getArguments() == null) {
            return;
        }
        dailyTaskSign = (DailyTaskSignEntity) getArguments().getSerializable("dailyTaskSign");
        if (dailyTaskSign == null) {
            return;
        }

        TextView tvStatus=v.findViewById(R.id.tv_status);
        TextView tvReward=v.findViewById(R.id.tv_reward);
        TextView tvMoreReward=v.findViewById(R.id.tv_more_reward);

        if(dailyTaskSign.getRewardName()!=null){
            tvReward.setText(dailyTaskSign.getRewardName());
        }
        // The " >>" suffix is added exactly when an H5 URL is present, which is the same check the
        // click listener below makes before navigating. Without an extra reward the text stays empty.
        if (!TextUtils.isEmpty(dailyTaskSign.getExtraRewardName())) {
            tvMoreReward.setText(dailyTaskSign.getExtraRewardName() + (TextUtils.isEmpty(dailyTaskSign.getH5Url()) ? "" : " >>"));
        }

        // Sign type 1 shows the normal success text, and any other value shows the make-up text;
        // TaskSignInDialog passes 1 for today and 2 for a filled day.
        if(dailyTaskSign.getSignType()==1){
            tvStatus.setText("签到成功");
        }else {
            tvStatus.setText("补签成功");
        }

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvMoreReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a URL the tap is ignored and the dialog stays open.
                if(!TextUtils.isEmpty(dailyTaskSign.getH5Url())){
                    WebNavigator.navigate(dailyTaskSign.getH5Url(),null);
                    dismiss();
                }
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_sign_in_complete;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = getGravity();
            // The width is fixed at dp_250 and the height wraps the content; touches outside do
            // not close this dialog.
            params.width = (int) getContext().getResources().getDimension(R.dimen.dp_250);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);

        }
        dialog.setCanceledOnTouchOutside(false);
    }
}
