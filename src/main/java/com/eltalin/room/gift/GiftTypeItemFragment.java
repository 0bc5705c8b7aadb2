/*
 * Builds the tabbed gift panel for one gift group. loadGiftTabs reads the secondary gift types
 * from GiftPanelState when type is 2, or the primary ones otherwise, and makes one GiftItemFragment
 * page and one tab per gift type. The selected tab lives in element 1 of GiftPanelState's page-state
 * arrays: it is restored from the saved state on load, updated on every page change and written
 * back by saveTabState. subscribeTabEvents runs after loadGiftTabs because it uses the airdrop tab
 * indexes found there; onDestroyView ends its subscriptions.
 */
package com.eltalin.room.gift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eltalin.base.R;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.entity.gift.GiftListResponse;
import com.eltalin.commonwidget.tablayout.SlidingTabLayout;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import util.AresLogger;

import giftmanager.GiftPanelState;

import rx.Subscription;

import events.GiftCategoryEvent;
import events.GiftCategorySelectEvent;
import events.GiftTabChangedEvent;

public class GiftTypeItemFragment extends Fragment {

    private int type;
    private int targetUserId;
    /**
     * entryCode decides whether the panel opens on the airdrop tab: 110 does this for a type 1
     * panel and 120 for a type 2 panel.
     */
    private int entryCode=0;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private List<Integer> giftTypeIds;
    /**
     * These are the tab indexes whose title contains the marker text, set in loadGiftTabs. A value
     * of -1 means there is no such tab, and every jump checks for it.
     */
    private int firstAirdropIndex=-1;
    private int secondAirdropIndex=-1;

    public static GiftTypeItemFragment newInstance(int type, int entryCode) {
        GiftTypeItemFragment fragment = new GiftTypeItemFragment();
        fragment.type = type;
        fragment.entryCode = entryCode;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.eltalin.room.R.layout.dialog_fragment_gift_type, null);
        setupViews(view);
        return view;
    }

    public void setupViews(View view) {
        tabLayout = view.findViewById(com.eltalin.room.R.id.tablayout);
        viewPager = view.findViewById(com.eltalin.room.R.id.viewpager);
        loadGiftTabs(targetUserId,"");
        subscribeTabEvents();
    }


    private Subscription tabOneSubscription;
    private Subscription tabTwoSubscription;

    private void subscribeTabEvents() {
        if (type == 1) {
            // Only a type 1 panel listens for category events and only a type 2 panel listens for
            // tab-change events, so each event moves just its own panel to the airdrop tab.
            tabOneSubscription = RxBus.getDefault()
                    .observerRxBus(GiftCategoryEvent.class, event -> {
                        handleTabOneEvent(event);
                    });
            if (entryCode==110){
                if (firstAirdropIndex!=-1){
                    viewPager.setCurrentItem(firstAirdropIndex);
                    tabLayout.setCurrentTab(firstAirdropIndex);
                }
            }
        }

        if (type == 2) {
            tabTwoSubscription = RxBus.getDefault()
                    .observerRxBus(GiftTabChangedEvent.class, event -> {
                        handleTabTwoEvent(event);
                    });
            if (entryCode==120){
               selectTab(secondAirdropIndex);
            }
        }

    }

    private void handleTabOneEvent(GiftCategoryEvent event) {
        if (firstAirdropIndex!=-1){
            viewPager.setCurrentItem(firstAirdropIndex);
            tabLayout.setCurrentTab(firstAirdropIndex);
            // After the jump, the event's name is forwarded as a GiftCategorySelectEvent; nothing
            // is posted when there is no airdrop tab.
            GiftCategorySelectEvent giftCategorySelectEvent = new GiftCategorySelectEvent();
            giftCategorySelectEvent.setName(event.getName());
            RxBus.getDefault().post(giftCategorySelectEvent);
        }
    }

    private void handleTabTwoEvent(GiftTabChangedEvent event) {
        selectTab(secondAirdropIndex);
    }

    private void selectTab(int index) {
        if (index != -1) {
            viewPager.setCurrentItem(index);
            tabLayout.setCurrentTab(index);
        }
    }

    private void markStarTabs(List<GiftListResponse> responses) {
        // This runs through tabLayout.post in loadGiftTabs, after the tab strip has been bound to
        // the pager, so each flagged index refers to a tab that exists.
        for (int i = 0; i < responses.size(); i++) {
            if (responses.get(i).isNowMarker()) {
                tabLayout.showTabIcon(i, R.mipmap.icon_tab_star);
            }
        }
    }

    public void loadGiftTabs(int targetId, String sendTag) {
        AresLogger.log("send_gift",targetId+"   ");
        List<String> tabTitles = new ArrayList<>();
        giftTypeIds = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        // The list order sets the tab order, the titles and the type ids kept in giftTypeIds.
        List<GiftListResponse> responses = 2 == type ? GiftPanelState.instance().getGiftGroupsForType2()
                : GiftPanelState.instance().getGiftGroups();
        for (GiftListResponse giftListResponse : responses) {
            tabTitles.add(giftListResponse.getName());
            giftTypeIds.add(giftListResponse.getId());
            fragments.add(GiftItemFragment.newInstance(type, giftListResponse.getId(), targetId, giftListResponse.getList(), sendTag, giftListResponse.getComboTime()));
        }
        // The shared id list is stored only if none is stored yet; saveTabState overwrites it
        // later.
        if (GiftPanelState.instance().getGiftGroupIds() == null) {
            GiftPanelState.instance().setGiftGroupIds(giftTypeIds);
        }

        if (type == 1) {
            int count = tabTitles.size();
            for (int i = 0; i < count; i++) {
                // If several titles contain the marker, the last one wins: matches at 1 and 3
                // leave the index at 3.
                if (tabTitles.get(i).contains("空投")) {
                    firstAirdropIndex = i;
                }
            }
        }
        if (type == 2) {
            int count = tabTitles.size();
            for (int i = 0; i < count; i++) {
                if (tabTitles.get(i).contains("空投")) {
                    secondAirdropIndex = i;
                }
            }
        }

        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        // The limit equals the page count, so every gift page stays created while swiping instead
        // of being rebuilt.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected page goes into element 1 of the current state array, the same slot
                // that the restore below and saveTabState use.
                int[] pageState_no_random = GiftPanelState.instance().getCurrentTabState();
                pageState_no_random[1] = position;
                GiftPanelState.instance().setCurrentTabState(pageState_no_random);
                fragments.size();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The last element acts as a flag. Any value but -1 makes element 1 the start page, so a
        // saved element 1 of 2 opens the third tab. A value of -1 resets element 1 to 0 and saves
        // that back.
        int[] pageState_no_random = GiftPanelState.instance().getSavedTabState();
        int pagerPosition = 0;
        if (pageState_no_random[pageState_no_random.length - 1] != -1) {
            pagerPosition = pageState_no_random[1];
        } else {
            pageState_no_random[1] = 0;
            GiftPanelState.instance().setSavedTabState(pageState_no_random);
        }
        // A copy becomes the current state, so later page changes update the current array without
        // altering the saved one.
        GiftPanelState.instance().setCurrentTabState(pageState_no_random.clone());
        // The restored position is applied only if that many pages exist; otherwise the pager
        // stays on its first page.
        if (fragments.size() > pagerPosition) {
            tabLayout.setCurrentTab(pagerPosition);
            viewPager.setCurrentItem(pagerPosition);
        }
        //给有星星的图标打个标记
        tabLayout.post(() -> markStarTabs(responses));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ending both subscriptions stops bus events from moving a pager whose views have been
        // destroyed.
        if (tabOneSubscription != null) {
            tabOneSubscription.unsubscribe();
        }
        if (tabTwoSubscription != null) {
            tabTwoSubscription.unsubscribe();
        }
    }

    public void saveTabState() {
        // Does nothing before the views exist. Otherwise it copies the pager's current page into
        // the current state and, once tabs have been built, stores their type ids in GiftPanelState.
        if (viewPager == null) {
            return;
        }

        // 获取当前标签页状态数组
        int[] pageState = GiftPanelState.instance().getCurrentTabState();

        // 更新当前选中的标签位置
        pageState[1] = viewPager.getCurrentItem();

        // 保存标签页状态
        GiftPanelState.instance().setCurrentTabState(pageState);
        GiftPanelState.instance().setSavedTabState(pageState.clone());

        // 保存礼物类型 id 列表
        if (giftTypeIds != null) {
            GiftPanelState.instance().setGiftGroupIds(giftTypeIds);
        }

    }

}
