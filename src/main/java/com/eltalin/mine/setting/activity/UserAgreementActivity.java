/*
 * Shows a two-row list, user agreement and privacy policy, using the settings layout and
 * SettingAdapter, and opens the matching web page when a row is tapped. The links come from
 * AppConfigManager's system config, which is read at click time, not when the screen is built.
 */
package com.eltalin.mine.setting.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.entity.mine.setting.SettingEntry;
import com.eltalin.base.network.entity.sysconfig.SystemConfigEntity;
import com.eltalin.mine.R;
import com.eltalin.mine.setting.adapter.SettingAdapter;

import util.FastClickGuard;

import java.util.ArrayList;
import java.util.List;

import core.AppConfigManager;

import navigation.WebNavigator;

public class UserAgreementActivity  extends BaseActivity {

    /**
     * A plain explicit intent with no extras, since the screen needs no input.
     */
    public static void start(Activity activity) {
        Intent starter = new Intent(activity, UserAgreementActivity.class);
        activity.startActivity(starter);
    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_setting;
    }

    @Override
    public void installViews() {

        mTitleBar.setTitle("个人信息与隐私保护");

        RecyclerView rv = findViewById(R.id.setting_rv);

        SettingAdapter adapter = new SettingAdapter();
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        rv.setAdapter(adapter);

        List<SettingEntry> list = new ArrayList<SettingEntry>();
        list.add(new SettingEntry(1, mActivity.getString(R.string.yonghuxieyi)));//用户协议
        list.add(new SettingEntry(2, mActivity.getString(R.string.yinsi_zhengce)));//隐私政策

        adapter.setList(list);
        // Fast repeated taps are dropped by FastClickGuard before any config is read.
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            if (FastClickGuard.isFastClick()) {
                return;
            }
            SystemConfigEntity systemConfigEntity = AppConfigManager.getInstance().getSystemConfig();
            switch (list.get(i).getType()) {

                case 1://用户协议
                    // With no system config loaded, the tap does nothing.
                    if (systemConfigEntity != null) {
                        WebNavigator.openWeb(systemConfigEntity.getUserxieyi());
                    }
                    break;
                case 2://隐私政策
                    if (systemConfigEntity != null) {
                        // The privacy link is read through the config's getPrivacyPolicy() object,
                        // so that object must be non-null whenever the config is.
                        WebNavigator.openWeb(systemConfigEntity.getPrivacyPolicy().getUrl());
                    }
                    break;
            }
        });
    }

}
