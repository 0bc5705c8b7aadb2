/*
 * Builds a three-page swipeable screen (following, dynamic feed, discover) with a sliding tab
 * strip once the lazily loaded layout is ready, and opens on the middle page. Every page change
 * toggles the filter icon, stores the page index in TabStateStore, posts RxBus events and sets the
 * analytics scene id. The same state is applied once at setup for the starting page. A
 * SwitchPageEvent for the main page at index 1 re-applies the scene id for the current page, and
 * visibility hints are forwarded to the dynamic feed page.
 */
package com.eltalin.find;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.rxbus.main.DynamicTaskTipEvent;
import com.eltalin.base.rxbus.main.SwitchPageEvent;
import com.eltalin.commonwidget.tablayout.SlidingTabLayout;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;
import com.eltalin.find.fragment.FindItemFragment;
import com.eltalin.sayu.R;

import common.Analytics;
import util.TabStateStore;

import java.util.ArrayList;
import java.util.List;

import util.ScreenUtils;

import navigation.DynamicNavigator;
import navigation.ChannelBilling;

/**
 * Description    :  发现主fragment
 */
@Keep
@Route(path = "/find/FindMainFragment")
public class FindMainFragment extends BaseFragment {

    private ImageView ivFilter;
    /**
     * Index of the selected page. It starts at 1, so the dynamic feed page is shown first, and it
     * is updated on every page selection.
     */
    private int tabPosition = 1;
    /**
     * Kept so visibility hints can be passed to the dynamic feed page; it is null until
     * onLazyLoadViewFinish has run.
     */
    private Fragment dynamicListFragment;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_find;
    }

    @Override
    protected boolean loadLayoutLazy() {
        return true;
    }

    @Override
    public void installViews() {

    }

    @Override
    public void netWorkRequest() {

    }

    @Override
    protected int getPageBgColor() {
        return 0;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only the filter icon is handled here; the base class handling above runs for every view.
        if (view.getId() == R.id.shaixun_iv) {
            ChannelBilling.openSearch(40);
        }
    }

    @Override
    protected void onLazyLoadViewFinish() {
        super.onLazyLoadViewFinish();
        // Top padding equal to the status bar height keeps the content below the status bar.
        mNormalLayout.setPadding(0, ScreenUtils.getStatusBarHeight(getContext()), 0, 0);
        SlidingTabLayout tabLayout = (SlidingTabLayout) findViewById(R.id.tablayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(DynamicNavigator.createFollowFragment());//关注
        //增加动态页面
        dynamicListFragment =DynamicNavigator.createDynamicListFragment("");
        fragments.add(dynamicListFragment);
        fragments.add(FindItemFragment.newInstance());
        // Titles must match the fragments list in order and count, because the adapter pairs them
        // by index.
        List<String> titles = new ArrayList<>();
        titles.add("关注");
        titles.add("动态");
        titles.add("发现");

        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), fragments, titles);

        viewPager.setAdapter(adapter);
        // With the limit set to the page count (3), no page is destroyed while swiping between
        // tabs.
        viewPager.setOffscreenPageLimit(titles.size());
        tabLayout.setViewPager(viewPager);


        ivFilter = (ImageView) findViewById(R.id.shaixun_iv);
        ivFilter.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                showView(position);
                // tabPosition is set after showView but before the SwitchPageEvent below, which
                // reads it.
                tabPosition = position;
                RxBus.getDefault().post(new DynamicTaskTipEvent());

                TabStateStore.getInstance().setTabState(1, new int[]{position});
                RxBus.getDefault().post(new SwitchPageEvent(SwitchPageEvent.PAGE_FIND, tabPosition));
                changeSceneId(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // When the main screen switches to index 1, the scene id is set again for whichever
        // sub-page is current.
        observerRxBus(SwitchPageEvent.class, event -> {
            if (event.type.equals(SwitchPageEvent.PAGE_MAIN) && event.index == 1)
                changeSceneId(viewPager.getCurrentItem());
        });
        // Selects the starting page and publishes its index, stored tab state and filter-icon
        // state directly at setup.
        viewPager.setCurrentItem(tabPosition);
        RxBus.getDefault().post(new SwitchPageEvent(SwitchPageEvent.PAGE_FIND, tabPosition));
        TabStateStore.getInstance().setTabState(1, new int[]{tabPosition});
        showView(tabPosition);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the dynamic feed page receives the hint. Before lazy setup it is null, and nothing
        // is forwarded.
        if (dynamicListFragment != null)
            dynamicListFragment.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * The filter icon appears only on position 1. ivFilter is assigned in onLazyLoadViewFinish, so
     * calling this earlier throws a NullPointerException.
     */
    public void showView(int position) {
        if (position == 1) {
            ivFilter.setVisibility(View.VISIBLE);
        } else {
            ivFilter.setVisibility(View.GONE);
        }
    }

    /**
     * Position 0 maps to following and 1 to dynamic. Any other index, such as 2, falls to the
     * discover scene.
     */
    private static void changeSceneId(int position) {
        if (position == 0)
            Analytics.getInstance().setSceneId("community_follow");
        else if (position == 1) {
            Analytics.getInstance().setSceneId("community_dynamic");
        } else {
            Analytics.getInstance().setSceneId("community_find");
        }
    }
}
