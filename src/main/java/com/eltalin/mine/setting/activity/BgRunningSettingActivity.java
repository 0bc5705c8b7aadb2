/*
 * Background-running settings page with three rows: the system app-details page for notifications,
 * the battery optimization exemption, and a web page about device locking. When the screen is
 * built, the battery row's label shows whether the app is already exempt from battery
 * optimization. Clicks arrive as view ids in onClick(int).
 */
package com.eltalin.mine.setting.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.eltalin.base.base.BaseActivity;
import com.eltalin.mine.R;

import navigation.WebNavigator;

import util.AppContext;
import util.BatteryUtil;

/**
 * 后台运行设置
 */

public class BgRunningSettingActivity extends BaseActivity {
    /**
     * Shows "快速设置" while the app is not exempt and "已设置" once it is.
     */
    private TextView batteryText;

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void openBatteryWhitelistSetting() {
        // The exemption is requested only while it is missing; if it is already granted, just the
        // label is updated.
        if (!BatteryUtil.isIgnoringBatteryOptimizations(this)) {
            BatteryUtil.requestIgnoreBatteryOptimizations(this);
        } else {
            batteryText.setText("已设置");
        }
    }

    /** 锁定 */
    private void openLockSetting(){
        String host = getString(com.eltalin.base.R.string.api_domain);

        // The host comes from the api_domain string resource and fills the %1$s placeholder.
        String url = String.format("https://%1$s/html/20180326/#/devices?uid=34121433", host);
        WebNavigator.openWebPage(url,"");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bg_running_setting;
    }

    /**
     * The battery optimization checks it calls are limited to API level 23 and above.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void installViews() {
        mTitleBar.setTitle("后台运行设置");
        batteryText = findViewById(R.id.tv_battery);
        String text = !BatteryUtil.isIgnoringBatteryOptimizations(this) ? "快速设置" : "已设置";
        batteryText.setText(text);
        findViewById(R.id.rl_set_new_msg_notify).setOnClickListener(this);
        findViewById(R.id.rl_white_list).setOnClickListener(this);
        findViewById(R.id.rl_lock).setOnClickListener(this);
    }

    @Override
    protected void onClick(int vid) {
        super.onClick(vid);
        // The checks are separate ifs, but each view id matches at most one of them.
        if (vid == R.id.rl_set_new_msg_notify) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The package URI aims the system app-details screen at this app.
            intent.setData(Uri.fromParts("package", AppContext.getContext().getPackageName(), null));
            startActivity(intent);
        }
        if (vid == R.id.rl_white_list) {
            openBatteryWhitelistSetting();
        }
        if (vid == R.id.rl_lock) {
            openLockSetting();
        }


    }
}
