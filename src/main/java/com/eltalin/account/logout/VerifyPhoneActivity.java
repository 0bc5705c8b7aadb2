/*
 * Verifies the session's phone number with a code before the deletion type is chosen. The number
 * comes from the logged-in session and days comes from the intent built by start; when Next is
 * tapped, both are passed with the typed code into SelectLogoutTypeDialog. Both code links call
 * getVerifyCode with smsType 6. The text link sends type 1 and hands its countdown to
 * CountdownService, which reports back through CountdownEvent on RxBus. The voice link sends type
 * 2 and runs a local 60-second timer on its own label.
 */
package com.eltalin.account.logout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eltalin.account.R;
import com.eltalin.account.countdown.CountdownService;
import com.eltalin.account.logout.dialog.SelectLogoutTypeDialog;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.login.GetSMSCodeRequest;
import com.eltalin.base.network.entity.login.UserLoginInfo;
import com.eltalin.base.rxbus.main.CountdownEvent;

import java.util.concurrent.TimeUnit;

import util.ToastUtils;

/**
 * 验证手机号
 */
public class VerifyPhoneActivity extends BaseActivity {

    private Button nextButton;
    private EditText mobileInput, verifyInput;
    private TextView getCodeText, voiceCodeText;
    /**
     * mobile holds the bare number used in requests, and days is passed through to the dialog
     * unchanged.
     */
    private String mobile, days;

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_phone;
    }

    @Override
    public void installViews() {
        mTitleBar.setTitle("身份验证");
        voiceCodeText = findViewById(R.id.voice_code_tv);
        mobileInput = findViewById(R.id.et_input_mobile_no);
        verifyInput = findViewById(R.id.et_input_verify);
        getCodeText = findViewById(R.id.tv_get_verify);
        nextButton = findViewById(R.id.btn_next);
        days = getIntent().getStringExtra("days");
        UserLoginInfo userLoginInfo = UserSession.getLoginInfo();
        if (userLoginInfo != null && userLoginInfo.getUserInfo() != null) {
            mobile = userLoginInfo.getUserInfo().getMobile();
            // The field shows the number with a +86 prefix, and startCountdown reads this
            // displayed text rather than the mobile field.
            mobileInput.setText("+86 " + mobile);
        }
        getCodeText.setOnClickListener(v -> onGetCodeClick(v));
        voiceCodeText.setOnClickListener(v -> onVoiceCodeClick(v));
        observeCountdownEvents();
        verifyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Leading and trailing spaces are ignored here; for example, " 123 " counts as
                // three characters and keeps Next disabled.
                nextButton.setEnabled(verifyInput.getText().toString().trim().length() >= 4);
            }
        });
        nextButton.setOnClickListener(v -> onNextClick(v));
    }

    //获取验证码
    private void onGetCodeClick(View v) {
        requestVerifyCode();
    }

    //语音验证码
    private void onVoiceCodeClick(View v) {
        requestCodeWithType(2);
    }

    //点击下一步
    private void onNextClick(View v) {
        Bundle args = new Bundle();
        // The untrimmed text is what gets sent, so any spaces around the code reach the dialog as
        // typed.
        String verifyCode = verifyInput.getText().toString();
        args.putString("mobile", mobile);
        args.putString("verifyCode", verifyCode);
        args.putString("days", days);
        BaseDialogFragment.showDialog(mActivity, SelectLogoutTypeDialog.class, args);
    }

    //发送验证码
    private void requestVerifyCode() {
        // Only this request path checks for a missing number; without one it shows a toast and
        // makes no request.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show("号码有误");
            return;
        }
        GetSMSCodeRequest getSMSCodeRequest = new GetSMSCodeRequest();
        getSMSCodeRequest.setRegionCode("+86");
        getSMSCodeRequest.setPhone(mobile);
        getSMSCodeRequest.setSmsType(6);
        getSMSCodeRequest.setType(1);
        showMProgress();
        BizLayer.getInstance().getAccountModule().getVerifyCode(getSMSCodeRequest, new AresSubscriber() {
            @Override
            protected void onError(int errorCode, String errMsg) {
                super.onError(errorCode, errMsg);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                closeProgress();
            }

            @Override
            protected void onSuccess(Object useLoginInfo) {
                // The countdown starts only after the server accepts the request, so a failed send
                // leaves the link enabled for another try.
                startCountdown();
            }
        });
    }

    //观察倒计时消息
    private void observeCountdownEvents() {
        observerRxBus(CountdownEvent.class, countdownEvent -> onCountdownEvent(countdownEvent));
    }

    //更新倒计时
    private void onCountdownEvent(CountdownEvent countdownEvent) {
        // A value of 0 ends the countdown and re-enables the link; any other value, for example
        // 42, is shown as "42s" with the link disabled.
        if (countdownEvent.getCountdown() == 0) {
            getCodeText.setText("获取验证码");
            getCodeText.setTextColor(Color.parseColor("#FF3F78"));
            getCodeText.setEnabled(true);
        } else {
            getCodeText.setText(countdownEvent.getCountdown() + "s");
            getCodeText.setTextColor(Color.parseColor("#AFB2BF"));
            getCodeText.setEnabled(false);
        }
    }

    public static void start(Activity activity, String days) {
        Intent intent = new Intent(activity, VerifyPhoneActivity.class);
        intent.putExtra("days", days);
        activity.startActivity(intent);
    }

    //开始倒计时
    private void startCountdown() {
        String mobileString = mobileInput.getText().toString();
        getCodeText.setVisibility(View.VISIBLE);
        Intent it = new Intent(mActivity, CountdownService.class);
        it.putExtra("mobile", mobileString);
        // The timer runs in CountdownService, and its ticks reach this screen only through the
        // RxBus observer registered in installViews.
        startService(it);
    }

    /**
     * 开始倒计时
     */
    public void startLocalCountdown() {
        // 倒计时60秒
        final long S = TimeUnit.MINUTES.toMillis(1);

        // Ticks every 1000 ms for 60000 ms, and each tick shows the whole seconds left, so 59400
        // ms becomes "59s"; the label stays disabled until onFinish re-enables it.
        new CountDownTimer(S, 1000) {

            @Override
            public void onFinish() {
                voiceCodeText.setText(R.string.security_iphone_code_agin);
                voiceCodeText.setTextColor(Color.parseColor("#FF6550"));
                voiceCodeText.setEnabled(true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                voiceCodeText.setText(millisUntilFinished / 1000 + "s");
                voiceCodeText.setTextColor(Color.parseColor("#AFB2BF"));
                voiceCodeText.setEnabled(false);
            }
        }.start();
    }

    /**
     * Errors fall through to the base AresSubscriber handling, and the local countdown starts only
     * on success.
     */
    public void requestCodeWithType(int type) {
        showMProgress();
        GetSMSCodeRequest getSMSCodeRequest = new GetSMSCodeRequest();
        getSMSCodeRequest.setRegionCode("+86");
        getSMSCodeRequest.setPhone(mobile);
        getSMSCodeRequest.setSmsType(6);
        getSMSCodeRequest.setType(type);
        showMProgress();
        BizLayer.getInstance().getAccountModule().getVerifyCode(getSMSCodeRequest, new AresSubscriber() {

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                closeProgress();
            }

            @Override
            protected void onSuccess(Object useLoginInfo) {
                startLocalCountdown();
            }
        });
    }
}
