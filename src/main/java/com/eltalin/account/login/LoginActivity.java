/*
 * Runs the login screen, which offers visitor entry, Google and Facebook sign-in and a link to
 * other login methods, each held back until the agreement box in AgreeMentLayout is checked. Taps
 * are handled by id in onClick. Facebook either reuses a cached, still-valid AccessToken or
 * presses the hidden LoginButton, whose result reaches facebookCallback through callbackManager.
 * Google starts a sign-in intent with request code 10000 and carries on in onActivityResult. Both
 * paths call touristLogin; success stores the session and finishes with result -1, while a 302
 * error opens BindPhoneActivity. installViews creates callbackManager, which onActivityResult
 * uses.
 */
package com.eltalin.account.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.disposables.Disposable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.eltalin.account.R;
import com.eltalin.account.widget.AgreeMentLayout;
import com.eltalin.base.IService.message.IMessageService;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.dialog.LoginTipDialog2;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.login.UserLoginInfo;
import com.eltalin.base.rxbus.main.LoginCloseEvent;
import com.eltalin.base.test.TestPwdActivity;
import com.eltalin.base.widget.dialog.TipDialog;

import core.AppConfigManager;

import navigation.AccountNavigator;
import navigation.WebNavigator;

import signin.SignInHelper;

import common.Analytics;
import stats.LoginSource;
import common.StatisticsManager;

import util.DomainSwitcher;
import util.ToastUtils;
import util.ViewAnimator;

@Route(path = "/login/LoginActivity")
public class LoginActivity extends BaseActivity {
    private String tag = LoginActivity.class.getSimpleName();
    /**
     * Filled by the ARouter injector from the "comeInType" intent extra, keeping its current value
     * when the extra is missing.
     */
    @Autowired
    int comeInType;
    /**
     * Forced-logout message from the "content" extra; when it is non-empty, installViews shows it
     * in a dialog that cannot be cancelled.
     */
    @Autowired
    String content;
    /**
     * Looked up through ARouter navigation at injection time, so it must be set before
     * installViews calls init2 on it.
     */
    @Autowired
    IMessageService messageService;
    private View contentView;
    private AgreeMentLayout agreementLayout;
    private TextView phoneLoginText;
    private TextView onlineNumText;
    /**
     * Disposed in onDestroy when non-null.
     */
    private Disposable disposable;
    private View oneKeyLoginView;
    private TextView oneKeyLoginHintText;
    private LinearLayout oneKeyLoginHintLayout;
    private SignInButton googleLoginButton;
    private LinearLayout googleLoginLayout;
    private LinearLayout facebookLoginLayout;
    private LoginButton facebookLoginButton;
    private CallbackManager callbackManager;
    /**
     * The SDK's current token, read once in installViews; tokens that arrive later through
     * facebookCallback are not stored here.
     */
    private AccessToken accessToken;
    /**
     * True only when accessToken is non-null and its w() is false; it lets a Facebook tap go
     * straight to the server without the SDK login.
     */
    private boolean isFacebookLoggedIn;
    private final int tapLimit = 20;
    /**
     * lastClickTime and tapCount track quick taps on the logo; see the logo_iv branch of onClick.
     */
    private long lastClickTime;
    private int tapCount;
    private PopupWindow popupWindow;
    private boolean isLoginInProgress = false;
    private boolean isPopupShown = false;

    /**
     * Sends the token string and its t() value with type 9 and the device id; the progress shown
     * here is closed in onFinallyEnd whether the call succeeds or fails.
     */
    private void loginWithFacebook(AccessToken loginResult) {
        showMProgress();
        BizLayer.getInstance().getAccountModule().touristLogin("2", loginResult.getToken(), 9, loginResult.getUserId(), AppConfigManager.getInstance().getDeviceId(), new AresSubscriber<UserLoginInfo>() {

            @Override
            protected void onSuccess(UserLoginInfo info) {
                Analytics.setUserId(info.getUserInfo().getUid() + "");
                // An event of "register" is tracked as a sign-up, and any other value as a login.
                if (info.getEvent().equals("register")) {
                    Analytics.trackRegister("facebook 注册");
                } else {
                    Analytics.trackLogin("facebook 登录");
                }
                UserSession.saveLoginInfo(info);
                WebNavigator.onLoginSuccess();
                // -1 is Activity.RESULT_OK, so a caller that started this screen for a result sees
                // success.
                setResult(-1);
                LoginActivity.this.mActivity.finish();
            }

            @Override
            protected void onError(int statusCode, String msg) {
                super.onError(statusCode, msg);
                // On 302 the same token, t() value and type 9 go to BindPhoneActivity. Other codes
                // get only the base onError handling.
                if (statusCode == 302) {//绑定手机号
                    BindPhoneActivity.start(LoginActivity.this.mActivity, loginResult.getToken(), loginResult.getUserId(), 9);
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
     * Same server flow as loginWithFacebook, but it uses type 8 and the account's z() and x()
     * values. getResult throws ApiException when Google sign-in failed, which skips the server
     * call.
     */
    private void loginWithGoogle(Task<GoogleSignInAccount> completedTask) {
        try {
            showMProgress();
            final GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            Gson gson = new Gson();
            gson.toJson(account);
            BizLayer.getInstance().getAccountModule().touristLogin("2", account.getId(), 8, account.getIdToken(), AppConfigManager.getInstance().getDeviceId(), new AresSubscriber<UserLoginInfo>() {

                @Override
                protected void onSuccess(UserLoginInfo info) {
                    Analytics.setUserId(info.getUserInfo().getUid() + "");
                    if (info.getEvent().equals("register")) {
                        Analytics.trackRegister("google 注册");
                    } else {
                        Analytics.trackLogin("google 登录");
                    }
                    UserSession.saveLoginInfo(info);
                    WebNavigator.onLoginSuccess();
                    setResult(-1);
                    LoginActivity.this.mActivity.finish();
                }

                @Override
                protected void onError(int statusCode, String msg) {
                    super.onError(statusCode, msg);
                    if (statusCode == 302) {//绑定手机号
                        BindPhoneActivity.start(LoginActivity.this.mActivity, account.getId(), account.getIdToken(), 8);
                    }
                }

                @Override
                protected void onFinallyEnd() {
                    super.onFinallyEnd();
                    closeProgress();
                }
            });
        } catch (ApiException e) {
            new StringBuilder().append("signInResult:failed code=").append(e.getStatusCode());
            closeProgress();
            ToastUtils.show("google 登录失败！");
        }
    }

    /**
     * Enters the app as a visitor and closes the login screen so it is not left on the back stack.
     */
    private void onVisitorClick(View view) {
        AccountNavigator.enterAsVisitor();
        finish();
    }

    /**
     * Receives LoginCloseEvent from the RxBus subscription made in installViews, so other screens
     * can close login.
     */
    private void onLoginCloseEvent(LoginCloseEvent event) {
        finish();
    }

    /**
     * Static and null-checked at each step; it counts a registration only when the event is
     * exactly "register".
     */
    public static void handleRegisterResult(UserLoginInfo info) {
        if (info != null && info.getEvent() != null && info.getEvent().equals("register")) {
            StatisticsManager.getInstance().onRegister();
        }
    }

    private void onCancelled() {
    }

    /**
     * Does nothing when popupWindow is null or not showing.
     */
    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void installViews() {
        // The visitor link gets its own lambda, while the other views register this and are
        // handled by id in onClick.
        findViewById(R.id.tv_come_in_visitor).setOnClickListener(view -> onVisitorClick(view));
        messageService.init2();
        setFullScreen(true, R.color.transparent);//自绘全屏，颜色透明
        AppConfigManager.getInstance().isOnLoginPage = true;
        contentView = findViewById(R.id.llContent);
        onlineNumText = findViewById(R.id.tvOnlineNum);
        phoneLoginText = findViewById(R.id.phone_login_tv);
        findViewById(R.id.tv_other_login_method).setOnClickListener(this);
        oneKeyLoginView = findViewById(R.id.ll_one_key_login);
        oneKeyLoginView.setOnClickListener(this);
        oneKeyLoginHintLayout = findViewById(R.id.ll_one_key_login_hint);
        oneKeyLoginHintText = findViewById(R.id.tv_one_key_login_hint);
        agreementLayout = findViewById(R.id.agreementLayout);
        AppConfigManager.getInstance().prepareLogin();
        // The agreement starts checked here, but onResume then replaces this with
        // AgreeMentLayout.agreed.
        agreementLayout.setChooseStatus(true);
        if (!TextUtils.isEmpty(content)) {
            new TipDialog(mActivity, 0)
                    .withTitle("系统强制下线通知")
                    .withMessage(content)
                    .withConfirmText("确定")
                    .withCancelable(false)
                    .show();
        }
        ((ImageView) findViewById(R.id.logo_iv)).setOnClickListener(this);
        // Subscribed for the life of the screen, so a LoginCloseEvent posted elsewhere finishes
        // it.
        observerRxBus(LoginCloseEvent.class, event -> onLoginCloseEvent(event));
        googleLoginButton = findViewById(R.id.google_login);
        googleLoginButton.setSize(SignInButton.SIZE_WIDE);
        googleLoginButton.setOnClickListener(this);
        googleLoginLayout = findViewById(R.id.ll_google_login);
        googleLoginLayout.setOnClickListener(this);
        facebookLoginLayout = findViewById(R.id.b_facebook_login);
        facebookLoginLayout.setOnClickListener(this);
        // Must exist before registerCallback below and before onActivityResult passes results on,
        // because both use it.
        callbackManager = CallbackManager.Factory.create();
        facebookLoginButton = findViewById(R.id.login_button);
        facebookLoginButton.registerCallback(callbackManager, facebookCallback);
        accessToken = AccessToken.getCurrentAccessToken();
        // With no token, or when w() is true, isFacebookLoggedIn stays false and Facebook taps go
        // through facebookLoginButton.
        isFacebookLoggedIn = accessToken != null && !accessToken.isExpired();
        if (isFacebookLoggedIn) {
            new StringBuilder().append("facebook token=").append(accessToken.getToken());
            new StringBuilder().append("facebook DataAccessExpiration=").append(accessToken.getDataAccessExpirationTime());
        }
    }

    /**
     * Every branch closes the progress opened in onClick. On success, loginWithFacebook opens its
     * own progress for the server call.
     */
    private final FacebookCallback facebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            closeProgress();
            AccessToken token = loginResult.getAccessToken();
            loginWithFacebook(token);
        }

        @Override
        public void onCancel() {
            closeProgress();
            ToastUtils.show("您已取消");
        }

        @Override
        public void onError(@NonNull FacebookException exception) {
            closeProgress();
            exception.printStackTrace();
            ToastUtils.show(exception.getMessage());
        }
    };

    /**
     * Every result goes to callbackManager first so Facebook results reach facebookCallback, then
     * any progress is cleared. With RESULT_OK, code 3 finishes the screen and 10000 passes the
     * Google task on. A failed 10000 shows a toast, and other failures are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        closeProgress();
        if (requestCode == 10000) {
            oneKeyLoginView.setEnabled(true);
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == 3) {
                mActivity.finish();
            }
            if (requestCode == 10000) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                loginWithGoogle(task);
            }
        } else {
            if (requestCode == 10000) {
                ToastUtils.show("google 登录失败！");
            }
        }
    }

    @Override
    protected void onClick(int viewId) {
        super.onClick(viewId);
        // Checks the agreement and the network first, then reuses the cached token or presses the
        // SDK's hidden button.
        if (viewId == R.id.b_facebook_login) {
            if (!agreementLayout.getChooseStatus()) {
                showHintAgreePrivate(facebookLoginLayout);
                return;
            }
            if (!DomainSwitcher.isNetworkAvailable()) {
                ToastUtils.showRes(R.string.network_cannot_available);
                return;
            }
            showMProgress();
            if (isFacebookLoggedIn) {
                loginWithFacebook(accessToken);
            } else {
                facebookLoginButton.performClick();
            }
        } else if (viewId == R.id.google_login || viewId == R.id.ll_google_login) {
            if (!agreementLayout.getChooseStatus()) {
                showHintAgreePrivate(googleLoginLayout);
                return;
            }
            // Disabled before the network check, and enabled again when the method returns early.
            oneKeyLoginView.setEnabled(false);
            if (!DomainSwitcher.isNetworkAvailable()) {
                ToastUtils.showRes(R.string.network_cannot_available);
                oneKeyLoginView.setEnabled(true);
                return;
            } else {
                showMProgress();
                // 10000 must match the request code checked in onActivityResult.
                startActivityForResult(SignInHelper.getClient(this).getSignInIntent(), 10000);
            }
        } else if (viewId == R.id.logo_iv) {
            // A tap within 1000 ms of the last one raises tapCount, and a slower tap resets it to
            // 0. So the first tap gives 0, and the ninth quick tap reaches 8 and opens
            // TestPwdActivity, as does every quick tap after it.
            if (!agreementLayout.getChooseStatus()) return;
            if (System.currentTimeMillis() - lastClickTime > 1000) {
                tapCount = 0;
            } else {
                tapCount++;
            }
            lastClickTime = System.currentTimeMillis();
            if (tapCount >= 8) {
                TestPwdActivity.launch(mActivity);
            }
        } else if (viewId == R.id.tv_other_login_method) {
            // Passes an empty string, the current login source, 1, and the agreement state read
            // without showing a tip.
            AccountNavigator.openOtherLogin(mActivity, "", LoginSource.getInstance().getSource(), 1, agreementLayout.getChooseStatusNoTip());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) disposable.dispose();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the newest one; the injected fields are
        // not read again here.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears any progress left by a sign-in flow when the screen loses focus.
        closeProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Syncs the checkbox with the shared static AgreeMentLayout.agreed flag; the null check
        // covers a resume before installViews has set the view.
        if (agreementLayout != null) {
            agreementLayout.setChooseStatus(AgreeMentLayout.agreed);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }

    /**
     * Cancel dismisses the dialog, vibrates and shakes the agreement row. Submit checks the box
     * and re-sends the blocked tap through onClick(view). Since view is facebookLoginLayout or
     * googleLoginLayout, its id leads back into the matching branch, which now passes the
     * agreement check.
     */
    public void showHintAgreePrivate(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_cancel", "取消");
        bundle.putString("intent_submit", "确认");
        LoginTipDialog2 dialog = BaseDialogFragment.showDialog(this, LoginTipDialog2.class, bundle);
        dialog.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
            @Override
            public void selectCancel() {
                dialog.dismiss();
                LoginActivity.this.agreementLayout.vibrate(LoginActivity.this);
                onCancelled();
                ViewAnimator.getInstance().shake(agreementLayout);
            }

            @Override
            public void selectSubmit() {
                LoginActivity.this.agreementLayout.setChooseStatus(true);
                LoginActivity.this.dismissPopup();
                dialog.dismiss();
                onClick(view);
            }
        });
    }
}
