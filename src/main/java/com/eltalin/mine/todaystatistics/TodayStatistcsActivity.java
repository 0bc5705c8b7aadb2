/*
 * A screen with an audio tab and a video tab, each a statistics fragment inside a ViewPager linked
 * to a sliding tab bar. Titles and fragments are built as two parallel lists passed to the pager
 * adapter, so their indexes must line up. The title bar's back button finishes the activity.
 */
package com.eltalin.mine.todaystatistics;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eltalin.base.base.BaseActivity;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;
import com.eltalin.commonwidget.TitleBar;
import com.eltalin.commonwidget.tablayout.SlidingTabLayout;
import com.eltalin.mine.R;

import java.util.ArrayList;

import core.AgoraConfig;

/**
 * 今日统计界面
 */
public class TodayStatistcsActivity extends BaseActivity {

    /**
     * Order must match getFragments, with the audio title at index 0 and the video title at index
     * 1.
     */
    private ArrayList<String> getTabTitles() {
        ArrayList<String> tabTitles = new ArrayList<>();
        tabTitles.add(AgoraConfig.appContext.getString(R.string.audio_statists));
        tabTitles.add(AgoraConfig.appContext.getString(R.string.video_statists));
        return tabTitles;
    }


    /**
     * Each call creates new fragment instances; their order matches the titles and each fragment's
     * getPositionTag value.
     */
    private ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(AudioStatisticsFragment.newInstance());
        fragments.add(VideoStatisticsFragment.newInstance());

        return fragments;
    }

    @Override
    public void installViews() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.today_statists);
        titleBar.setBackgroundColor(R.color.transparent);
        titleBar.setTitleColor(R.color.white);
        titleBar.setLeftDrawable(R.mipmap.title_back_white);
        titleBar.setLeftBtnListener(this::onBackClick);

        SlidingTabLayout slidingScaleTabLayout = findViewById(R.id.tablayout);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), getFragments(), getTabTitles()));
        // A limit of 2 keeps both pages alive, so switching tabs does not tear down the other
        // statistics page.
        viewPager.setOffscreenPageLimit(2);
        slidingScaleTabLayout.setViewPager(viewPager);

        // The screen always opens on the audio tab.
        viewPager.setCurrentItem(0);

    }

    /**
     * Finishes the hosting activity, wired to the title bar's back button.
     */
    private void onBackClick(View view) {
        mActivity.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_today_statistcs;
    }

}
