/*
 * Phone-number entry screen that requests a text verification code and then opens the code-entry
 * screen. installViews fills the number and country code from the intent fields or from saved
 * preferences. It keeps the confirm button enabled only while the input has at least six
 * characters. Confirm requires the agreement box to be ticked; otherwise a tip dialog offers to
 * tick it and retries through performClick. Agreement changes go out on RxBus as AgreementEvent
 * and come back here, and either a LoginCloseEvent or a non-cancelled result from a launched
 * screen closes this one.
 */
package com.eltalin.account.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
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
import com.eltalin.base.network.entity.login.GetSMSCodeRequest;
import com.eltalin.base.rxbus.main.AgreementEvent;
import com.eltalin.base.rxbus.main.LoginCloseEvent;

import util.KeyboardUtils;
import util.PreferenceStore;
import util.ViewAnimator;

import navigation.AccountNavigator;
import navigation.WebNavigator;

import zd.LoginKeys;

/**
 * Opened by this route path; the extras named zone, mobile, type and isAgree are copied into the
 * autowired fields below.
 */
@Route(path = "/login/SMSLoginActivity")
public class SMSLoginActivity extends BaseActivity {

    private TextView sureButton;
    private EditText mobileInput;
    private TextView countryCodeView;
    private AgreeMentLayout agreeLayout;
    /**
     * Country code without the leading plus, shown as "+" followed by zone when present, else by
     * UserSession's default zone.
     */
    @Autowired
    String zone;

    @Autowired
    String mobile;

    /**
     * Passed unchanged as the SMS type of the code request, and on to the code-entry and password
     * screens.
     */
    @Autowired
    int type;

    @Autowired
    boolean isAgree;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sms_login;
    }

    @Override
    public void installViews() {
        setFullScreen(true, R.color.transparent);
        sureButton = (TextView) findViewById(R.id.tv_sure);
        sureButton.setEnabled(false);
        agreeLayout = findViewById(R.id.agreementLayout);
        if (isAgree) {
            agreeLayout.setChooseStatus(true);
        }
        mobileInput = findViewById(R.id.et_input_mobile_no);
        countryCodeView = findViewById(R.id.tv_country_code);
        findViewById(R.id.tv_account_passwd_login).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        findViewById(R.id.tv_help).setOnClickListener(this);
        findViewById(R.id.iv_exit).setOnClickListener(this);
        countryCodeView.setOnClickListener(this);
        // An empty mobile from the intent falls back to the last saved number; if that is also
        // absent, the field stays empty.
        if (TextUtils.isEmpty(mobile)) {
            mobile = PreferenceStore.getInstance().getString(LoginKeys.mobileKey, "");
        }
        if (!TextUtils.isEmpty(mobile)) {
            mobileInput.setText(mobile);
            // A prefilled number enables confirm whatever its length; the six-character rule
            // applies only once the user edits the text.
            findViewById(R.id.tv_sure).setEnabled(true);
        } else {
            findViewById(R.id.tv_sure).setEnabled(false);
        }
        if (!TextUtils.isEmpty(zone)) {
            countryCodeView.setText("+" + zone);
        } else {
            countryCodeView.setText("+" + UserSession.getDefaultZone());
        }
        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Six characters is the minimum that enables confirm: "13800" (5) disables it, and
                // one more digit enables it.
                if (s.length() >= 6) {
                    findViewById(R.id.tv_sure).setEnabled(true);
                } else {
                    findViewById(R.id.tv_sure).setEnabled(false);
                }
            }
        });
        // A LoginCloseEvent finishes this screen, and an AgreementEvent updates the checkbox to
        // match.
        observerRxBus(LoginCloseEvent.class, event -> onLoginClose(event));
        observerRxBus(AgreementEvent.class, event -> onAgreementEvent(event));
        agreeLayout.setOnCheckedChangeListener(new AgreeMentLayout.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isAgree) {
                // Posting the change lets any observer of AgreementEvent mirror it, and this
                // screen also receives its own event in onAgreementEvent.
                RxBus.getDefault().post(new AgreementEvent(isAgree));
                // This only ever enables the button. Unticking leaves it as it was, because
                // onClick checks the agreement again on confirm.
                if (isAgree && mobileInput.getText().toString().trim().length() >= 6) {
                    findViewById(R.id.tv_sure).setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result returns before data is read, so an empty result intent is never
        // dereferenced.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        // request code 2: country code picker
        if (requestCode == 2) {
            setCountryCode(data.getStringExtra("countryNumber"));
        } else {
            // Any other non-cancelled result is passed up as RESULT_OK and this screen closes, so
            // a completed later step also ends this screen.
            setResult(RESULT_OK);
            mActivity.finish();
        }
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if (id == R.id.tv_account_passwd_login) {
            String phone = mobileInput.getText().toString();
            // Strips the plus, so "+86" becomes "86"; a number shorter than six characters is sent
            // as empty instead of being carried to the password screen.
            String zone = countryCodeView.getText().toString().replace("+", "");
            phone = phone.length() < 6 ? "" : phone;
            AccountNavigator.openPasswordLogin(mActivity, phone, zone, type, agreeLayout.getChooseStatusNoTip());
            finish();
        } else if (id == R.id.tv_sure) {
            KeyboardUtils.hideSoftInput(this);
            // Disabled before the async work to block repeat taps. requestVerifyCode re-enables it
            // in onFinallyEnd, and the dialog's submit path re-enables it too.
            sureButton.setEnabled(false);
            if (!agreeLayout.getChooseStatus()) {
                showLoginTipDialog();
                return;
            }
            requestVerifyCode();
        } else if (id == R.id.tv_country_code) {
            AccountNavigator.openCountryCode(mActivity);
        } else if (id == R.id.tv_help) {
            WebNavigator.open(String.format(getString(R.string.login_user_help)));
        } else if (id == R.id.iv_exit) {
            mActivity.finish();
        }
    }

    /**
     * Reads the country code and number from the views, not the fields, so a newly picked code or
     * an edited number is what gets sent; phone and zone are captured for the callbacks.
     */
    private void requestVerifyCode() {
        String zone = countryCodeView.getText().toString().replace("+", "");
        String phone = mobileInput.getText().toString();
        GetSMSCodeRequest request = new GetSMSCodeRequest();
        request.setRegionCode(zone);
        request.setPhone(phone);
        request.setSmsType(type);
        request.setType(1);// 验证码类型：1-文字；2-语音
        showMProgress();
        BizLayer.getInstance().getAccountModule().getVerifyCode(request, new AresSubscriber() {
            @Override
            protected void onSuccess(Object o) {
                AccountNavigator.openVerifyCode(mActivity, phone, zone, type);
            }

            @Override
            protected void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                // Error 806 is handled like success: after the base error handling, it still opens
                // the code-entry screen with the same number, zone and type.
                if (errCode == 806) {
                    AccountNavigator.openVerifyCode(mActivity, phone, zone, type);
                }
            }

            @Override
            protected void onFinallyEnd() {
                // Runs after both success and error, so the progress dialog always closes and
                // confirm becomes tappable again.
                super.onFinallyEnd();
                closeProgress();
                sureButton.setEnabled(true);
            }
        });
    }


    private void onLoginClose(LoginCloseEvent event) {
        finish();
    }

    /**
     * Keeps the checkbox in step with agreement changes posted by this screen or any other.
     */
    private void onAgreementEvent(AgreementEvent event) {
        agreeLayout.setChooseStatus(event.isAgreement());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The vibration and animation are started from the tip dialog's cancel path; stopping them
        // here keeps them from outliving the screen.
        if (agreeLayout != null) {
            agreeLayout.cancelVibrate();
            ViewAnimator.getInstance().cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setCountryCode(String countryCode) {
        countryCodeView.setText(countryCode);
    }

    private void showLoginTipDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("intent_cancel", "取消");
        bundle.putString("intent_submit", "确认");
        LoginTipDialog2 dialog  = BaseDialogFragment.showDialog(this, LoginTipDialog2.class, bundle);
        dialog.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
            @Override
            public void selectCancel() {
                dialog.dismiss();
                // Declining leaves the agreement unticked and draws attention to it by vibrating
                // and animating the layout.
                agreeLayout.vibrate(SMSLoginActivity.this);
                ViewAnimator.getInstance().start(agreeLayout);
            }

            @Override
            public void selectSubmit() {
                // Ticks the agreement first so that performClick passes the getChooseStatus check
                // in onClick and goes on to requestVerifyCode; the button disabled by the earlier
                // tap is re-enabled.
                agreeLayout.setChooseStatus(true);
                sureButton.setEnabled(true);
                sureButton.performClick();
                dialog.dismiss();
            }
        });
    }
}
