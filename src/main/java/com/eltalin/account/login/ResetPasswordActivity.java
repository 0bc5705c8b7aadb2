/*
 * Lets the user set a new password for the routed mobile number, sending it to modifyPwd with the
 * routed cookie and returning RESULT_OK once that succeeds. As on the password login screen, a
 * text watcher keeps the submit button and clear icon in step with the field, and a toggle
 * switches it between masked and plain text. The password must pass PasswordValidator before any
 * request is sent.
 */
package com.eltalin.account.login;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.account.R;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;

import util.ToastUtils;

import validator.PasswordValidator;

import navigation.WebNavigator;

/**
 * Reachable by this router path; mobile, zone and cookie come from the intent extras of the same
 * names via ResetPasswordActivity$$ARouter$$Autowired.
 */
@Route(path = "/login/ResetPasswordActivity")
public class ResetPasswordActivity extends BaseActivity {

    @Autowired
    String mobile;
    @Autowired
    String zone;
    /**
     * Sent with the mobile and the new password to modifyPwd.
     */
    @Autowired
    String cookie;

    private EditText passwordInput;
    private ImageView visibilityToggle;
    private TextView submitButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    public void installViews() {
        setFullScreen(true, R.color.transparent);

        visibilityToggle = this.findViewById(R.id.iv_open_or_close);
        passwordInput = this.findViewById(R.id.et_set_passwd);
        submitButton = this.findViewById(R.id.tv_sure);
        submitButton.setOnClickListener(this);
        visibilityToggle.setOnClickListener(this);
        findViewById(R.id.tv_help).setOnClickListener(this);
        findViewById(R.id.iv_delete).setOnClickListener(this);
        this.findViewById(R.id.iv_title_left).setOnClickListener(this);

        bindInputWatchers();
        // The field starts empty, so this first update hides the clear icon and disables submit.
        updateButtonState();
    }

    @Override
    protected void onClick(int viewId) {
        super.onClick(viewId);
        if (viewId == R.id.tv_help) {
            WebNavigator.openWeb(String.format(getString(R.string.login_user_help)));

        } else if (viewId == R.id.iv_title_left) {
            mActivity.finish();
        } else if (viewId == R.id.tv_sure) {
            submitNewPassword();
        } else if (viewId == R.id.iv_open_or_close) {
            togglePasswordVisibility();
        } else if (viewId == R.id.iv_delete) {
            passwordInput.setText("");
        }
    }

    private void submitNewPassword() {
        String password = passwordInput.getText().toString();
        // An enabled button only proves 6 characters, so PasswordValidator is checked here; a
        // failure shows a centered toast and sends nothing.
        if (!PasswordValidator.isValid(password)) {
            ToastUtils.showWithGravity(R.string.set_input_passwd_error, 0, Gravity.CENTER);
            return;
        }
        // Closed again in onFinallyEnd below.
        showMProgress();
        // The password goes to modifyPwd as typed; with no onError override, failures get only
        // AresSubscriber's own handling and the screen stays open.
        BizLayer.getInstance().getAccountModule().modifyPwd(mobile, cookie, password, new AresSubscriber() {
            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                closeProgress();
            }

            @Override
            protected void onSuccess(Object o) {
                ToastUtils.show(R.string.str_update_success);
                mActivity.setResult(Activity.RESULT_OK);
                mActivity.finish();
            }
        });
    }


    private void togglePasswordVisibility() {
        // Selected shows plain text with the open icon, unselected masks it with the close icon;
        // the cursor is then kept at the end.
        visibilityToggle.setSelected(!visibilityToggle.isSelected());
        if (visibilityToggle.isSelected()) {
            visibilityToggle.setImageResource(R.mipmap.login_password_open);
        } else {
            visibilityToggle.setImageResource(R.mipmap.login_password_close);
        }
        passwordInput.setTransformationMethod(visibilityToggle.isSelected() ? HideReturnsTransformationMethod.getInstance() :
                PasswordTransformationMethod.getInstance());
        passwordInput.setSelection(passwordInput.getText().length());
    }

    private void updateButtonState() {
        String pwd = passwordInput.getText().toString();
        int clearDrawableId = pwd.length() > 0 ? View.VISIBLE : View.INVISIBLE;
        findViewById(R.id.iv_delete).setVisibility(clearDrawableId);
        // Submit needs at least 6 characters, e.g. 5 keeps it disabled.
        submitButton.setEnabled(pwd.length() >= 6);
    }

    private void bindInputWatchers() {
        // Every edit, including clearing via the icon, recomputes the button and icon state.
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtonState();
            }
        });
    }
}
