/*
 * Main screen shown to visitors, reached by ARouter path or from SplashActivity. On setup it
 * clears visitor mode, builds non-swipeable tabs from MainTabProvider and listens for
 * ShowLoginTipsDialogEvent. With type 0 that event shows the privacy dialog with the saved splash
 * intent; any other type opens the main page and closes this one. Back presses are ignored.
 */
package com.eltalin.galnorex;

import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.eventbus.ShowLoginTipsDialogEvent;
import com.eltalin.commonwidget.tablayout.CommonTabLayout;
import com.eltalin.commonwidget.viewpager.NoScrollViewPager;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;
import com.eltalin.main.MainTabProvider;

import common.EnvironmentCheck;

import navigation.UserProfileNavigator;

import tabconfig.TabConfig;

import listener.OnTabSelectListener;

@Route(path = "/visitor/VisitorMainActivity")
public class VisitorMainActivity extends BaseActivity implements OnTabSelectListener {

    private CommonTabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private Intent splashIntent;

    /**
     * Marked for ARouter injection and stays 0 unless a value is injected; it decides how
     * login-tip events are handled.
     */
    @Autowired
    public int type = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_visitor_main;
    }

    @Override
    public void installViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // Holds the launching intent forwarded by SplashActivity; it stays null when the extra
            // is absent.
            splashIntent = intent.getParcelableExtra("splashIntent");
        }
        EnvironmentCheck.setVisitorMode(false);
        viewPager = findViewById(R.id.main_view_pager);
        viewPager.setNoScroll(true);
        tabLayout = findViewById(R.id.main_tab_layout);
        setupTabs();
        observerRxBus(ShowLoginTipsDialogEvent.class, event -> onLoginTipsEvent(event));

    }

    private void onLoginTipsEvent(ShowLoginTipsDialogEvent event) {
        if (type==0){
            // Type 1 keeps this screen open if the user declines the dialog.
            SplashActivity.showPrivacyDialog(VisitorMainActivity.this, 1, "请同意隐私政策后登录使用",splashIntent);
        }else {
            //跳转主界面
            UserProfileNavigator.openMain();
            finish();
        }

    }

    private void setupTabs() {
        TabConfig tabConfig = MainTabProvider.getTabConfig();
        tabLayout.setTabData(tabConfig.getTabData());
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(),
                tabConfig.getFragments(), tabConfig.getTitles());
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the tab count, so every tab fragment stays alive once
        // created.
        viewPager.setOffscreenPageLimit(tabConfig.getTabData().size());
        tabLayout.setOnTabSelectListener(this);
    }

    @Override
    public void onTabSelect(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onTabReselect(int position) {
    }

    @Override
    public void onBackPressed() {

    }
}
