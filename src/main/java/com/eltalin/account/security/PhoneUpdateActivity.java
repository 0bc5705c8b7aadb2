/*
 * Verifies an SMS or voice code for a phone number, then continues one of three flows chosen by
 * the routed type. Type 1 sends a code to the current number when the screen opens, checks it with
 * SMS type 4, and passes the returned cookie to InputPhoneUpdateActivity. Type 3 submits the
 * number, code and cookie through modifyTel and stores the number in the user session. Any other
 * type checks the code with SMS type 3 and opens PwdUpdateActivity with the cookie. The routed
 * fields must be injected before installViews, which reads them to pick the title, editability and
 * automatic send.
 */
package com.eltalin.account.security;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.account.R;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.login.CheckVerifyCode;
import com.eltalin.base.network.entity.login.GetSMSCodeRequest;
import com.eltalin.base.network.entity.login.PostVerifySMSCodeRequest;
import com.eltalin.base.network.entity.login.UserLoginInfo;

import helper.TextWatchHelper;

import java.util.concurrent.TimeUnit;

import navigation.AccountNavigator;
import util.ToastUtils;

@Route(path = "/security/PhoneUpdateActivity")
public class PhoneUpdateActivity extends BaseActivity {
    private EditText phoneEt;
    private EditText codeEt;
    private TextView sendCodeTv;
    private TextView countryCodeTv;
    private ImageView sendBtn;
    /**
     * Holds the 60-second resend timer; every successful send starts a new one.
     */
    private CountDownTimer countDownTimer;
    private TextView voiceCodeTv;

    @Autowired
    String phone;

    @Autowired
    int type; //1: verify current phone before changing it, 3: set new phone, otherwise: verify before password update

    @Autowired
    String countryCode;

    @Autowired
    String cookie;

    /**
     * True when no phone was routed in, so the user types the number. Only then does the type 3
     * submit read the field and use a fixed cookie.
     */
    boolean phoneEditable = false;

    public void startCountDown() {
        // Ticks once a second for 60 seconds. The label shows whole seconds left (59s, 58s …),
        // then returns to the resend prompt in the accent colour.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(TimeUnit.SECONDS.toMillis(60L), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeTv.setText((millisUntilFinished / 1000) + "s");
                sendCodeTv.setTextColor(Color.parseColor("#AFB2BF"));
            }

            @Override
            public void onFinish() {
                sendCodeTv.setText(R.string.security_iphone_code_agin);
                sendCodeTv.setTextColor(Color.parseColor("#FF4461"));
            }
        }.start();
    }

    /**
     * smsCodeType is forwarded as setType: the send-code label passes 1 and the voice label passes
     * 2. The request carries the current phone and countryCode (routed, or picked). The countdown
     * starts only after the server reports success.
     */
    public void sendSmsCode(int smsCodeType) {
        showMProgress();
        GetSMSCodeRequest getSMSCodeRequest = new GetSMSCodeRequest();
        getSMSCodeRequest.setRegionCode(countryCode);
        getSMSCodeRequest.setPhone(phone);
        int smsType;
        // Types 1 and 3 both request SMS type 4 and every other type requests 3. The check
        // requests in onClick use the same pairing.
        if (1 == type) {
            smsType = 4;
        } else if (3 == type) {
            smsType = 4;
        } else {
            smsType = 3;
        }
        getSMSCodeRequest.setSmsType(smsType);
        getSMSCodeRequest.setType(smsCodeType);
        showMProgress();
        BizLayer.getInstance().getAccountModule().getVerifyCode(getSMSCodeRequest, new AresSubscriber() {
            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                closeProgress();
            }

            @Override
            protected void onSuccess(Object data) {
                PhoneUpdateActivity.this.startCountDown();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_update;
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void installViews() {
        if (2 == type || 3 == type) {
            mTitleBar.setTitle(R.string.security_iphone_check);
        } else {
            mTitleBar.setTitle(R.string.security_iphone_check_new);
        }
        phoneEt = (EditText) findViewById(R.id.phone_tv);

        // An empty routed phone makes the field editable and hides the voice-code row, so that
        // user can only request an SMS code.
        if (TextUtils.isEmpty(phone)) {
            phoneEditable = true;
            phoneEt.setEnabled(true);
            findViewById(R.id.ll_voice_verification_code).setVisibility(View.GONE);
        } else {
            phoneEditable = false;
            phoneEt.setEnabled(false);
        }
        codeEt = (EditText) findViewById(R.id.phone_code_et);
        sendCodeTv = (TextView) findViewById(R.id.send_code_tv);
        countryCodeTv = (TextView) findViewById(R.id.tv_country_code);
        String code = UserSession.getInstance().getCountryCode();
        if (!TextUtils.isEmpty(code)) {
            countryCodeTv.setText("+" + code);
        }
        sendBtn = (ImageView) findViewById(R.id.send_btn);
        voiceCodeTv = (TextView) findViewById(R.id.voice_code_tv);
        voiceCodeTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        voiceCodeTv.getPaint().setAntiAlias(true);

        phoneEt.setText(phone);
        // Replaces the CountryCodeManager value set above with the routed countryCode, which is
        // also the value the requests send.
        countryCodeTv.setText("+" + countryCode);

        // The submit arrow lights up once 4 or more characters are typed; onClick repeats the same
        // length check.
        TextWatchHelper.watchText(codeEt, new TextWatchHelper.OnTextChangedListener() {
            @Override
            public void onTextChanged(String content) {
                sendBtn.setSelected(content.length() >= 4);
            }
        });
        sendBtn.setOnClickListener(this);
        sendCodeTv.setOnClickListener(this);
        voiceCodeTv.setOnClickListener(this);
        countryCodeTv.setOnClickListener(this);
        if (1 == type) {
            sendSmsCode(1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 (RESULT_CANCELED) is ignored. Request 2 updates the shown country code and
        // the one the requests send. Any other successful result finishes this screen with
        // RESULT_OK.
        if (resultCode == 0) {
            return;
        }
        if (requestCode == 2) {
            countryCodeTv.setText(data.getStringExtra("countryNumber"));
            countryCode = data.getStringExtra("countryNumber").replace("+", "");
        } else {
            setResult(Activity.RESULT_OK);
            mActivity.finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.send_code_tv) {
            // An empty field is refused with a toast. Otherwise the trimmed text becomes phone, so
            // the later check or modify request uses the same number the code went to.
            String phoneStr = phoneEt.getText().toString().trim();
            if (TextUtils.isEmpty(phoneStr)) {
                ToastUtils.show(R.string.please_enter_phone_number);
                return;
            }
            phone = phoneStr;
            sendSmsCode(1);
        } else if (v.getId() == R.id.send_btn) {
            // Empty input or input under 4 characters is ignored silently, before any progress
            // dialog appears.
            String s = codeEt.getText().toString().trim();

            if (TextUtils.isEmpty(s)) {
                return;
            }
            if (s.length() < 4) {
                return;
            }
            showMProgress();
            if (1 == type) {
                PostVerifySMSCodeRequest postVerifySMSCodeRequest = new PostVerifySMSCodeRequest();
                postVerifySMSCodeRequest.setPhone(phone);
                postVerifySMSCodeRequest.setRegionCode(countryCode);
                postVerifySMSCodeRequest.setSmsType(4);
                postVerifySMSCodeRequest.setVerifyCode(s);
                BizLayer.getInstance().getAccountModule().postCheckVerifyCode(postVerifySMSCodeRequest, new AresSubscriber<CheckVerifyCode>() {
                    @Override
                    protected void onSuccess(CheckVerifyCode data) {
                        // The returned cookie is handed on, and InputPhoneUpdateActivity later
                        // routes it back here with type 3.
                        InputPhoneUpdateActivity.start(mActivity, data.getCookie());
                        finish();
                    }

                    @Override
                    protected void onFinallyEnd() {
                        super.onFinallyEnd();
                        closeProgress();
                    }
                });
            } else if (3 == type) {

                if (phoneEditable) {
                    String phoneStr = phoneEt.getText().toString().trim();
                    if (TextUtils.isEmpty(phoneStr)) {
                        // The progress dialog was already shown above, so this early return must
                        // close it itself.
                        closeProgress();
                        ToastUtils.show(R.string.please_enter_phone_number);
                        return;
                    }
                    phone = phoneStr;
                    cookie = "set_phone_num";
                }

                BizLayer.getInstance().getAccountModule().modifyTel(cookie, phone, s, new AresSubscriber() {
                    @Override
                    protected void onFinallyEnd() {
                        super.onFinallyEnd();
                        closeProgress();
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        // The saved login info changes only after the server accepts. After that,
                        // PwdUpdateActivity and other readers of getMobile see the new number.
                        UserLoginInfo userSession = UserSession.getUserLoginInfo();
                        userSession.getUserInfo().setMobile(phone);
                        UserSession.saveUserLoginInfo(userSession);
                        ToastUtils.show(R.string.str_update_success);
                        finish();
                    }
                });
            } else {
                PostVerifySMSCodeRequest postVerifySMSCodeRequest = new PostVerifySMSCodeRequest();
                postVerifySMSCodeRequest.setPhone(phone);
                postVerifySMSCodeRequest.setRegionCode(countryCode);
                postVerifySMSCodeRequest.setSmsType(3);
                postVerifySMSCodeRequest.setVerifyCode(s);
                BizLayer.getInstance().getAccountModule().postCheckVerifyCode(postVerifySMSCodeRequest, new AresSubscriber<CheckVerifyCode>() {
                    @Override
                    protected void onSuccess(CheckVerifyCode data) {
                        // The password screen sends this cookie, together with the session's
                        // mobile, through modifyPwd.
                        PwdUpdateActivity.start(mActivity, data.getCookie());
                        finish();
                    }

                    @Override
                    protected void onFinallyEnd() {
                        super.onFinallyEnd();
                        closeProgress();
                    }
                });
            }
        } else if (v.getId() == R.id.voice_code_tv) {
            // Voice request for the current phone value. It needs no empty check, because the
            // voice row is hidden whenever the field is editable.
            sendSmsCode(2);
        } else if (v.getId() == R.id.tv_country_code) {
            AccountNavigator.toCountryCode(mActivity);
        }
    }
}
