/*
 * Shows red packet records in two tabs backed by RedPacketsRecordFragment: position 0 for packets
 * received and position 1 for packets sent. The screen opens through startActivity or its router
 * path. installViews styles the title bar and status bar, then links the TabLayout to a ViewPager
 * whose adapter supplies both the fragments and their tab titles.
 */
package com.eltalin.message.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.message.R;
import com.eltalin.message.fragment.RedPacketsRecordFragment;

@Route(path = "/msg/RedPacketsRecordActivity")
public class RedPacketsRecordActivity extends BaseActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, RedPacketsRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_red_packets_record;
    }

    @Override
    public void installViews() {

        mTitleBar.setTitle("红包记录");
        mTitleBar.setBackgroundColor(R.color.color_d84e43);
        mTitleBar.setTitleColor(R.color.white);
        setFullScreen(false, R.color.color_d84e43);
        setAndroidNativeLightStatusBar(false);

        TabLayout mTabLayout = (TabLayout) findViewById(R.id.tab_red_packets_record);
        ViewPager mViewPager = (ViewPager) findViewById(R.id.vp_red_packets_record);
        mViewPager.setAdapter(new RedPacketsPagerAdapter(getSupportFragmentManager()));
        // With only two pages, a limit of 2 keeps both fragments attached while switching tabs.
        mViewPager.setOffscreenPageLimit(2);
        // setupWithViewPager builds the tabs from getPageTitle, so titles and getItem must agree
        // by position.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    class RedPacketsPagerAdapter extends FragmentStatePagerAdapter {

        public RedPacketsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The position goes straight to newInstance, so 0 and 1 select the two record kinds;
            // getCount limits positions to those two.
            switch (position) {
                case 0:
                    return RedPacketsRecordFragment.newInstance(0);
                case 1:
                    return RedPacketsRecordFragment.newInstance(1);
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab text follows the same positions as getItem: received first, sent second.
            switch (position) {
                case 0:
                    return "我收到的";
                case 1:
                    return "我发出的";
            }
            return "";
        }
    }
}
