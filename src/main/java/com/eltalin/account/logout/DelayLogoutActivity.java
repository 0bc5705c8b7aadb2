/*
 * Shows the account-deletion buffer period, with the application time taken from the launch intent
 * and the phone number taken from the logged-in session. Two buttons each open a confirmation
 * dialog and then call the same logoff request with different arguments. Both buttons rely on the
 * mobile field set in installViews and stop with a toast when the session had no number.
 * Withdrawing finishes this screen, while deleting now posts app-exit events instead of finishing.
 */
package com.eltalin.account.logout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltalin.account.R;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.login.UserLoginInfo;
import com.eltalin.base.network.entity.logout.LogoffEntity;
import com.eltalin.base.rxbus.main.ExitAppEvent;

import eventbus.EventBusHelper;
import util.ActivityStack;
import util.CacheUtils;
import util.ToastUtils;
import eventbus.AppEvent;

/**
 * 注销缓冲期
 */
public class DelayLogoutActivity extends BaseActivity {

    /**
     * Stays null when the session has no user info, so both button handlers check it before
     * showing any dialog.
     */
    private String mobile; //用户手机号

    public static void start(Activity activity, String applyTimeStr) {
        Intent intent = new Intent(activity, DelayLogoutActivity.class);
        intent.putExtra("applyTimeStr", applyTimeStr);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_delay_logout;
    }

    @Override
    public void installViews() {
        String applyTimeStr = getIntent().getStringExtra("applyTimeStr");
        TextView tv_phone_number = findViewById(R.id.tv_phone_number);
        TextView tv_logout_time = findViewById(R.id.tv_logout_time);
        tv_logout_time.setText(applyTimeStr);
        UserLoginInfo userLoginInfo = UserSession.getLoginInfo();
        if (userLoginInfo != null && userLoginInfo.getUserInfo() != null) {
            mobile = userLoginInfo.getUserInfo().getMobile();
            // The +86 prefix is for display only; mobile keeps the bare number that is later sent
            // with the logoff request.
            tv_phone_number.setText("注销账号： +86 " + mobile);
        }
        bindButtons();
    }

    private void bindButtons() {
        Button btnCancelLogout = findViewById(R.id.btn_cancel_logout);
        Button btnLogout = findViewById(R.id.btn_logout);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackClick(v));
        btnCancelLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.show("号码有误");
                    return;
                }
                Bundle args = new Bundle();
                args.putString("intent_title", "取消注销");
                args.putString("intent_cancel", "取消注销");
                args.putString("intent_submit", "我再想想");
                args.putString("intent_content", "请确认是否取消注销账号？");
                args.putBoolean("intent_show_close", true);
                DefaultDialogFragment dialog = BaseDialogFragment.showDialog(mActivity, DefaultDialogFragment.class);
                dialog.setArguments(args);
                // The request that withdraws the deletion is wired to the dialog's cancel slot,
                // labelled 取消注销, while the submit slot, labelled 我再想想, only closes the dialog;
                // swapping the labels without swapping these callbacks would invert what the
                // buttons do.
                dialog.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
                    @Override
                    public void selectCancel() {
                        // The request sends type 3 with two empty strings, and the dialog stays
                        // open until onFinallyEnd, which runs after success or failure and closes
                        // both the progress indicator and the dialog.
                        showMProgress("正在申请取消注销账号...");
                        //取消注销
                        BizLayer.getInstance().getAccountModule().logoff(mobile, "", "", 3, new AresSubscriber<LogoffEntity>() {
                            @Override
                            protected void onSuccess(LogoffEntity logoffEntity) {
                                ToastUtils.show("取消注销成功");
                                // This goes through the finish override below, so
                                // LogoutTipActivity is closed too.
                                finish();
                            }

                            @Override
                            protected void onFinallyEnd() {
                                super.onFinallyEnd();
                                closeProgress();
                                dialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void selectSubmit() {
                        dialog.dismiss();
                    }
                });
            }
        });
        //立即注销
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.show("号码有误");
                    return;
                }
                // Reads the reason that LogoutReasonActivity cached under the same key, at click
                // time, so the latest choice is sent as the third logoff argument with type 1.
                String reason = CacheUtils.getString("cache_logOff_reson");
                Bundle args = new Bundle();
                args.putString("intent_title", "确认注销");
                args.putString("intent_cancel", "立即注销");
                args.putString("intent_submit", "我再想想");
                args.putString("intent_content", "确认后，将会立即注销你的账号");
                args.putBoolean("intent_show_close", true);
                DefaultDialogFragment dialog = BaseDialogFragment.showDialog(mActivity, DefaultDialogFragment.class);
                dialog.setArguments(args);
                dialog.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
                    @Override
                    public void selectCancel() {
                        // Unlike the withdraw path, the dialog is dismissed before the request
                        // starts, so only the progress indicator remains while it runs.
                        dialog.dismiss();
                        showMProgress("正在申请注销账号...");
                        BizLayer.getInstance().getAccountModule().logoff(mobile, "", reason, 1, new AresSubscriber<LogoffEntity>() {
                            @Override
                            protected void onSuccess(LogoffEntity logoffEntity) {
                                // Success does not finish this screen; it posts ExitAppEvent on
                                // RxBus and an exit_app AppEvent on EventBus, leaving the shutdown
                                // to the listeners on each bus.
                                RxBus.getDefault().post(new ExitAppEvent());
                                EventBusHelper.post(new AppEvent("exit_app", null));
                                ToastUtils.show("注销成功");
                            }

                            @Override
                            protected void onFinallyEnd() {
                                super.onFinallyEnd();
                                closeProgress();
                            }
                        });
                    }

                    @Override
                    public void selectSubmit() {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    //点击返回键
    private void onBackClick(View v) {
        finish();
    }

    @Override
    public void finish() {
        // The stack lookup uses the fully qualified class name as a string, so moving or renaming
        // LogoutTipActivity would stop this call from finding it.
        super.finish();
        ActivityStack.getInstance().finishActivity("com.eltalin.account.logout.LogoutTipActivity");
    }
}
