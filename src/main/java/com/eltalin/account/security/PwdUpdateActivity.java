/*
 * Final step of the password change. It shows the user's nation code and mobile from the session,
 * takes a new password, and submits it through modifyPwd with the cookie PhoneUpdateActivity got
 * from the code check. The submit arrow lights up at 6 characters, but the real gate is
 * PasswordChecker on click; a failure shows a centered toast and sends nothing. On success a toast
 * appears and the screen closes. The progress dialog closes in onFinallyEnd whether the call
 * succeeds or fails.
 */
package com.eltalin.account.security;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalin.account.R;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;

import helper.TextWatchHelper;

import util.ToastUtils;

import validator.PasswordValidator;

public class PwdUpdateActivity extends BaseActivity {
    private EditText codeEt;
    /**
     * Set by start under intent_cookie and sent unchanged with modifyPwd.
     */
    private String cookie;
    private ImageView sendBtn;

    public static void start(Activity context, String cookie) {
        Intent intent = new Intent(context, PwdUpdateActivity.class);
        intent.putExtra("intent_cookie", cookie);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pwd_update;
    }

    @Override
    public void installViews() {
        mTitleBar.setTitle(R.string.setting_add_update);
        cookie = getIntent().getStringExtra("intent_cookie");
        TextView phoneTv = (TextView) findViewById(R.id.phone_tv);
        codeEt = (EditText) findViewById(R.id.phone_code_et);
        sendBtn = (ImageView) findViewById(R.id.send_btn);

        phoneTv.setText(getString(R.string.security_iphone_str, UserSession.getUserLoginInfo().getUserInfo().getNationCode(), UserSession.getUserLoginInfo().getUserInfo().getMobile()));

        TextWatchHelper.watchText(codeEt, (content -> refreshSubmitState(content)));
        sendBtn.setOnClickListener(this);
    }

    /**
     * Only styles the arrow; clicks still go through at any length and are filtered by
     * PasswordChecker.
     */
    private void refreshSubmitState(String content) {
        sendBtn.setSelected(content.length()>=6);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.send_btn) {
            String s = codeEt.getText().toString().trim();
            if (!PasswordValidator.isValid(s)) {
                ToastUtils.showWithGravity(R.string.set_input_passwd_error, Toast.LENGTH_SHORT, Gravity.CENTER);
                return;
            }
            showMProgress();
            // The mobile comes from the session, so it reflects any number change that
            // PhoneUpdateActivity saved earlier.
            BizLayer.getInstance().getAccountModule().modifyPwd(UserSession.getUserLoginInfo().getUserInfo().getMobile(), cookie, s, new AresSubscriber() {
                @Override
                protected void onFinallyEnd() {
                    super.onFinallyEnd();
                    closeProgress();
                }

                @Override
                protected void onSuccess(Object data) {
                    ToastUtils.show(R.string.str_update_success);
                    finish();

                }
            });
        }
    }
}
