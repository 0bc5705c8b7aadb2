/*
 * Shows a screen where the user sets a login password, with a show/hide toggle and a "next time"
 * exit that leaves without saving. The text watcher enables the confirm button once the input
 * reaches six characters. Pressing confirm runs the input through PasswordValidator, then sends it
 * to the account module's modifyPwd along with the mobile number and cookie from the current
 * UserSession. The progress indicator is shown before the request and closed in the subscriber's
 * onFinallyEnd, and the activity finishes only in onSuccess.
 */
package com.eltalin.account.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.account.R;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.login.UserLoginInfo;

import util.ToastUtils;

import validator.PasswordValidator;

import analytics.AnalyticsTracker;

@Route( path = "/password/SetPasswordActivity")
public class SetPasswordActivity extends BaseActivity {

    private EditText passwordEdit;

    private ImageView deleteButton;
    private ImageView passwordToggleButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_password;
    }

    @Override
    public void installViews() {
        deleteButton = (ImageView) findViewById(R.id.iv_delete);
        passwordToggleButton = (ImageView) findViewById(R.id.iv_open_or_close);

        passwordEdit = (EditText) findViewById(R.id.et_set_passwd);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The confirm button tracks the current length on every edit: 5 characters leaves
                // it disabled and 6 enables it. Passing this length check does not mean the
                // password is valid, because submitPassword still runs PasswordValidator.
                findViewById(R.id.btn_sure).setEnabled(s.length() >= 6);
                deleteButton.setEnabled(s.length() > 0);
            }
        });
        // The toggle uses the activity itself as its listener, so its taps reach onClick(View)
        // below and not a lambda.
        passwordToggleButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        this.findViewById(R.id.btn_sure).setOnClickListener(this::onConfirmClick);
        findViewById(R.id.tv_next_time).setOnClickListener(this::onNextTimeClick);
        // Records the scenario analytics event each time the views are installed.
        AnalyticsTracker.getInstance().trackEvent("setPassword", "scenario", "设置密码");
    }

    private void onConfirmClick(View view) {
        submitPassword();
    }

    private void onNextTimeClick(View view) {
        AnalyticsTracker.getInstance().trackEvent("setPassword", "operate_content", "下次再说");
        // Closes the screen without sending any request, so no password is set.
        SetPasswordActivity.this.mActivity.finish();
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first; the id checks below only add behaviour for the delete and
        // visibility icons.
        super.onClick(view);
        if (view.getId() == R.id.iv_delete) {
            passwordEdit.setText("");
        } else if (view.getId() == R.id.iv_open_or_close) {
            togglePasswordVisibility();
        }
    }

    private void togglePasswordVisibility() {
        // The icon's selected state is the only record of whether the password is visible. It is
        // flipped first, and the image and the transformation are both derived from the new value.
        passwordToggleButton.setSelected(!passwordToggleButton.isSelected());
        if (passwordToggleButton.isSelected()) {
            passwordToggleButton.setImageResource(R.mipmap.login_password_open);
        } else {
            passwordToggleButton.setImageResource(R.mipmap.login_password_close);
        }

        // When selected, HideReturnsTransformationMethod shows plain text; otherwise
        // PasswordTransformationMethod masks each character.
        passwordEdit.setTransformationMethod(passwordToggleButton.isSelected() ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        // Puts the cursor back at the end of the text after the transformation is swapped, so the
        // user can keep typing.
        passwordEdit.setSelection(passwordEdit.getText().length());
    }

    private void submitPassword() {
        String newPassword = passwordEdit.getText().toString();
        // An input rejected by the validator shows a centred short toast and sends nothing.
        if (!PasswordValidator.isValid(newPassword)) {
            ToastUtils.showToast(R.string.set_input_passwd_error, Toast.LENGTH_SHORT, Gravity.CENTER);
            return;
        }
        UserLoginInfo.LoginInfo userInfo = UserSession.getInstance().getUserInfo();
        // The session's mobile number and cookie are passed as the first two arguments to
        // modifyPwd.
        String originalPassword = userInfo.getMobile();
        String pwdCookie = userInfo.getCookie();
        showMProgress();
        AnalyticsTracker.getInstance().trackEvent("setPassword", "operate_content", "确定");
        BizLayer.getInstance().getAccountModule().modifyPwd(originalPassword, pwdCookie, newPassword, new AresSubscriber<Object>() {
            @Override
            protected void onSuccess(Object o) {
                ToastUtils.showToast("操作成功~");
                // The screen finishes only after the server accepts the change. On failure it
                // stays open, and onFinallyEnd still closes the progress indicator.
                SetPasswordActivity.this.mActivity.finish();
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                SetPasswordActivity.this.closeProgress();
            }
        });
    }
}
