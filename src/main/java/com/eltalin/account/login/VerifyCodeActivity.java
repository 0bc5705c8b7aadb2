/*
 * Code-entry screen that takes a phone number and country code and acts on type once the code view
 * reports complete input. Type 1 logs in or registers with the code, type 2 checks the code and
 * opens the next step with the returned cookie, and type 3 registers a third-party account bound
 * to the number. A 60-second countdown starts on entry and after each successful resend, and at
 * zero the text and voice resend options appear. onResume pastes a four-digit code held by
 * ClipboardCode into the code view. Successful logins and registrations close the screen, as does a
 * RESULT_OK from any screen opened here.
 */
package com.eltalin.account.login;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import io.reactivex.disposables.Disposable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.account.R;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.login.CheckVerifyCode;
import com.eltalin.base.network.entity.login.GetSMSCodeRequest;
import com.eltalin.base.network.entity.login.LoginOrRegisterRequest;
import com.eltalin.base.network.entity.login.PostVerifySMSCodeRequest;
import com.eltalin.base.network.entity.login.UserLoginInfo;
import com.eltalin.commonwidget.codeview.SecurityCodeView;

import common.Analytics;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.KeyboardUtils;
import kh.ClipboardCode;
import util.StringUtils;

import core.AppConfigManager;

import navigation.AccountNavigator;
import navigation.WebNavigator;

import io.reactivex.Observable;

/**
 * The route path differs from the class name; callers must open this screen by this path.
 */
@Route(path = "/login/GetCodeActivity")
public class VerifyCodeActivity extends BaseActivity {

    @Autowired
    String zone;

    @Autowired
    String mobile;

    /**
     * Chooses the action on complete input (1, 2 or 3) and the SMS type of resends: 2 for type 2,
     * otherwise 1.
     */
    @Autowired
    int type;

    /**
     * accessToken, openId and otherType are used only by the type 3 third-party registration.
     */
    @Autowired
    String accessToken;

    @Autowired
    String openId;

    @Autowired
    int otherType;

    private SecurityCodeView codeView;
    /**
     * Handle of the running countdown, kept so cancelCountdown can stop ticks from touching views
     * after destroy.
     */
    private Disposable countdownDisposable;
    private TextView countdownView;
    private Disposable disposable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_code;
    }

    @Override
    public void installViews() {
        setFullScreen(true, R.color.transparent);
        TextView mobileNumber = (TextView) findViewById(R.id.tv_mobile_number);
        countdownView = (TextView) findViewById(R.id.tv_countdonw_time);
        codeView = (SecurityCodeView) findViewById(R.id.edit_security_code);
        findViewById(R.id.tv_reget_code).setOnClickListener(this);
        findViewById(R.id.tv_audio_code).setOnClickListener(this);
        findViewById(R.id.iv_close_left).setOnClickListener(this);
        // Fills the code_has_send format with zone and then mobile.
        mobileNumber.setText(String.format(getString(R.string.code_has_send), zone, mobile));
        codeView.setInputCompleteListener(new SecurityCodeView.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                // Any other type value ignores complete input.
                if (type == 1) {
                    loginWithVerifyCode();
                } else if (type == 2) {
                    checkVerifyCode();
                } else if (type == 3) {//第三方登陆账号绑定手机号操作
                    startOtherRegister();
                }
            }

            @Override
            public void onCodeChanged(boolean isConversion) {
            }
        });

        // The caller has already requested a code before opening this screen, so the countdown
        // starts at once.
        showResendCountdown();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(findViewById(R.id.et), 0);
            }
        }, 300);
        // Clearing here means onResume only pastes a code that ClipboardCode receives after this
        // screen opened.
        ClipboardCode.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK is passed up; any other result leaves this screen open for another try.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            mActivity.finish();
        }
    }

    /**
     * 发送手机验证码
     */
    private void sendVerifyCode(final int type) {
        // The parameter type is the delivery method (1 text, 2 voice) and shadows the field.
        // this.type sets the SMS type, so a field type of 3 gives SMS type 1.
        GetSMSCodeRequest request = new GetSMSCodeRequest();
        request.setRegionCode(zone);
        request.setPhone(mobile);
        request.setSmsType(this.type != 2 ? 1 : 2);
        request.setType(type);// 验证码类型：1-文字；2-语音
        showMProgress();
        BizLayer.getInstance().getAccountModule().getVerifyCode(request, new AresSubscriber() {
            @Override
            protected void onSuccess(Object o) {
                // On success the resend row hides and a fresh 60-second countdown begins; on
                // failure the row stays visible so the user can retry.
                findViewById(R.id.ll_reget_code).setVisibility(View.GONE);
                showResendCountdown();
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                closeProgress();
            }
        });
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        // Both resend buttons clear any partly entered code before requesting a new one.
        if (id == R.id.tv_audio_code) {
            codeView.clearCode();
            sendVerifyCode(2);//语音验证码
        } else if (id == R.id.tv_reget_code) {
            codeView.clearCode();
            sendVerifyCode(1);//文字验证码
        } else if (id == R.id.iv_close_left) {
            finish();
        }
    }

    /**
     * 注册第三方账号
     */
    private void registerOtherAccount() {
        // Sends the token, number, zone, openId, push id, otherType and entered code in one
        // registration call. startOtherRegister has already shown the progress dialog, and
        // onFinallyEnd closes it.
        BizLayer.getInstance().getAccountModule().otherRegister(accessToken, mobile,
                zone, openId, AppConfigManager.getInstance().getPushId(), otherType, codeView.getEditContent(),
                new AresSubscriber<UserLoginInfo>() {
                    @Override
                    protected void onSuccess(UserLoginInfo userLoginInfo) {
                        LoginActivity.handleRegisterResult(userLoginInfo);
                        Analytics.setUserId("" + userLoginInfo.getUserInfo().getUid());
                        // otherType 8 and 9 each get their own register tracking label; other
                        // values record no register event.
                        if (otherType == 8) {
                            Analytics.trackRegister("google 注册");
                        } else if (otherType == 9) {
                            Analytics.trackRegister("facebook 注册");
                        }
                        UserSession.saveLoginInfo(userLoginInfo);
                        Analytics.getInstance().setUserInfo(userLoginInfo.getUserInfo());
                        WebNavigator.onLoginSuccess();
                        // The result is set and finish called before the register check, so
                        // AccountNavigator.onRegistered still runs while this screen is finishing.
                        mActivity.setResult(RESULT_OK);
                        mActivity.finish();

                        if (userLoginInfo.getEvent() != null && userLoginInfo.getEvent().equals("register")) {
                            AccountNavigator.onRegistered();
                        }
                    }

                    @Override
                    protected void onError(int errCode, String errMsg) {
                        // Error 313 shows the tv_error_code message, which the countdown hides
                        // again when it reaches zero.
                        if (errCode == 313) {
                            findViewById(R.id.tv_error_code).setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void onFinallyEnd() {
                        super.onFinallyEnd();
                        closeProgress();
                    }
                });
    }

    /**
     * Accepts an optional run of leading hyphens followed by digits, so "0831" and "-12" match and
     * "12a4" does not; null or empty gives false.
     */
    public static boolean isNumericCode(String numeric) {
        if (StringUtils.isEmpty(numeric)) {
            return false;
        }
        Pattern pattern = Pattern.compile("^-*[0-9]*$");
        Matcher isNum = pattern.matcher(numeric);
        return isNum.matches();
    }

    /**
     * 手机 － 验证码，登录
     */
    private void loginWithVerifyCode() {
        LoginOrRegisterRequest request = new LoginOrRegisterRequest();
        request.setMobile(mobile);
        request.setPassWord("");
        // zone must be a plain number such as "86"; a plus sign, or an empty or null value, makes
        // parseInt throw before the progress dialog or request.
        request.setNationCode(Integer.parseInt(zone));
        request.setVerifyCode(codeView.getEditContent());
        showMProgress();
        request.setShumeiDeviceId(AppConfigManager.getInstance().getShumeiDeviceId());
        request.setGeTuiPushId(AppConfigManager.getInstance().getPushId());
        BizLayer.getInstance().getAccountModule().postLogin(request, new AresSubscriber<UserLoginInfo>() {
            @Override
            protected void onSuccess(UserLoginInfo userLoginInfo) {
                // The result is applied only when it is non-null and type is 1, the only type
                // whose input-complete path calls this method.
                if (userLoginInfo != null && type == 1) {
                    Analytics.setUserId("" + userLoginInfo.getUserInfo().getUid());
                    LoginActivity.handleRegisterResult(userLoginInfo);
                    UserSession.saveLoginInfo(userLoginInfo);
                    Analytics.getInstance().setUserInfo(userLoginInfo.getUserInfo());
                    WebNavigator.onLoginSuccess();
                    mActivity.setResult(RESULT_OK);
                    mActivity.finish();

                    // The server's event field separates a new registration from a login, which
                    // decides the tracking label and whether onRegistered runs.
                    if (userLoginInfo.getEvent() != null && userLoginInfo.getEvent().equals("register")) {
                        Analytics.trackRegister("手机号码注册");
                        AccountNavigator.onRegistered();
                    } else {
                        Analytics.trackLogin("手机验证码登录");
                    }
                }
            }

            @Override
            protected void onError(int errCode, String errMsg) {
                if (errCode == 313) {
                    findViewById(R.id.tv_error_code).setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                closeProgress();
            }
        });
    }

    /**
     * 开始注册第三方Account
     */
    private void startOtherRegister() {
        showMProgress();
        registerOtherAccount();
    }

    /**
     * 验证手机验证码
     */
    private void checkVerifyCode() {
        // Always sends SMS type 2, whatever the field holds; only type 2 reaches this method.
        PostVerifySMSCodeRequest request = new PostVerifySMSCodeRequest();
        request.setPhone(mobile);
        request.setRegionCode(zone);
        request.setSmsType(2);
        request.setVerifyCode(codeView.getEditContent());
        BizLayer.getInstance().getAccountModule().postCheckVerifyCode(request, new AresSubscriber<CheckVerifyCode>() {
            @Override
            protected void onSuccess(CheckVerifyCode checkVerifyCode) {
                // The cookie returned by the check is handed to the next screen along with the
                // number and zone.
                if (type == 2) {
                    AccountNavigator.openCodeVerified(mActivity, mobile, zone, checkVerifyCode.getCookie());
                }
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                closeProgress();
            }
        });
    }

    /**
     * 显示间隔时间
     */
    private void showResendCountdown() {
        countdownView.setVisibility(View.VISIBLE);
        startCountdown();
    }

    public void startCountdown() {
        // Emits ticks 0, 1, 2 and so on one second apart, the first at once; the countdown view is
        // disabled when the subscription starts.
        countdownDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(61L)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        countdownView.setEnabled(false);
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(final Long aDouble) {
                        // Views are touched only on the UI thread, whatever thread delivers the
                        // tick.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Shows 60 minus the tick: tick 0 reads 60 seconds and tick 59
                                // reads 1. Tick 60 swaps the countdown for the resend row and
                                // hides any error text.
                                if (60 - aDouble == 0) {
                                    findViewById(R.id.ll_reget_code).setVisibility(View.VISIBLE);
                                    findViewById(R.id.tv_error_code).setVisibility(View.GONE);
                                    countdownView.setVisibility(View.GONE);
                                } else
                                    countdownView.setText((60 - aDouble) + "秒后重新获取验证码");
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                }, new Action() {
                    @Override
                    public void run() {

                    }
                });
    }

    /**
     * Nulls the handle after disposing, so a second call does nothing.
     */
    protected void cancelCountdown() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            if (!disposable.isDisposed())
                disposable.dispose();
            disposable = null;
        }
        // Stopping the countdown here keeps tick callbacks from reaching the views of a destroyed
        // screen.
        cancelCountdown();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted to the decor view so the check runs on a later pass of the main thread's queue,
        // after resume completes.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                String code = ClipboardCode.getText();
                // Only a four-character numeric code such as "0831" is taken; anything else leaves
                // both the code view and ClipboardCode unchanged.
                if (code == null || code.length() != 4 || !isNumericCode(code)) {
                    return;
                }
                if (codeView != null && codeView.getEditContent() != null
                        && !"null".equals(code)) {
                    // Existing input is cleared first, so the pasted code starts from an empty
                    // view.
                    if (codeView.getEditContent().length() != 0)
                        codeView.clearCode();
                    codeView.setCopyInfo(code);
                    // Clearing after use stops the same code from being pasted again on the next
                    // resume.
                    ClipboardCode.clear();
                }
            }
        });
    }
}
