/*
 * Collects a phone number to bind, using the access token, openId and otherType handed in through
 * the intent. Submit is enabled once at least six characters are typed. Submitting requests an SMS
 * code for the number and, on success, opens the bind verify-code screen with the same token,
 * openId, phone and country code. Results come back through onActivityResult: request code 2 fills
 * in a picked country code, and any other non-cancelled result closes this screen with RESULT_OK.
 */
package com.eltalin.account.login;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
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

import navigation.AccountNavigator;
import navigation.WebNavigator;

@Route(path = "/login/BindPhoneActivity")
public class BindPhoneActivity extends BaseActivity {
    private TextView countryCodeView;
    private EditText phoneInput;
    /**
     * Falls back to 2 when the launching intent has no "otherType" extra.
     */
    private int otherType;
    private String accessToken;
    private String openId;
    private String userId;

    private void requestVerifyCode() {
        // The "+" is stripped so the request carries digits only; for example "+86" is sent as
        // "86".
        String countryCode = this.countryCodeView.getText().toString().replace("+", "");
        String phone = phoneInput.getText().toString();
        GetSMSCodeRequest param = new GetSMSCodeRequest();
        param.setRegionCode(countryCode);
        param.setPhone(phone);
        // The password-reset screen sends SMS type 2 through the same request; this screen sends
        // 1.
        param.setSmsType(1);
        param.setType(1);
        // The progress indicator opened here is closed only by the subscriber's onFinallyEnd.
        showMProgress();
        BizLayer.getInstance().getAccountModule().getVerifyCode(param, new AresSubscriber<Object>() {
            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                closeProgress();
            }

            @Override
            protected void onSuccess(Object o) {
                // Uses the phone and countryCode captured before the request, so the next screen
                // verifies exactly the number the code was sent to, even if the field is edited
                // meanwhile.
                AccountNavigator.openBindVerifyCode(mActivity, accessToken, openId, phone, countryCode, 3, otherType);
            }
        });
    }

    private void setCountryCode(String code) {
        countryCodeView.setText(code);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void installViews() {
        accessToken = getIntent().getStringExtra("accessToken");
        openId = getIntent().getStringExtra("openId");
        otherType = getIntent().getIntExtra("otherType", 2);
        userId = getIntent().getStringExtra("userId");
        phoneInput = findViewById(R.id.et_input_mobile_no);
        countryCodeView = findViewById(R.id.tv_country_code);

        findViewById(R.id.tv_sure).setOnClickListener(this);
        findViewById(R.id.tv_help).setOnClickListener(this);
        countryCodeView.setOnClickListener(this);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is looked up again on every edit; for example "12345" leaves it
                // disabled and "123456" enables it.
                if (s.length() >= 6) {
                    findViewById(R.id.tv_sure).setEnabled(true);
                } else {
                    findViewById(R.id.tv_sure).setEnabled(false);
                }
            }
        });
        findViewById(R.id.iv_exit).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, such as leaving the country picker without choosing, changes nothing
        // and the intent data is not read.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // Request code 2 is handled as the country picker's reply and its "countryNumber" extra
        // replaces the shown code. Every other non-cancelled result ends this screen with
        // RESULT_OK.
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
        } else if (viewId == R.id.tv_country_code) {
            AccountNavigator.openCountryCodeSelect(mActivity);
        } else if (viewId == R.id.tv_help) {
            // Opens the help page whose address is stored as the login_user_help string resource.
            WebNavigator.openWeb(getString(R.string.login_user_help));
        } else if (viewId == R.id.iv_exit) {
            mActivity.finish();
        }
    }

    /**
     * Supplies the three extras installViews reads; no userId is put in, so that field stays null
     * for screens opened this way.
     */
    public static void start(Activity context, String accessToken, String openId, int otherType) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("accessToken", accessToken);
        intent.putExtra("openId", openId);
        intent.putExtra("otherType", otherType);
        context.startActivity(intent);
    }
}
