/*
 * About screen that shows the app's version, name and icon, an update hint, a filing-number line
 * and several link rows. All row clicks go through onClick, which opens the privacy policy or user
 * agreement from the system config, or the store rating page. Repeated fast taps on the
 * filing-number line open a hidden test entry; clickCount and lastClickTime hold the tap state
 * between clicks.
 */
package com.eltalin.mine.setting.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.entity.sysconfig.SystemConfigEntity;
import com.eltalin.base.test.TestPwdActivity;
import com.eltalin.mine.R;

import core.AppConfigManager;

import navigation.WebNavigator;

import util.AppInfo;

public class AboutUsActivity extends BaseActivity {

    /**
     * Counts consecutive filing-line taps that each came within one second of the previous tap.
     */
    private int clickCount = 0;

    /**
     * Time of the previous filing-line tap, in milliseconds. It starts at 0, so the first tap
     * always resets the count.
     */
    private long lastClickTime;


    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void installViews() {
        mTitleBar.setTitle(R.string.setting_about_us);
        TextView versionTV = findViewById(R.id.about_us_app_version);
        versionTV.setText("v" + AppInfo.getVersionName(mActivity));

        TextView appNameTV = findViewById(R.id.tv_app_name);
        appNameTV.setText(AppInfo.getAppName(mActivity));

        ImageView logoV = findViewById(R.id.about_iv_logo);
        logoV.setImageDrawable(AppInfo.getAppIcon(mActivity));

        TextView tv = findViewById(R.id.tit_label_iv);
        tv.setText(R.string.setting_check_update);

        // When a newer version is known, the update row shows its marker and uses the alternate
        // label text.
        if (AppConfigManager.getInstance().hasNewVersion()) {
            findViewById(R.id.msg_view).setVisibility(View.VISIBLE);

            tv.setText(R.string.setting_check_update_new);
        } else {
            findViewById(R.id.msg_view).setVisibility(View.GONE);
        }

        TextView imName = findViewById(R.id.gourp_label);
        String recordID = "ICP备00000000号";
        if(!TextUtils.isEmpty(recordID)){
            imName.setVisibility(View.VISIBLE);
            imName.setText("APP备案编号:"+recordID+"\n查询链接：https://beian.miit.gov.cn/");
        }else {
            imName.setVisibility(View.GONE);
        }


        findViewById(R.id.xieyi_layout).setOnClickListener(this);
        findViewById(R.id.yinsi_layout).setOnClickListener(this);
        findViewById(R.id.update_layout).setOnClickListener(this);
        // The filing-number line acts as the hidden tap target handled in onClick.
        findViewById(R.id.gourp_label).setOnClickListener(this);
        findViewById(R.id.evaluate_layout).setOnClickListener(this);
        if (AppInfo.getMetaData("UMENG_CHANNEL").equals("developer.hihonor.com")){
            findViewById(R.id.evaluate_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, then this class dispatches by view id.
        super.onClick(v);

        if (v.getId() == R.id.yinsi_layout) {
            SystemConfigEntity entity = AppConfigManager.getInstance().getSysConfig();
            // Without a loaded system config, the link taps do nothing.
            if (entity != null) {
                WebNavigator.openWeb(entity.getPrivacyPolicy().getUrl());
            }
        } else if(v.getId() == R.id.xieyi_layout){
            SystemConfigEntity entity = AppConfigManager.getInstance().getSysConfig();
            if (entity != null) {
                WebNavigator.openWeb(entity.getUserxieyi());
            }
        }else if (v.getId() == R.id.update_layout) {

        }
        else if (v.getId() == R.id.gourp_label) {
            // 每次点击间隔不超过 1 秒，连续点击 8 次进入测试页
            if (System.currentTimeMillis() - lastClickTime > 1000) {
                // Trace: the first tap resets the count to 0, and each later tap within 1000 ms
                // adds one. The ninth quick tap reaches 8 and opens the test screen, and every
                // further quick tap opens it again.
                clickCount = 0;
            } else {
                clickCount++;
            }
            // The time is stored after the comparison, so each gap is measured from the previous
            // tap rather than from the first one.
            lastClickTime = System.currentTimeMillis();
            if (clickCount >= 8) {
                TestPwdActivity.launch(mActivity);
            }

        } else if (v.getId() == R.id.evaluate_layout) {
            // Opens this app's listing through the market scheme.
            openUrl("market://details?id=" + getPackageName());
        }
    }

    private void openUrl(String url) {
        Uri web_page = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, web_page);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (!url.startsWith("http://")) {
                openUrl("http://" + url);
            }
        }
    }

    /**
     * Starts this screen from the given activity.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AboutUsActivity.class);
        activity.startActivity(intent);
    }
}
