/*
 * Shows a paged feed of posts from followed users, with pull-to-refresh and load-more, and falls
 * back to recommended posts when page one of the followed feed comes back empty. All views are
 * built in onLazyLoadViewFinish, which wires item clicks, the scroll listener and the RxBus
 * observers, then issues the first getDynamicList request. Every request reads the shared
 * mCurrentPage and currentRequestType. Exposure analytics run only while both page-switch flags
 * are true. Each post id is reported once per entry in exposSet, and its exposure timer, keyed by
 * the time event plus the post id, is cancelled when the item scrolls out or the page leaves the
 * screen. Like and dislike replies are applied by LikeSubscriber and NotLikeSubscriber through the
 * package-level static accessors.
 */
package com.eltalin.moduledynamic.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.PostHogRecord;
import com.eltalin.base.network.entity.dynamic.DynamicListEntity;
import com.eltalin.base.rxbus.main.SwitchPageEvent;
import com.eltalin.base.rxbus.user.FollowStatusChangeEvent;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.moduledynamic.R;
import com.eltalin.moduledynamic.adapter.DynamicMainAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import common.Analytics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import util.ClickGuard;
import util.MainHandler;
import util.ToastUtils;

import navigation.ChatNavigator;
import navigation.DynamicNavigator;
import navigation.UserProfileNavigator;

import analytics.AnalyticsTracker;

@Keep
@Route(path = "/dinamic/DynamicFollowFragment")
public class DynamicFollowFragment extends BaseFragment {

    /**
     * These view fields stay null until onLazyLoadViewFinish runs, because the layout is loaded
     * lazily. getDynamicList and the exposure helpers dereference them, so no request may start
     * before that method.
     */
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvFollowDynamicList;
    private DynamicMainAdapter dynamicMainAdapter;
    /**
     * Holds the last scale-in animation started by a like or dislike success. Each success
     * replaces it, so only the newest one is reachable here.
     */
    private Animation animation;
    private View followEmptyView;

    /**
     * These values are sent as the type argument of getMainDynamicList. Loading starts with
     * TYPE_FOLLOW and switches to TYPE_RECOMMEND only when page one of the followed feed is empty.
     */
    private static final int TYPE_FOLLOW = 2;
    private static final int TYPE_RECOMMEND = 1;
    /**
     * After the fallback this stays TYPE_RECOMMEND for later load-more pages, until
     * pull-to-refresh, a FollowStatusChangeEvent or the initial load sets it back to TYPE_FOLLOW.
     */
    private int currentRequestType = TYPE_FOLLOW;
    /**
     * Set true only when both pageMsg and pageShow are true; it gates idle and scroll exposure
     * reporting.
     */
    private boolean isCanExposure;
    /**
     * pageMsg tracks the bottom-tab switch and pageShow the inner-tab switch; each is updated only
     * from SwitchPageEvent.
     */
    private boolean pageMsg, pageShow;

    //曝光
    private Set<String> exposSet = new HashSet<>();

    /**
     * These package-level accessors let LikeSubscriber, NotLikeSubscriber and their animation
     * listeners reach the adapter and the shared animation field of a given fragment.
     */
    static DynamicMainAdapter getDynamicMainAdapter(DynamicFollowFragment fragment) {
        return fragment.dynamicMainAdapter;
    }

    static Animation getAnimation(DynamicFollowFragment fragment) {
        return fragment.animation;
    }

    static void setAnimation(DynamicFollowFragment fragment, Animation animation) {
        fragment.animation = animation;
    }

    /**
     * Reports at most one exposure per post id. The id is added to set before tracking, so later
     * calls for the same item do nothing until the set is cleared. The timer key is the time event
     * concatenated with the post id, which is the same string removeIdleExposureTime and
     * removeRollExposure build to cancel it. index is sent as banner_id.
     */
    public static void exposureConversation(Analytics.AnalyticsEvent analyticsEventExposure, Analytics.AnalyticsEvent analyticsEventExposureTime,
                                            DynamicListEntity item, Set<String> set, String from, int index) {
        if (!set.contains(item.id)) {
            set.add(item.id);

            PostHogRecord record = Analytics.newRecord();
            record.scene_id = Analytics.getInstance().getSceneId();
            record.target_id = item.userId;//整篇动态目标对象id
            record.banner_id = index;
            record.dyn_id = item.id;//整篇动态id
            record.tag = item.nickName;//曝光名字
            Analytics.getInstance().trackExposure(analyticsEventExposure, analyticsEventExposureTime, record, analyticsEventExposureTime + item.id);
        }
    }

    /**
     * Turns each visible adapter position into a data index by subtracting the header count, then
     * reports each in-range item through exposureConversation. For example, visible positions 1, 2
     * and 3 with one header give indices 0, 1 and 2. Header positions give negative indices and
     * are skipped, and any exception is printed and swallowed.
     */
    public static void idleExposure(Analytics.AnalyticsEvent analyticsEventExposure, Analytics.AnalyticsEvent analyticsEventExposureTime, RecyclerView rvDynamicList, DynamicMainAdapter adapter, Set<String> set) {
        List<Integer> visiblePositions = null;//当前显示的view的index
        Integer index = null;
        try {
            visiblePositions = Analytics.getInstance().getVisiblePositions(rvDynamicList);
            for (int j = 0; j < visiblePositions.size(); j++) {
                index = visiblePositions.get(j) - adapter.getHeaderLayoutCount();
                if (index != null && index >= 0 && index < adapter.getData().size()) {
                    DynamicListEntity entity = adapter.getData().get(index);
                    exposureConversation(analyticsEventExposure, analyticsEventExposureTime, entity, set, "idle", index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the exposure timer of each item at the positions returned by findVisiblePositions,
     * using the same header offset and key as exposureConversation. The set is left as it is, so
     * those ids are not reported again until a refresh clears exposSet.
     */
    public static void removeIdleExposureTime(Analytics.AnalyticsEvent analyticsEventExposureTime, RecyclerView rvDynamicList, Set<String> set, DynamicMainAdapter adapter) {
        List<Integer> visiblePositions = null;//当前view的index
        try {
            visiblePositions = Analytics.getInstance().findVisiblePositions(rvDynamicList, false);

            for (int u = 0; u < visiblePositions.size(); u++) {
                int index = visiblePositions.get(u) - adapter.getHeaderLayoutCount();
                if (index >= 0 && index < adapter.getData().size()) {
                    DynamicListEntity entity = adapter.getData().get(index);
                    Analytics.getInstance().stopExposureTime(analyticsEventExposureTime + entity.id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks only the single item at the edge the list is moving away from, and cancels its timer
     * when isViewVisible returns false. A position of -1, which means there are no visible items, is
     * skipped.
     */
    public static void removeRollExposure(Analytics.AnalyticsEvent analyticsEventExposureTime, Set<String> set, DynamicMainAdapter adapter, LinearLayoutManager layoutManager, boolean up) {
        int entryIndex = -1;
        try {
            //up为true时取第一个可见item,否则取最后一个可见item;该item未完整显示时去掉其曝光计时
            if (up) {
                entryIndex = layoutManager.findFirstVisibleItemPosition();
            } else {
                entryIndex = layoutManager.findLastVisibleItemPosition();
            }
            if (entryIndex >= 0) {
                View view = layoutManager.findViewByPosition(entryIndex);
                if (!Analytics.getInstance().isViewVisible(view)) {
                    int index = entryIndex - adapter.getHeaderLayoutCount();
                    if (index >= 0 && index < adapter.getData().size()) {
                        DynamicListEntity entity = adapter.getData().get(index);
                        Analytics.getInstance().stopExposureTime(analyticsEventExposureTime + entity.id);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dynamic_follow;
    }

    @Override
    protected boolean loadLayoutLazy() {
        // Because lazy loading is on, view lookup and wiring happen in onLazyLoadViewFinish, and
        // installViews stays empty.
        return true;
    }

    @Override
    public void installViews() {

    }

    @Override
    protected void onLazyLoadViewFinish() {
        super.onLazyLoadViewFinish();
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        // The lambda given to setOnRefreshListener empties exposSet and reloads page one with
        // TYPE_FOLLOW, which also undoes any earlier fallback to recommendations.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            //重置上次曝光，因为当前已经刷新数据
            exposSet.clear();

            currentRequestType = TYPE_FOLLOW;
            mCurrentPage = 1;
            getDynamicList();
        });

        rvFollowDynamicList = findViewById(R.id.rv_follow_dynamic_list);
        rvFollowDynamicList.setLayoutManager(new LinearLayoutManager(mActivity));
        dynamicMainAdapter = new DynamicMainAdapter(mActivity, 10);

        // This empty-state view is the only header added here, which is why every exposure helper
        // subtracts getHeaderLayoutCount from adapter positions. It starts hidden, and
        // getDynamicList toggles it.
        followEmptyView = LayoutInflater.from(mActivity).inflate(R.layout.header_dynamic_follow_list_empty, null);
        followEmptyView.setVisibility(View.GONE);
        dynamicMainAdapter.addHeaderView(followEmptyView);

        rvFollowDynamicList.setAdapter(dynamicMainAdapter);

        dynamicMainAdapter.addChildClickViewIds(R.id.iv_head, R.id.iv_like, R.id.iv_not_like, R.id.iv_action, R.id.iv_reply_num, R.id.tv_reply_num, R.id.tv_topic);
        dynamicMainAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // ClickGuard drops rapid repeat taps, so a double tap cannot open a page or send a
            // like twice.
            if (ClickGuard.isFastClick()) return;

            DynamicListEntity dynamicListEntity = (DynamicListEntity) adapter.getItem(position);
            if (view.getId() == R.id.tv_topic) {
                DynamicNavigator.openTopic(dynamicListEntity.getTopicId());
            } else if (view.getId() == R.id.iv_head) {
                // If the poster is in a chat room (room id above zero), the tap opens that room;
                // otherwise it opens their profile. The avatar analytics record below is tracked
                // in both cases.
                if (dynamicListEntity.chatRoom.getId() > 0) {
                    ARouter.getInstance().navigation(IChatRoomService.class)
                            .setRoomTitle(String.valueOf(dynamicListEntity.chatRoom.getId()), dynamicListEntity.userId);
                } else {
                    AnalyticsTracker.getInstance().trackUserClick(dynamicListEntity.userId, dynamicListEntity.nickName, "动态列表");
                    UserProfileNavigator.openProfile(dynamicListEntity.userId, 1, "动态");
                }
                {
                    PostHogRecord record = Analytics.newRecord();
                    record.scene_id = Analytics.getInstance().getSceneId();
                    record.dyn_id = dynamicListEntity.id;
                    record.target_id = dynamicListEntity.userId;
                    record.button_id = Analytics.ButtonId.AVATAR;
                    Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_COMMUNITY_FOLLOW_AVATAR_CLICK, record);
                }
            } else if (view.getId() == R.id.iv_reply_num || view.getId() == R.id.tv_reply_num) {
                // The third argument is true only when the post has no comments.
                DynamicNavigator.openDynamicDetail(dynamicListEntity.id, false, dynamicListEntity.commentCount == 0);
            } else if (view.getId() == R.id.iv_like) {
                // The like action is tracked before dianZan sends the request, so it is recorded
                // whatever the reply turns out to be.
                AnalyticsTracker.getInstance().trackDynamic(dynamicListEntity.id, dynamicListEntity.userId, dynamicListEntity.nickName, "点赞", dynamicListEntity.timeDesc);
                dianZan(dynamicListEntity, position, view);
            } else if (view.getId() == R.id.iv_not_like) {
                dianNotZan(dynamicListEntity, position, view);
            } else if (view.getId() == R.id.iv_action) {
                ChatNavigator.openReport(dynamicListEntity.userId, dynamicListEntity.nickName);
                PostHogRecord record = Analytics.newRecord();
                record.dyn_id = dynamicListEntity.id;
                record.target_id = dynamicListEntity.userId;
                record.scene_id = Analytics.getInstance().getSceneId();
                record.button_id = Analytics.ButtonId.ACCUSE;
                Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_COMMUNITY_FOLLOW_ACCUSE_CLICK, record);
            }
        });

        dynamicMainAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (ClickGuard.isFastClick()) return;
            DynamicNavigator.openDynamicDetail(((DynamicListEntity) adapter.getItem(position)).id, false, false);
        });

        // The lambda passed to setOnLoadMoreListener advances mCurrentPage and requests with the
        // current type, so after a fallback the following pages are recommendations too.
        dynamicMainAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            mCurrentPage++;
            getDynamicList();
        });

        // A follow-status change refetches page one with TYPE_FOLLOW.
        observerRxBus(FollowStatusChangeEvent.class, followStatusChangeEvent -> {
            currentRequestType = TYPE_FOLLOW;
            mCurrentPage = 1;
            getDynamicList();
        });


        currentRequestType = TYPE_FOLLOW;
        getDynamicList();


        rvFollowDynamicList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle exposure fires only when scrolling stops while the page is on screen in
                // both tabs.
                if (isCanExposure && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    idleExposure(Analytics.AnalyticsEvent.EVENT_COMMUNITY_FOLLOW_EXPOSE, Analytics.AnalyticsEvent.EVENT_COMMUNITY_FOLLOW_EXPOSE_TIME, rvFollowDynamicList, dynamicMainAdapter, exposSet);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    // While the list scrolls, the first visible item is reported directly, after
                    // its position is checked against the data size.
                    if (Analytics.getInstance().shouldExposeOnScroll(dx, dy)) {
                        if (isCanExposure) {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) rvFollowDynamicList.getLayoutManager();
                            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition() - dynamicMainAdapter.getHeaderLayoutCount();
                            if (firstVisibleItemPosition >= 0 && firstVisibleItemPosition < dynamicMainAdapter.getData().size()) {
                                DynamicListEntity entity = dynamicMainAdapter.getData().get(firstVisibleItemPosition);//屏幕上滑后屏幕最新最上面一个
                                exposureConversation(Analytics.AnalyticsEvent.EVENT_COMMUNITY_FOLLOW_EXPOSE, Analytics.AnalyticsEvent.EVENT_COMMUNITY_FOLLOW_EXPOSE_TIME, entity, exposSet, "roll", firstVisibleItemPosition);
                            }

                        }
                    }

                    // A dy of zero or more means the list moved toward later items, so the first
                    // visible item is the one leaving the top; otherwise the last visible one is
                    // leaving the bottom. This runs on every scroll callback, even while exposure
                    // is off.
                    removeRollExposure(Analytics.AnalyticsEvent.EVENT_COMMUNITY_FOLLOW_EXPOSE_TIME, exposSet, dynamicMainAdapter, (LinearLayoutManager) rvFollowDynamicList.getLayoutManager(), dy >= 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        observerRxBus(SwitchPageEvent.class, event -> {
            // Both flags must be true for exposure. For example, bottom index 1 together with
            // inner index 0 enables it, and any other bottom index disables it until another event
            // with index 1 arrives.
            if (event.type.equals(SwitchPageEvent.PAGE_MAIN)) {
                if (event.index == 1) { //底部的页面切换到了社区
                    pageMsg = true;
                } else {
                    pageMsg = false;
                }
            } else if (event.type.equals(SwitchPageEvent.PAGE_FIND)) { //动态内的切换到了关注
                if (event.index == 0) {
                    pageShow = true;
                } else {
                    pageShow = false;
                }
            }
            StringBuilder sb = new StringBuilder();
            sb.append("动态关注页=曝光,");
            sb.append("是否社区页=");
            sb.append(pageMsg);
            sb.append(",");
            sb.append("是否动态关注页=");
            sb.append(pageShow);

            if (pageMsg && pageShow) {
                isCanExposure = true;

                // Every event that leaves both flags true schedules a report 1000 ms later, which
                // reads whichever positions are visible at that time.
                MainHandler.postDelayed(() -> {
                    DynamicFollowFragment.idleExposure(Analytics.AnalyticsEvent.EVENT_COMMUNITY_FOLLOW_EXPOSE, Analytics.AnalyticsEvent.EVENT_COMMUNITY_FOLLOW_EXPOSE_TIME, rvFollowDynamicList, dynamicMainAdapter, exposSet);
                }, 1000);
            } else {
                isCanExposure = false;
            }
        });
    }

    /**
     * Page number and type come from the shared fields, so callers must set mCurrentPage and
     * currentRequestType first. Page one replaces the list and may schedule an exposure pass;
     * later pages are appended.
     */
    private void getDynamicList() {
        final int requestPage = mCurrentPage;
        BizLayer.getInstance().getDynamicModule().getMainDynamicList("", String.valueOf(requestPage), String.valueOf(PAGE_SIZE), "", 0, currentRequestType, new AresSubscriber<List<DynamicListEntity>>() {
            private boolean handled;

            @Override
            protected void onSuccess(List<DynamicListEntity> result) {
                handled = true;
                if (requestPage != mCurrentPage) {
                    return;
                }
                if (requestPage == 1) {
                    // When page one of the followed feed is empty, this shows the header, switches
                    // to TYPE_RECOMMEND and requests page one again. The check requires
                    // TYPE_FOLLOW, so an empty recommendation reply just sets an empty list
                    // instead of looping.
                    if (result.size() == 0 && currentRequestType == TYPE_FOLLOW) {
                        followEmptyView.setVisibility(View.VISIBLE);
                        currentRequestType = TYPE_RECOMMEND;
                        getDynamicList();
                        return;
                    }
                    dynamicMainAdapter.setList(result);
                    //消息页和动态关注页同时曝光
                    if (isCanExposure) {
                        MainHandler.postDelayed(() -> {
                            DynamicFollowFragment.idleExposure(Analytics.AnalyticsEvent.EVENT_COMMUNITY_FOLLOW_EXPOSE, Analytics.AnalyticsEvent.EVENT_COMMUNITY_FOLLOW_EXPOSE_TIME, rvFollowDynamicList, dynamicMainAdapter, exposSet);
                        }, 1000);
                    }
                } else {
                    dynamicMainAdapter.addData(result);
                }

                // The header stays visible for every recommendation page, so it sits above the
                // recommended posts until a followed page loads.
                if (currentRequestType == TYPE_FOLLOW) {
                    followEmptyView.setVisibility(View.GONE);
                } else {
                    followEmptyView.setVisibility(View.VISIBLE);
                }

                // loadMoreComplete() is called after every successful page, and loadMoreEnd() is
                // called as well when a page has fewer than PAGE_SIZE items, such as a short final
                // page.
                dynamicMainAdapter.getLoadMoreModule().loadMoreComplete();
                if (result.size() < PAGE_SIZE) {
                    dynamicMainAdapter.getLoadMoreModule().loadMoreEnd();
                }
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                // finishRefresh is called for every request that reaches onFinallyEnd, including
                // load-more and RxBus-triggered requests, not only pull-to-refresh.
                refreshLayout.finishRefresh();
                if (!handled && requestPage > 1 && requestPage == mCurrentPage) {
                    mCurrentPage--;
                    dynamicMainAdapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }

    private void dianZan(DynamicListEntity dynamicListEntity, int position, View view) {

        // The poster id is parsed as an Integer, so a userId that is not a decimal int throws
        // NumberFormatException inside the click handler before any request is sent.
        List<Integer> aitUserIds = new ArrayList<>();
        aitUserIds.add(Integer.valueOf(dynamicListEntity.userId));
        BizLayer.getInstance().getDynamicModule().addLike(dynamicListEntity.id, "", aitUserIds, new LikeSubscriber(this, dynamicListEntity, view, position));
    }

    private void dianNotZan(DynamicListEntity dynamicListEntity, int position, View view) {
        // The entity, the clicked view and the position are handed to NotLikeSubscriber, which
        // updates them when the reply arrives.
        BizLayer.getInstance().getDynamicModule().addNotLike(dynamicListEntity.id, new NotLikeSubscriber(this, dynamicListEntity, view, position));
    }

    private void startAConversation(DynamicListEntity dynamicListEntity) {
        // Only onSuccess is overridden here; a successful reply shows a toast.
        BizLayer.getInstance().getDynamicModule().startAConversation(dynamicListEntity.userId, new AresSubscriber<String>() {
            @Override
            protected void onSuccess(String result) {
                ToastUtils.show("搭讪成功");
            }
        });
    }

    private void updateDynamicListFollowStatus(String userId, boolean isFollow) {
        // Sets follow on every post by the given user, then redraws the whole list. Each entity's
        // userId must be non-null, because equals is called on it.
        for (DynamicListEntity dynamicListEntity : dynamicMainAdapter.getData()) {
            if (dynamicListEntity.userId.equals(userId)) {
                dynamicListEntity.follow = isFollow;
            }
        }
        dynamicMainAdapter.notifyDataSetChanged();
    }

    @Override
    public void netWorkRequest() {

    }

    @Override
    protected int getPageBgColor() {
        return ContextCompat.getColor(mActivity, R.color.transparent);
    }

    @Override
    protected void onViewLeaveScreen() {
        super.onViewLeaveScreen();
        // When the page leaves the screen, this cancels the exposure timers of the items currently
        // counted as exposed.
        removeIdleExposureTime(Analytics.AnalyticsEvent.EVENT_COMMUNITY_FOLLOW_EXPOSE_TIME, rvFollowDynamicList, exposSet, dynamicMainAdapter);
    }
}
