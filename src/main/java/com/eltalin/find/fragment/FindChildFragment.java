/*
 * Shows a two-column staggered list of FindCallBean entries, loaded page by page from findCallList
 * for the contentType passed to newInstance, and records click and exposure analytics for it.
 * onLazyLoadViewFinish builds the views, wires item and chat-button clicks, subscribes to bus
 * events and attaches a scroll listener. Refreshes, bus events and load-more all set mCurrentPage
 * and then call getHttpData. Exposures start through reportExpose, deduplicated per uid in
 * exposedUids, while reportVisibleItems and reportExposeTime end their timers when entries scroll
 * away or the page leaves the screen. contentType 1 selects video event names and sections, any
 * other value the voice ones.
 */
package com.eltalin.find.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.eltalin.base.IService.call.ICallService;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.PostHogRecord;
import com.eltalin.base.network.entity.sayu.FindCallBean;
import com.eltalin.base.rxbus.main.TabSwitchEvent;
import com.eltalin.base.rxbus.user.RefreshEvent;
import com.eltalin.base.rxbus.user.SetSexEvent;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.find.adapter.FindChildAdapter;
import com.eltalin.sayu.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import common.Analytics;
import util.FastClickGuard;
import util.TabStateStore;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import util.MainHandler;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import navigation.UserProfileNavigator;

import analytics.AnalyticsTracker;

public class FindChildFragment extends BaseFragment implements OnRefreshListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FindChildAdapter adapter;
    /**
     * Set only by newInstance; it is sent to findCallList and picks video analytics when 1, voice
     * otherwise.
     */
    private int contentType;
    private StaggeredGridLayoutManager layoutManager;

    // 上报需要使用，避免重复上报
    private Set<String> exposedUids = new HashSet<>();

    // 防止首页重复请求
    private boolean requesting = false;

    // 视频列表首次滚动时延迟处理曝光
    private boolean exposeEnabled = true;

    @Autowired
    IChatRoomService chatRoomService;

    /**
     * Marked for ARouter injection; the chat button handler places no call while it is null.
     */
    @Autowired
    ICallService callService;

    /**
     * Ends exposure timing for the two cells of one grid row once they are no longer visible. When
     * scrolling down (dy >= 0) it checks the first visible row, whose cells are leaving at the
     * top; otherwise it checks the last visible row at the bottom. For each of the two span
     * positions, isViewVisible returning false ends the timer keyed by the duration event name
     * plus that cell's uid.
     */
    private void reportVisibleItems(Set<String> reportedExposeUids, FindChildAdapter adapter, StaggeredGridLayoutManager layoutManager, boolean scrollingDown) {
        try {
            int[] lastVisibleItemPosition;

            if (scrollingDown) {
                lastVisibleItemPosition = layoutManager.findFirstVisibleItemPositions(null);
            } else {
                lastVisibleItemPosition = layoutManager.findLastVisibleItemPositions(null);
            }

            // With two spans the array holds one position per column; for example {6, 7} with 20
            // items passes, while {19, 20} fails because 20 is past the data, skipping both
            // checks.
            if (lastVisibleItemPosition.length > 1 && lastVisibleItemPosition[0] < adapter.getData().size() && lastVisibleItemPosition[1] < adapter.getData().size()) {
                View startView = layoutManager.findViewByPosition(lastVisibleItemPosition[0]);
                boolean covered0 = Analytics.getInstance().isViewVisible(startView);
                if (!covered0) {
                    FindCallBean dataBean0 = adapter.getData().get(lastVisibleItemPosition[0]);
                    if (contentType == 1) {
                        Analytics.getInstance().stopExposureTime(Analytics.AnalyticsEvent.EVENT_COMMUNITY_DYNAMIC_VIDEO_EXPOSE_TIME + dataBean0.getUid());
                    } else {
                        Analytics.getInstance().stopExposureTime(Analytics.AnalyticsEvent.EVENT_COMMUNITY_DYNAMIC_VOICE_EXPOSE_TIME + dataBean0.getUid());
                    }
                }

                View endView = layoutManager.findViewByPosition(lastVisibleItemPosition[1]);
                boolean covered1 = Analytics.getInstance().isViewVisible(endView);
                if (!covered1) {
                    FindCallBean dataBean1 = adapter.getData().get(lastVisibleItemPosition[1]);
                    if (contentType == 1) {
                        Analytics.getInstance().stopExposureTime(Analytics.AnalyticsEvent.EVENT_COMMUNITY_DYNAMIC_VIDEO_EXPOSE_TIME + dataBean1.getUid());
                    } else {
                        Analytics.getInstance().stopExposureTime(Analytics.AnalyticsEvent.EVENT_COMMUNITY_DYNAMIC_VOICE_EXPOSE_TIME + dataBean1.getUid());
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the layout manager or list access is printed and swallowed, so
            // analytics never interrupts scrolling here.
            e.printStackTrace();
        }
    }

    /**
     * Wires three adapter callbacks: item taps open the profile and log a click, taps on chat_tv
     * start a call, and load-more fetches the next page. Both click handlers return early when
     * FastClickGuard reports a repeated tap.
     */
    private void adapterClickListener() {
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (FastClickGuard.isFastClick()) {
                return;
            }
            FindCallBean callBean = adapter.getItem(position);
            AnalyticsTracker.getInstance().trackUserClick(callBean.getUid(), callBean.getNickName(), "发现-通话");
            UserProfileNavigator.openUserProfile(callBean.getUid(), "发现列表");
            // The click record carries the scene, the ITEM button and the tapped uid; only its
            // section and event differ by contentType.
            PostHogRecord record = Analytics.newRecord();
            record.scene_id = Analytics.getInstance().getSceneId();
            record.button_id = Analytics.ButtonId.ITEM;
            record.target_id = callBean.getUid();
            if (contentType == 1) {
                record.section_id = Analytics.SectionId.VIDEO_LIST;
                Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_COMMUNITY_DYNAMIC_VIDEO_CLICK, record);
            } else {
                record.section_id = "community_find_voice_list";
                Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_COMMUNITY_DYNAMIC_VOICE_CLICK, record);
            }
        });

        // chat_tv is registered as a child click target so the listener below receives taps on it.
        adapter.addChildClickViewIds(R.id.chat_tv);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (FastClickGuard.isFastClick()) {
                return;
            }
            FindCallBean callBean = (FindCallBean) adapter.getItem(position);
            int viewId = view.getId();
            if (viewId == R.id.chat_tv) {
                if (callService != null) {
                    // A call is placed only for another user's entry and only while the fragment
                    // has a host activity.
                    if (!callBean.getUid().equals(UserSession.getInstance().getUserInfo().getUid().toString())) {
                        if (mActivity != null && callBean.getUid() != null) {
                            // callType 1 starts a video call and logs VIDEO_CALL, any other value
                            // a voice call with VOICE_CALL; the section and event are still chosen
                            // by contentType, not by call type.
                            if (callBean.getCallType() == 1) {
                                callService.callVideo(mActivity, callBean.getUid(), 1);
                                PostHogRecord record = Analytics.newRecord();
                                record.scene_id = Analytics.getInstance().getSceneId();
                                record.button_id = Analytics.ButtonId.VIDEO_CALL;
                                record.target_id = callBean.getUid();
                                if (contentType == 1) {
                                    record.section_id = Analytics.SectionId.VIDEO_LIST;
                                    Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_COMMUNITY_DYNAMIC_VIDEO_CLICK, record);
                                } else {
                                    record.section_id = "community_find_voice_list";
                                    Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_COMMUNITY_DYNAMIC_VOICE_CLICK, record);
                                }
                            } else {
                                callService.callVoice(mActivity, callBean.getUid(), 1);
                                PostHogRecord record = Analytics.newRecord();
                                record.scene_id = Analytics.getInstance().getSceneId();
                                record.button_id = Analytics.ButtonId.VOICE_CALL;
                                record.target_id = callBean.getUid();
                                if (contentType == 1) {
                                    record.section_id = Analytics.SectionId.VIDEO_LIST;
                                    Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_COMMUNITY_DYNAMIC_VIDEO_CLICK, record);
                                } else {
                                    record.section_id = "community_find_voice_list";
                                    Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_COMMUNITY_DYNAMIC_VOICE_CLICK, record);
                                }
                            }
                        }
                    }
                }
            }
        });
        // Incrementing first makes getHttpData request the next page and append it; pages after 1
        // also bypass the requesting guard.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            mCurrentPage++;
            getHttpData();
        });
    }

    /**
     * A sex change triggers a delayed pull-to-refresh, a refresh event reloads page 1, and a
     * switch to tab 0 scrolls to the top and reloads page 1.
     */
    private void initRxBus() {
        observerRxBus(SetSexEvent.class, this::onSetSexEvent);
        observerRxBus(RefreshEvent.class, this::onRefreshEvent);
        observerRxBus(TabSwitchEvent.class, event -> {
            if (event.getTabIndex() == 0) {
                // The reload happens only when the first value of tab 0's stored state is 0; other
                // values ignore the switch.
                if (TabStateStore.getInstance().getTabState(0)[0] == 0) {
                    // Scrolling is skipped for an empty list, but the reload below still runs.
                    if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0) {
                        recyclerView.scrollToPosition(0);
                    }
                    mCurrentPage = 1;
                    getHttpData();
                }
            }
        });
    }

    /**
     * contentType is kept in the field and in the fragment's arguments Bundle.
     */
    public static FindChildFragment newInstance(int contentType) {
        FindChildFragment fragment = new FindChildFragment();
        fragment.contentType = contentType;
        Bundle args = new Bundle();
        args.putInt("contentType", contentType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sayu_item;
    }

    private void autoRefresh() {
        refreshLayout.autoRefresh();
    }

    private void onSetSexEvent(SetSexEvent event) {
        // Goes through the refresh layout's own refresh after 500 ms rather than calling
        // getHttpData directly.
        handler.postDelayed(this::autoRefresh, 500);
    }

    private void onRefreshEvent(RefreshEvent event) {
        mCurrentPage = 1;
        getHttpData();
    }

    @Override
    public void installViews() {

    }

    /**
     * All view setup lives in onLazyLoadViewFinish, with installViews and netWorkRequest left
     * empty alongside this true return.
     */
    @Override
    protected boolean loadLayoutLazy() {
        return true;
    }

    @Override
    public void netWorkRequest() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            contentType = getArguments().getInt("contentType", contentType);
        }
    }

    @Override
    protected int getPageBgColor() {
        return ContextCompat.getColor(getContext(), R.color.transparent);
    }

    /**
     * Builds the list once the lazy layout is ready; the adapter and recyclerView must exist
     * before initRxBus, because bus events reload into them and scroll to the top.
     */
    @Override
    protected void onLazyLoadViewFinish() {
        super.onLazyLoadViewFinish();
        // getHttpData and the end-of-list check in onSuccess both read PAGE_SIZE, so it is set
        // before any request.
        PAGE_SIZE = 20;
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.list_rv);
        // Two spans produce the two-element position arrays that reportVisibleItems and onScrolled
        // read.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FindChildAdapter();
        recyclerView.setAdapter(adapter);
        adapterClickListener();

        initRxBus();
        refreshLayout.finishRefresh(0);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Keeps the dy of the first scroll so the deferred check looks in the same direction.
            private void reportVisibleItemsDelayed(int dy) {
                reportVisibleItems(exposedUids, adapter, layoutManager, dy >= 0);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, every visible entry is offered to reportExpose with the
                // idle trigger.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportIdleItems(FindChildFragment.this.recyclerView, adapter, exposedUids);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    // When shouldReportScroll accepts this dx and dy, the two first-visible cells
                    // are reported as rolled-in exposures.
                    boolean report = Analytics.getInstance().shouldExposeOnScroll(dx, dy);
                    if (report) {
                        int[] firstVisibleItemPosition = layoutManager.findFirstVisibleItemPositions(null);
                        if (firstVisibleItemPosition.length > 1) {
                            int firstVisibleItem0 = firstVisibleItemPosition[0];
                            int firstVisibleItem1 = firstVisibleItemPosition[1];
                            // These lookups are not bounds-checked; an out-of-range position
                            // throws into the catch below, which also skips this scroll's
                            // end-timing check.
                            FindCallBean dataBean0 = adapter.getData().get(firstVisibleItem0);
                            reportExpose(dataBean0, exposedUids, "roll", firstVisibleItem0);
                            FindCallBean dataBean1 = adapter.getData().get(firstVisibleItem1);
                            reportExpose(dataBean1, exposedUids, "roll", firstVisibleItem1);
                        }
                    }
                    // For the video list the first scroll runs the end-timing check 1000 ms later
                    // with that scroll's dy; later scrolls, and every voice-list scroll, check
                    // immediately.
                    if (contentType == 1 && exposeEnabled) {
                        exposeEnabled = false;
                        MainHandler.postDelayed(() -> reportVisibleItemsDelayed(dy), 1000);
                    } else {
                        reportVisibleItems(exposedUids, adapter, layoutManager, dy >= 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mCurrentPage = 1;
        getHttpData();
    }

    /**
     * Requests page mCurrentPage of findCallList for contentType, so callers set mCurrentPage
     * beforehand. Page 1 replaces the list and cannot overlap another page-1 request; later pages
     * append without that guard.
     */
    public void getHttpData() {
        if (mCurrentPage == 1) {
            if (requesting) {
                return;
            }
        }

        // The callbacks use the page captured when the request was made, so a page change in
        // between does not change how the data is applied.
        final int requestPage = mCurrentPage;
        AresSubscriber<List<FindCallBean>> subscriber = new AresSubscriber<List<FindCallBean>>() {

            @Override
            protected void onSuccess(List<FindCallBean> data) {
                if (requestPage == 1) {
                    // A new first page resets exposure deduplication so entries shown again are
                    // reported again.
                    exposedUids.clear();
                    // An empty first page shows the empty view; a non-empty one removes any
                    // earlier empty or error view.
                    if (data.size() == 0) {
                        adapter.setEmptyView(getEmptyView());
                    }else {
                        adapter.removeEmptyView();
                    }
                    adapter.getLoadMoreModule().setPreLoadNumber(20);
                    adapter.setList(data);
                    // Idle exposure is checked 1000 ms later, giving the new items time to be laid
                    // out, and only while the fragment is visible to the user.
                    if (isVisibleToUser) {
                        MainHandler.postDelayed(() -> reportIdleItems(recyclerView, adapter, exposedUids), 1000);
                    }
                } else {
                    adapter.addData(data);
                }
                adapter.getLoadMoreModule().loadMoreComplete();
                // A page shorter than PAGE_SIZE marks the end of data; with PAGE_SIZE 20, a page
                // of 13 ends load-more, while exactly 20 allows another request that may return 0.
                if (data.size() < PAGE_SIZE) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // Only a first-page failure swaps in the error view; a failed load-more keeps the
                // list, steps mCurrentPage back and marks the load-more as failed.
                if (requestPage == 1) {
                    isNetWorking = false;
                    adapter.setEmptyView(getErrorView(errorMsg));
                } else {
                    if (mCurrentPage == requestPage) {
                        mCurrentPage--;
                    }
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }

            @Override
            protected void onFinallyEnd() {
                // Stops the refresh animation and restores the normal view; the page-1 guard is
                // released only when this request was for page 1.
                super.onFinallyEnd();
                refreshLayout.finishRefresh();
                showNormalView();
                if (requestPage == 1) {
                    requesting = false;
                }
            }
        };
        BizLayer.getInstance().getSayuModule().findCallList(contentType, mCurrentPage, PAGE_SIZE, subscriber);
        // Set after the request is issued and cleared by onFinallyEnd.
        if (mCurrentPage == 1) {
            requesting = true;
        }
    }

    @Override
    protected void onViewLeaveScreen() {
        super.onViewLeaveScreen();
        reportExposeTime(recyclerView, exposedUids, adapter, layoutManager);
    }

    /**
     * Starts at most one exposure per uid until exposedUids is cleared: the first call adds the
     * uid and passes trackExpose the exposure event, the duration event, the record and a key of
     * duration event name plus uid, the same key that reportVisibleItems and reportExposeTime pass
     * to endTiming. banner_id carries the list position and tag the nickname.
     */
    public void reportExpose(FindCallBean dataBean, Set<String> reportedExposeUids, String trigger, int position) {
        if (!reportedExposeUids.contains(dataBean.getUid())) {
            reportedExposeUids.add(dataBean.getUid());
            PostHogRecord record = Analytics.newRecord();
            record.scene_id = Analytics.getInstance().getSceneId();
            record.target_id = dataBean.getUid();
            record.banner_id = position;
            if (contentType == 1) {
                record.section_id = Analytics.SectionId.VIDEO_LIST;
            } else {
                record.section_id = "community_find_voice_list";
            }
            record.tag = dataBean.getNickName();
            if (contentType == 1) {
                Analytics.getInstance().trackExposure(Analytics.AnalyticsEvent.EVENT_COMMUNITY_DYNAMIC_VIDEO_EXPOSE, Analytics.AnalyticsEvent.EVENT_COMMUNITY_DYNAMIC_VIDEO_EXPOSE_TIME, record, Analytics.AnalyticsEvent.EVENT_COMMUNITY_DYNAMIC_VIDEO_EXPOSE_TIME + dataBean.getUid());
            } else {
                Analytics.getInstance().trackExposure(Analytics.AnalyticsEvent.EVENT_COMMUNITY_DYNAMIC_VOICE_EXPOSE, Analytics.AnalyticsEvent.EVENT_COMMUNITY_DYNAMIC_VOICE_EXPOSE_TIME, record, Analytics.AnalyticsEvent.EVENT_COMMUNITY_DYNAMIC_VOICE_EXPOSE_TIME + dataBean.getUid());

            }
        }

    }

    /**
     * Offers each position getVisiblePositions returns to reportExpose, skipping nulls and
     * positions at or past the data size; with 20 items, position 20 is skipped.
     */
    public void reportIdleItems(RecyclerView view, FindChildAdapter adapter, Set<String> reportedExposeUids) {
        try {
            List<Integer> showItems = Analytics.getInstance().getVisiblePositions(view);
            for (int i = 0; i < showItems.size(); i++) {
                Integer integer = showItems.get(i);
                if (integer != null && integer < adapter.getData().size()) {
                    FindCallBean bean = adapter.getData().get(integer);
                    reportExpose(bean, reportedExposeUids, "idle", integer);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the timer for each position findVisiblePositions returns, using the key reportExpose
     * started with.
     */
    public void reportExposeTime(RecyclerView view, Set<String> reportedExposeUids, FindChildAdapter adapter, StaggeredGridLayoutManager layoutManager) {
        try {
            List<Integer> visiblePositions = Analytics.getInstance().findVisiblePositions(view, false);
            List<FindCallBean> items = adapter.getData();
            for (Integer position : visiblePositions) {
                // Positions are not checked against the data size here; an out-of-range one throws
                // and the catch stops the remaining timers.
                FindCallBean info = items.get(position);
                PostHogRecord record = Analytics.newRecord();
                record.scene_id = Analytics.getInstance().getSceneId();
                record.target_id = info.getUid();
                record.banner_id = position;
                if (contentType == 1) {
                    Analytics.getInstance().stopExposureTime(Analytics.AnalyticsEvent.EVENT_COMMUNITY_DYNAMIC_VIDEO_EXPOSE_TIME + record.target_id);
                } else {
                    Analytics.getInstance().stopExposureTime(Analytics.AnalyticsEvent.EVENT_COMMUNITY_DYNAMIC_VOICE_EXPOSE_TIME + record.target_id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
