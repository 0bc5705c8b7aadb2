/*
 * Drives the account and security settings screen. On creation it wires the click handlers and
 * loads the user's account list from the mine module into an adapter-backed layout. On every
 * resume it refreshes the phone, Google and Facebook rows from UserSession. The adapter calls back
 * into onSwitchAccount and onLogoff. Switching accounts and adding a sub-account both replace the
 * stored session, and both check the shared AppConfigManager.accountSwitching flag so the reset
 * sequence does not run twice. Google and Facebook binding first collect credentials through each
 * SDK's flow, then call otherBin on the account module and copy the outcome into the session's
 * bind flags.
 */
package com.eltalin.mine.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.Gson;
import com.eltalin.base.IService.call.ICallService;
import com.eltalin.base.IService.message.IMessageService;
import com.eltalin.base.IService.message.IPushService;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.login.UserLoginInfo;
import com.eltalin.base.network.entity.logout.LogoffEntity;
import com.eltalin.base.network.entity.user.AccountEntry;
import com.eltalin.base.rxbus.main.ExitAppEvent;
import com.eltalin.base.rxbus.user.WxLoginEvent;
import com.eltalin.mine.R;
import com.eltalin.mine.setting.dialog.BindDialogFragment;
import com.eltalin.mine.setting.dialog.BindSuccessDialogFragment;
import com.eltalin.mine.widget.item_layout.MyItemLinearLayout;
import com.eltalin.network.response.HttpResponse;

import common.Analytics;
import util.FastClickGuard;

import adapter.AccountListAdapter;

import com.google.android.gms.common.api.ApiException;

import signin.SignInHelper;

import java.util.ArrayList;
import java.util.List;

import util.ActivityStack;
import util.ToastUtils;

import core.AppConfigManager;
import config.WxConfigHelper;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import com.eltalin.base.widget.dialog.ActionSheetDialog;

import navigation.AccountNavigator;
import navigation.WebNavigator;

/**
 * Registered under this ARouter path. As the adapter's OnAccountActionListener it receives
 * onSwitchAccount and onLogoff for rows in accountLayout, and it is also the click listener for
 * every row wired in installViews.
 */
@Route(path = "/settings/AccountSecurityActivity")
public class AccountSecurityActivity extends BaseActivity implements AccountListAdapter.OnAccountActionListener {

    private View phoneView, pwdView, unsubscribeView,bindPhoneView;
    private TextView phoneText,googleNumText,facebookNumText,googleBindText,facebookBindText;
    /**
     * Rows come from accountAdapter, which installViews attaches before the first load so that
     * loadAccounts only has to refill data.
     */
    private MyItemLinearLayout<AccountEntry.AccountEntryInner, AccountListAdapter.AccountViewHolder, AccountListAdapter> accountLayout;

    @Autowired
    IMessageService messageService;
    @Autowired
    IPushService pushService;
    private AccountListAdapter accountAdapter;
    /**
     * The same list instance is handed to the adapter in installViews and refilled in place by
     * loadAccounts, so the field and the adapter keep sharing one list.
     */
    private List<AccountEntry.AccountEntryInner> accounts;
    private LinearLayout addChildContent;
    private View accountLine;
    /**
     * Holds the last getAllAccount response; onLogoff uses its count as the ceiling for
     * sub-accounts and falls back to a full reload while it is still null.
     */
    private AccountEntry accountEntry;
    /**
     * Epoch milliseconds of the last accepted switch. It starts at 0, so the first switch always
     * passes the 3000 ms check.
     */
    private long lastSwitchTime;

    /**
     * Plain explicit launch; no extras are put in the intent.
     */
    public static void start(Activity pActivity) {
        Intent intent = new Intent(pActivity, AccountSecurityActivity.class);
        pActivity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_security;
    }

    @Override
    public void installViews() {
        // View lookups run here because getLayoutId has already supplied the layout this screen
        // inflates.
        mTitleBar.setTitle(mActivity.getString(R.string.setting_account_security));
        googleNumText =findViewById(R.id.google_num_tv);
        facebookNumText =findViewById(R.id.facebook_num_tv);
        googleBindText =findViewById(R.id.google_bind_tv);
        facebookBindText =findViewById(R.id.facebook_bind_tv);
        bindPhoneView =findViewById(R.id.account_bind_phone);
        phoneText = this.findViewById(R.id.account_security_phone_text);
        TextView text = findViewById(R.id.account_security_pwd_text);
        // The password row's label is replaced in code rather than taken from the layout.
        text.setText(R.string.setting_add_update);
        accountLayout = findViewById(R.id.ll_account);
        accountLayout.setOrientation(LinearLayout.VERTICAL);
        accounts = new ArrayList<>();
        accountAdapter = new AccountListAdapter();
        accountAdapter.setActionListener(this);
        accountLayout.setAdapter(accountAdapter);
        // The adapter gets the still-empty list first; loadAccounts fills it once the server
        // answers.
        accountAdapter.setData(accounts);

        loadAccounts();
        // The success callback of loadAccounts toggles phoneView, pwdView and unsubscribeView, so
        // these lookups must complete before any response from that request is handled.
        phoneView = findViewById(R.id.account_security_phone);
        pwdView = findViewById(R.id.account_security_pwd);
        unsubscribeView = findViewById(R.id.account_security_unsubscribe);
        phoneView.setOnClickListener(this);
        pwdView.setOnClickListener(this);
        unsubscribeView.setOnClickListener(this);
        googleBindText.setOnClickListener(this);
        facebookBindText.setOnClickListener(this);
        bindPhoneView.setOnClickListener(this);
        // Each WxLoginEvent received while this screen observes RxBus starts a token request with
        // the event's code.
        observerRxBus(WxLoginEvent.class,(event) ->{
            onWxLoginEvent(event);
        });
    }

    private void onWxLoginEvent(WxLoginEvent event) {
        // The progress shown here is closed by WxLoginCallback on either outcome.
        showMProgress();
        WxConfigHelper.requestWxToken(event.getCode(),new WxLoginCallback(this));
    }

    // 加子账户
    private void onAddChildClick(View view) {
        addChildAccount();
    }

    /**
     * FastClickGuard drops rapid repeat taps so that only one request is sent. The request carries
     * country code 86 (parsed from the string), the current uid and token, and the fixed "20"
     * argument. On success the returned login becomes the current session.
     */
    private void addChildAccount() {
        if (FastClickGuard.isFastClick()) {
            return;
        }
        showMProgress();
        final String countryCode = "86";
        BizLayer.getInstance().getAccountModule().addChildAccount(
                Integer.parseInt(countryCode),
                AppConfigManager.getInstance().getUid(),
                AppConfigManager.getInstance().getToken(),
                "20",
                new AresSubscriber<UserLoginInfo>() {
                    @Override
                    protected void onSuccess(UserLoginInfo pModel) {
                        // The message and push services are re-initialised and any call is hung up
                        // before the accountSwitching check, so these steps run even when another
                        // switch already holds the flag.
                        messageService.init2();
                        pushService.bindAlias(mActivity, UserSession.getUserId(), false);
                        AppConfigManager.getInstance().clearCache();
                        // 挂断通话
                        ARouter.getInstance().navigation(ICallService.class).hangUp();
                        // If a switch is already in progress, everything below is skipped: stacked
                        // activities stay open and the new login is not saved.
                        if (AppConfigManager.getInstance().accountSwitching) {
                            return;
                        }
                        AppConfigManager.getInstance().accountSwitching = true;
                        AppConfigManager.getInstance().reset();
                        // Order matters here. Every stacked activity is finished and the session
                        // cleared before ExitAppEvent(1) is posted. Only after this activity
                        // finishes is the new login saved and reported to WebNavigator and
                        // Analytics.
                        ActivityStack.getInstance().finishAll();
                        UserSession.clear();
                        RxBus.getDefault().post(new ExitAppEvent(1));
                        finish();
                        UserSession.save(pModel);
                        WebNavigator.setLoggedIn(true);
                        Analytics.getInstance().setUserInfo(Analytics.getInstance().getDeviceId(), pModel.getUserInfo().getAccid(), pModel.getUserInfo().getMobile());
                    }

                    @Override
                    protected void onFinallyEnd() {
                        super.onFinallyEnd();
                        // Runs on success or failure, so the progress from the top of
                        // addChildAccount never stays up.
                        closeProgress();
                    }
                });
    }

    /**
     * Re-resolves the add-child views and rebinds their click handler on each call, so
     * refreshScreen and onLogoff can call it again. The loading view covers the screen until
     * onFinallyEnd restores the normal view, whatever the outcome.
     */
    private void loadAccounts() {
        addChildContent = findViewById(R.id.ll_add_child_content);
        accountLine = findViewById(R.id.v_account_line);
        addChildContent.setOnClickListener(this::onAddChildClick);
        showLoadingView();
        BizLayer.getInstance().getMineModule().getAllAccount(new AresSubscriber<AccountEntry>() {
                    @Override
                    protected void onSuccess(AccountEntry pModel) {
                        // Cached before any checks so that onLogoff can later compare the
                        // remaining rows against count.
                        accountEntry = pModel;
                        // An empty list hides the whole account section, add row included.
                        // Otherwise the rows are copied into the shared accounts list and pushed
                        // to the adapter again.
                        if (pModel.list.size() > 0) {
                            accountLayout.setVisibility(View.VISIBLE);
                            accountLine.setVisibility(View.VISIBLE);
                            addChildContent.setVisibility(View.VISIBLE);
                            accounts.clear();
                            accounts.addAll(pModel.list);
                            accountAdapter.setData(accounts);
                            // The add row shows while there are fewer accounts than the server's
                            // count allows. For example, 2 of 5 shows it and 5 of 5 hides it; the
                            // canAddChild check below can still hide it.
                            setAddChildVisible(pModel.list.size() < pModel.count);
                            // When canAddChild is true, the phone, password and unsubscribe rows
                            // show. When it is false, they are hidden along with the add row,
                            // which overrides the count check above.
                            if (accountAdapter.canAddChild()) {
                                phoneView.setVisibility(View.VISIBLE);
                                pwdView.setVisibility(View.VISIBLE);
                                unsubscribeView.setVisibility(View.VISIBLE);
                            } else {
                                phoneView.setVisibility(View.GONE);
                                pwdView.setVisibility(View.GONE);
                                unsubscribeView.setVisibility(View.GONE);
                                setAddChildVisible(false);
                            }
                        } else {
                            accountLayout.setVisibility(View.GONE);
                            accountLine.setVisibility(View.GONE);
                            addChildContent.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onFinallyEnd() {
                        super.onFinallyEnd();
                        // Called even after a failure, so the loading view never stays up; only
                        // the success path changes the section's visibility.
                        showNormalView();
                    }
                }
        );
    }

    @Override
    public void onSwitchAccount(int position) {
        // Reads the adapter's own list rather than the accounts field; a null list aborts before
        // any request.
        final List<AccountEntry.AccountEntryInner> accountList = accountAdapter.getAccounts();
        if (accountList == null) {
            return;
        }
        // 切换账户
        int uid = 0;
        // Only the entry at position is inspected. Tapping the account that is already logged in
        // returns without a request; otherwise its uid is taken. If no index matches, uid stays 0.
        for (int i = 0; i < accountList.size(); i++) {
            AccountEntry.AccountEntryInner entity = accountList.get(i);
            if (i != position) {
                continue;
            }
            if (entity.loginStatus) {
                return;
            }
            uid = entity.uid;
            break;
        }
        // 对切换账户做个防抖，防止疯狂切换
        long now = System.currentTimeMillis();
        // Example: with the last accepted switch at 10000 and a tap at 12500, the gap is 2500,
        // which is not over 3000, so only the toast shows and lastSwitchTime stays 10000. A tap at
        // 13001 is accepted.
        if (now - lastSwitchTime > 3000) {
            lastSwitchTime = now;
            // The time is recorded before the request is sent, so a failed switch still blocks
            // another attempt for 3000 ms.
            showMProgress();
            // 切换账号
            BizLayer.getInstance().getAccountModule().changeAccount(uid, new AresSubscriber<UserLoginInfo>() {

                        @Override
                        protected void onSuccess(final UserLoginInfo pModel) {
                            // Marks exactly the chosen row as logged in and redraws every row,
                            // before any session state changes.
                            for (int i = 0; i < accountList.size(); i++) {
                                accountList.get(i).loginStatus = i == position;
                                accountAdapter.notifyItemChanged(i);
                            }
                            Analytics.getInstance().setUserInfo(Analytics.getInstance().getDeviceId(), pModel.getUserInfo().getAccid(), pModel.getUserInfo().getMobile());
                            messageService.init2();
                            pushService.bindAlias(mActivity, UserSession.getUserId(), false);
                            AppConfigManager.getInstance().clearCache();
                            // 挂断通话
                            ARouter.getInstance().navigation(ICallService.class).hangUp();
                            // Same guard as in addChildAccount. Unlike that path, no activities
                            // are finished here, and the flag is set back to false once the new
                            // session is saved.
                            if (AppConfigManager.getInstance().accountSwitching) {
                                return;
                            }
                            AppConfigManager.getInstance().accountSwitching = true;
                            AppConfigManager.getInstance().reset();
                            UserSession.clear();
                            // ExitAppEvent(2) is posted between clearing the old session and
                            // saving the new one, matching the order used with ExitAppEvent(1)
                            // when adding a sub-account.
                            RxBus.getDefault().post(new ExitAppEvent(2));
                            UserSession.save(pModel);
                            AppConfigManager.getInstance().accountSwitching = false;
                            // Open screens are matched by simple class name. Only MainActivity,
                            // SettingActivity and this class are cast to BaseActivity and
                            // refreshed; for this class, refreshScreen reloads the account list.
                            for (Activity activity : ActivityStack.activities) {
                                String activityName = activity.getClass().getSimpleName();
                                if (activityName.equals("MainActivity") || activityName.equals("SettingActivity") || activityName.equals("AccountSecurityActivity")){
                                    ((BaseActivity)activity).refreshScreen();
                                }
                            }
                        }

                        @Override
                        protected void onFinallyEnd() {
                            super.onFinallyEnd();
                            closeProgress();
                        }
                    }
            );
        } else {
            // A rejected tap sends nothing and only shows a too-frequent warning.
            ToastUtils.show("切换账户过于频繁！");
        }
    }

    /**
     * Depends on accountLine and addChildContent, which loadAccounts assigns; before its first
     * call they are null.
     */
    private void setAddChildVisible(boolean visible) {
        accountLine.setVisibility(visible ? View.VISIBLE : View.GONE);
        addChildContent.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The parameter hides the field of the same name, which is why the success path reaches the
     * field through AccountSecurityActivity.this.
     */
    @Override
    public void onLogoff(AccountEntry.AccountEntryInner accountEntry, int position) {
        final Bundle bundle = new Bundle();
        // The dialog's cancel slot carries the confirm-logoff label and the submit slot carries
        // the keep label. So selectCancel below performs the logoff, and selectSubmit only
        // dismisses.
        bundle.putString("intent_cancel", "确认注销");
        bundle.putString("intent_submit", "暂不注销");
        bundle.putString("intent_content", "点击“确认注销”后，该子账号将立即注销，请谨慎操作！");
        bundle.putString("intent_title", "注销账号");
        bundle.putBoolean("content_bold", false);
        DefaultDialogFragment dialog = BaseDialogFragment.showDialog(this, DefaultDialogFragment.class);
        dialog.setArguments(bundle);
        dialog.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
            @Override
            public void selectSubmit() {
                dialog.dismiss();
            }

            @Override
            public void selectCancel() {
                showMProgress();
                BizLayer.getInstance().getAccountModule().logoff("1",accountEntry.uid, new AresSubscriber<LogoffEntity>() {
                    @Override
                    protected void onSuccess(LogoffEntity pModel) {
                        ToastUtils.show("注销成功!");
                        // The row is removed using the position passed to onLogoff, so the list is
                        // not refetched when a cached response exists.
                        accountAdapter.removeItem(position);
                        // Without a cached response the whole list is reloaded. Otherwise the add
                        // row is re-evaluated; for example, a count of 3 with 2 rows left shows it
                        // again.
                        if (AccountSecurityActivity.this.accountEntry == null) {
                            loadAccounts();
                        } else {
                            setAddChildVisible(accountAdapter.getAccounts().size() < AccountSecurityActivity.this.accountEntry.count);
                        }
                    }

                    @Override
                    protected void onFinallyEnd() {
                        super.onFinallyEnd();
                        closeProgress();
                    }
                });
                // The dialog is dismissed right after the request is sent, not when it returns;
                // the progress stays up until onFinallyEnd.
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 10000) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleGoogleResult(task);
            }
        }else {
            if (requestCode == 10000) {
                ToastUtils.show("google 登录失败！");
            }
        }
    }

    /**
     * If getResult throws ApiException, it is caught and no bind request is sent. Otherwise two
     * values read from the account are passed as id and token to updateGoogleBinding(true, ...).
     */
    private void handleGoogleResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            Gson noGetsonParser = new Gson();
            noGetsonParser.toJson(account);
            String id = account.getId();
            String idToken = account.getIdToken();
            updateGoogleBinding(true,id,idToken);
        } catch (ApiException e) {
            String s = "signInResult:failed code=" + e.getStatusCode();
            ToastUtils.show("google 登录失败！");
        }
    }

    /**
     * Both branches call otherBindFacebook with the same flag; the progress shown here is closed
     * by that request's onFinallyEnd.
     */
    private void updateFacebookBinding (boolean bind,String idStr, String idToken){
        showMProgress();
        if (bind){
            otherBindFacebook(true,idStr,idToken);
        } else {
            otherBindFacebook(false,idStr,idToken);
        }
    }

    /**
     * Binding goes straight to the server. Unbinding first runs a task from the Google client and
     * sends the server unbind only from onComplete; the cancel and failure listeners only show
     * toasts.
     */
    private void updateGoogleBinding(boolean bind,String idStr, String idToken) {
        showMProgress();
        if (bind){
            otherBindGoogle(true, idStr, idToken);
        } else {
            SignInHelper.getClient(this).signOut().addOnCanceledListener(new OnCanceledListener() {
                @Override
                public void onCanceled() {
                    ToastUtils.show("操作取消");
                }
            }).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    // The id and token captured here are the empty strings onClick passes when
                    // unbinding.
                    otherBindGoogle(false,idStr, idToken);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    ToastUtils.show("解除绑定错误：" + e.getLocalizedMessage());
                }
            });
        }
    }

    /**
     * Sends the id and token with 9, where the Google variant passes 8, plus 1 to bind or 2 to
     * unbind. The progress opened by the caller is closed in onFinallyEnd.
     */
    public void otherBindFacebook(boolean pBind,String idStr, String idToken){
        BizLayer.getInstance().getAccountModule().otherBin(
                idStr,
                idToken,
                9,
                pBind ? 1 : 2,
                new AresSubscriber<HttpResponse>() {

                    @Override
                    protected void onFinallyEnd() {
                        super.onFinallyEnd();
                        closeProgress();
                    }

                    @Override
                    protected void onSuccess(final HttpResponse pModel) {
                        // On success the cached session is changed in place and saved, so
                        // refreshFacebookState and later onResume calls read the new flag.
                        final UserLoginInfo current = UserSession.getCurrent();
                        current.getUserInfo().setBindFacebookFlag(pBind);
                        UserSession.save(current);
                        refreshFacebookState();
                        // The dialog with the user's mobile appears only after unbinding; a
                        // successful bind just refreshes the row.
                        if (!pBind){
                            Bundle bundle = new Bundle();
                            bundle.putString("intent_content", current.getUserInfo().getMobile());
                            BaseDialogFragment.showDialog(mActivity, BindSuccessDialogFragment.class, bundle);
                        }
                    }
                });
    }

    /**
     * Mirrors otherBindFacebook, differing only in the 8 argument, the Google bind flag and the
     * call to refreshGoogleState.
     */
    public void otherBindGoogle(boolean pBind,String idStr, String idToken) {
        BizLayer.getInstance().getAccountModule().otherBin(
                idStr,
                idToken,
                8,
        pBind ? 1 : 2,
                new AresSubscriber<HttpResponse>() {

                    @Override
                    protected void onFinallyEnd() {
                        super.onFinallyEnd();
                        closeProgress();
                    }

                    @Override
                    protected void onSuccess(final HttpResponse pModel) {
                        final UserLoginInfo current = UserSession.getCurrent();
                        current.getUserInfo().setBindGoogleFlag(pBind);
                        UserSession.save(current);
                        refreshGoogleState();
                        if (!pBind){
                            Bundle bundle = new Bundle();
                            bundle.putString("intent_content", current.getUserInfo().getMobile());
                            BaseDialogFragment.showDialog(mActivity, BindSuccessDialogFragment.class, bundle);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The phone and password rows both open the verify screen with the current mobile and
        // nation code, in modes 1 and 2. The bind-phone row further down uses mode 3, with no
        // mobile and nation code "86".
        if (id == R.id.account_security_phone) {
            // 到验证界面
            AccountNavigator.openVerify(1, UserSession.getCurrent().getUserInfo().getMobile(), UserSession.getCurrent().getUserInfo().getNationCode(), "");
        } else if (id == R.id.account_security_pwd) {
            AccountNavigator.openVerify(2, UserSession.getCurrent().getUserInfo().getMobile(), UserSession.getCurrent().getUserInfo().getNationCode(), "");
        } else if (id == R.id.account_security_unsubscribe) {
            // 到注销界面
            AccountNavigator.openUnsubscribe();
        }else if (id == R.id.google_bind_tv){
            // An already-bound Google account asks for confirmation in BindDialogFragment and then
            // unbinds with an empty id and token. Otherwise the sign-in intent starts with request
            // code 10000, which onActivityResult matches.
            if (UserSession.getCurrent().getUserInfo().isBindGoogleFlag()) {
                BindDialogFragment model = BaseDialogFragment.showDialog(mActivity, BindDialogFragment.class);

                model.setBindListener(new BindDialogFragment.BindActionListener() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void onSubmit() {
                        updateGoogleBinding(false,"","");
                    }
                });
            } else {
                Intent signInIntent = SignInHelper.getClient(this).getSignInIntent();
                startActivityForResult(signInIntent, 10000);
            }
        }else if (id == R.id.facebook_bind_tv){
            // Same confirm-then-unbind flow as Google, routed through updateFacebookBinding.
            if (UserSession.getCurrent().getUserInfo().isBindFacebookFlag()) {
                BindDialogFragment model = BaseDialogFragment.showDialog(mActivity, BindDialogFragment.class);

                model.setBindListener(new BindDialogFragment.BindActionListener() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void onSubmit() {
                        updateFacebookBinding(false,"","");
                    }
                });
            } else {
                // The LoginButton is created only to drive the Facebook login flow and is never
                // added to the layout. Its callback binds using two values read from the resulting
                // access token.
                LoginButton loginButton = new LoginButton(this);
                loginButton
                        .registerCallback(CallbackManager.Factory.create(), new FacebookCallback<LoginResult>() {
                            @Override
                            public void onError(@NonNull FacebookException exception) {
                                ToastUtils.show("绑定失败！");
                            }

                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                AccessToken accessToken = loginResult.getAccessToken();
                                otherBindFacebook(true,accessToken.getUserId(),accessToken.getToken());
                            }

                            @Override
                            public void onCancel() {
                                ToastUtils.show("您已取消！");
                            }
                        });
                // If a current token exists and passes the check, it is bound at once without
                // showing the login flow. Otherwise performClick launches the flow, and the
                // callback registered above handles the outcome.
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
                if (isLoggedIn) {
                    otherBindFacebook(true,accessToken.getUserId(),accessToken.getToken());
                } else {
                    loginButton.performClick();
                }
            }
        } else if (id == R.id.account_bind_phone) {
            AccountNavigator.openVerify(3, "", "86", "");
        }else if (id == R.id.account_security_unsubscribe) {
            ActionSheetDialog dialog = new ActionSheetDialog(this, com.wildma.pictureselector.R.style.ActionSheetDialogStyle);
            dialog.setOnSelectListener(AccountSecurityActivity::onSheetItemSelected);
        }
    }

    /**
     * Only item 1 acts; every other selection is ignored.
     */
    private static void onSheetItemSelected(int which) {
        if (which == 1) {
            //注销
            AccountNavigator.openUnsubscribeGuide();
        }
    }

    /**
     * Re-reads UserSession each time the screen returns, so changes made on the verify or
     * unsubscribe screens show up here.
     */
    @Override
    public void onResume() {
        super.onResume();
        UserLoginInfo userInfoEntryEntity = UserSession.getCurrent();
        // The masked phone is only updated when both the session and its user info exist.
        if (userInfoEntryEntity != null && userInfoEntryEntity.getUserInfo() != null) {
            UserLoginInfo.LoginInfo info = userInfoEntryEntity.getUserInfo();
            phoneText.setText(maskPhone(info.getMobile()));
        }
        refreshGoogleState();
        refreshFacebookState();
        // 手机号为空或纯数字时隐藏绑定手机入口
        if (isAllDigits(UserSession.getCurrent().getUserInfo().getMobile())){
            bindPhoneView.setVisibility(View.GONE);
        }else {
            bindPhoneView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the flag from the current session, so it reflects what otherBindFacebook saved. The
     * number label shows only while bound. The button reads 解绑 on a line background in
     * color_FF4461 when bound, and 绑定 on the default background in white otherwise.
     */
    private void refreshFacebookState() {
        UserLoginInfo.LoginInfo userInfo = UserSession.getCurrent().getUserInfo();
        facebookNumText.setVisibility(userInfo.isBindFacebookFlag() ?View.VISIBLE:View.GONE);
        if (userInfo.isBindFacebookFlag()){
            facebookBindText.setBackgroundResource(R.drawable.bind_wx_line_bg);
            facebookBindText.setText("解绑");
            facebookBindText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_FF4461));
        }else {
            facebookBindText.setBackgroundResource(R.drawable.round_default_bg);
            facebookBindText.setText("绑定");
            facebookBindText.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
        }
    }

    /**
     * Same layout rules as refreshFacebookState, driven by the Google bind flag.
     */
    private void refreshGoogleState() {
        UserLoginInfo.LoginInfo userInfo = UserSession.getCurrent().getUserInfo();
        googleNumText.setVisibility(userInfo.isBindGoogleFlag() ?View.VISIBLE:View.GONE);
        if (userInfo.isBindGoogleFlag()){
            googleBindText.setBackgroundResource(R.drawable.bind_wx_line_bg);
            googleBindText.setText("解绑");
            googleBindText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_FF4461));
        }else {
            googleBindText.setBackgroundResource(R.drawable.round_default_bg);
            googleBindText.setText("绑定");
            googleBindText.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
        }
    }

    /**
     * Returns true for null or empty input, so the caller treats a missing mobile like a numeric
     * one. Character.isDigit also accepts non-ASCII Unicode digits.
     */
    private boolean isAllDigits(String str) {
        if (TextUtils.isEmpty(str))
            return true;
        // Scans from the end and stops at the first non-digit.
        for (int i=str.length() - 1;i>=0;i--){
            if (!Character.isDigit(str.charAt(i)))
                return false;
        }
        return true;
    }

    /**
     * Keeps the first three characters and appends exactly eight asterisks whatever the length:
     * "13812345678" becomes "138********" and "123" becomes "123********". Null, empty or anything
     * shorter than 3 gives "".
     */
    private String maskPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        } else if (phone.length() >= 3) {
            return phone.substring(0, 3) + "********";
        }
        return "";
    }

    /**
     * onSwitchAccount calls this on this class after a switch; it updates the masked phone and
     * reloads the account list for the new session.
     */
    @Override
    public void refreshScreen() {
        super.refreshScreen();
        UserLoginInfo config = UserSession.getCurrent();
        if (config != null && config.getUserInfo() != null) {
            UserLoginInfo.LoginInfo info = config.getUserInfo();
            phoneText.setText(maskPhone(info.getMobile()));
        }
        loadAccounts();
    }
}
