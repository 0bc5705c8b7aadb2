/*
 * Shows a paged feed of posts in a RecyclerView with pull-to-refresh and load-more, either as the
 * main recommended feed or, when a userId argument is given, as one user's posts. installViews
 * wires the views, then initDynamicList builds the adapter, then rxBusCallback subscribes to bus
 * events, and only after that is the first page shown from cache or fetched, so every later step
 * can rely on mDynamicMainAdapter existing. In recommend mode (any source other than 1) the first
 * page and the hot-topic list are cached in PreferenceStore, and a hot-topic header sits above the
 * posts. Exposure tracking runs only while SwitchPageEvent has set isCanExposure, video playback
 * follows the scroll position, and like, dislike, delete, pin, follow and visibility changes
 * either update rows in place or reload page 1.
 */
package com.eltalin.moduledynamic;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.call.ICallService;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.PostHogRecord;
import com.eltalin.base.network.entity.dynamic.DynamicListEntity;
import com.eltalin.base.network.entity.dynamic.DynamicTopicEntity;
import com.eltalin.base.network.entity.message.FollowUserStatusRequest;
import com.eltalin.base.rxbus.dynamic.DynamicDataUpdateEvent;
import com.eltalin.base.rxbus.dynamic.DynamicRefresh;
import com.eltalin.base.rxbus.dynamic.NoInterestedEvent;
import com.eltalin.base.rxbus.dynamic.SetVisibleTypeEvent;
import com.eltalin.base.rxbus.dynamic.ShareDynamicEvent;
import com.eltalin.base.rxbus.main.DynamicTopEvent;
import com.eltalin.base.rxbus.main.SwitchPageEvent;
import com.eltalin.base.rxbus.main.TabSwitchEvent;
import com.eltalin.base.rxbus.sayu.SayuDynamicEvent;
import com.eltalin.base.rxbus.user.FollowStatusChangeEvent;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.moduledynamic.adapter.DynamicMainAdapter;
import com.eltalin.moduledynamic.adapter.HotTopicAdapter;
import com.eltalin.moduledynamic.dialog.DynamicGuideDialog;
import com.eltalin.moduledynamic.fragment.DynamicFollowFragment;
import com.eltalin.network.response.HttpResponse;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import common.Analytics;
import util.TabStateStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import util.ClickGuard;
import util.DomainSwitcher;
import util.JsonUtils;
import util.MainHandler;
import util.PreferenceStore;
import util.ScreenUtils;
import util.ToastUtils;

import lj.AlbumDynamicVideoUtil;

import navigation.ChatNavigator;
import navigation.DynamicNavigator;
import navigation.UserProfileNavigator;

import analytics.AnalyticsTracker;

@Route(path = "/dinamic/DynamicListFragment")
@Keep
public class DynamicListFragment extends com.eltalin.base.base.BaseFragment {
    /**
     * Preference keys for the cached first page of the recommended feed and for the hot-topic
     * list. They are written after successful loads and read back by loadRecommendCacheData at
     * startup.
     */
    private static final String CACHE_KEY_RECOMMEND_LIST = "key_recommend_list";
    private static final String CACHE_KEY_RECOMMEND_TOPIC = "key_recommend_topic";

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private DynamicMainAdapter mDynamicMainAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Owner of the listed posts. Empty means the main feed, equal to the session user means the
     * viewer's own page, and any other value means another user's page; a non-empty value also
     * disables pull-to-refresh.
     */
    private String userId;
    /**
     * Fragment-scoped handler for delayed reloads. onDestroyView removes its pending posts, unlike
     * the MainHandler posts used elsewhere.
     */
    private Handler handler;
    /**
     * Decided once in initDynamicList from the "dynamic_video" preference and the network type at
     * that moment.
     */
    private boolean isAutoPlay;
    /**
     * Holds the most recent like or dislike scale animation, set by LikeSubscriber or
     * NotLikeSubscriber, so a new tap replaces the previous one.
     */
    private Animation animation;
    /**
     * Non-null while the guide dialog is showing; the scroll listener checks it so a second dialog
     * is never opened on top.
     */
    private DynamicGuideDialog dynamicGuideDialog;
    /**
     * True only while both pageMsg and pageShow are true; every exposure report checks it first.
     */
    private boolean isCanExposure;
    /**
     * Keys shared with the exposure helpers in DynamicFollowFragment; pull-to-refresh clears it
     * together with the page reset.
     */
    private Set<String> exposSet = new HashSet<>();
    /**
     * pageMsg starts false, so exposure stays off until a PAGE_MAIN SwitchPageEvent with index 1
     * arrives, even though pageShow starts true.
     */
    private boolean pageMsg;
    private boolean pageShow = true;
    /**
     * Taken from the "source" argument and set to -1 when it is missing; 1 turns off recommend
     * mode and top-aligns another user's empty view.
     */
    private int source;
    /**
     * Filter sent with every list request: 0 by default, or 1 or 2 as chosen by a
     * SayuDynamicEvent.
     */
    private int gender;
    //一下内容用于首页展示推荐相关参数。
    private View tvHotTopicTitle;
    private TextView tvToTopicSquare;
    private RecyclerView rvTopicList;
    private HotTopicAdapter hotTopicAdapter;
    /**
     * Latest topic list from the network or the cache; handlerMoreTopic re-renders from it when
     * the expand toggle changes.
     */
    protected List<DynamicTopicEntity> hotTopicData;

    /**
     * A Handler built with the no-argument constructor, so it uses the looper of the thread that
     * creates it in installViews; the context is held only weakly.
     */
    private static class ContextHandler extends Handler{

        WeakReference<Context> contextRef;

        public ContextHandler(Context context){
            contextRef = new WeakReference<>(context);
        }
    }

    /**
     * Package-private accessors that let LikeSubscriber, NotLikeSubscriber and their animation
     * listeners reach the adapter and the shared animation.
     */
    DynamicMainAdapter getDynamicMainAdapter() {
        return mDynamicMainAdapter;
    }

    Animation getAnimation() {
        return animation;
    }

    void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /**
     * Splits topics into rows of at most four. For six items, index 3 closes [0..3] and index 5,
     * the last one, closes [4,5]. Null or empty input gives an empty list, and an exact multiple
     * of four never leaves a trailing empty row.
     */
    private List<List<DynamicTopicEntity>> convertHotTopicList(List<DynamicTopicEntity> data){
        List<List<DynamicTopicEntity>> lists = new ArrayList<>();
        if (data!=null){
            List<DynamicTopicEntity> childrenList = new ArrayList<>();
            for (int i=0;i<data.size();i++){
                childrenList.add(data.get(i));
                if (i%4==3){
                    lists.add(childrenList);
                    childrenList = new ArrayList<>();
                }else if (i==data.size()-1){
                    lists.add(childrenList);
                }
            }
        }
        return lists;
    }

    @Override
    protected int getPageBgColor() {
       // Transparent background, so whatever sits behind the fragment shows through.
       return ContextCompat.getColor(getContext(),R.color.color_transparent00);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dynamic_main;
    }

    @Override
    public void installViews() {
        handler = new ContextHandler(getContext());
        // PAGE_SIZE is a static field of BaseFragment, as the qualified BaseFragment.PAGE_SIZE use
        // shows, so setting it to 10 changes it for every reader of that field.
        PAGE_SIZE = 10;
        // getArguments() is dereferenced directly, so the fragment must be created with arguments.
        userId = getArguments().getString("userId");
        source = getArguments().getInt("source",-1);
        findViewById(R.id.iv_push).setOnClickListener(this);
        // The long press runs the same call and chat-room guards as onClick but opens the publish
        // screen with the true flag. It returns true once it opens the screen, so the click does
        // not open it again.
        findViewById(R.id.iv_push).setOnLongClickListener(view -> {
            ICallService service = ARouter.getInstance().navigation(ICallService.class);
            // A call state above zero blocks publishing, and so does a non-empty current chat-room
            // id; each case shows its own toast and stops.
            if (service.getCurrentCallState() > 0) {
                ToastUtils.show("正在通话中,无法发布动态哦～");
                return false;
            }
            if (!TextUtils.isEmpty(ARouter.getInstance().navigation(IChatRoomService.class).getCurrentRoomId())) {
                ToastUtils.show("您正在房间中，无法发布动态哦～");
                return false;
            }
            DynamicNavigator.openPublishDynamic(true);
            return true;
        });

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.dynamic_list);
        // On a user's page pull-to-refresh is disabled, so new data arrives only through load-more
        // or the bus events that reload page 1.
        if(!TextUtils.isEmpty(userId)){
            mRefreshLayout.setEnableRefresh(false);
        }
        MySimpleHeader header = new MySimpleHeader(mActivity);
        mRefreshLayout.setRefreshHeader(header);
        // Pull-to-refresh clears the exposure keys, resets to page 1 and reloads both the posts
        // and the topics; getDynamicList's onFinallyEnd ends the refresh animation.
        mRefreshLayout.setOnRefreshListener(layoutRefresh -> {
            exposSet.clear();
            mCurrentPage = 1;
            getDynamicList();
            getDynamicTopic();
        });
        initDynamicList();
        //rxbus回调
        rxBusCallback();
        // In recommend mode with a non-empty cache, the cached rows are shown at once and a
        // refresh is started 150 ms later. Otherwise the loading view stays up until the first
        // request finishes. initDynamicList must already have run because the cache loader fills
        // mDynamicMainAdapter.
        if (isRecommend() && loadRecommendCacheData()){
            mRefreshLayout.autoRefresh(150);
        }else{
            showLoadingView();
            getDynamicList();
            getDynamicTopic();
        }
        // Exposure listener: at idle it reports every visible row, and while scrolling it reports
        // the first visible row and updates exposure timing.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isCanExposure && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    DynamicFollowFragment.idleExposure(
                            Analytics.AnalyticsEvent.EVENT_COMMUNITY_DYNAMIC_EXPOSE,
                            Analytics.AnalyticsEvent.EVENT_COMMUNITY_DYNAMIC_EXPOSE_TIME,
                            mRecyclerView,
                            mDynamicMainAdapter,
                            exposSet);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any exception from the analytics calls or the layout-manager casts is printed
                // and swallowed, so tracking failures never interrupt scrolling.
                try {
                    if (Analytics.getInstance().shouldExposeOnScroll(dx, dy) && isCanExposure) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                        // Converts an adapter position to a data index by subtracting the header
                        // count. With the topic header present, first visible position 3 maps to
                        // data index 2; a negative result means the header is first and nothing is
                        // reported.
                        int fristPosition = linearLayoutManager.findFirstVisibleItemPosition() - mDynamicMainAdapter.getHeaderLayoutCount();
                        if (fristPosition >= 0 && fristPosition < mDynamicMainAdapter.getData().size()) {
                            DynamicListEntity talkEntity = mDynamicMainAdapter.getData().get(fristPosition);
                            DynamicFollowFragment.exposureConversation(Analytics.AnalyticsEvent.EVENT_COMMUNITY_DYNAMIC_EXPOSE,
                                    Analytics.AnalyticsEvent.EVENT_COMMUNITY_DYNAMIC_EXPOSE_TIME, talkEntity, exposSet, "roll", fristPosition);
                        }
                    }
                    // Runs on every scroll callback, even while exposure is off, and passes true
                    // for downward or zero movement and false for upward.
                    DynamicFollowFragment.removeRollExposure(
                            Analytics.AnalyticsEvent.EVENT_COMMUNITY_DYNAMIC_EXPOSE_TIME,
                            exposSet,
                            mDynamicMainAdapter,
                            (LinearLayoutManager) mRecyclerView.getLayoutManager(),
                            dy >= 0 ? true : false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Tracks two tab states: pageMsg follows PAGE_MAIN index 1 and pageShow follows PAGE_FIND
        // index 1; any other index clears the matching flag.
        observerRxBus(SwitchPageEvent.class, event -> {
            if (event.type.equals(SwitchPageEvent.PAGE_MAIN)) {
                if (event.index == 1) {
                    pageMsg = true;
                } else {
                    pageMsg = false;
                }
            } else if (event.type.equals(SwitchPageEvent.PAGE_FIND)) {
                if (event.index == 1) {
                    pageShow = true;
                } else {
                    pageShow = false;
                }
            }
            new StringBuilder().append("动态页=曝光,是否社区页=").append(pageMsg)
                    .append(",是否动态页=").append(pageShow);
            // Exposure is enabled only when both tabs point at this feed. Visible rows are then
            // reported one second later through MainHandler, while the off case just disables
            // further reports.
            if (pageMsg && pageShow) {
                isCanExposure = true;
                MainHandler.postDelayed(() -> {
                    DynamicFollowFragment.idleExposure(
                            Analytics.AnalyticsEvent.EVENT_COMMUNITY_DYNAMIC_EXPOSE,
                            Analytics.AnalyticsEvent.EVENT_COMMUNITY_DYNAMIC_EXPOSE_TIME,
                            mRecyclerView,
                            mDynamicMainAdapter,
                            exposSet);
                }, 1000);

            } else {
                isCanExposure = false;
            }
        });
    }


    /**
     * Requests page mCurrentPage of size PAGE_SIZE for userId and gender. Page 1 replaces the
     * list, caches it in recommend mode and re-runs exposure, while later pages are appended.
     */
    private void getDynamicList() {
        BizLayer.getInstance().getDynamicModule().getMainDynamicList("", String.valueOf(mCurrentPage), String.valueOf(BaseFragment.PAGE_SIZE), userId, gender, 0, new AresSubscriber<List<DynamicListEntity>>() {
            @Override
            protected void onSuccess(List<DynamicListEntity> result) {
                if(mCurrentPage == 1){
                    // The empty view depends on whose page this is: the viewer's own page gets a
                    // publish prompt, the main feed gets the base empty view, and another user's
                    // page gets an image with a message.
                    if (result.size() == 0) {
                        if (TextUtils.equals(userId, UserSession.getUserId())){
                            mDynamicMainAdapter.setEmptyView(getDynamicEmptyView());
                        } else if (TextUtils.isEmpty(userId)){
                            mDynamicMainAdapter.setEmptyView(getEmptyView());
                        } else {
                            View emptyView = getEmptyView(R.mipmap.icon_dynamic_not_data, "TA尚未发布动态");
                            mDynamicMainAdapter.setEmptyView(emptyView);
                            // The empty view's root is cast to LinearLayout here, so the layout
                            // returned by getEmptyView must keep that root for source 1.
                            if (source == 1){
                                ((LinearLayout) emptyView).setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                            }
                        }
                    } else {
                        mDynamicMainAdapter.removeEmptyView();
                    }
                    // Only page 1 reaches the cache, so the cache always holds the latest first
                    // page of at most PAGE_SIZE rows.
                    mDynamicMainAdapter.setList(result);
                    if (isRecommend()){
                        saveRecommendListData(result);
                    }
                    if (isCanExposure) {
                        MainHandler.postDelayed(() -> {
                            DynamicFollowFragment.idleExposure(
                                    Analytics.AnalyticsEvent.EVENT_COMMUNITY_DYNAMIC_EXPOSE,
                                    Analytics.AnalyticsEvent.EVENT_COMMUNITY_DYNAMIC_EXPOSE_TIME,
                                    mRecyclerView,
                                    mDynamicMainAdapter,
                                    exposSet);
                        }, 1000);
                    }
                } else {
                    mDynamicMainAdapter.addData(result);
                }
                mDynamicMainAdapter.getLoadMoreModule().loadMoreComplete();
                // A page shorter than PAGE_SIZE marks the end. With a page size of 10, 7 results
                // stop load-more, while exactly 10 allows one more request that may come back
                // empty.
                if (result.size() < BaseFragment.PAGE_SIZE) {
                    mDynamicMainAdapter.getLoadMoreModule().loadMoreEnd();
                }
            }

            @Override
            protected void onError(int code, String errorMsg) {
                super.onError(code, errorMsg);
                // On page 1 the error view replaces the list's empty state; later pages keep what
                // is already shown, step the page back and mark load-more as failed.
                if(mCurrentPage == 1){
                    isNetWorking = false;
                    mDynamicMainAdapter.setEmptyView(getErrorView(errorMsg));
                } else {
                    mCurrentPage--;
                    mDynamicMainAdapter.getLoadMoreModule().loadMoreFail();
                }
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                // Runs after success or error, so the loading view is always dismissed; only a
                // first-page load ends the refresh, so a load-more answer does not cancel the
                // refresh that a cached first page schedules.
                hideLayoutPage();
                if (mCurrentPage == 1) mRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Loads the hot topics and caches them in every mode; setTopicData ignores the result when no
     * header views exist.
     */
    private void getDynamicTopic() {
        BizLayer.getInstance().getDynamicModule().getDynamicTopicTypeChild(1, 100, 10, new AresSubscriber<List<DynamicTopicEntity>>() {
            @Override
            protected void onSuccess(List<DynamicTopicEntity> result) {
                hotTopicData=result;
                saveRecommendTopicData(result);
                setTopicData(hotTopicData);
            }

            @Override
            protected void onError(int code, String errorMsg) {
                super.onError(code, errorMsg);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
            }
        });
    }

    /**
     * Builds the adapter, adds the topic header in recommend mode, decides video autoplay, and
     * attaches the scroll, detach, click and load-more listeners. installViews calls this before
     * any data is loaded.
     */
    private void initDynamicList() {
        mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mDynamicMainAdapter = new DynamicMainAdapter(mActivity, 20);
        // Only recommend mode adds a header, so getHeaderLayoutCount is 0 or 1; the position
        // offsets in the exposure and update code depend on that.
        if (isRecommend()){
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_dynamic_list_header,mRecyclerView,false);
            tvHotTopicTitle = headerView.findViewById(R.id.tv_hot_topic_title);
            tvToTopicSquare = headerView.findViewById(R.id.tv_to_topic_square);
            // The toggle's selected state is the expand flag: selected shows every topic, and
            // unselected shows at most three.
            tvToTopicSquare.setOnClickListener(view -> {
                tvToTopicSquare.setSelected(!tvToTopicSquare.isSelected());
                handlerMoreTopic(tvToTopicSquare.isSelected());
            });
            rvTopicList = headerView.findViewById(R.id.rv_topic_list);
            hotTopicAdapter = new HotTopicAdapter();
            rvTopicList.setAdapter(hotTopicAdapter);
            hotTopicAdapter.setOnItemClickListener((adapter, view, position) -> {
                DynamicTopicEntity entity = hotTopicAdapter.getData().get(position);
                DynamicNavigator.openTopicDetail(entity.getTopicId());
            });
            mDynamicMainAdapter.addHeaderView(headerView);
        }
        // Item actions are hidden when the viewer is looking at their own posts.
        mDynamicMainAdapter.setHideActions(TextUtils.equals(userId, UserSession.getUserId()));
        mDynamicMainAdapter.setTopicName(userId);
        mRecyclerView.setAdapter(mDynamicMainAdapter);
        // When a row leaves the window, all videos are released if that row's player holds the URL
        // of the globally current player, unless that player is full screen. This stops playback
        // from continuing for a scrolled-away row.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                Jzvd jzvd = view.findViewById(R.id.videoplayer);
                if (jzvd != null && jzvd.jzDataSource != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    Jzvd currentJzvd = Jzvd.CURRENT_JZVD;
                    if (currentJzvd != null && currentJzvd.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });
        // Autoplay rule: "all" plays on any network, "wifi" plays only when DomainSwitcher reports
        // "wifi", and any other value turns it off.
        String autoPlayWifiStr = PreferenceStore.getInstance().get("dynamic_video", "");
        String netMode = DomainSwitcher.getNetworkType();
        if (TextUtils.equals(autoPlayWifiStr, "all")) {
            isAutoPlay = true;
        } else if (TextUtils.equals(autoPlayWifiStr, "wifi")) {
            isAutoPlay = TextUtils.equals(netMode, "wifi") ? true : false;
        } else {
            isAutoPlay = false;
        }
        // An unset preference (the "" default) falls into the else branch first and is then
        // switched back on here, so autoplay is on by default.
        if (TextUtils.isEmpty(autoPlayWifiStr)) {
            isAutoPlay = true;
        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Net vertical distance since the listener was attached; scrolling back up subtracts
            // from it.
            int scrolledDistance = 0;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // At idle, once the net scroll exceeds twice the screen height and no guide
                    // dialog exists, the guide may show. With a 2000 px screen that means more
                    // than 4000 px scrolled down.
                    if (scrolledDistance > ScreenUtils.getScreenHeight() * 2 && null == dynamicGuideDialog) {
                        boolean isDynamicGuideDialogShow = PreferenceStore.getInstance().get("dynamic_guide_dialog", true);
                        if (isDynamicGuideDialogShow) {
                            // The flag is cleared before the dialog opens, so the guide appears at
                            // most once per install, even if showing it fails.
                            PreferenceStore.getInstance().put("dynamic_guide_dialog", false);
                            dynamicGuideDialog = (DynamicGuideDialog) BaseDialogFragment.showDialog(mActivity, DynamicGuideDialog.class);
                            dynamicGuideDialog.setOnBaseDialogDismiss(() -> {
                                clearDynamicGuideDialog();
                            });
                        }
                    }
                    // Autoplay is tried only when scrolling stops, using the visible range from
                    // mLayoutManager.
                    if (isAutoPlay) {
                        AlbumDynamicVideoUtil.autoPlayVideo(recyclerView, R.id.videoplayer, mLayoutManager.findFirstVisibleItemPosition(), mLayoutManager.findLastVisibleItemPosition());
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrolledDistance += dy;
                // Horizontal-only moves skip the release; every vertical move passes the visible
                // range to releaseInvisibleVideo.
                if (dy != 0) {

                    int firstItem = mLayoutManager.findFirstVisibleItemPosition();
                    int lastItem = mLayoutManager.findLastVisibleItemPosition();
                    AlbumDynamicVideoUtil.releaseInvisibleVideo(firstItem, lastItem, .2f);
                }
            }

            private void clearDynamicGuideDialog() {
                dynamicGuideDialog = null;
            }
        });
        // Only these child views raise item-child clicks; the item-click listener below handles
        // taps anywhere else on the row.
        mDynamicMainAdapter.addChildClickViewIds(R.id.iv_head, R.id.iv_like, R.id.iv_not_like, R.id.iv_action, R.id.iv_reply_num, R.id.tv_reply_num, R.id.tv_topic);
        mDynamicMainAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            DynamicListEntity entity = (DynamicListEntity) adapter.getItem(position);
            if (view.getId() == R.id.tv_topic) {
                DynamicNavigator.openTopicDetail(entity.getTopicId());
            } else if (view.getId() == R.id.iv_head) {
                // An author whose chatRoom id is positive is routed to the chat-room service with
                // that room id and user id, and any other author opens the user's space. The
                // avatar click is recorded in both cases.
                if (entity.chatRoom.getId() > 0) {
                    ARouter.getInstance().navigation(IChatRoomService.class).setRoomTitle(entity.chatRoom.getId() + "", entity.userId);
                } else {
                    AnalyticsTracker.getInstance().trackUserClick(entity.userId, entity.nickName, "动态列表");
                    UserProfileNavigator.openProfile(entity.userId, 1, "动态");
                }
                PostHogRecord record = Analytics.newRecord();
                record.dyn_id = entity.id;
                record.target_id = entity.userId;
                record.scene_id = Analytics.getInstance().getSceneId();
                record.button_id = Analytics.ButtonId.AVATAR;
                Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_COMMUNITY_DYNAMIC_AVATAR_CLICK, record);
            } else if (view.getId() == R.id.iv_reply_num || view.getId() == R.id.tv_reply_num) {
                // The last argument is true only when the post has no comments.
                DynamicNavigator.openDynamicDetail(entity.id, false, entity.commentCount == 0);
            } else if (view.getId() == R.id.iv_like) {
                AnalyticsTracker.getInstance().trackDynamic(entity.id, entity.userId, entity.nickName, "点赞", entity.timeDesc);
                dianZan(entity, position, view);
            } else if (view.getId() == R.id.iv_not_like) {
                dianNotZan(entity, position, view);
            } else if (view.getId() == R.id.iv_action) {
                ChatNavigator.openReport(entity.userId, entity.nickName);
                PostHogRecord record = Analytics.newRecord();
                record.dyn_id = entity.id;
                record.target_id = entity.userId;
                record.scene_id = Analytics.getInstance().getSceneId();
                record.button_id = Analytics.ButtonId.REPORT;
                Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_COMMUNITY_DYNAMIC_ACCUSE_CLICK, record);
            }
        });
        mDynamicMainAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Rapid repeat taps are dropped so the detail page does not open twice.
            if (ClickGuard.isFastClick() ) {
                return ;
            }
            DynamicListEntity entity = (DynamicListEntity) adapter.getItem(position);
            DynamicNavigator.openDynamicDetail(entity.id, false, false);
        });
        // The page number is raised before the request; on failure it is rolled back.
        mDynamicMainAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            mCurrentPage++;
            getDynamicList();
        });
    }


    @Override
    public void netWorkRequest() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.iv_push) {
            ICallService service = ARouter.getInstance().navigation(ICallService.class);
            if (service.getCurrentCallState() > 0) {
                ToastUtils.show("正在通话中,无法发布动态哦～");
                return;
            }
            if (!TextUtils.isEmpty(ARouter.getInstance().navigation(IChatRoomService.class).getCurrentRoomId())) {
                ToastUtils.show("您正在房间中，无法发布动态哦～");
                return;
            }
            DynamicNavigator.openPublish();
        }
    }

    @Override
    public void onDestroyView() {
        // Clears delayed reloads queued on handler (refresh, delete, pin) and stops all video
        // playback once the view is gone.
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onViewLeaveScreen() {
        super.onViewLeaveScreen();
        DynamicFollowFragment.removeIdleExposureTime(
                Analytics.AnalyticsEvent.EVENT_COMMUNITY_DYNAMIC_EXPOSE_TIME,
                mRecyclerView,
                exposSet,
                mDynamicMainAdapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Subscribes to bus events that keep rows in sync with changes made on other screens; it needs
     * mDynamicMainAdapter already built.
     */
    private void rxBusCallback() {
        observerRxBus(DynamicDataUpdateEvent.class, event -> {

            boolean isRefresh = false;

            for (int i = 0; i < mDynamicMainAdapter.getData().size(); i++) {

                DynamicListEntity dynamicFollowEntity = mDynamicMainAdapter.getData().get(i);
                if (!TextUtils.equals(event.dynamicId, dynamicFollowEntity.id)) {
                    continue;
                }

                // Like, dislike, their counts and the comment count trigger a redraw when they
                // change. visibleType, follow and top below are updated silently and show up on
                // the next rebind.
                if (event.isNotLike != dynamicFollowEntity.isNotLike) {
                    dynamicFollowEntity.isNotLike = event.isNotLike;
                    isRefresh = true;
                }

                if (event.isLike != dynamicFollowEntity.isLike) {
                    dynamicFollowEntity.isLike = event.isLike;
                    isRefresh = true;
                }

                if (dynamicFollowEntity.notLikeCount != event.notLikeCount) {
                    dynamicFollowEntity.notLikeCount = event.notLikeCount;
                    isRefresh = true;
                }

                if (dynamicFollowEntity.likeCount != event.zanNum) {
                    dynamicFollowEntity.likeCount = event.zanNum;
                    isRefresh = true;
                }
                if (dynamicFollowEntity.visibleType != event.visibleType) {
                    dynamicFollowEntity.visibleType = event.visibleType;
                }
                if (dynamicFollowEntity.follow != event.follow) {
                    dynamicFollowEntity.follow = event.follow;
                }
                if (dynamicFollowEntity.top != event.isTop) {
                    dynamicFollowEntity.top = event.isTop;
                }

                if (dynamicFollowEntity.commentCount != event.commentCount) {
                    dynamicFollowEntity.commentCount = event.commentCount;
                    isRefresh = true;
                }

                if (isRefresh && mDynamicMainAdapter != null) {
                    // Adds one for the header because notifyItemChanged takes adapter positions:
                    // data index 2 is adapter position 3 when the topic header exists.
                    if (mDynamicMainAdapter.getHeaderLayoutCount() != 0) {
                        mDynamicMainAdapter.notifyItemChanged(i + 1);
                    } else {
                        mDynamicMainAdapter.notifyItemChanged(i);
                    }
                }
                // Only the first post with the matching id is updated.
                break;
            }
        });

        observerRxBus(SetVisibleTypeEvent.class, event -> setVisibleType(event.dynamicId, event.visibleType));

        // Event codes: 605 deletes the post, 602 and 603 both send the pin request with
        // event.isTop, 600 follows and 601 unfollows the author, and 607 reloads page 1; any other
        // code is ignored.
        observerRxBus(ShareDynamicEvent.class, event -> {
            int type = event.type;
            if (type == 605) {
                deleteDynamic(event.dynamicId);
            } else if (type == 602) {
                setTop(event.dynamicId, event.isTop);
            } else if (type == 603) {
                setTop(event.dynamicId, event.isTop);
            } else if (type == 600) {
                setAttention(event.dynamicId, event.uid, true);
            } else if (type == 601) {
                setAttention(event.dynamicId, event.uid, false);
            } else if (type == 607) {
                mCurrentPage = 1;
                getDynamicList();
            }
        });
        // Removes the first row whose id matches and stops; an unknown id leaves the list
        // unchanged.
        observerRxBus(NoInterestedEvent.class, event -> {
            if (mDynamicMainAdapter != null) {
                List<DynamicListEntity> entityList = mDynamicMainAdapter.getData();
                int size = entityList.size();
                for (int i = 0; i < size; i++) {
                    if (TextUtils.equals(entityList.get(i).id, event.getDyId())) {
                        mDynamicMainAdapter.remove(i);
                        return;
                    }
                }
            }
        });

        // The refresh runs one second later on the fragment handler, so onDestroyView can still
        // cancel it.
        observerRxBus(DynamicRefresh.class, event -> {
            handler.postDelayed(() -> {
                mRefreshLayout.autoRefresh();
            }, 1000);
        });

        // Jumps to the top when there is anything to show, then starts a full refresh.
        observerRxBus(DynamicTopEvent.class, event -> {
            if (mRecyclerView.getAdapter() != null) {
                if (mRecyclerView.getAdapter().getItemCount() > 0) {
                    mRecyclerView.scrollToPosition(0);
                }
            }
            mRefreshLayout.autoRefresh();
        });
        // Acts only for tab 1 and only when TabStateStore reports 0 as the first stored position
        // for page 1.
        observerRxBus(TabSwitchEvent.class, event -> {
            if (event.getTabIndex() == 1) {
                if (TabStateStore.getInstance().getPagePositions(1)[0] == 0) {
                    if (mRecyclerView.getAdapter() != null) {
                        if (mRecyclerView.getAdapter().getItemCount() > 0) {
                            mRecyclerView.scrollToPosition(0);
                        }
                    }
                    mRefreshLayout.autoRefresh();
                }
            }
        });
        // A filter list containing "1" wins over "2"; neither gives 0. Null events or null filters
        // are ignored. The refresh then reloads page 1 with the new gender.
        observerRxBus(SayuDynamicEvent.class, event -> {
            if(event!=null&&event.getFilters()!=null){
                if(event.getFilters().contains("1")){
                    gender=1;
                }else if(event.getFilters().contains("2")){
                    gender=2;
                }else{
                    gender=0;
                }
                mRefreshLayout.autoRefresh();
            }
        });
        // Applies a follow change made elsewhere to every post by that user.
        observerRxBus(FollowStatusChangeEvent.class,event->{
            updateDynamicListFollowStatus(event.getUserId(),event.isFollow());
        });
    }

    /**
     * Empty view for the viewer's own page, with a button that opens the publish screen.
     */
    private View getDynamicEmptyView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_empty_dynamic, null);
        view.findViewById(R.id.tv_publish).setOnClickListener(v -> DynamicNavigator.openPublish());
        return view;
    }

    private void deleteDynamic(String dynamicId) {
        // Deletes on the server; on success, page 1 is reloaded after 500 ms.
        BizLayer.getInstance().getDynamicModule().deleteDynamic(dynamicId, new AresSubscriber<Object>() {
            @Override
            protected void onSuccess(Object result) {
                ToastUtils.show("删除成功！");
                handler.postDelayed(() -> {
                    mCurrentPage = 1;
                    getDynamicList();
                }, 500);
            }

            @Override
            protected void onError(int code, String errorMsg) {
                super.onError(code, errorMsg);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
            }
        });
    }

    private void startAConversation(DynamicListEntity dynamicListEntity) {
        String uid = dynamicListEntity.userId;

        // Asks the dynamic module to start a conversation with the post's author; only success
        // shows a toast.
        BizLayer.getInstance().getDynamicModule().startAConversation(uid, new AresSubscriber<String>() {
            @Override
            protected void onSuccess(String result) {
                ToastUtils.show("搭讪成功");
            }
        });
    }

    private void setAttention(String dynamicId, String uid, boolean isAttention) {
        FollowUserStatusRequest request = new FollowUserStatusRequest();
        List<String> uids = new ArrayList<>();
        uids.add(uid);
        request.setUidRels(uids);
        // Status 1 follows and 0 unfollows; the request always carries exactly one uid.
        request.setStatus(isAttention ? 1 : 0);
        BizLayer.getInstance().getAccountModule().postFollowOrUnfollowUser(request, new AresSubscriber<HttpResponse>() {
            @Override
            protected void onSuccess(HttpResponse data) {
                ToastUtils.show(isAttention ? "关注成功！" : "取消关注成功！");
                // Only the first post with the matching post id gets the new follow flag, and the
                // list is not redrawn here.
                for (DynamicListEntity entity : mDynamicMainAdapter.getData()) {
                    if (TextUtils.equals(dynamicId, entity.id)) {
                        entity.follow = isAttention;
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

    private void setTop(String dynamicId, boolean isTop) {
        // isTop is the current state and the request sends the opposite: true sends 0 and false
        // sends 1. The toast wording follows the same inversion.
        BizLayer.getInstance().getDynamicModule().setDynamicTop(dynamicId, isTop ? 0 : 1, new AresSubscriber<Object>() {
            @Override
            protected void onSuccess(Object result) {
                ToastUtils.show(isTop ? "取消成功!" : "设置成功！");
                // On the viewer's own page pinning changes the order, so page 1 is reloaded after
                // 500 ms. On other pages every matching row's top flag is flipped in place, for
                // example from true to false.
                if (TextUtils.equals(userId, UserSession.getUserId())) {
                    handler.postDelayed(() -> {
                        mCurrentPage = 1;
                        getDynamicList();
                    }, 500);
                } else {
                    for (int i = 0; i < mDynamicMainAdapter.getData().size(); i++) {
                        if (TextUtils.equals(dynamicId, mDynamicMainAdapter.getData().get(i).id)) {
                            mDynamicMainAdapter.getData().get(i).top = !isTop;
                        }
                    }
                }
            }

            @Override
            protected void onError(int code, String errorMsg) {
                super.onError(code, errorMsg);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
            }
        });
    }

    private void setVisibleType(String dynamicId, int visibleType) {
        // Changes a post's visibility on the server; on success the first matching row gets the
        // new visibleType without a redraw.
        BizLayer.getInstance().getDynamicModule().setVisibleType(dynamicId, visibleType, new AresSubscriber<Object>() {
            @Override
            protected void onSuccess(Object result) {
                ToastUtils.show("设置成功！");
                for (DynamicListEntity entity : mDynamicMainAdapter.getData()) {
                    if (TextUtils.equals(dynamicId, entity.id)) {
                        entity.visibleType = visibleType;
                        break;
                    }
                }
            }
        });
    }

    private void updateDynamicListFollowStatus(String userId,boolean isFollow){
        // Matches on the author's userId, so every post by that user changes, then the whole list
        // is redrawn; userId must be non-null on every row.
        for (DynamicListEntity dynamicListEntity : mDynamicMainAdapter.getData()) {
            if (dynamicListEntity.userId.equals(userId)) {
                dynamicListEntity.follow = isFollow;
            }
        }
        mDynamicMainAdapter.notifyDataSetChanged();
    }

    //处理点赞
    private void dianZan(DynamicListEntity entity, int position, View view) {
        // The author's userId is parsed with Integer.valueOf, so it must be a numeric string
        // within int range or this throws before any request is sent.
        List<Integer> list=new ArrayList<>();
        list.add(Integer.valueOf(entity.userId));
        BizLayer.getInstance().getDynamicModule().addLike(entity.id, "", list, new LikeSubscriber(this, entity, view, position));
    }


    private void dianNotZan(DynamicListEntity entity, int position, View view) {
        // LikeSubscriber and NotLikeSubscriber keep the fragment, entity, view and position so
        // they can update the row when the response arrives.
        BizLayer.getInstance().getDynamicModule().addNotLike(entity.id, new NotLikeSubscriber(this, entity, view, position));
    }

    private boolean loadRecommendCacheData(){
        // Returns true only when a non-empty cached list was applied; the cached topics are
        // restored too when present. installViews uses the result to choose between a background
        // refresh and a blocking load.
        String previousCacheJson = PreferenceStore.getInstance().get(CACHE_KEY_RECOMMEND_LIST,"");
        if (TextUtils.isEmpty(previousCacheJson)){
            return false;
        }else{
            List<DynamicListEntity> cacheEntities = JsonUtils.parseList(previousCacheJson,DynamicListEntity.class);
            if (cacheEntities.size()<=0){
                return false;
            }else {
                mDynamicMainAdapter.removeEmptyView();
                mDynamicMainAdapter.setList(cacheEntities);
                String previousTopic = PreferenceStore.getInstance().get(CACHE_KEY_RECOMMEND_TOPIC,"");
                if (!previousTopic.isEmpty()){
                    hotTopicData=JsonUtils.parseList(previousTopic,DynamicTopicEntity.class);
                    setTopicData(hotTopicData);
                }
                return true;
            }

        }
    }

    private void saveRecommendListData(@Nullable List<DynamicListEntity> result) {
        if (result==null){
            return;
        }
        String nextCacheJson = JsonUtils.toJson(result);
        PreferenceStore.getInstance().put(CACHE_KEY_RECOMMEND_LIST,nextCacheJson);
    }

    private void saveRecommendTopicData(@Nullable List<DynamicTopicEntity>result) {
        if (result==null){
            return;
        }
        String nextCacheJson = JsonUtils.toJson(result);
        PreferenceStore.getInstance().put(CACHE_KEY_RECOMMEND_TOPIC,nextCacheJson);
    }

    /**
     * A missing source argument (-1) counts as recommend mode; only 1 turns it off.
     */
    private boolean isRecommend(){
        return source!=1;
    }

    /**
     * Re-renders the cached topics; setTopicData reads the toggle's selected state itself, so the
     * flag argument is not consulted.
     */
    private void handlerMoreTopic(boolean isExpanded){
        setTopicData(hotTopicData);
    }

    /**
     * Null input leaves the header as it is, and an empty list hides the title, toggle and topic
     * list.
     */
    private void setTopicData(@Nullable List<DynamicTopicEntity> result){
        if (result==null){
            return;
        }
        if (result.isEmpty()){
            if (tvToTopicSquare!=null){
                tvToTopicSquare.setVisibility(View.GONE);
            }
            if (tvHotTopicTitle!=null){
                tvHotTopicTitle.setVisibility(View.GONE);
            }
            if (rvTopicList!=null){
                rvTopicList.setVisibility(View.GONE);
            }
            return;
        }
        // The expand toggle appears only when there are at least three topics, the number shown
        // while collapsed.
        if (result!=null&&result.size()>=3){
            if (tvToTopicSquare!=null){
                tvToTopicSquare.setVisibility(View.VISIBLE);
            }
        }else {
            if (tvToTopicSquare!=null){
                tvToTopicSquare.setVisibility(View.GONE);
            }
        }
        if (tvHotTopicTitle!=null){
            tvHotTopicTitle.setVisibility(View.VISIBLE);
        }
        if (rvTopicList!=null){
            rvTopicList.setVisibility(View.VISIBLE);
        }
        // Without header views (non-recommend mode) the adapter is never filled. Collapsed with
        // five topics shows items 0 to 2, and expanded shows all five.
        if (tvToTopicSquare!=null){
            if (tvToTopicSquare.isSelected()){
                if (hotTopicAdapter!=null){
                    hotTopicAdapter.setList(result);
                }
            }else{
                if (result.size()>=3){
                    if (hotTopicAdapter!=null){
                        hotTopicAdapter.setList(result.subList(0,3));
                    }
                }else{
                    if (hotTopicAdapter!=null){
                        hotTopicAdapter.setList(result);
                    }
                }
            }
        }
    }

}
