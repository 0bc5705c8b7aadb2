/*
 * Screen for changing the call-transfer number: the user enters a mobile number and a verification
 * code, asks for an SMS code for that number, then submits both. Text watchers on the two inputs
 * enable the get-code view only while the number passes isValidMobile. They enable the confirm
 * button only when, in addition, the code has at least four characters. The number is stored in
 * transferNumber when a code is requested, not when confirm is pressed. TransferSettingParams and
 * TransferModifyCallback read that stored value and the code input through the static accessors.
 */
package com.eltalin.mine.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.login.GetSMSCodeRequest;
import com.eltalin.mine.R;

import countdown.CodeCountDown;

/**
 * 修改呼转号码
 */
public class CallModifySettingActivity extends BaseActivity {
    public static void start(Activity context) {
        Intent intent = new Intent(context, CallModifySettingActivity.class);
        context.startActivity(intent);
    }


    private View confirmButton;
    private TextView getCodeView;
    private EditText mobileInput;
    private EditText codeInput;
    private String transferNumber = "";

    /**
     * Package-level accessor for the helper classes; the value stays empty until a code has been
     * requested.
     */
    static String getTransferNumber(CallModifySettingActivity activity) {
        return activity.transferNumber;
    }

    static EditText getCodeInput(CallModifySettingActivity activity) {
        return activity.codeInput;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_modify_setting;
    }

    @Override
    public void installViews() {
        mTitleBar.setTitle(mActivity.getString(R.string.setting_call_modify));

        confirmButton = findViewById(R.id.tv_sure);
        getCodeView = findViewById(R.id.tv_get_code);
        mobileInput = findViewById(R.id.et_input_mobile_no);
        codeInput = findViewById(R.id.et_input_ver_code);
        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checks both controls on every edit; a valid number alone does not enable
                // confirm, which still needs a code of at least four characters.
                if (isValidMobile(s.toString())) {
                    confirmButton.setEnabled(codeInput.getText().toString().length() >= 4);
                    getCodeView.setEnabled(true);
                    getCodeView.setTextColor(Color.parseColor("#FF3F78"));
                } else {
                    confirmButton.setEnabled(false);
                    getCodeView.setEnabled(false);
                    getCodeView.setTextColor(Color.parseColor("#AFB2BF"));
                }
            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //判断手机号码和验证码 是否可以
                confirmButton.setEnabled(s.toString().length() >= 4 && isValidMobile(mobileInput.getText().toString()));
            }
        });
        getCodeView.setOnClickListener(this::onGetCodeClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
        // Created after the views are bound so it can drive getCodeView; it only starts once a
        // code request succeeds.
        countDownTimer = new CodeCountDown(getCodeView, "register", 60);
    }

    private void onGetCodeClick(View view) {
        // Stores the number at request time, so later edits to the field do not change what
        // confirm submits.
        transferNumber = mobileInput.getText().toString();
        // Disabled to block repeated requests; editing the mobile field re-enables it through the
        // watcher.
        getCodeView.setEnabled(false);
        requestVerifyCode(transferNumber);
    }

    private void requestVerifyCode(final String mobile) {
        GetSMSCodeRequest getSMSCodeRequest = new GetSMSCodeRequest();
        getSMSCodeRequest.setRegionCode("86");
        getSMSCodeRequest.setPhone(mobile);
        getSMSCodeRequest.setSmsType(5);
        getSMSCodeRequest.setType(1);
        showMProgress();
        BizLayer.getInstance()
                .getAccountModule()
                .getVerifyCode(getSMSCodeRequest, new AresSubscriber() {
                    @Override
                    protected void onSuccess(Object o) {
                        // The countdown starts only on success, so after a failed request the view
                        // stays disabled until the number field is edited.
                        countDownTimer.start();
                    }

                    @Override
                    protected void onFinallyEnd() {
                        super.onFinallyEnd();
                        closeProgress();
                    }
                });
    }

    private void onConfirmClick(View view) {
        // Built from the stored transferNumber and the current code text, so the number sent is
        // the one the code was requested for, even if the field changed since.
        TransferSettingParams params = new TransferSettingParams(this);
        BizLayer.getInstance()
                .getMineModule()
                .setTransferSetting(params, new TransferModifyCallback(this));
    }

    private CodeCountDown countDownTimer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
    }

    private boolean isValidMobile(String mobile) {
        // Example: "13812345678" has 11 characters, starts with 1 and then a nonzero digit, so it
        // passes; "10812345678" fails on the second digit.
        return hasElevenDigits(mobile) && matchesMobilePattern(mobile);
    }

    private boolean hasElevenDigits(String mobile) {
        if (mobile.isEmpty()) {
            return false;
        }
        return mobile.length() == 11;
    }

    private boolean matchesMobilePattern(String mobile) {
        // The pattern must match the whole string: a 1, a digit from 1 to 9, then nine more
        // digits, eleven characters in all.
        String regex = "[1][123456789]\\d{9}";
        if (regex.matches(mobile)) {
            return false;
        }
        return mobile.matches(regex);
    }
}
