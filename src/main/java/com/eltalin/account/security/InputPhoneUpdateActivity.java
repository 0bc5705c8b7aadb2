/*
 * Second step of changing the account phone. It receives the cookie from the old-number check and
 * lets the user type a new number and pick a country code. It then hands both, with the cookie, to
 * PhoneUpdateActivity as type 3 and closes itself. The country code starts as the logged-in user's
 * nation code and is replaced by the picker's result.
 */
package com.eltalin.account.security;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.eltalin.account.R;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;

import navigation.AccountNavigator;

public class InputPhoneUpdateActivity extends BaseActivity {
    private TextView countryCodeTv;
    private EditText phoneCodeEt;
    /**
     * Token from the old-number check, read from intent_cookie and forwarded as is to the type 3
     * step.
     */
    private String cookie;

    public static void start(Activity context, String cookie) {
        Intent intent = new Intent(context, InputPhoneUpdateActivity.class);
        intent.putExtra("intent_cookie", cookie);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_input_phone;
    }

    @Override
    public void installViews() {
        mTitleBar.setTitle(R.string.security_iphone_update);
        cookie = getIntent().getStringExtra("intent_cookie");
        countryCodeTv = (TextView) findViewById(R.id.country_code_tv);
        phoneCodeEt = (EditText) findViewById(R.id.phone_code_et);
        ImageView sendBtn = (ImageView) findViewById(R.id.send_btn);
        sendBtn.setSelected(true);

        countryCodeTv.setText("+" + UserSession.getUserLoginInfo().getUserInfo().getNationCode());

        countryCodeTv.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 is RESULT_CANCELED, so a dismissed screen changes nothing. Request 2
        // carries the picked country number. Any other result finishes this screen with RESULT_OK.
        if (resultCode == 0) {
            return;
        }
        if (requestCode == 2) {
            countryCodeTv.setText(data.getStringExtra("countryNumber"));
        } else {
            setResult(Activity.RESULT_OK);
            mActivity.finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.country_code_tv) {
            AccountNavigator.toCountryCode(mActivity);
        } else if (v.getId() == R.id.send_btn) {
            if (TextUtils.isEmpty(phoneCodeEt.getText().toString())) {
                return;
            }
            // The leading plus is stripped so the country code is sent as digits only.
            AccountNavigator.toPhoneUpdate(3, phoneCodeEt.getText().toString(), countryCodeTv.getText().toString().replace("+", ""), cookie);
            finish();
        }
    }
}
