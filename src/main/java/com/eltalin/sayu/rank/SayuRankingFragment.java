/*
 * Builds a tabbed ranking screen: a segment tab bar above a view pager whose pages are
 * SayuRankingItemFragment instances, one per ranking period. The factory stores theme, rank type
 * and the hide flag in fields, and installViews reads them to decide which period pages and
 * matching titles exist. Tab taps and page swipes drive each other through two listeners. It also
 * places and colors the tab bar and shows or hides a last-week link that opens through
 * ChannelBilling.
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

public class SayuRankingFragment extends BaseFragment {


    private SegmentTabLayout tabLayout;
    private ViewPager viewPager;
    private boolean hideLastWeek;
    private boolean isDarkTheme;
    private int rankType;

    /**
     * Values are written straight into fields that installViews reads later, so they must be set
     * through this factory before the view is built.
     */
    public static SayuRankingFragment newInstance(boolean isDarkTheme, int rankType, boolean hideLastWeek) {
        SayuRankingFragment sayuRankingFragment = new SayuRankingFragment();
        Bundle args = new Bundle();
        args.putBoolean("isDarkTheme", isDarkTheme);
        args.putInt("rankType", rankType);
        args.putBoolean("hideLastWeek", hideLastWeek);
        sayuRankingFragment.setArguments(args);
        sayuRankingFragment.isDarkTheme = isDarkTheme;
        sayuRankingFragment.rankType = rankType;
        sayuRankingFragment.hideLastWeek = hideLastWeek;
        return sayuRankingFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sayu_ranking;
    }

    @Override
    public void installViews() {
        Bundle args = getArguments();
        if (args != null) {
            isDarkTheme = args.getBoolean("isDarkTheme", isDarkTheme);
            rankType = args.getInt("rankType", rankType);
            hideLastWeek = args.getBoolean("hideLastWeek", hideLastWeek);
        }
        tabLayout = (SegmentTabLayout) findViewById(R.id.segment_tab_layout);
        tabLayout.setBarColor(ContextCompat.getColor(mActivity, R.color.transparent));
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Item periods: 1 hourly, 2 daily, 3 weekly, 5 monthly
        List<Fragment> sayuFragmentList = new ArrayList<>();
        // Pages and titles are appended under the same conditions in the same order, because the
        // adapter pairs them by index. For rankType 1 with hideLastWeek false this gives periods
        // 1, 2, 3, 5 (four pages). For rankType 4 or 5 without hiding it gives 2, 3, 5. For
        // rankType 1 or 2 with hiding it gives 2, 3, 5, with the monthly page also getting true.
        // For rankType 3 it gives only 2 and 3.
        if (!hideLastWeek && (rankType == 2 || rankType == 1)) {
            sayuFragmentList.add(SayuRankingItemFragment.newInstance(isDarkTheme, rankType, 1, false));
        }
        sayuFragmentList.add(SayuRankingItemFragment.newInstance(isDarkTheme, rankType, 2, hideLastWeek));
        sayuFragmentList.add(SayuRankingItemFragment.newInstance(isDarkTheme, rankType, 3, hideLastWeek));
        if (!hideLastWeek && rankType == 4) {
            sayuFragmentList.add(SayuRankingItemFragment.newInstance(isDarkTheme, rankType, 5, hideLastWeek));
        }
        if (!hideLastWeek && rankType == 5) {
            sayuFragmentList.add(SayuRankingItemFragment.newInstance(isDarkTheme, rankType, 5, hideLastWeek));
        }
        if (!hideLastWeek && (rankType == 2 || rankType == 1)) {
            sayuFragmentList.add(SayuRankingItemFragment.newInstance(isDarkTheme, rankType, 5, false));
        }
        if (hideLastWeek && (rankType == 2 || rankType == 1)) {
            sayuFragmentList.add(SayuRankingItemFragment.newInstance(isDarkTheme, rankType, 5, true));
        }
        // Each condition here mirrors one in the page list above. Changing one list without the
        // other would put labels on the wrong pages.
        List<String> titles = new ArrayList<>();
        if (!hideLastWeek && (rankType == 2 || rankType == 1)) {
            titles.add("时榜");
        }
        titles.add("日榜");
        titles.add("周榜");
        if (!hideLastWeek && rankType == 4) {
            titles.add("月榜");
        }
        if (!hideLastWeek && rankType == 5) {
            titles.add("月榜");
        }
        if (hideLastWeek && (rankType == 2 || rankType == 1)) {
            titles.add("月榜");
        }
        if (!hideLastWeek && (rankType == 2 || rankType == 1)) {
            titles.add("月榜");
        }
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), sayuFragmentList, titles);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps every page alive, so switching tabs does not
        // rebuild a page.
        viewPager.setOffscreenPageLimit(titles.size());
        tabLayout.setTabData(titles);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                viewPager.setCurrentItem(i);
            }

            @Override
            public void onTabReselect(int i) {

            }

        });
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
        // Only rankType 1 or 2 without hiding reaches four tabs. Those are aligned right with a
        // 20dp margin, and three or fewer are centered.
        if (titles.size() >= 4) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.rightMargin = ScreenUtils.dp2px(20f);
        } else {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        tabLayout.setLayoutParams(layoutParams);
        // In the dark theme the selected-tab text color depends on rankType: 1, 3 and any unknown
        // type share one color, 4 and 5 share another, and 2 has its own. The light theme uses one
        // color for every type.
        int color = 0;
        if (isDarkTheme) {
            switch (rankType) {
                case 1:
                    color = ContextCompat.getColor(mActivity, R.color.color_F079BB);
                    break;
                case 2:
                    color = ContextCompat.getColor(mActivity, R.color.color_FCBB6A);
                    break;
                case 3:
                    color = ContextCompat.getColor(mActivity, R.color.color_F079BB);
                    break;
                case 4:
                case 5:
                    color = ContextCompat.getColor(mActivity, R.color.color_3382EE);
                    break;
                default:
                    color = ContextCompat.getColor(mActivity, R.color.color_F079BB);
                    break;
            }
        } else {
            color = ContextCompat.getColor(mActivity, R.color.color_3685ED);
        }
        tabLayout.setTextSelectColor(color);
        // Swiping pages moves the tab highlight, the reverse of onTabSelect above, so the tab and
        // page stay matched either way.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The link shows only when hideLastWeek is false and rankType is not 5. The check below
        // runs after this one, so it overrides it for type 5.
        findViewById(R.id.last_week_tv).setVisibility(hideLastWeek ? View.GONE : View.VISIBLE);
        if (rankType == 5) {
            findViewById(R.id.last_week_tv).setVisibility(View.GONE);
        }
        // The click passes the fragment's own theme and rank type, with true as the third
        // argument.
        findViewById(R.id.last_week_tv).setOnClickListener(v -> ChannelBilling.openLastWeekRanking(isDarkTheme, rankType, true));
    }

    @Override
    public void netWorkRequest() {

    }
}
