/*
 * Builds a discovery page whose pull-to-refresh reloads an hourly recommendation grid and a gift
 * wall banner, and broadcasts a RefreshEvent for other listeners. Below the banner it hosts a
 * two-page ViewPager of FindChildFragment instances. Views are bound lazily in
 * onLazyLoadViewFinish, so every field stays null until then. netWorkRequest and the tab-switch
 * event both go through autoRefresh, which calls onRefresh. The loading view and refresh indicator
 * are cleared only when the recommendation request ends.
 */
package com.eltalin.find.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.PostHogRecord;
import com.eltalin.base.network.entity.chatroom.ChatRoomBasicInfo;
import com.eltalin.base.network.entity.sayu.FindGiftWallInfo;
import com.eltalin.base.network.entity.sayu.SayuListEntity;
import com.eltalin.base.network.entity.user.PersonalDetailBasic;
import com.eltalin.base.rxbus.main.SwitchPageEvent;
import com.eltalin.base.rxbus.main.TabSwitchEvent;
import com.eltalin.base.rxbus.user.RefreshEvent;
import com.eltalin.base.widget.recycler.GridItemDecoration;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.base.widget.tui.TUILinearLayout;
import com.eltalin.commonwidget.tablayout.SlidingTabLayout;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;
import com.eltalin.find.adapter.TimeRecommendAdapter;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.sayu.R;

import common.Analytics;
import util.TabStateStore;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import navigation.ChannelBilling;
import navigation.UserProfileNavigator;

import analytics.AnalyticsTracker;

@Keep
public class FindItemFragment extends BaseFragment implements OnRefreshListener {

    /**
     * Assigned in initRefresh. netWorkRequest and the tab-switch handler dereference it, so they
     * must not run before the lazy views are bound.
     */
    private RefreshLayout mRefreshLayout;
    /**
     * Shown or hidden together with llContainer, depending on whether the recommendation list has
     * entries.
     */
    private LinearLayout rlTitle;
    private TUILinearLayout llContainer;
    /**
     * Gift wall images, filled by getFindGiftWallInfo.
     */
    private ImageView ivConfessionSongIcon, ivConfessionIcon, ivConfessionGeiIcon;

    /**
     * Backs the three-column recommendation grid; refilled on each successful recommendHourList.
     */
    private TimeRecommendAdapter mTimeRecommendAdapter;
    private TextView tvConfessionSongName, tvConfessionGeiName, tvGiftName, tvGiftNum;

    public static FindItemFragment newInstance() {
        return new FindItemFragment();
    }

    @Override
    protected boolean loadLayoutLazy() {
        // The layout is inflated lazily, which is why installViews is empty and all view binding
        // happens in onLazyLoadViewFinish.
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find_item;
    }

    @Override
    public void installViews() {

    }

    @Override
    protected int getPageBgColor() {
        // Transparent, so whatever is behind this fragment shows through.
        return ContextCompat.getColor(getActivity(), R.color.transparent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vid = v.getId();
        if (vid == R.id.more_update_tv) {
            // Re-requests the hourly list directly, without the pull gesture, and logs a change
            // click instead of a refresh.
            PostHogRecord recommend_item_click = Analytics.newRecord();
            recommend_item_click.scene_id = Analytics.getInstance().getSceneId();
            recommend_item_click.section_id = "community_find_recommend";
            recommend_item_click.button_id = Analytics.ButtonId.CHANGE;
            Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_COMMUNITY_DISCOVER_CHANGE_CLICK, recommend_item_click);
            recommendHourList();
        } else if (vid == R.id.rl_confession) {
            ChannelBilling.openConfession();
        }
    }

    @Override
    public void netWorkRequest() {
        // The loading view shown here is hidden in recommendHourList's onFinallyEnd, which
        // autoRefresh reaches through onRefresh.
        showLoadingView();
        mRefreshLayout.autoRefresh();
    }

    @Override
    protected void onLazyLoadViewFinish() {
        super.onLazyLoadViewFinish();

        findViewById(R.id.more_update_tv).setOnClickListener(this);

        // initRefresh runs first so mRefreshLayout exists before anything can call autoRefresh.
        initRefresh();
        initConfession();
        initTime();
        initViewPage();

        observerRxBus(TabSwitchEvent.class, event -> {
            // Auto-refreshes only when the switched-to tab index is 1 and the first element of
            // TabStateStore's state for index 1 equals 1.
            if (event.getTabIndex() == 1) {
                if (TabStateStore.getInstance().getTabState(1)[0] == 1) {
                    mRefreshLayout.autoRefresh();
                }
            }
        });
    }

    private void initRefresh() {
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        mRefreshLayout.setOnRefreshListener(this);
    }

    private void initConfession() {
        findViewById(R.id.rl_confession).setOnClickListener(this);
        ivConfessionSongIcon = findViewById(R.id.iv_confession_song_icon);
        ivConfessionIcon = findViewById(R.id.iv_confession_icon);
        ivConfessionGeiIcon = findViewById(R.id.iv_confession_gei_icon);
        tvConfessionSongName = findViewById(R.id.tv_confession_song_name);
        tvConfessionGeiName = findViewById(R.id.tv_confession_gei_name);
        tvGiftName = findViewById(R.id.tv_gift_name);
        tvGiftNum = findViewById(R.id.tv_gift_num);
    }

    private void initTime() {
        rlTitle = findViewById(R.id.rl_commend_title);
        llContainer = findViewById(R.id.rl_commend_rv);

        RecyclerView rvTimeRecommend = findViewById(R.id.time_recommend_rv);

        mTimeRecommendAdapter = new TimeRecommendAdapter();
        // Three columns with 6 spacing. setListExposure's three-item limit matches one row of this
        // grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3);
        rvTimeRecommend.addItemDecoration(new GridItemDecoration.Builder().spacing(6).build());
        rvTimeRecommend.setLayoutManager(gridLayoutManager);
        rvTimeRecommend.setAdapter(mTimeRecommendAdapter);

        mTimeRecommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            SayuListEntity item = mTimeRecommendAdapter.getItem(position);

            PostHogRecord recommend_item_click = Analytics.newRecord();
            recommend_item_click.scene_id = Analytics.getInstance().getSceneId();
            recommend_item_click.section_id = "community_find_recommend";
            // The grid position is used as banner_id, matching the ids in the exposure records.
            // For example, the third cell logs 2.
            recommend_item_click.banner_id = position;
            recommend_item_click.target_id = item.getBasic().getUserId();
            Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_COMMUNITY_DISCOVER_CLICK, recommend_item_click);

            // 在房间内的用户直接进入房间，否则打开个人主页
            if (item.getChatRoom() != null && item.getChatRoom().getId() > 0) {
                IChatRoomService provider = ARouter.getInstance().navigation(IChatRoomService.class);
                ChatRoomBasicInfo basicInfo = new ChatRoomBasicInfo();
                basicInfo.setEntrance("社区-发现");
                basicInfo.setRoom_index(-1);
                provider.joinRoom(String.valueOf(item.getChatRoom().getId()), item.getBasic().getUserId(), basicInfo);
            } else {
                // This path records a separate user-click event before opening the profile; the
                // room path does not.
                AnalyticsTracker.getInstance().trackUserClick(item.getBasic().getUserId(), item.getBasic().getUserName(), "社区-发现");
                UserProfileNavigator.openUserProfile(item.getBasic().getUserId());
            }
        });
    }

    private void initViewPage() {
        SlidingTabLayout mHomeTabLayout = findViewById(R.id.tab_container);
        ViewPager mViewPager = findViewById(R.id.viewpager);
        List<String> mTitleList = new ArrayList<>();
        List<Fragment> mFragments = new ArrayList<>();

        // Titles and fragments are added in the same order, so title i labels fragment i. The
        // child pages are created with types 1 and 2.
        mTitleList.add("视频");
        mTitleList.add("语音");
        mFragments.add(FindChildFragment.newInstance(1));
        mFragments.add(FindChildFragment.newInstance(2));

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), mFragments, mTitleList);
        mViewPager.setAdapter(viewPagerAdapter);
        // A limit equal to the page count keeps both child pages alive while the user swipes
        // between them.
        mViewPager.setOffscreenPageLimit(mTitleList.size());
        mHomeTabLayout.setViewPager(mViewPager);
        // ViewPager does not call onPageSelected for the initial page, so position 0 is announced
        // here.
        RxBus.getDefault().post(new SwitchPageEvent(SwitchPageEvent.PAGE_FIND_VOICE_VIDEO, 0));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Announces every later page change with the new position.
                RxBus.getDefault().post(new SwitchPageEvent(SwitchPageEvent.PAGE_FIND_VOICE_VIDEO, position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Called from onRefresh and the change button. It replaces the grid contents.
     */
    private void recommendHourList() {

        BizLayer.getInstance().getSayuModule().recommendHourList(new AresSubscriber<List<SayuListEntity>>() {

            @Override
            protected void onSuccess(List<SayuListEntity> data) {
                // A null or empty result hides both the title row and the grid container instead
                // of leaving stale items visible.
                if (data != null && !data.isEmpty()) {
                    rlTitle.setVisibility(View.VISIBLE);
                    llContainer.setVisibility(View.VISIBLE);
                    mTimeRecommendAdapter.setList(data);
                    // Exposure is logged only after new data is shown, so an empty result logs
                    // nothing.
                    setListExposure(data);
                } else {
                    rlTitle.setVisibility(View.GONE);
                    llContainer.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                // Clearing the loading page and the refresh indicator here, not in onSuccess,
                // means an empty result still clears them.
                hideLayoutPage();
                mRefreshLayout.finishRefresh();
            }
        });
    }

    private void setListExposure(List<SayuListEntity> data) {
        // Only the first three entries are logged. A list of five logs banner ids 0, 1 and 2; a
        // list of two logs only 0 and 1.
        for (int i = 0; i < data.size(); i++) {
            if (i >= 3) {
                break;
            }
            PersonalDetailBasic basic = data.get(i).getBasic();

            PostHogRecord show_recommend_single = Analytics.newRecord();
            show_recommend_single.scene_id = Analytics.getInstance().getSceneId();
            show_recommend_single.section_id = "community_find_recommend";
            show_recommend_single.banner_id = i;
            show_recommend_single.target_id = basic.getUserId();
            Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_COMMUNITY_DISCOVER_EXPOSE, show_recommend_single);
            new StringBuilder()
                    .append("当前曝光Pos:")
                    .append(basic.getUserName());
        }
    }

    // 查询礼物墙信息
    public void getFindGiftWallInfo() {
        // Runs alongside the recommendation request on each refresh. Its result never ends the
        // refresh indicator.
        BizLayer.getInstance().getSayuModule().findGiftWallInfo(new AresSubscriber<FindGiftWallInfo>() {
            @Override
            protected void onSuccess(FindGiftWallInfo data) {
                if (data != null) {
                    // Avatars fall back to the default photo placeholder; the gift icon has none.
                    ImageLoader.loadWithPlaceholder(getContext(), data.getSendAvatar(), ivConfessionSongIcon, R.mipmap.default_photo);
                    ImageLoader.load(getContext(), data.getGiftIcon(), ivConfessionIcon);
                    ImageLoader.loadWithPlaceholder(getContext(), data.getReceiveAvatar(), ivConfessionGeiIcon, R.mipmap.default_photo);

                    // Names are overwritten only when non-empty, so a blank name keeps the text
                    // already shown.
                    if (!TextUtils.isEmpty(data.getSendName())) {
                        tvConfessionSongName.setText(data.getSendName());
                    }
                    if (!TextUtils.isEmpty(data.getReceiveName())) {
                        tvConfessionGeiName.setText(data.getReceiveName());
                    }
                    tvGiftName.setText(data.getGfitName());
                    // The count is always set with an "x" prefix. For example, a count of 3 shows
                    // "x3".
                    tvGiftNum.setText("x"+ data.getGiftNum());
                }
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Only recommendHourList finishes the refresh. The gift wall and RefreshEvent(1) listeners
        // proceed independently of it.
        recommendHourList();
        getFindGiftWallInfo();
        RxBus.getDefault().post(new RefreshEvent(1));
    }
}
