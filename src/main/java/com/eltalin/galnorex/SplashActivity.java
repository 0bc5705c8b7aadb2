/*
 * Launch screen that routes the user by visitor mode and privacy consent. A relaunch that only
 * brought the task to the front, or auto-exchange mode, leaves at once. In visitor mode, an agreed
 * privacy flag shows the privacy dialog, and otherwise VisitorMainActivity opens after 800 ms. In
 * normal mode the hide config load races a 5 s fallback, and whichever comes first calls
 * checkStartPage, which picks the start page ad, the launch page or the login page.
 * showPrivacyDialog is static so VisitorMainActivity can reuse it, and the static canGetWakeUp
 * flag gates whether new intents reach StatisticsManager.
 */
package com.eltalin.galnorex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.ICommonService;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.LoginTipDialog;
import com.eltalin.base.network.entity.sysconfig.SystemConfigEntity;
import com.eltalin.base.network.entity.sysconfig.SystemConfigHide;

import analytics.AnalyticsTracker;

import common.AutoExchangeConfig;
import common.EnvironmentCheck;
import common.StatisticsManager;

import core.AgoraConfig;
import core.AppConfigManager;

import java.util.List;

import navigation.AccountNavigator;
import navigation.UserProfileNavigator;
import navigation.WebNavigator;

import util.AresLogger;
import util.DomainSwitcher;
import util.PreferenceStore;
import util.ToastUtils;

public class SplashActivity extends AppCompatActivity {

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the activity; it carries every delayed jump.
     */
    private final Handler handler = new Handler();
    private static boolean canGetWakeUp = false;//根据隐私协议同意弹窗,是否可以处理唤醒信息

    private void openVisitorMain(){
        // The launching intent travels as a parcelable extra, so VisitorMainActivity can later
        // pass it to the privacy dialog for wake-up handling.
        Intent intent = new Intent(this,VisitorMainActivity.class);
        intent.putExtra("splashIntent",getIntent());
        startActivity(intent);
        finish();
    }

    private void checkStartPage() {
        // 统计
        StatisticsManager.getInstance().handleIntent(getIntent());
        SystemConfigEntity systemConfig = AppConfigManager.getInstance().getSystemConfig();
        //已登录且有开机页时展示开机页
        if (UserSession.isLogin() && systemConfig != null && systemConfig.getStartPageAdv() != null && !TextUtils.isEmpty(systemConfig.getStartPageAdv().getPic())) {
            SplashAdvActivity.start(this);
        } else {
            if (UserSession.isLogin()) {
                WebNavigator.openLaunchPage(this);
            } else {
                AccountNavigator.openLoginPage(1);
            }
        }
        finish();
    }

    /**
     * @param activity     弹窗所在页面
     * @param type         为0时拒绝后关闭页面
     * @param msg          dialog提示信息
     * @param splashIntent 唤醒信息
     */
    public static void showPrivacyDialog(FragmentActivity activity, int type, String msg, Intent splashIntent) {
        // The dialog gets the message and the type through its Bundle arguments; the type is also
        // captured for onDisagree.
        Bundle bundle = new Bundle();
        bundle.putString("intent_content", msg);
        bundle.putInt("mode", type);
        LoginTipDialog loginTipDialog = BaseDialogFragment.showDialog(activity,
                LoginTipDialog.class, bundle);
        loginTipDialog.setListener(new LoginTipDialog.LoginTipListener() {
            @Override
            public void onAgree() {
                // Agreeing clears the rejected flag, fetches the system config again and stores
                // its privacy version on success, then restarts the environment check. The check's
                // callback enters the app whatever string it receives.
                EnvironmentCheck.setPrivacyRejected(false);
                //同意后，重新获取系统配置
                EnvironmentCheck.fetchSystemConfig(new AppConfigManager.Callback<SystemConfigEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        AresLogger.logError("首次登录获取系统配置失败");
                    }

                    @Override
                    public void onSuccess(SystemConfigEntity systemConfigEntity) {
                        PreferenceStore.getInstance().put("private_code", AppConfigManager.getInstance().getSystemConfig().getPrivacyVersion());
                    }
                }, null);
                EnvironmentCheck.startCheck(AgoraConfig.instance, s -> onCheckFinished(s));
            }

            @Override
            public void onDisagree() {
                // Declining turns off wake-up handling. With type 0 the host activity closes; with
                // type 1, as VisitorMainActivity passes, the host stays open.
                canGetWakeUp = false;
                EnvironmentCheck.setPrivacyRejected(true);
                //埋点
                AnalyticsTracker.getInstance().trackEvent("privacy", "operate_content", "退出即陌");
                if (type == 0) {
                    activity.finish();
                }
            }

            private void onCheckFinished(String s) {
                enterApp();
            }

            private void enterApp() {
                // Wake-up handling is turned on and the original launch intent is handed to
                // StatisticsManager before the visitor page opens and the host finishes.
                canGetWakeUp = true;
                StatisticsManager.getInstance().handleIntent(splashIntent);
                ARouter.getInstance().navigation(ICommonService.class).showLoading(activity);
                AccountNavigator.openVisitorPage();
                activity.finish();
                if (!DomainSwitcher.isNetworkConnected()) {
                    ToastUtils.showToast(R.string.network_cannot_available);
                }
            }

            @Override
            public void onVisitorAgree() {
                activity.startActivity(new Intent(activity, VisitorMainActivity.class));
                activity.finish();
            }

            @Override
            public void onPrivacyClick() {
                // The URL comes from filling the api_domain string into the privacy URL format
                // string.
                String url=String.format(
                    activity.getString(R.string.user_privacy_url),
                    activity.getString(R.string.api_domain));
                WebNavigator.openUrl(url);
            }

            @Override
            public void onUserAgreementClick() {
                String url=String.format(
                        activity.getString(R.string.user_protocol_url),
                        activity.getString(R.string.api_domain));
                WebNavigator.openUrl(url);
            }
        });
    }

    /**
     * Fallback jump posted 5 s after onCreate in normal mode; it is removed once the hide config
     * arrives.
     */
    private final Runnable skipRunnable = ()->{
        postJump();
    };

    private boolean jumpPosted = false;

    /**
     * 立即跳转
     */
    private void postJump() {
            if (jumpPosted) {
                return;
            }
            jumpPosted = true;
            // Even with zero delay, posting runs checkStartPage on a later pass of the message
            // loop rather than inline.
            handler.postDelayed(() -> checkStartPage(), 0l);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the existing task was only brought to the front, this new splash closes without
        // routing again.
        if (((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)) {
            finish();
            return;
        }
        if (AutoExchangeConfig.isAutoExchange()) {
            UserProfileNavigator.openMain();
            finish();
            return;
        }
        // Both visitor branches switch on isPrivacyAgreed: true shows the dialog with type 0, and
        // false opens the visitor main screen after 800 ms.
        if (EnvironmentCheck.isVisitorMode() && EnvironmentCheck.isPrivacyAgreed()) {
            canGetWakeUp = false;
            showPrivacyDialog(SplashActivity.this, 0, "温馨提示", getIntent());
        }else if (EnvironmentCheck.isVisitorMode() && !EnvironmentCheck.isPrivacyAgreed()){
            canGetWakeUp = false;
            handler.postDelayed(() -> openVisitorMain(),800);
        } else {
            canGetWakeUp = true;
            //获取隐藏账号
            AppConfigManager.getInstance().loadHideConfig(null, new AppConfigManager.Callback<List<SystemConfigHide>>() {
                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onSuccess(List<SystemConfigHide> systemConfigHides) {
                    postJump();
                    handler.removeCallbacks(skipRunnable);
                }
            });
            AppConfigManager.getInstance().requestStartup();
            handler.postDelayed(skipRunnable, 5000l);
        }
    }


    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        new StringBuilder().append("getWakeUp : onNewIntent isCanGetWakeUp=").append(canGetWakeUp);
        // Wake-up data is forwarded only while canGetWakeUp is true.
        if (canGetWakeUp) {
            StatisticsManager.getInstance().handleIntent(intent);
        }
    }
}
