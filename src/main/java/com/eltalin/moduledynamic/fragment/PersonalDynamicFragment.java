/*
 * Shows a paged list of posts for the user given in the "userId" argument, which may be empty. It
 * supports pull-to-refresh and load-more, and reports which posts come into view. installViews
 * normalises userId, builds the list in initDynamicList, subscribes to RxBus events and loads page
 * 1. getDynamicList is the only fetch path. It is driven by mCurrentPage: refreshes reset it to 1
 * and load-more increments it. Like and dislike replies go to LikeSubscriber and
 * DislikeSubscriber, which reach back through the static accessors to update the adapter and the
 * shared zanAnimation slot.
 */
package com.eltalin.moduledynamic.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.IService.call.ICallService;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.PostHogRecord;
import com.eltalin.base.network.entity.dynamic.DynamicListEntity;
import com.eltalin.base.network.entity.message.FollowUserStatusRequest;
import com.eltalin.base.rxbus.dynamic.DynamicDataUpdateEvent;
import com.eltalin.base.rxbus.dynamic.DynamicRefresh;
import com.eltalin.base.rxbus.dynamic.NoInterestedEvent;
import com.eltalin.base.rxbus.dynamic.SetVisibleTypeEvent;
import com.eltalin.base.rxbus.dynamic.ShareDynamicEvent;
import com.eltalin.base.rxbus.user.FollowStatusChangeEvent;
import com.eltalin.base.rxbus.user.TitleBarScrollEvent;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.moduledynamic.R;
import com.eltalin.moduledynamic.adapter.DynamicMainPersonalAdapter;
import com.eltalin.network.response.HttpResponse;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import common.Analytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import util.ClickGuard;
import util.DomainSwitcher;
import util.PreferenceStore;
import util.ToastUtils;

import lj.AlbumDynamicVideoUtil;

import navigation.DynamicNavigator;
import navigation.UserProfileNavigator;

import analytics.AnalyticsTracker;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import com.eltalin.base.network.entity.dynamic.DynamicLike;

/**
 * Registered for ARouter lookup under the path as written. The target user arrives only through
 * the "userId" argument.
 */
@Route(path = "/dinamic/PersonalDynamicFragment")
public class PersonalDynamicFragment extends BaseFragment {

    private DynamicMainPersonalAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private String userId;
    /**
     * A single animation slot shared by all like and dislike replies. Each successful reply
     * overwrites it, so only the latest animation is reachable through getZanAnimation.
     */
    private Animation zanAnimation;
    private Handler handler;
    /**
     * Decided once in initDynamicList from the stored preference and the network type at that
     * moment. It is not recomputed later.
     */
    private boolean autoPlayVideo;
    /**
     * Post ids already passed to trackExposure. The set only grows, so a post that scrolls out and
     * back in is not reported twice while this fragment instance lives.
     */
    private Set<String> exposedIds = new HashSet<>();

    /**
     * Package-level accessors that let LikeSubscriber, DislikeSubscriber and their animation
     * listeners reach the private adapter and animation fields.
     */
    static DynamicMainPersonalAdapter getAdapter(PersonalDynamicFragment fragment) {
        return fragment.adapter;
    }

    static Animation getZanAnimation(PersonalDynamicFragment fragment) {
        return fragment.zanAnimation;
    }

    static void setZanAnimation(PersonalDynamicFragment fragment, Animation animation) {
        fragment.zanAnimation = animation;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_dynamic;
    }

    @Override
    public void installViews() {
        // Created before anything can post delayed reloads. onDestroyView clears all of its
        // pending callbacks.
        handler = new WeakHandler(getContext());
        // Used both as the request page size and as the last-page test: a page with fewer than 10
        // items ends load-more.
        PAGE_SIZE = 10;
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("userId", "");
        }
        // userId is still null when there are no arguments, and getString can return null if the
        // key is stored as null. Both cases become an empty string before equals runs.
        if (userId == null) {
            userId = "";
        }
        // The publish button is visible only on the signed-in user's own list, but the click and
        // long-click handlers are attached in both cases.
        if (userId.equals(UserSession.getUserId())) {
            findViewById(R.id.iv_push).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_push).setVisibility(View.GONE);
        }
        findViewById(R.id.iv_push).setOnClickListener(this);
        // A long press runs the same call and room checks as onClick, then opens the publish
        // screen through openPublishDynamic(true). It returns true once it opens the screen.
        findViewById(R.id.iv_push).setOnLongClickListener(view -> {
            ICallService iCallService = ARouter.getInstance().navigation(ICallService.class);
            if (iCallService.getCurrentCallState() > 0) {
                ToastUtils.show("正在通话中,无法发布动态哦～");
                return false;
            }
            IChatRoomService roomService = ARouter.getInstance().navigation(IChatRoomService.class);
            if (!TextUtils.isEmpty(roomService.getCurrentRoomId())) {
                ToastUtils.show("您正在房间中，无法发布动态哦～");
                return false;
            }
            DynamicNavigator.openPublishDynamic(true);
            return true;
        });
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.dynamic_list);
        // Pull-to-refresh stays enabled only when userId is empty. A specific user's list reloads
        // only through events or after pin and delete actions.
        if (!TextUtils.isEmpty(userId)) {
            refreshLayout.setEnableRefresh(false);
        }
        refreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        // A refresh restarts at page 1, so getDynamicList replaces the list instead of appending.
        refreshLayout.setOnRefreshListener(layout -> {
            mCurrentPage = 1;
            getDynamicList();
        });
        initDynamicList();
        rxBusCallback();
        // The first load comes after initDynamicList because the success callback writes into the
        // adapter it creates.
        mCurrentPage = 1;
        getDynamicList();
        observerRxBus(TitleBarScrollEvent.class, event -> onTitleBarScroll(event));
    }

    /**
     * Reports visible posts again when the title bar scrolls, but only while the fragment is
     * visible.
     */
    private void onTitleBarScroll(TitleBarScrollEvent event) {
        if (isVisibleToUser) {
            reportExposedItems(recyclerView);
        }
    }

    /**
     * Left empty: the first request is started at the end of installViews.
     */
    @Override
    public void netWorkRequest() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_push) {
            ICallService iCallService = ARouter.getInstance().navigation(ICallService.class);
            if (iCallService.getCurrentCallState() > 0) {
                ToastUtils.show("正在通话中,无法发布动态哦～");
                return;
            }
            IChatRoomService roomService = ARouter.getInstance().navigation(IChatRoomService.class);
            if (!TextUtils.isEmpty(roomService.getCurrentRoomId())) {
                ToastUtils.show("您正在房间中，无法发布动态哦～");
                return;
            }
            DynamicNavigator.openPublish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        // Stops any video player still active when the view hierarchy goes away.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onViewLeaveScreen() {
        super.onViewLeaveScreen();
        // 当 Fragment 离开屏幕时，结束可见动态的曝光计时
        reportExposureOnLeave(recyclerView, exposedIds, adapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can run before installViews. Any exception raised while reporting is caught inside
        // reportExposedItems.
        super.setUserVisibleHint(isVisibleToUser);
        // Fragment 变为可见时，主动上报当前可见的 item 曝光
        if (isVisibleToUser) {
            reportExposedItems(recyclerView);
        }
    }

    /**
     * 初始化动态列表
     */
    private void initDynamicList() {
        layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DynamicMainPersonalAdapter(mActivity);
        //设置动态列表是否显示动态为时间轴的UI
        adapter.setShowTimeline(TextUtils.equals(userId, UserSession.getUserId()));
        // The source tag is the same userId used for the request, so it is empty on the general
        // list.
        adapter.setSourceTag(userId);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            // Only detach is handled. When the row holding the player that is currently active
            // leaves the window, all playback stops, unless that player is in full screen.
            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                Jzvd jzvd = view.findViewById(R.id.videoplayer);
                // The row's player is matched to the active one by asking whether its data source
                // contains the active player's current URL.
                if (jzvd != null && jzvd.jzDataSource != null && Jzvd.CURRENT_JZVD != null &&
                        jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });
        // "all" enables autoplay, "wifi" enables it only if getNetworkType returns "wifi" now, and
        // any other value disables it. An empty setting is then forced on by the check below. For
        // example, no stored value on a mobile network still gives autoPlayVideo = true.
        String autoPlayVideoSettings = PreferenceStore.getInstance().getString("dynamic_video","");
        String networkStatus = DomainSwitcher.getNetworkType();
        if (TextUtils.equals(autoPlayVideoSettings,"all")){
            autoPlayVideo = true;
        }else if (TextUtils.equals(autoPlayVideoSettings,"wifi")){
            autoPlayVideo = TextUtils.equals(networkStatus,"wifi");
        }else {
            autoPlayVideo = false;
        }
        if (TextUtils.isEmpty(autoPlayVideoSettings)){
            autoPlayVideo = true;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int scrollDistance = 0;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 滚动空闲时，自动播放可见视频
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 先播放视频
                    if (autoPlayVideo) {
                        // Picks a player to start from the first-to-last visible range at the
                        // moment scrolling stops.
                        AlbumDynamicVideoUtil.autoPlayVideo(
                                recyclerView,
                                R.id.videoplayer, // 播放器容器id
                                layoutManager.findFirstVisibleItemPosition(),
                                layoutManager.findLastVisibleItemPosition()
                        );
                    }
                    
                    // Fragment可见时，无论什么场景，都上报可见曝光接口
                    if (isVisibleToUser) {
                        reportExposedItems(recyclerView);
                    }
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDistance += dy;

                // 列表滚动时，对可见 item 做透明度渐变
                if (dy != 0) {
                    AlbumDynamicVideoUtil.releaseInvisibleVideo(
                            layoutManager.findFirstVisibleItemPosition(),
                            layoutManager.findLastVisibleItemPosition(),
                            0.2f
                    );
                }

                try {
                    // 判定是否可以曝光
                    if (Analytics.getInstance().shouldExposeOnScroll(dx, dy)) {
                        if (isVisibleToUser) {
                            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                            // The first visible position can be -1 (RecyclerView.NO_POSITION) on
                            // an empty list, or fall past the data on a footer row. Both cases are
                            // skipped.
                            if (firstVisibleItemPosition >= 0 && firstVisibleItemPosition < adapter.getData().size()) {
                                DynamicListEntity entity = adapter.getData().get(firstVisibleItemPosition);
                                reportDynamicExposure(entity, firstVisibleItemPosition, "roll");
                            }
                        }
                    }
                    // 根据滚动方向检查第一个或最后一个可见 item
                    reportVisibleItemExposure(exposedIds, adapter, layoutManager, dy >= 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Only taps on these child ids reach onItemChildClick. A tap elsewhere on the row goes to
        // onItemClick.
        adapter.addChildClickViewIds(R.id.iv_head, R.id.iv_like, R.id.iv_not_like, R.id.iv_action, R.id.iv_reply_num, R.id.tv_reply_num, R.id.tv_topic);
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadNextPage());
    }

    /**
     * Bumps mCurrentPage before fetching. getDynamicList appends for any page other than 1.
     */
    private void loadNextPage() {
        mCurrentPage++;
        getDynamicList();
    }

    /**
     * item 点击
     */
    private static void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps that isFastClick flags as too quick are dropped.
        if (ClickGuard.isFastClick()) return;
        DynamicListEntity entity = (DynamicListEntity) adapter.getItem(position);
        DynamicNavigator.openDynamic(entity.id, false, false);
    }

    /**
     * item 子控件点击
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickGuard.isFastClick()) return;
        DynamicListEntity entity = (DynamicListEntity) adapter.getItem(position);
        if (view.getId() == R.id.tv_topic) {
            // 话题
            DynamicNavigator.openTopic(entity.getTopicId());
        } else if (view.getId() == R.id.iv_head) {
            // A positive chatRoom id sends an avatar tap to that room through setRoomTitle instead
            // of the profile. chatRoom is read without a null check, so every entity here is
            // expected to carry one.
            if (entity.chatRoom.getId() > 0) {
                ARouter.getInstance().navigation(IChatRoomService.class).setRoomTitle(String.valueOf(entity.chatRoom.getId()), entity.userId);
            } else {
                //用户主页
                AnalyticsTracker.getInstance().trackUserClick(entity.userId, entity.nickName, "\u52a8\u6001\u5217\u8868");
                UserProfileNavigator.openProfile(entity.userId, 1, "动态");
            }
        } else if (view.getId() == R.id.iv_reply_num || view.getId() == R.id.tv_reply_num) {
            // The third flag is true only when the post has no comments yet. For example,
            // commentCount 0 passes true.
            DynamicNavigator.openDynamic(entity.id, false, entity.commentCount == 0);
        } else if (view.getId() == R.id.iv_like) {
            //点赞
            AnalyticsTracker.getInstance().trackDynamic(entity.id, entity.userId, entity.nickName, "\u70b9\u8d5e", entity.timeDesc);
            dianZan(entity, position, view);
        } else if (view.getId() == R.id.iv_not_like) {
            //点踩
            dianNotZan(entity, position, view);
        } else if (view.getId() == R.id.iv_action) {
            //搭讪
            startAConversation(entity);
        }
    }

    /**
     * Only success is handled here, with a toast. Failures go through AresSubscriber's defaults.
     */
    private void startAConversation(DynamicListEntity entity) {
        BizLayer.getInstance().getDynamicModule().startAConversation(entity.userId, new AresSubscriber<String>() {
            @Override
            protected void onSuccess(String s) {
                ToastUtils.show("搭讪成功");

            }
        });
    }

    /**
     * Registered once from installViews. Each handler works on the adapter's current data.
     */
    private void rxBusCallback() {
        observerRxBus(DynamicDataUpdateEvent.class, event -> onDynamicDataUpdate(event));
        observerRxBus(SetVisibleTypeEvent.class, event -> onSetVisibleType(event));
        observerRxBus(ShareDynamicEvent.class, event -> onShareDynamic(event));
        observerRxBus(NoInterestedEvent.class, event -> onNoInterested(event));
        observerRxBus(DynamicRefresh.class, refresh -> onDynamicRefresh(refresh));
        observerRxBus(FollowStatusChangeEvent.class, event -> onFollowStatusChange(event));
    }

    /**
     * 动态数据数据更新后回调，主要是本页面的某一条动态有点赞/点踩/评论等操作之后，刷新对应view
     */
    private void onDynamicDataUpdate(DynamicDataUpdateEvent event) {
        // Finds the first post with the event's id and copies every field from the event. Only
        // changes to like or dislike state, their counts, or the comment count trigger a redraw.
        // visibleType, follow and top are updated silently and show on the next bind.
        for (int i = 0; i < adapter.getData().size(); i++) {
            DynamicListEntity entity = adapter.getData().get(i);
            if (TextUtils.equals(event.dynamicId, entity.id)) {
                boolean isChange = false;
                if (event.isNotLike != entity.isNotLike) {
                    entity.isNotLike = event.isNotLike;
                    isChange = true;
                }
                if (event.isLike != entity.isLike) {
                    entity.isLike = event.isLike;
                    isChange = true;
                }
                if (entity.notLikeCount != event.notLikeCount) {
                    entity.notLikeCount = event.notLikeCount;
                    isChange = true;
                }
                if (entity.likeCount != event.zanNum) {
                    entity.likeCount = event.zanNum;
                    isChange = true;
                }
                if (entity.visibleType != event.visibleType) {
                    entity.visibleType = event.visibleType;
                }
                if (entity.follow != event.follow) {
                    entity.follow = event.follow;
                }
                if (entity.top != event.isTop) {
                    entity.top = event.isTop;
                }
                if (entity.commentCount != event.commentCount) {
                    entity.commentCount = event.commentCount;
                    isChange = true;
                }
                // Adapter positions count the header row. Any nonzero header count shifts by
                // exactly one, so data index 2 is redrawn at position 3.
                if (isChange && adapter != null) {
                    if (adapter.getHeaderLayoutCount() != 0) {
                        adapter.notifyItemChanged(i + 1);
                    } else {
                        adapter.notifyItemChanged(i);
                    }
                }
                break;
            }
        }
    }

    /**
     * 设置动态可见类型
     */
    private void onSetVisibleType(SetVisibleTypeEvent event) {
        setVisibleType(event.dynamicId, event.visibleType);
    }

    /**
     * 更多操作事件回调
     */
    private void onShareDynamic(ShareDynamicEvent event) {
        if (event.type == 605) {//删除动态
            deleteDynamic(event.dynamicId);
        } else if (event.type == 602) {//个人动态列表下设置顶部
            // 602 and 603 both forward the event's current isTop value. setTop inverts it, so one
            // call serves both pinning and unpinning.
            setTop(event.dynamicId, event.isTop);
        } else if (event.type == 603) {//个人动态列表下取消顶部
            setTop(event.dynamicId, event.isTop);
        } else if (event.type == 600) {// 设置关注
            setAttention(event.dynamicId, event.uid, true);
        } else if (event.type == 601) {// 取消关注
            setAttention(event.dynamicId, event.uid, false);
        } else if (event.type == 607) {// 刷新数据
            mCurrentPage = 1;
            getDynamicList();
        }
    }

    /**
     * Removes only the first row with the matching id and returns at once, so the loop never reads
     * the list after it has shrunk.
     */
    private void onNoInterested(NoInterestedEvent event) {// 不感兴趣
        if (adapter != null) {
            List<DynamicListEntity> data = adapter.getData();
            int size = data.size();
            for (int i = 0; i < size; i++) {
                if (TextUtils.equals(data.get(i).id, event.getDyId())) {
                    adapter.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * 下拉刷新
     */
    private void refreshList() {
        if (TextUtils.isEmpty(userId)) {
            refreshLayout.autoRefresh();
        } else {
            mCurrentPage = 1;
            getDynamicList();
        }
    }

    private void onDynamicRefresh(DynamicRefresh refresh) {
        // Waits one second through handler before refreshing, so onDestroyView can still cancel
        // the refresh.
        handler.postDelayed(() -> refreshList(), 1000);
    }

    private void onFollowStatusChange(FollowStatusChangeEvent event) {
        updateDynamicListFollowStatus(event.getUserId(), event.isFollow());
    }

    /**
     * Converts adapter positions to data indices by subtracting the header count. With one header,
     * position 1 becomes index 0, and the header itself becomes -1 and is skipped. The timer key
     * is the time event name plus the post id, the same key reportDynamicExposure starts.
     */
    private void reportExposureOnLeave(RecyclerView contentListView, Set<String> exposedIds, DynamicMainPersonalAdapter adapter) {
        try {
            List<Integer> exposureIndexList = Analytics.getInstance().findVisiblePositions(contentListView, false);
            for (int i = 0; i < exposureIndexList.size(); i++) {
                int pos = exposureIndexList.get(i) - adapter.getHeaderLayoutCount();
                if (pos >= 0 && pos < adapter.getData().size()) {
                    DynamicListEntity entity = adapter.getData().get(pos);
                    // Fragment 离开屏幕时，结束该动态的曝光计时
                    Analytics.getInstance().stopExposureTime(Analytics.AnalyticsEvent.EVENT_DETAIL_DYNAMIC_EXPOSE_TIME + entity.id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查滚动方向上的边缘 item，不再曝光时结束其曝光计时
     *
     * @param isPriorityUp  true 时检查第一个可见 item，false 时检查最后一个可见 item
     */
    private void reportVisibleItemExposure(Set<String> exposedIds, DynamicMainPersonalAdapter adapter, LinearLayoutManager layoutManager, boolean isPriorityUp) {
        // Ends timing for the edge row when isViewVisible no longer accepts its view. Any
        // exception is printed and swallowed, so reporting never interrupts scrolling.
        try {
            int showIndex = isPriorityUp ? layoutManager.findFirstVisibleItemPosition() : layoutManager.findLastVisibleItemPosition();
            View firstItemView;
            DynamicListEntity entity;
            if (showIndex < adapter.getData().size()) {
                firstItemView = layoutManager.findViewByPosition(showIndex);
                if (!Analytics.getInstance().isViewVisible(firstItemView)) {
                    entity = adapter.getData().get(showIndex);
                    Analytics.getInstance().stopExposureTime(Analytics.AnalyticsEvent.EVENT_DETAIL_DYNAMIC_EXPOSE_TIME + entity.id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除动态
     */
    private void deleteDynamic(String dynamicId) {
        // After a successful delete, waits 500 ms and reloads from page 1 instead of removing the
        // row locally.
        BizLayer.getInstance().getDynamicModule().deleteDynamic(dynamicId, new AresSubscriber<Object>() {
            @Override
            protected void onSuccess(Object s) {
                ToastUtils.show("删除成功！");
                handler.postDelayed(() -> {
                    mCurrentPage = 1;
                    getDynamicList();
                }, 500);
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
            }
        });
    }

    /**
     * 点踩
     */
    private void dianNotZan(DynamicListEntity entity, int position, View view) {
        // The subscriber keeps the entity, tapped view and position so the reply can update that
        // row.
        BizLayer.getInstance().getDynamicModule().addNotLike(entity.id, new DislikeSubscriber(this, entity, view, position));
    }

    /**
     * 点赞
     */
    private void dianZan(DynamicListEntity entity, int position, View view) {
        List<Integer> receivers = new ArrayList<>();
        // The author id is parsed with Integer.valueOf, so a non-numeric userId throws
        // NumberFormatException before any request is sent.
        receivers.add(Integer.valueOf(entity.userId));
        BizLayer.getInstance().getDynamicModule().addLike(entity.id, "", receivers, new LikeSubscriber(this, entity, view, position));
    }

    /**
     * 获取动态空视图
     */
    private View getDynamicEmptyView() {
        // Empty view for the signed-in user's own list. Its publish button opens the publish
        // screen.
        View dynamicEmptyView = LayoutInflater.from(mActivity).inflate(R.layout.layout_empty_dynamic, null);
        dynamicEmptyView.findViewById(R.id.tv_publish).setOnClickListener(v -> {
            openPublish(v);
        });
        return dynamicEmptyView;
    }

    /**
     * 打开发布动态
     */
    private static void openPublish(View view) {
        DynamicNavigator.openPublish();
    }

    /**
     * 获取动态列表
     */
    private void getDynamicList() {
        // On page 1 the list is replaced and the empty view depends on whose list it is: the own
        // list gets the publish prompt, an empty userId gets the generic view, and other users get
        // an image and message. Later pages append. For example, page 1 returning 7 items ends
        // load-more, while exactly 10 leaves it active until a shorter page arrives.
        BizLayer.getInstance().getDynamicModule().getMainDynamicList("", String.valueOf(mCurrentPage), String.valueOf(PAGE_SIZE), userId, 0, 0, new AresSubscriber<List<DynamicListEntity>>() {
            @Override
            protected void onSuccess(List<DynamicListEntity> entityList) {
                if (mCurrentPage == 1) {
                    if (entityList.size() == 0) {
                        if (TextUtils.equals(userId, UserSession.getUserId())) {
                            adapter.setEmptyView(getDynamicEmptyView());
                        } else if (TextUtils.isEmpty(userId)) {
                            adapter.setEmptyView(getEmptyView());
                        } else {
                            adapter.setEmptyView(getEmptyView(R.mipmap.icon_dynamic_not_data, "TA尚未发布动态"));
                        }
                    } else {
                        // The empty view is cleared before setList, so a previous empty or error
                        // view does not stay once data arrives.
                        adapter.removeEmptyView();
                    }
                    adapter.setList(entityList);
                } else {
                    adapter.addData(entityList);
                }
                adapter.getLoadMoreModule().loadMoreComplete();
                if (entityList.size() < PAGE_SIZE) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // Only a page-1 failure replaces the list with the error view. A failed later page
                // leaves the current rows in place.
                if (mCurrentPage == 1) {
                    isNetWorking = false;
                    adapter.setEmptyView(getErrorView(errorMsg));
                } else {
                    mCurrentPage--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                hideLayoutPage();
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 更新动态列表关注状态
     */
    private void updateDynamicListFollowStatus(String userId, boolean isFollowed) {
        // Marks every post by that user, not just one, then redraws the whole list.
        for (DynamicListEntity entity : adapter.getData()) {
            if (entity.userId.equals(userId)) {
                entity.follow = isFollowed;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Handler holding only a weak reference to a Context. The no-argument Handler constructor
     * binds it to the looper of the thread that runs installViews.
     */
    private static class WeakHandler extends Handler {

        WeakReference<Context> contextRef;

        public WeakHandler(Context context) {
            this.contextRef = new WeakReference<>(context);
        }
    }

    /**
     * 设置关注
     */
    private void setAttention(String dynamicId, String uid, boolean status) {
        // status true sends 1 and false sends 0. On success, only the first post matching
        // dynamicId gets the new follow flag, which shows on its next bind.
        FollowUserStatusRequest followUserRequest = new FollowUserStatusRequest();
        List<String> uidRels = new ArrayList<>();
        uidRels.add(uid);
        followUserRequest.setUidRels(uidRels);
        followUserRequest.setStatus(status ? 1 : 0);
        BizLayer.getInstance().getAccountModule().postFollowOrUnfollowUser(followUserRequest, new AresSubscriber<HttpResponse>() {
            @Override
            protected void onSuccess(HttpResponse httpResponse) {
                ToastUtils.show(status ? "关注成功！" : "取消关注成功！");
                for (DynamicListEntity entity : adapter.getData()) {
                    if (TextUtils.equals(dynamicId, entity.id)) {
                        entity.follow = status;
                        break;
                    }
                }
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
            }
        });
    }

    /**
     * 个人动态列表下设置顶部
     */
    private void setTop(String dynamicId, boolean isTop) {
        // Requests the opposite of the current state: isTop false sends 1, and isTop true sends 0.
        int top = !isTop ? 1 : 0;
        BizLayer.getInstance().getDynamicModule().setDynamicTop(dynamicId, top, new AresSubscriber<Object>() {
            @Override
            protected void onSuccess(Object o) {
                ToastUtils.show(isTop ? "取消成功!" : "设置成功！");
                // The own list reloads from page 1 after 500 ms. Other lists flip top locally on
                // every matching post.
                if (TextUtils.equals(userId, UserSession.getUserId())) {//用户个人动态列表刷新使用
                    handler.postDelayed(() -> {
                        mCurrentPage = 1;
                        getDynamicList();
                    }, 500);
                } else {
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (TextUtils.equals(dynamicId, adapter.getData().get(i).id)) {
                            adapter.getData().get(i).top = !isTop;
                        }
                    }
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
            }
        });
    }

    /**
     * 设置动态可见类型
     */
    private void setVisibleType(String dynamicId, int visibleType) {
        // On success, only the first post with this id gets the new visibleType. It shows on the
        // next bind.
        BizLayer.getInstance().getDynamicModule().setVisibleType(dynamicId, visibleType, new AresSubscriber<Object>() {
            @Override
            protected void onSuccess(Object o) {
                ToastUtils.show("设置成功！");
                for (DynamicListEntity entity : adapter.getData()) {
                    if (TextUtils.equals(dynamicId, entity.id)) {
                        entity.visibleType = visibleType;
                        break;
                    }
                }
            }
        });
    }

    /**
     * 曝光单个动态个体
     */
    private void reportDynamicExposure(DynamicListEntity entity, int position, String eventSource) {
        // Deduplicates by post id first. The record names the author as target, the position as
        // banner_id and timeDesc as tag. The per-post key (time event name plus id) is the one the
        // leave and edge checks later end.
        if (!exposedIds.contains(entity.id)) {
            exposedIds.add(entity.id);
            PostHogRecord record = Analytics.newRecord();
            record.scene_id = Analytics.AnalyticsScene.USER_DETAILS;
            record.section_id = "user_details_dynamic";
            record.target_id = entity.userId;
            record.banner_id = position;
            record.dyn_id = entity.id;
            record.tag= entity.timeDesc;
            Analytics.getInstance().trackExposure(Analytics.AnalyticsEvent.EVENT_DETAIL_DYNAMIC_EXPOSE, Analytics.AnalyticsEvent.EVENT_DETAIL_DYNAMIC_EXPOSE_TIME, record, Analytics.AnalyticsEvent.EVENT_DETAIL_DYNAMIC_EXPOSE_TIME + entity.id);
        }
    }

    /**
     * 曝光全部可见动态个体（循环调用单个曝光方法）
     */
    private void reportExposedItems(@NonNull RecyclerView contentListView) {
        try {
            // Positions that pass the null and upper-bound checks are used directly as data
            // indices. Repeats are filtered inside reportDynamicExposure.
            List<Integer> exposureIndexList = Analytics.getInstance().getVisiblePositions(contentListView);
            for (int i = 0; i < exposureIndexList.size(); i++) {
                Integer pos = exposureIndexList.get(i);
                if (pos != null && pos < adapter.getData().size()) {
                    DynamicListEntity entity = adapter.getData().get(pos);
                    reportDynamicExposure(entity, pos, "idle");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Handles the server reply to a like tap. It toggles the entity's like flag and adjusts likeCount
     * from the returned status, then swaps the icon on the tapped view, which must be an ImageView.
     * Unliking rebinds the row at once, while liking rebinds after a scale animation.
     */
    class LikeSubscriber extends AresSubscriber<DynamicLike> {
        final PersonalDynamicFragment fragment;
        final DynamicListEntity entity;
        final View view;
        final int position;

        LikeSubscriber(final PersonalDynamicFragment fragment, DynamicListEntity entity, View view, int position) {
            this.fragment = fragment;
            this.entity = entity;
            this.view = view;
            this.position = position;
        }

        protected void onError(int errorCode, String errorMsg) {
            super.onError(errorCode, errorMsg);
        }

        protected void onSuccess(DynamicLike dynamicLike) {
            entity.isLike = !entity.isLike;
            DynamicListEntity entity = this.entity;
            // Status 0 lowers the count by one and any other status raises it; for example, 12 with
            // status 1 becomes 13. The flag is toggled locally, not taken from the status.
            entity.likeCount = dynamicLike.getStatus() == 0 ? entity.likeCount - 1 : entity.likeCount + 1;
            if (entity.isLike) {
                ((ImageView) view).setImageResource(R.mipmap.icon_dynamic_zan_like);
                // Replaces the fragment's shared animation slot. LikeAnimationListener rebinds the row
                // when the animation ends.
                PersonalDynamicFragment.setZanAnimation(fragment, AnimationUtils.loadAnimation(fragment.getContext(), R.anim.anim_scale_in));
                PersonalDynamicFragment.getZanAnimation(fragment).setAnimationListener(new LikeAnimationListener(this));
                view.startAnimation(PersonalDynamicFragment.getZanAnimation(fragment));
            } else {
                ((ImageView) view).setImageResource(R.mipmap.icon_dynamic_zan);
                PersonalDynamicFragment.getAdapter(fragment).setData(position, entity);
            }
        }
    }

    /*
     * Waits for the like scale animation to finish, then writes the entity back into the fragment's
     * adapter at the stored position, so the row is rebound only after the icon animates.
     */
    class LikeAnimationListener implements Animation.AnimationListener {
        final LikeSubscriber subscriber;

        LikeAnimationListener(LikeSubscriber subscriber) {
            this.subscriber = subscriber;
        }

        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            PersonalDynamicFragment.getAdapter(subscriber.fragment).setData(subscriber.position, subscriber.entity);
        }

        public void onAnimationRepeat(Animation animation) {
        }
    }
}
