/*
 * Builds the period tabs of the room ranking, one RoomRankingItemFragment per period: day and week
 * always, and month only when isLast is false. The pages sit in a ViewPager driven by a
 * SegmentTabLayout, and tab selection and page changes keep each other on the same index. A link
 * opens the ranking again with isLast set to true. netWorkRequest is empty in this class.
 */
package com.eltalin.sayu.rank;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eltalin.base.base.BaseFragment;
import com.eltalin.commonwidget.tablayout.SegmentTabLayout;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;
import com.eltalin.sayu.R;

import listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import util.ScreenUtils;

import navigation.ChannelBilling;

public class RoomRankingFragment extends BaseFragment {

    private SegmentTabLayout segmentTabLayout;
    private ViewPager viewPager;
    /**
     * Set by newInstance and read back from the arguments; when true, the month tab and the last-week link are left out.
     */
    private boolean isLast;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_sayu_ranking;
    }

    @Override
    public void installViews() {
        if (getArguments() != null) {
            isLast = getArguments().getBoolean("isLast", isLast);
        }
        segmentTabLayout = findViewById(R.id.segment_tab_layout);
        segmentTabLayout.setBarColor(ContextCompat.getColor(mActivity, R.color.transparent));
        viewPager = findViewById(R.id.view_pager);
        List<Fragment> fragmentList = new ArrayList<>();
        // Codes 2, 3 and 4 follow the same order as the titles 日榜, 周榜 and 月榜, so tab index i shows
        // fragmentList.get(i).
        fragmentList.add(RoomRankingItemFragment.newInstance(2,isLast));
        fragmentList.add(RoomRankingItemFragment.newInstance(3,isLast));
        if(!isLast){
            fragmentList.add(RoomRankingItemFragment.newInstance(4,isLast));
        }
        List<String> titles = new ArrayList<>();
        titles.add("日榜");
        titles.add("周榜");
        if(!isLast){
            titles.add("月榜");
        }
        // The child fragment manager ties the page fragments to this fragment. The offscreen limit
        // equals the tab count, so all 2 or 3 pages stay created.
        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), fragmentList, titles));
        viewPager.setOffscreenPageLimit(titles.size());
        segmentTabLayout.setTabData(titles);
        // Tab taps move the pager, and the page-change listener below moves the tab back when the
        // user swipes.
        segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) segmentTabLayout.getLayoutParams();
        // Four or more tabs are right-aligned with a 20dp margin and fewer are centred; the 2 or 3
        // tabs built here are centred.
        if (titles.size() >= 4) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.rightMargin = ScreenUtils.dp2px(20);
        } else {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        segmentTabLayout.setLayoutParams(params);

        int color = ContextCompat.getColor(mActivity, R.color.color_3685ED);
        segmentTabLayout.setTextSelectColor(color);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                segmentTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        View lastWeekTv = findViewById(R.id.last_week_tv);
        lastWeekTv.setVisibility(isLast ? View.GONE : View.VISIBLE);
        // The link is shown only when isLast is false and reopens the ranking with isLast true.
        lastWeekTv.setOnClickListener(v -> ChannelBilling.toRoomRanking(true));
    }

    @Override
    public void netWorkRequest() {

    }

    public static RoomRankingFragment newInstance(boolean isLast) {
        RoomRankingFragment roomRankingFragment = new RoomRankingFragment();
        roomRankingFragment.isLast = isLast;
        Bundle args = new Bundle();
        args.putBoolean("isLast", isLast);
        roomRankingFragment.setArguments(args);
        return roomRankingFragment;
    }
}
