/*
 * Shows a numeric passcode or fingerprint screen that sets, checks or removes the launch password,
 * depending on controllerType. In setup mode the code must be entered twice and match. In launch
 * mode it must match the stored password before the screen can close. In removal mode a match
 * clears the stored password. Setup and removal update AutoExchangeConfig and post LaunchPwdEvent
 * on RxBus. In launch mode with fingerprint enabled, authentication starts on its own:
 * BiometricPrompt on Android 9 and above, FingerprintManager with a FingerDialog below that.
 */
package com.eltalin.account.login;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.account.R;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.FingerDialog;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.rxbus.user.LaunchPwdEvent;
import com.eltalin.base.widget.tui.TUITextView;
import com.eltalin.commonwidget.codeview.SecurityCodeView;

import common.AutoExchangeConfig;
import helper.BiometricHelper;
import helper.FingerprintHelper;

import util.KeyboardUtils;
import util.ToastUtils;

/**
 * 验证密码页
 */
@Route(path = "/login/LaunchVerifyActivity")
public class LaunchVerifyActivity extends BaseActivity {

    //控件
    private SecurityCodeView codeView;

    private TextView pwdErrorView;
    private TUITextView titleView;
    private TextView fingerLockView;
    private TextView fingerTouchView;
    private TextView titleContentView;

    //数据
    private Vibrator vibrator;

    @Autowired
    int verifyType;   // 校验方式  0:数字密码  1:指纹

    @Autowired
    int controllerType; // 页面功能类型 0:开启隐私保护  1:启动app时验证  2:关闭隐私保护

    private LinearLayout pwdContainer;

    /**
     * Empty means setup is waiting for its first entry; otherwise it holds that first entry until
     * the confirming entry arrives.
     */
    private String firstPassword = "";
    /**
     * Used only on the pre-Android 9 path; stays null until the first fingerprint attempt there.
     */
    private FingerDialog fingerDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_launcher_verify;
    }

    @Override
    public void installViews() {
        vibrator = (Vibrator) mActivity.getApplicationContext().getSystemService(mActivity.getApplicationContext().VIBRATOR_SERVICE);
        pwdContainer = findViewById(R.id.ll_pwd_container);
        titleView = findViewById(R.id.tv_title);
        codeView = findViewById(R.id.edit_security_code);
        TextView descView = findViewById(R.id.tv_desc);
        fingerLockView = findViewById(R.id.tv_finger_lock);
        pwdErrorView = findViewById(R.id.tv_pwd_error);
        fingerTouchView = findViewById(R.id.tv_finger_touch);
        titleContentView = findViewById(R.id.tv_title_content_verify);
        ImageView exitView = mNormalLayout.findViewById(R.id.iv_left);

        fingerTouchView.setOnClickListener(this);
        fingerLockView.setOnClickListener(this);
        fingerTouchView.setOnClickListener(this);
        // The exit arrow simply finishes; in launch mode it is hidden below, so it only acts
        // during setup or removal.
        exitView.setOnClickListener(v -> onExitClicked(v));


        // Sets the initial titles for each mode; refreshViews, called at the end, rewrites
        // titleContentView again according to verifyType.
        if (controllerType == 0) {
            titleContentView.setText("开启隐私保护");
            titleView.setText("请设置数字密码");
            descView.setVisibility(View.VISIBLE);
        } else if (controllerType == 1) {
            // Hiding exit here and ignoring back in onBackPressed leaves a correct password or
            // fingerprint as the only way out of launch verification.
            exitView.setVisibility(View.GONE);
            titleContentView.setText("输入密码");
            titleView.setText("请输入数字密码");
            fingerLockView.setVisibility(View.VISIBLE);
        } else {
            titleContentView.setText("关闭隐私保护");
            titleView.setText("请输入数字密码");
        }

        // Every complete entry is routed by controllerType; values other than 0 and 1 all take the
        // removal path.
        codeView.setInputCompleteListener(new SecurityCodeView.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                if (controllerType == 0) {
                    handleSetupComplete();
                } else if (controllerType == 1) {
                    handleVerifyComplete();
                } else {
                    handleUnlockComplete();
                }
            }

            @Override
            public void onCodeChanged(boolean success) {

            }
        });
        // Digits are masked while typed.
        codeView.setIsHideContent(true);
        // Posted to the code view's message queue with a 300 ms delay instead of being shown
        // directly during installViews.
        codeView.postDelayed(() -> showKeyboard(), 300);
        refreshViews();
    }

    private void onExitClicked(View v) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed only in launch mode; the other modes use the default back handling.
        if (controllerType == 1) {
            return;
        }
        super.onBackPressed();
    }

    private void showKeyboard() {
        KeyboardUtils.showKeyboard(codeView.getEditText());
    }

    /**
     * 验证密码
     */
    private void handleVerifyComplete() {
        checkVerifyPassword();
    }

    /**
     * 刷新视图
     */
    private void refreshViews() {
        // verifyType 0 shows the code panel with a mode title; any other value switches to the
        // fingerprint prompt and hides the code panel.
        if (verifyType == 0) {
            pwdContainer.setVisibility(View.VISIBLE);
            fingerTouchView.setVisibility(View.GONE);
            if (controllerType == 2) {
                titleContentView.setText("关闭隐私保护");
            } else if (controllerType == 0) {
                titleContentView.setText("开启隐私保护");
            } else {
                titleContentView.setText("输入密码");
            }
        } else {
            titleContentView.setText("验证指纹");
            pwdContainer.setVisibility(View.GONE);
            fingerTouchView.setVisibility(View.VISIBLE);
        }
        // Fingerprint authentication starts automatically only for launch verification with
        // fingerprint enabled in config, whatever verifyType is.
        if (AutoExchangeConfig.isFingerprintEnabled() && controllerType == 1) {
            startFingerprintVerify();
        }
        if (AutoExchangeConfig.isFingerprintEnabled() && controllerType == 1) {
            fingerLockView.setVisibility(View.VISIBLE);
        } else {
            fingerLockView.setVisibility(View.GONE);
        }
    }


    /**
     * 开启指纹验证
     */
    private void startFingerprintVerify() {

        // Android version >= 9.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // BiometricPrompt supplies its own UI, so no FingerDialog is shown here; errors and
            // failures just call super and only success finishes the screen.
            BiometricHelper.getInstance().authenticate(mActivity, new BiometricPrompt.AuthenticationCallback() {

                @Override
                public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                }

                @Override
                public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    ToastUtils.showToast("验证成功");
                    finish();
                }
            });
        } else {
            // Below Android 9, errors and failed matches show the failure state on FingerDialog
            // and vibrate for 300 ms, but only once the dialog exists.
            FingerprintHelper.getInstance().authenticate(new FingerprintManager.AuthenticationCallback() {

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                    if (fingerDialog != null) {
                        fingerDialog.showError();
                        vibrator.vibrate(300);
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                    if (fingerDialog != null) {
                        fingerDialog.showError();
                        vibrator.vibrate(300);
                    }
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                    super.onAuthenticationHelp(helpCode, helpString);
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    if (fingerDialog != null) {
                        fingerDialog.dismissAllowingStateLoss();
                    }
                    ToastUtils.showToast("验证成功");
                    finish();
                }
            });

            // The dialog is created after authentication starts and reused while showing, so
            // repeated taps on the fingerprint views don't stack dialogs.
            if (fingerDialog == null || !fingerDialog.isShowing()) {
                fingerDialog = BaseDialogFragment.showDialog(mActivity, FingerDialog.class);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Both fingerprint views start the same authentication again.
        if (id == R.id.tv_finger_lock) {
            startFingerprintVerify();
        } else if (id == R.id.tv_finger_touch) {
            startFingerprintVerify();
        }
    }

    /**
     * 设置密码
     */
    private void handleSetupComplete() {
        confirmNewPassword();
    }

    /**
     * 确定新密码
     */
    private void confirmNewPassword() {
        // Two-step setup: the first complete entry is stored and the field cleared for
        // confirmation. For example, "123456" then "123456" saves the password, while "123456"
        // then "654321" resets and shows the mismatch message.
        if ("".equals(firstPassword)) {
            firstPassword = codeView.getEditContent();
            codeView.clearCode();
        } else {
            if (firstPassword.equals(codeView.getEditContent())) {
                ToastUtils.showToast("密码设置成功！");
                // The password and the enabled flag are stored before LaunchPwdEvent is posted, so
                // subscribers reading the config see the new values.
                AutoExchangeConfig.setLaunchPassword(firstPassword);
                AutoExchangeConfig.setLaunchPasswordEnabled(true);
                RxBus.getDefault().post(new LaunchPwdEvent(0));
                KeyboardUtils.hideKeyboard(codeView.getEditText());
                finish();
            } else {
                // Clearing the stored first entry means the next complete input starts setup over
                // as a first entry.
                firstPassword = "";
                codeView.clearCode();
                titleView.setSelected(true);
                titleView.setText("前后输入不一致，请重新输入");
                vibrator.vibrate(300);
            }
        }
    }

    /**
     * 解除密码
     */
    private void handleUnlockComplete() {
        checkUnlockPassword();

    }

    /**
     * 检测解除密码
     */
    private void checkUnlockPassword() {
        // On a match, the stored password is set to empty and the enabled flag turned off before
        // the event is posted.
        if (AutoExchangeConfig.getLaunchPassword().equals(codeView.getEditContent())) {
            ToastUtils.showToast("密码解除成功！");
            AutoExchangeConfig.setLaunchPassword("");
            AutoExchangeConfig.setLaunchPasswordEnabled(false);
            RxBus.getDefault().post(new LaunchPwdEvent(0));
            KeyboardUtils.hideKeyboard(codeView.getEditText());
            finish();
        } else {
            pwdErrorView.setVisibility(View.VISIBLE);
            vibrator.vibrate(300);
        }
    }

    /**
     * 验证密码
     */
    private void checkVerifyPassword() {
        // A match just hides the keyboard and closes the screen. A mismatch only shows the error
        // text, without the vibration used in the removal path.
        if (AutoExchangeConfig.getLaunchPassword().equals(codeView.getEditContent())) {
            KeyboardUtils.hideKeyboard(codeView.getEditText());
            finish();
        } else {
            pwdErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止指纹验证
        FingerprintHelper.getInstance().cancel();
        fingerDialog = null;
        // 消除震动
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }
}
