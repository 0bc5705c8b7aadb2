/*
 * Shows the account-deletion notice: the user's phone number from the session, description lines
 * fetched from the server, and a button that starts the deletion flow. The fetched LogOffTipEntity
 * is kept in tipEntity and also cached under cache_logOffTip. At click time the button opens
 * LogoutTipDialog with the whole entity when it lists any assets, and otherwise goes straight to
 * VerifyPwdActivity. A failed fetch shows a toast and closes the screen.
 */
package com.eltalin.account.logout;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.account.R;
import com.eltalin.account.logout.adapter.LogoutTipAdapter;
import com.eltalin.account.logout.dialog.LogoutTipDialog;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.login.UserLoginInfo;
import com.eltalin.base.network.entity.logout.LogOffTipEntity;

import util.CacheUtils;
import util.ToastUtils;

/**
 * 账号注销
 */
@Route(path = "/logout/LogoutTipActivity")
public class LogoutTipActivity extends BaseActivity {

    private TextView phoneText;
    private RecyclerView recyclerView;
    private Button logoutButton;
    private LogoutTipAdapter adapter;
    private LogOffTipEntity tipEntity;

    @Override
    public int getLayoutId() {
        return R.layout.activity_logout_tip;
    }

    @Override
    public void installViews() {
        phoneText = findViewById(R.id.tv_phone);
        recyclerView = findViewById(R.id.rv_info);
        logoutButton = findViewById(R.id.btn_logout);
        adapter = new LogoutTipAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        //初始化数据
        UserLoginInfo userLoginInfo = UserSession.getLoginInfo();
        if (userLoginInfo != null && userLoginInfo.getUserInfo() != null) {
            UserLoginInfo.LoginInfo loginInfo = userLoginInfo.getUserInfo();
            // The raw number is shown here, without the +86 prefix that the other screens add.
            phoneText.setText(loginInfo.getMobile());
        }
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //有资产提示时先弹窗，否则去验证密码页面
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // tipEntity stays null until the request succeeds, so a tap before the response
                // arrives skips the asset dialog and goes to password verification; an empty asset
                // list takes the same path.
                if (tipEntity != null && tipEntity.getReminderTips() != null && tipEntity.getReminderTips().getAssets() != null && tipEntity.getReminderTips().getAssets().size() > 0) {
                    Bundle args = new Bundle();
                    // The entity is passed as a Serializable argument, so LogOffTipEntity must
                    // remain serializable.
                    args.putSerializable("logOffTip", tipEntity);
                    BaseDialogFragment.showDialog(mActivity, LogoutTipDialog.class, args);
                } else {
                    VerifyPwdActivity.start(mActivity);
                }
            }
        });

        // The progress indicator shown here is closed in onFinallyEnd, which runs after both
        // success and error.
        showMProgress("正在获取账号信息...");
        BizLayer.getInstance().getAccountModule().getLogOffTip(new AresSubscriber<LogOffTipEntity>() {
            @Override
            protected void onSuccess(LogOffTipEntity logOffTipEntity) {
                tipEntity = logOffTipEntity;
                CacheUtils.put("cache_logOffTip", tipEntity);
                adapter.setList(tipEntity.getDescribeText());
            }

            @Override
            protected void onError(int errorCode, String errMsg) {
                super.onError(errorCode, errMsg);
                ToastUtils.show("获取账号数据失败，请稍后重试");
                finish();
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                closeProgress();
            }
        });
    }
}
