/*
 * Final confirmation dialog of the account-deletion flow, which submits the log-off request.
 * bindView reads mobile, verifyCode, days and reason from the arguments, shows the day count in
 * the title when present, and wires two mutually exclusive check icons whose choice is tracked in
 * logoutType. The logout button shows progress and calls the account module's logoff. On success
 * it opens DelayLogoutActivity with the returned apply time, posts exit events on both RxBus and
 * EventBus, and finishes the host activity. onFinallyEnd closes progress and dismisses the dialog.
 */
package com.eltalin.account.logout.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.account.R;
import com.eltalin.account.logout.DelayLogoutActivity;
import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.logout.LogoffEntity;
import com.eltalin.base.rxbus.main.ExitAppEvent;

import util.ToastUtils;
import eventbus.AppEvent;
import eventbus.EventBusHelper;

public class SelectLogoutTypeDialog extends CenterBaseDialogFragment {
    private String verifyCode;
    private String mobile;
    private String reason;
    private ImageView immediateCheck;
    private ImageView delayCheck;
    /**
     * 0 means neither option is checked, 1 means immediate and 2 means delayed, as set by the
     * check-icon handlers below.
     */
    private int logoutType = 0;

    @Override
    public void bindView(View v) {
        mobile = getArguments().getString("mobile");
        verifyCode = getArguments().getString("verifyCode");
        String days = getArguments().getString("days");
        reason = getArguments().getString("reason");
        TextView btnLogout, btnCancel, tvTitle;
        // 关闭按钮
        ImageView ivClose;
        // 立即注销
        immediateCheck = v.findViewById(R.id.cb_immediately);
        // 延期注销
        delayCheck = v.findViewById(R.id.cb_delay);
        // 关闭按钮
        ivClose = v.findViewById(R.id.iv_close);
        btnLogout = v.findViewById(R.id.btn_logout);
        btnCancel = v.findViewById(R.id.btn_cancel);
        tvTitle = v.findViewById(R.id.tv_title);

        // Without a days argument, the title keeps its default text from the layout.
        if (!TextUtils.isEmpty(days)) {
            tvTitle.setText("确认注销后，将在" + days + "天后注销您的账号，请谨慎选择。在到期前登陆APP则自动取消注销。");
        }
        ivClose.setOnClickListener(v14 -> dismiss());

        immediateCheck.setOnClickListener(v13 -> {
            // Tapping immediate from 0 or 2 selects it and clears delayed, so 2 becomes 1; tapping
            // it while already selected returns to 0 and clears only its own icon.
            if (logoutType == 0 || logoutType == 2) {
                immediateCheck.setImageResource(R.mipmap.icon_check);
                delayCheck.setImageResource(R.mipmap.icon_uncheck);
                logoutType = 1;
            } else {
                immediateCheck.setImageResource(R.mipmap.icon_uncheck);
                logoutType = 0;
            }
        });

        delayCheck.setOnClickListener(v12 -> {
            // Mirrors the handler above: from 0 or 1 it moves to 2 and unchecks immediate, and
            // from 2 it goes back to 0.
            if (logoutType == 0 || logoutType == 1) {
                delayCheck.setImageResource(R.mipmap.icon_check);
                immediateCheck.setImageResource(R.mipmap.icon_uncheck);
                logoutType = 2;
            } else {
                delayCheck.setImageResource(R.mipmap.icon_uncheck);
                logoutType = 0;
            }
        });

        btnCancel.setOnClickListener(v1 -> dismiss());

        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutType = 4;
                showMProgress("正在申请注销账号...");
                // 注销申请
                BizLayer.getInstance().getAccountModule().logoff(mobile, verifyCode, reason, logoutType,
                        new AresSubscriber<LogoffEntity>() {
                    @Override
                    protected void onSuccess(LogoffEntity entity) {
                        DelayLogoutActivity.start(mActivity, entity.getApplyTimeStr());
                        ToastUtils.show("注销申请成功");
                        // Exit is announced on both buses so listeners registered with either one
                        // hear it before the host activity is finished.
                        RxBus.getDefault().post(new ExitAppEvent());
                        EventBusHelper.post(new AppEvent("exit_app", null));
                        mActivity.finish();
                    }

                    @Override
                    protected void onFinallyEnd() {
                        super.onFinallyEnd();
                        closeProgress();
                        dismiss();
                    }
                });
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_select_logout_type;
    }
}
