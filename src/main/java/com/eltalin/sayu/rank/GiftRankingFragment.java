/*
 * Two-page ranking pager with segment tabs. The factory methods set fields on a new instance and
 * keep them in its arguments, from which installViews restores them when the system recreates the
 * fragment. installViews creates GiftRankingItemFragment pages of types 1
 * and 2 and keeps the tab and the pager in sync in both directions. defaultType picks the starting
 * page, and the selected text colour depends on isUBi.
 */
package com.eltalin.sayu.rank;

import android.os.Bundle;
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

public class GiftRankingFragment extends BaseFragment {

    private boolean isUBi;
    private int defaultType;
    private ViewPager viewPager;
    private SegmentTabLayout segmentTabLayout;
    private boolean isGiftRanking;
    private int giftId;

    /**
     * defaultType is left at 0 here, so this variant always opens on the first page.
     */
    public static GiftRankingFragment newInstance(boolean isUBi, boolean isGiftReward, int giftId) {
        return newInstanceWithType(isUBi, isGiftReward, giftId, 0);
    }

    public static GiftRankingFragment newInstanceWithType(boolean isUBi, boolean isGiftReward, int giftId, int defaultType) {
        GiftRankingFragment giftRankingFragment = new GiftRankingFragment();
        giftRankingFragment.isUBi = isUBi;
        giftRankingFragment.isGiftRanking = isGiftReward;
        giftRankingFragment.giftId = giftId;
        giftRankingFragment.defaultType = defaultType;
        Bundle args = new Bundle();
        args.putBoolean("isUBi", isUBi);
        args.putBoolean("isGiftRanking", isGiftReward);
        args.putInt("giftId", giftId);
        args.putInt("defaultType", defaultType);
        giftRankingFragment.setArguments(args);
        return giftRankingFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gift_ranking;
    }

    @Override
    public void installViews() {
        Bundle args = getArguments();
        if (args != null) {
            isUBi = args.getBoolean("isUBi", isUBi);
            isGiftRanking = args.getBoolean("isGiftRanking", isGiftRanking);
            giftId = args.getInt("giftId", giftId);
            defaultType = args.getInt("defaultType", defaultType);
        }
        segmentTabLayout = findViewById(R.id.segment_tab_layout);
        // A transparent bar colour leaves only the tab text and indicator visible over the
        // background.
        segmentTabLayout.setBarColor(ContextCompat.getColor(mActivity, R.color.transparent));
        viewPager = findViewById(R.id.view_pager);
        List<Fragment> fragments = new ArrayList<>();
        // Types 1 and 2 follow the order of the titles added below, so tab index i shows the page
        // of type i+1.
        fragments.add(GiftRankingItemFragment.newInstance(isUBi, 1, isGiftRanking, giftId));
        fragments.add(GiftRankingItemFragment.newInstance(isUBi, 2, isGiftRanking, giftId));

        List<String> titles = new ArrayList<>();
        titles.add("礼物之王");
        titles.add("礼物之星");
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(viewPagerAdapter);
        // With the limit equal to the page count (2), both pages stay created when switching.
        viewPager.setOffscreenPageLimit(titles.size());
        segmentTabLayout.setTabData(titles);
        segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab tap moves the pager, and the page listener below moves the tab on swipes;
                // together they keep both on the same index.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) segmentTabLayout.getLayoutParams();
        // With the two titles here, the else branch runs and the tabs are centred. Four or more
        // would right-align them with a 20 dp margin.
        if (titles.size() >= 4) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.rightMargin = ScreenUtils.dp2px(20);
        } else {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        segmentTabLayout.setLayoutParams(layoutParams);
        // isUBi switches the selected text colour between the two colour resources.
        int color = isUBi ? ContextCompat.getColor(mActivity, R.color.color_4D41D2) : ContextCompat.getColor(mActivity, R.color.color_3685ED);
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
        // Only defaultType 2 starts on the second page (index 1). Any other value, including 0,
        // starts on index 0.
        viewPager.setCurrentItem(defaultType == 2 ? 1 : 0);
    }

    @Override
    public void netWorkRequest() {

    }

}
