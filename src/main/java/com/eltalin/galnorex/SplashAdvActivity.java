/*
 * Full-screen start page ad that SplashActivity opens for a logged-in user. It loads the
 * configured ad picture and counts down 5 s before moving on to the main page when logged in, or
 * to the visitor page otherwise. Tapping the skip text leaves at once, and tapping the ad also
 * follows its intentType route or link. Without a usable ad it moves on immediately. Every exit
 * cancels the countdown and finishes the activity.
 */
package com.eltalin.galnorex;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.entity.main.AdvBannerList;
import com.eltalin.base.network.entity.sysconfig.SystemConfigEntity;
import com.eltalin.imageloader.ImageLoader;

import core.AppConfigManager;

import navigation.AccountNavigator;
import navigation.WebNavigator;

public class SplashAdvActivity extends BaseActivity {
    private CountDownTimer countDownTimer;
    private TextView skipText;

    public static void start(Activity activity) {
        // No extras are passed; the ad is read from AppConfigManager's cached system config.
        activity.startActivity(new Intent(activity, SplashAdvActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash_adv;
    }

    @Override
    public void installViews() {
        setFullScreen(true);
        skipText = findViewById(R.id.close_page_tv);
        // Clicks on the skip text and, later, on the ad image arrive in onClick(int) below.
        skipText.setOnClickListener(this);
        ImageView advImg = findViewById(R.id.adv_iv);

        SystemConfigEntity systemConfig = AppConfigManager.getInstance().getSystemConfig();
        if (systemConfig != null && systemConfig.getStartPageAdv() != null && !TextUtils.isEmpty(systemConfig.getStartPageAdv().getPic())) {
            ImageLoader.loadImage(this,systemConfig.getStartPageAdv().getPic(),advImg);
            advImg.setOnClickListener(this);
            // 开启开机页倒计时
            countDownTimer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    skipText.setText(String.format(getString(R.string.start_page_close), millisUntilFinished / 1000 + 1));
                }

                @Override
                public void onFinish() {
                    countDownTimer.cancel();
                    if (UserSession.isLogin()){
                        WebNavigator.openMainPage();
                    }else {
                        AccountNavigator.openVisitorPage();
                    }

                    finish();
                }
            }.start();
        }else {
            // No usable ad: the user is routed straight away and the activity finishes without any
            // countdown.
            if (UserSession.isLogin()){
                WebNavigator.openMainPage();
            }else {
                AccountNavigator.openVisitorPage();
            }

            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if (id==R.id.adv_iv){
            // Cancelling first stops the countdown's onFinish from opening a second page after
            // this exit.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // The click listener is set on the image only when the config held an ad with a
            // picture.
            AdvBannerList adv = AppConfigManager.getInstance().getSystemConfig().getStartPageAdv();
            if (UserSession.isLogin()) {
                WebNavigator.openMainPage();
                // The main page opens first and the target opens on top of it. intentType takes
                // precedence over link, and an unknown intentType opens only the main page. The
                // userId and roomId values are read from the ad's extra bundle.
                if (adv != null && !TextUtils.isEmpty(adv.getIntentType())) {
                    String intentType = adv.getIntentType();
                    switch (intentType) {
                        case "LP://person/LPPersonCenterViewController":
                            WebNavigator.openUserProfile(adv.getExtra().getString("userId"));
                            break;
                        case "LP://room/LPChatroomBaseViewController":
                            WebNavigator.openRoom(adv.getExtra().getString("roomId"));
                            break;
                        default:
                            break;
                    }
                } else if (adv != null && !TextUtils.isEmpty(adv.getLink())) {
                    WebNavigator.openUrl(adv.getLink());
                }
            } else {
                AccountNavigator.openVisitorPage();
            }
            finish();
        } else if (id==R.id.close_page_tv){
            // 关闭页面
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (UserSession.isLogin()) {
                WebNavigator.openMainPage();
            } else {
                AccountNavigator.openVisitorPage();
            }
            finish();
        }
    }
}
