/*
 * Lets a user sign in with a mobile number, country code and password, and links to SMS login,
 * password recovery, help and country selection. installViews prefills the fields from the routed
 * extras and registers this activity as click listener, so presses are handled in onClick by view
 * id. Text watchers keep the submit button and clear icon in step with the inputs. Submitting
 * needs the agreement box checked, otherwise a tip dialog lets the user accept and re-clicks
 * submit. A successful login saves the session, sets statistics and analytics user info and
 * finishes with RESULT_OK, while agreement state is shared with other screens through
 * AgreementEvent on the RxBus and a LoginCloseEvent closes this screen.
 */
package com.eltalin.account.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.account.R;
import com.eltalin.account.widget.AgreeMentLayout;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.dialog.LoginTipDialog2;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.login.LoginOrRegisterRequest;
import com.eltalin.base.network.entity.login.UserLoginInfo;
import com.eltalin.base.rxbus.main.AgreementEvent;
import com.eltalin.base.rxbus.main.LoginCloseEvent;

import common.Analytics;
import helper.DialogHelper;

import util.DigestUtils;
import util.KeyboardUtils;
import util.ViewAnimator;

import core.AppConfigManager;

import navigation.AccountNavigator;
import navigation.WebNavigator;

/**
 * Reachable by this router path; zone, mobile, type and isAgree are filled from the launching
 * intent's extras of the same names by PasswordLoginActivity$$ARouter$$Autowired.
 */
@Route(path = "/login/PasswordLoginActivity")
public class PasswordLoginActivity extends BaseActivity {
    /**
     * Country code digits without a plus; when null or empty the view shows UserSession's default
     * zone instead.
     */
    @Autowired
    String zone;
    @Autowired
    String mobile;
    /**
     * Only forwarded unchanged to the SMS login screen.
     */
    @Autowired
    int type;
    private EditText passwordInput;
    private EditText mobileInput;
    private ImageView visibilityToggle;
    private TextView countryCodeView;
    private TextView submitButton;
    @Autowired
    boolean isAgree;
    private AgreeMentLayout agreementLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_password_login;
    }

    @Override
    public void installViews() {
        setFullScreen(true, R.color.transparent);

        passwordInput = (EditText) this.findViewById(R.id.et_passwd);
        mobileInput = this.findViewById(R.id.et_input_mobile_no);
        submitButton = (TextView) findViewById(R.id.tv_sure);
        visibilityToggle = findViewById(R.id.iv_open_or_close);
        agreementLayout = this.findViewById(R.id.agreementLayout);
        if (isAgree) {
            agreementLayout.setChooseStatus(true);
        }
        countryCodeView = this.findViewById(R.id.tv_country_code);

        if (!TextUtils.isEmpty(mobile))
            mobileInput.setText(mobile);
        // The code view always carries a leading plus, which every reader strips with replace
        // before using the digits.
        if (!TextUtils.isEmpty(zone)) {
            countryCodeView.setText("+" + zone);
        } else {
            countryCodeView.setText("+" + UserSession.getDefaultZone());
        }

        findViewById(R.id.tv_sms_login).setOnClickListener(this);
        findViewById(R.id.tv_forget_passwd).setOnClickListener(this);
        findViewById(R.id.tv_help).setOnClickListener(this);
        findViewById(R.id.iv_delete).setOnClickListener(this);
        this.findViewById(R.id.iv_title_left).setOnClickListener(this);
        submitButton.setOnClickListener(this);
        visibilityToggle.setOnClickListener(this);
        countryCodeView.setOnClickListener(this);

        // Unselected means masked; togglePasswordVisibility flips this flag and derives both the
        // icon and the transformation from it.
        visibilityToggle.setSelected(false);

        // Watchers are attached after the prefill, so the prefilled text does not fire them and
        // the explicit update sets the first state, e.g. a prefilled 11-digit number with an empty
        // password leaves submit disabled and the clear icon hidden.
        bindInputWatchers();
        updateButtonState();

        // Another screen posting LoginCloseEvent closes this one.
        observerRxBus(LoginCloseEvent.class, loginCloseEvent -> {
            finish();
        });

        // Keeps the checkbox in step when another screen changes the agreement.
        observerRxBus(AgreementEvent.class, agreementEvent -> {
            agreementLayout.setChooseStatus(agreementEvent.isAgreement());
        });

        // Checking broadcasts the new state and enables submit when the trimmed mobile has at
        // least 6 characters; unchecking posts the event but leaves the button as it was.
        agreementLayout.setOnCheckedChangeListener(isChecked -> {
            RxBus.getDefault().post(new AgreementEvent(isChecked));
            if (isChecked) {
                if (mobileInput.getText().toString().trim().length() >= 6) {
                    findViewById(R.id.tv_sure).setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result is ignored for every request code, so data is read only when a result
        // came back.
        if (resultCode == Activity.RESULT_CANCELED)
            return;
        if (requestCode == 2) {
            // 国家区号选择成功
            setCountryCode(data.getStringExtra("countryNumber"));
        } else if (requestCode == 3) {
            // Request code 3, and any code other than 2 and 5, closes this screen with RESULT_OK
            // so the caller sees a completed login.
            mActivity.setResult(Activity.RESULT_OK);
            mActivity.finish();
        } else if (requestCode == 5) {
            // nothing to do for this request
        } else {
            mActivity.setResult(Activity.RESULT_OK);
            mActivity.finish();
        }
    }

    @Override
    protected void onClick(int viewId) {
        super.onClick(viewId);
        if (viewId == R.id.tv_sms_login) {
            // The SMS screen gets the typed number only if it has at least 6 characters, e.g.
            // "1234" is sent as ""; this screen then finishes so the SMS screen replaces it.
            String mobile = mobileInput.getText().toString();
            String zone = countryCodeView.getText().toString().replace("+", "");
            mobile = (mobile.length() >= 6) ? mobile : "";
            AccountNavigator.openSmsLogin(mActivity, mobile, zone, this.type, agreementLayout.getChooseStatusNoTip());
            this.finish();
        } else if (viewId == R.id.tv_forget_passwd) {//忘记密码
            AccountNavigator.openForgetPassword(mActivity);
        } else if (viewId == R.id.tv_help) {//帮助
            WebNavigator.openWeb(String.format(getString(R.string.login_user_help)));

        } else if (viewId == R.id.iv_title_left) {
            mActivity.finish();
        } else if (viewId == R.id.tv_country_code) { // 选择国家码
            AccountNavigator.openCountryCode(mActivity);
        } else if (viewId == R.id.tv_sure) {    //密码登录
            // The keyboard is hidden before submitLogin shows its progress.
            KeyboardUtils.hideKeyboard(this);
            submitLogin();
        } else if (viewId == R.id.iv_delete) {
            // Clearing fires the password watcher, which hides this icon again and disables
            // submit.
            passwordInput.setText("");
        } else if (viewId == R.id.iv_open_or_close) {  // 开关密码可见性
            togglePasswordVisibility();
        }
    }

    /**
     * 提交登陆
     */
    private void submitLogin() {
        // Disabled first so repeated taps cannot send twice; onFinallyEnd, or accepting in the tip
        // dialog, enables it again.
        submitButton.setEnabled(false);
        // Without agreement no request is sent; the tip dialog is shown instead.
        if (!agreementLayout.getChooseStatus()) {
            showLoginTipDialog();
            return;
        }
        String mobile = mobileInput.getText().toString();
        String passwd = passwordInput.getText().toString();
        // The zone is the code text with the plus removed, parsed as an int, e.g. "+44" gives 44.
        int zone = Integer.parseInt(countryCodeView.getText().toString().replace("+", ""));
        LoginOrRegisterRequest request = new LoginOrRegisterRequest();
        request.setMobile(mobile);

        // Only the DigestUtils digest of the password is set on the request, never the typed text.
        request.setPassWord(DigestUtils.digest(passwd));
        request.setNationCode(zone);
        // Closed again in onFinallyEnd of the subscriber below.
        showMProgress();
        performLogin(request);
    }

    /**
     * 执行登录
     *
     * @param request
     */
    private void performLogin(LoginOrRegisterRequest request) {
        // Every login request carries the device and push ids held by AppConfigManager.
        request.setShumeiDeviceId(AppConfigManager.getInstance().getShumeiDeviceId());
        request.setGeTuiPushId(AppConfigManager.getInstance().getGeTuiPushId());
        observerRxBus(AgreementEvent.class, agreementEvent -> {
            agreementLayout.setChooseStatus(agreementEvent.isAgreement());
        });
        AresSubscriber<UserLoginInfo> subscriber = new AresSubscriber<UserLoginInfo>() {
            @Override
            protected void onSuccess(UserLoginInfo userLoginInfo) {
                Analytics.setUserId(userLoginInfo.getUserInfo().getUid() + "");
                Analytics.trackLogin("账号密码登录");

                // The session is saved before analytics and web navigation are told of the login,
                // and the screen then returns RESULT_OK to its caller.
                UserSession.saveLoginInfo(userLoginInfo);
                Analytics.getInstance().setUserInfo(userLoginInfo.getUserInfo());
                WebNavigator.onLoginSuccess();

                mActivity.setResult(Activity.RESULT_OK);
                mActivity.finish();
            }

            @Override
            protected void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                // After the base error handling, only code 302 leads to a further dialog.
                showAccountNotRegisteredDialog(errCode);
            }

            @Override
            protected void onFinallyEnd() {
                // Closes the progress shown in submitLogin and enables the submit button it
                // disabled.
                super.onFinallyEnd();
                closeProgress();
                submitButton.setEnabled(true);
            }
        };
        BizLayer.getInstance().getAccountModule().postLogin(request, subscriber);
    }

    /**
     * 显示账号未添加的提示
     *
     * @param errCode
     */
    private void showAccountNotRegisteredDialog(int errCode) {
        // Any other code shows nothing more here.
        if (errCode == 302) {
            DialogHelper.showConfirmDialog(mActivity, R.string.hint,
                    R.string.account_not_register,
                    R.string.cancel,
                    R.string.register_now,
                    new DialogHelper.DialogClickListener() {
                        @Override
                        public void onCancelClick() {

                        }

                        @Override
                        public void onSureClick() {
                            // Confirming opens the SMS screen with the typed number, the stripped
                            // code, type 1 and the agreement state; unlike tv_sms_login, this
                            // screen stays open and the number is not length-checked.
                            AccountNavigator.openSmsLogin(mActivity, mobileInput.getText().toString(),
                                    countryCodeView.getText().toString().replace("+", ""),
                                    1, agreementLayout.getChooseStatusNoTip());
                        }
                    });
        }
    }


    /**
     * 切换密码可见性
     */
    private void togglePasswordVisibility() {
        // Selected shows the password in plain text with the open icon, unselected masks it with
        // the close icon.
        visibilityToggle.setSelected(!visibilityToggle.isSelected());
        if (visibilityToggle.isSelected()) {
            visibilityToggle.setImageResource(R.mipmap.login_password_open);
        } else {
            visibilityToggle.setImageResource(R.mipmap.login_password_close);
        }
        passwordInput.setTransformationMethod(visibilityToggle.isSelected() ? HideReturnsTransformationMethod.getInstance() :
                PasswordTransformationMethod.getInstance());
        // Keeps the cursor at the end of the text after the transformation changes.
        passwordInput.setSelection(passwordInput.getText().length());
    }

    /**
     * 更新按钮状态
     */
    private void updateButtonState() {
        String mobileNum = mobileInput.getText().toString();
        String pwd = passwordInput.getText().toString();
        // The clear icon shows only while the password is non-empty, and submit needs both fields
        // at least 6 characters, e.g. a 5-character password keeps it disabled whatever the
        // number.
        int clearDrawableId = pwd.length() > 0 ? View.VISIBLE : View.INVISIBLE;
        findViewById(R.id.iv_delete).setVisibility(clearDrawableId);
        submitButton.setEnabled(mobileNum.length() >= 6 && pwd.length() >= 6);
    }

    /**
     * 设置国际区号
     *
     * @param code
     */
    private void setCountryCode(String code) {
        // Sets the text exactly as returned; later reads strip any plus before using it.
        countryCodeView.setText(code);
    }

    /**
     * 绑定
     */
    private void bindInputWatchers() {
        // Both fields recompute the button state after every edit, including programmatic ones
        // such as the clear icon.
        mobileInput.addTextChangedListener(new TextWatcher() {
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

    private void showLoginTipDialog() {
        // The dialog gets its cancel and submit labels under the intent_cancel and intent_submit
        // keys.
        Bundle bundle = new Bundle();
        bundle.putString("intent_cancel", "取消");
        bundle.putString("intent_submit", "确认");
        LoginTipDialog2 dialog = BaseDialogFragment.showDialog(PasswordLoginActivity.this,
                LoginTipDialog2.class,
                bundle);
        dialog.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
            @Override
            public void selectCancel() {
                // Declining closes the dialog and vibrates and animates the agreement row, leaving
                // submit disabled until the inputs change.
                dialog.dismiss();
                agreementLayout.vibrate(PasswordLoginActivity.this);
                ViewAnimator.getInstance().animate(agreementLayout);
            }

            @Override
            public void selectSubmit() {
                // Accepting checks the box and enables submit before performClick, so submitLogin
                // runs again and now passes the agreement check.
                agreementLayout.setChooseStatus(true);
                submitButton.setEnabled(true);
                submitButton.performClick();
                dialog.dismiss();
            }
        });
    }
}
