/*
 * Starts password recovery by phone. The country code is prefilled from UserSession, and submit
 * stays enabled only while the phone field holds at least six characters. Submitting requests an
 * SMS code of type 2 and, on success, opens the find-password verify-code screen for the same
 * number. A non-cancelled result with request code 2 sets the picked country code; any other
 * non-cancelled result finishes this screen with RESULT_OK.
 */
package com.eltalin.account.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.account.R;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.login.GetSMSCodeRequest;

import com.eltalin.base.UserSession;

import navigation.AccountNavigator;
import navigation.WebNavigator;

@Route(path = "/login/FindPasswordActivity")
public class FindPasswordActivity extends BaseActivity {
    private TextView submitView;
    private TextView countryCodeView;
    private EditText phoneInput;

    private void requestVerifyCode() {
        // Removes the "+" that installViews adds to the stored code, so "+86" on screen is sent as
        // "86".
        String countryCode = this.countryCodeView.getText().toString().replace("+", "");
        String phone = phoneInput.getText().toString();
        GetSMSCodeRequest param = new GetSMSCodeRequest();
        param.setRegionCode(countryCode);
        param.setPhone(phone);
        // The bind-phone screen sends SMS type 1 through the same request; this screen sends 2.
        param.setSmsType(2);
        param.setType(1);
        showMProgress();
        BizLayer.getInstance().getAccountModule().getVerifyCode(param, new AresSubscriber<Object>() {
            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                closeProgress();
            }

            @Override
            protected void onSuccess(Object o) {
                // Passes the phone and countryCode captured before the request, so the verify
                // screen matches the number that received the code.
                AccountNavigator.openFindPasswordVerifyCode(mActivity, phone, countryCode, 2);
            }
        });
    }

    private void updateSubmitState() {
        String phone = phoneInput.getText().toString();
        // Length check only: "12345" disables the button and "123456" enables it, whatever the
        // characters are.
        submitView.setEnabled(phone.length() >= 6);
    }

    private void setCountryCode(String code) {
        countryCodeView.setText(code);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_find_password;
    }

    @Override
    public void installViews() {
        setFullScreen(true, R.color.transparent);
        submitView = findViewById(R.id.tv_sure);
        countryCodeView = findViewById(R.id.tv_country_code);
        String number = UserSession.getInstance().getCountryCode();
        // A null or empty stored code leaves the layout's default text in place.
        if (!TextUtils.isEmpty(number)) {
            countryCodeView.setText("+" + number);
        }
        phoneInput = findViewById(R.id.et_input_mobile_no);

        findViewById(R.id.tv_help).setOnClickListener(this);
        findViewById(R.id.iv_exit).setOnClickListener(this);
        submitView.setOnClickListener(this);
        countryCodeView.setOnClickListener(this);
        // Run once before the watcher is attached so the button starts disabled for an empty
        // field.
        updateSubmitState();
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, such as closing the country picker without a choice, changes nothing
        // and the intent data is not read.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // Request code 2 is taken as the country picker's reply; every other non-cancelled result
        // ends this screen with RESULT_OK.
        if (requestCode == 2) {
            setCountryCode(data.getStringExtra("countryNumber"));
        } else {
            setResult(RESULT_OK);
            mActivity.finish();
        }
    }

    @Override
    protected void onClick(int viewId) {
        super.onClick(viewId);
        if (viewId == R.id.tv_sure) {
            requestVerifyCode();
        } else if (viewId == R.id.tv_help) {
            WebNavigator.openWeb(String.format(getString(R.string.login_user_help)));
        } else if (viewId == R.id.iv_exit) {
            mActivity.finish();
        } else if (viewId == R.id.tv_country_code) {
            AccountNavigator.openCountryCodeSelect(mActivity);
        }
    }
}
