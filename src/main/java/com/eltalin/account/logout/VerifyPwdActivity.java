/*
 * Screen in the account-deletion flow where the user re-enters their password before moving on to
 * phone verification. installViews reads the log-off tip object from the cache and wires the
 * clear, show/hide and next controls. It also attaches a text watcher so refreshNextState runs on
 * every edit. Pressing next sends the typed password to the account module's verifyPassword call
 * and branches on the returned status. Only status "0" opens VerifyPhoneActivity, passing the days
 * from the cached tip (none when no tip is cached).
 */
package com.eltalin.account.logout;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.eltalin.account.R;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.logout.LogOffTipEntity;

import java.util.Map;

import util.CacheUtils;
import util.ToastUtils;

public class VerifyPwdActivity extends BaseActivity {
    private EditText etPassword;
    private ImageView passwordToggle;
    /**
     * Set only from the cache in installViews; it stays null when nothing is stored under that
     * key.
     */
    private LogOffTipEntity logOffTip;
    private View nextButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_pwd;
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, VerifyPwdActivity.class));
    }

    @Override
    public void installViews() {
        // The cached entry is cast to LogOffTipEntity, so an object of another type under this key
        // throws ClassCastException.
        Object cacheObject = CacheUtils.get("cache_logOffTip");
        if (cacheObject != null) {
            logOffTip = (LogOffTipEntity) cacheObject;
        }
        mTitleBar.setTitle("注销账号");
        etPassword = findViewById(R.id.et_passwd);
        passwordToggle = findViewById(R.id.iv_open_or_close);
        nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        findViewById(R.id.iv_delete).setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        // Unselected means masked; togglePasswordVisibility flips this flag and derives both the
        // icon and the transformation from it.
        passwordToggle.setSelected(false);
        addPasswordWatcher();
        // Runs once so the empty field starts with the clear icon hidden and next disabled, before
        // any typing happens.
        refreshNextState();
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if (id == R.id.iv_delete) {
            etPassword.setText("");
        } else if (id == R.id.iv_open_or_close) {
            togglePasswordVisibility();
        } else if (id == R.id.btn_next) {
            showMProgress();
            String password = etPassword.getText().toString();
            BizLayer.getInstance().getAccountModule().verifyPassword(password, new AresSubscriber<Map<String, String>>() {
                @Override
                protected void onSuccess(Map<String, String> response) {
                    // A null response or a missing status key ends here without any message to the
                    // user.
                    if (response == null) {
                        return;
                    }
                    String status = response.get("status");
                    if (status == null) {
                        return;
                    }
                    // Status "1" means no password is set and "2" means verification failed, per
                    // the toasts; any other string falls through with no action.
                    switch (status) {
                        case "0":
                            VerifyPhoneActivity.start(mActivity, logOffTip == null ? null : logOffTip.getDays());
                            break;
                        case "1":
                            ToastUtils.show("你还没设置密码，请先设置后操作");
                            break;
                        case "2":
                            ToastUtils.show("密码验证失败");
                            break;
                    }
                }

                @Override
                public boolean onErrorToast() {
                    return false;
                }

                @Override
                protected void onFinallyEnd() {
                    super.onFinallyEnd();
                    closeProgress();
                }
            });
        }
    }

    private void togglePasswordVisibility() {
        passwordToggle.setSelected(!passwordToggle.isSelected());
        if (passwordToggle.isSelected()) {
            passwordToggle.setImageResource(R.mipmap.login_password_open);
        } else {
            passwordToggle.setImageResource(R.mipmap.login_password_close);
        }
        etPassword.setTransformationMethod(passwordToggle.isSelected()
                ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Puts the cursor back at the end of the text after the display switch.
        etPassword.setSelection(etPassword.getText().length());
    }

    private void refreshNextState() {
        String password = etPassword.getText().toString();
        // INVISIBLE rather than GONE keeps the icon's space in the layout, so the field does not
        // shift when the icon appears.
        findViewById(R.id.iv_delete).setVisibility(password.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        // Next is enabled only at six or more characters: five typed characters leave it disabled,
        // and a sixth enables it.
        nextButton.setEnabled(password.length() >= 6);
    }

    private void addPasswordWatcher() {
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only afterTextChanged is used, so the button and clear icon follow the final
                // text after every edit, including the clear done by iv_delete.
                refreshNextState();
            }
        });
    }
}
