/*
 * Shows one topic: a header with the topic's icon, name, post count and description, above a paged
 * list of its posts. Both the initial setup and the adapter's load-more callback (loadNextPage)
 * fill it through loadTopicDetail, which shares the mCurrentPage counter. Taps on rows open post
 * detail, profiles, chat rooms or chat, or send like and dislike requests. The static subscriber
 * classes for those requests update the row's entity and rebind it through the activity's adapter,
 * some after a scale animation. Scroll, idle and pause events feed the DynamicFollowFragment
 * exposure helpers, which all receive the same exposedIds set.
 */
package com.eltalin.moduledynamic.dynamic;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.PostHogRecord;
import com.eltalin.base.network.entity.dynamic.DynamicLike;
import com.eltalin.base.network.entity.dynamic.DynamicListEntity;
import com.eltalin.base.network.entity.dynamic.DynamicTopicDetailBean;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.moduledynamic.R;
import com.eltalin.moduledynamic.adapter.DynamicMainAdapter;
import com.eltalin.moduledynamic.fragment.DynamicFollowFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import common.Analytics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import util.ClickGuard;
import util.StatusBarHelper;

import navigation.ChatNavigator;
import navigation.DynamicNavigator;
import navigation.UserProfileNavigator;

import analytics.AnalyticsTracker;

@Route(path="/dinamic/TopicDetailActivity")
public class TopicDetailActivity extends BaseActivity {

    /**
     * Filled from the launching intent's "topicId" extra by the generated injector. It keys every
     * detail request and the join-topic navigation.
     */
    @Autowired
    String topicId;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView dynamicList;
    private DynamicMainAdapter adapter;

    private LinearLayout titleContainer;
    private ImageView backButton;
    private TextView titleView;

    /**
     * Gates every exposure call; the shown code never changes it from true.
     */
    private boolean exposureEnabled = true;
    /**
     * One set shared by the scroll, idle, first-page and pause exposure helpers for the whole life
     * of the activity.
     */
    private Set<String> exposedIds = new HashSet<>();
    
    /**
     * Stays null until a load succeeds, so join-topic taps before then are ignored.
     */
    private String topicName;
    private ImageView headerImage;
    private TextView headerNameView;
    private TextView headerNumView;
    private TextView headerDescView;

    /**
     * Shared by like and dislike results: each success replaces it before starting it, so the
     * listener belongs to the latest request.
     */
    private android.view.animation.Animation likeAnimation;
    


    @Override
    public int getLayoutId() {
        return R.layout.activity_topic_detail;
    }

    @Override
    public void installViews() {
        setFullScreen(true);
        adjustTitleMargin();

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));

        dynamicList = findViewById(R.id.dynamic_list);

        titleContainer = findViewById(R.id.ll_title_container);
        backButton = findViewById(R.id.img_back);
        titleView = findViewById(R.id.tv_title);
        backButton.setOnClickListener(this);
        findViewById(R.id.tv_join_topic).setOnClickListener(this);

        // Must run before loadTopicDetail, because the load callbacks write into the adapter and
        // header views created here.
        setupList();

        applyLegacyFlags();

        loadTopicDetail();
        showLoadingView();
        dynamicList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int i) {
                super.onScrollStateChanged(recyclerView, i);
                // Exposure is recorded only once scrolling settles, with the list, adapter and
                // shared set handed to the helper.
                if (exposureEnabled) {
                    if (i == RecyclerView.SCROLL_STATE_IDLE) {
                        DynamicFollowFragment.idleExposure(Analytics.AnalyticsEvent.EVENT_DYNAMIC_TOPIC_EXPOSE, Analytics.AnalyticsEvent.EVENT_DYNAMIC_TOPIC_EXPOSE_TIME,
                                dynamicList, adapter, exposedIds);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    // The scroll deltas decide whether this movement counts as a roll exposure.
                    if (Analytics.getInstance().shouldExposeOnScroll(dx, dy)) {
                        if (exposureEnabled) {
                            // The cast depends on setupList having installed a
                            // LinearLayoutManager.
                            int firstVisibleItemPosition = ((LinearLayoutManager) dynamicList.getLayoutManager()).findFirstVisibleItemPosition();
                            int dataPosition = firstVisibleItemPosition - adapter.getHeaderLayoutCount();
                            // Keeps get within the loaded data, for example when the header is
                            // the first visible row or the index equals the data size.
                            if (dataPosition >= 0 && dataPosition < adapter.getData().size()) {
                                DynamicFollowFragment.exposureConversation(Analytics.AnalyticsEvent.EVENT_DYNAMIC_TOPIC_EXPOSE, Analytics.AnalyticsEvent.EVENT_DYNAMIC_TOPIC_EXPOSE_TIME,
                                        adapter.getData().get(dataPosition), exposedIds, "roll", dataPosition);
                            }
                        }
                    }

                    // Runs on every scroll whatever exposureEnabled holds; the last argument is
                    // true for downward or no vertical movement, so dy = -8 gives false.
                    DynamicFollowFragment.removeRollExposure(Analytics.AnalyticsEvent.EVENT_DYNAMIC_TOPIC_EXPOSE_TIME, exposedIds, adapter,
                            ((LinearLayoutManager) dynamicList.getLayoutManager()), dy >= 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void applyLegacyFlags() {
    }

    private void adjustTitleMargin() {
        FrameLayout flTitleContainer = findViewById(R.id.fl_title_container);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) flTitleContainer.getLayoutParams();
        // A top margin equal to the status bar height keeps the title container below the status
        // bar.
        layoutParams.setMargins(0, StatusBarHelper.getStatusBarHeight(this), 0, 0);
        flTitleContainer.setLayoutParams(layoutParams);
    }

    private void setupList() {
        // Pull-to-refresh is off, so new posts arrive only through load-more.
        refreshLayout.setEnableRefresh(false);
        
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        dynamicList.setLayoutManager(layoutManager);
        adapter = new DynamicMainAdapter(mActivity, 30);
        
        // A topic lists many users' posts, so the actions stay; the adapter still hides them on the
        // user's own posts.
        adapter.setHideActions(false);


        dynamicList.setAdapter(adapter);

        
        // Inflated against the list without attaching it, so the list's layout params apply. It is
        // then added as an adapter header and scrolls with the posts.
        View headerView = LayoutInflater.from(this).inflate(R.layout.view_topic_header, dynamicList, false);
        headerImage = headerView.findViewById(R.id.img_header);
        headerNameView = headerView.findViewById(R.id.tv_header_name);
        headerNumView = headerView.findViewById(R.id.tv_header_num);
        headerDescView = headerView.findViewById(R.id.tv_header_desc);
        adapter.addHeaderView(headerView);

        dynamicList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Only rows that hold a video player are checked when they leave the window.
                Jzvd jzvd = view.findViewById(R.id.videoplayer);
                if (jzvd != null) {
                    JZDataSource dataSource = jzvd.jzDataSource;
                    if (dataSource != null && Jzvd.CURRENT_JZVD != null
                            && dataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                        Jzvd currentJzvd = Jzvd.CURRENT_JZVD;
                        // A fullscreen player is left running even though its row has scrolled
                        // away.
                        if (currentJzvd != null && currentJzvd.screen != Jzvd.SCREEN_FULLSCREEN) {
                            Jzvd.releaseAllVideos();
                        }
                    }
                }
            }
        });
        
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Rapid repeat taps are dropped by the shared click guard.
            if (ClickGuard.isFastClick()) {
                return;
            }
            DynamicListEntity item = (DynamicListEntity) adapter.getItem(position);
            DynamicNavigator.openDynamic(item.id, false, false);
        });

        // Registers these child ids so their taps reach onItemChildClick instead of the row click.
        adapter.addChildClickViewIds(R.id.iv_head, R.id.iv_like, R.id.iv_not_like, R.id.iv_action, R.id.iv_reply_num, R.id.tv_reply_num);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        
        // Hands loadNextPage to the load-more module as its page callback.
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadNextPage);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_join_topic) {
            // Needs topicName from a successful load; until then the tap does nothing.
            if (topicName != null) {
                DynamicNavigator.joinTopic(topicId, topicName);
            }
        } else if (view.getId() == R.id.img_back) {
            finish();
        }
    }
    
    /**
     * 列表项子View点击事件
     *
     * @param adapter  adapter
     * @param view     子view
     * @param position item position
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        DynamicListEntity item = (DynamicListEntity) adapter.getItem(position);
        // A positive chat room id routes the avatar tap to that room through IChatRoomService;
        // otherwise the author's profile opens. Both branches then send the same avatar-click
        // record.
        if (view.getId() == R.id.iv_head) {
            if (item.chatRoom.getId() > 0) {
                ARouter.getInstance().navigation(IChatRoomService.class).setRoomTitle(String.valueOf(item.chatRoom.getId()), item.userId);
                PostHogRecord record = Analytics.newRecord();
                record.dyn_id = item.id;
                record.target_id = item.userId; 
                record.scene_id = Analytics.getInstance().getSceneId();
                record.button_id = Analytics.ButtonId.TOPIC_AVATAR;
                Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_DYNAMIC_TOPIC_AVATAR_CLICK, record);
            } else {
                AnalyticsTracker.getInstance().trackUserClick(item.userId, item.nickName, "动态列表");
                UserProfileNavigator.openProfile(item.userId, 1, "动态");
                PostHogRecord record = Analytics.newRecord();
                record.dyn_id = item.id;
                record.target_id = item.userId; 
                record.scene_id = Analytics.getInstance().getSceneId();
                record.button_id = Analytics.ButtonId.TOPIC_AVATAR;
                Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_DYNAMIC_TOPIC_AVATAR_CLICK, record);
            }
        } else if (view.getId() == R.id.iv_reply_num || view.getId() == R.id.tv_reply_num) {
            // The third argument is true only for a post with no comments, for example
            // commentCount 0.
            DynamicNavigator.openDynamic(item.id, false, item.commentCount == 0);
        } else if (view.getId() == R.id.iv_like) {
            // The like is tracked at tap time, before the request's result is known.
            AnalyticsTracker.getInstance().trackDynamic(item.id, item.userId, item.nickName, "点赞", item.timeDesc);
            handleLike(item, position, view);
        } else if (view.getId() == R.id.iv_not_like) {
            handleNotLike(item, position, view);
        } else if (view.getId() == R.id.iv_action) {
            ChatNavigator.startConversation(item.userId, item.nickName);
            PostHogRecord record = Analytics.newRecord();
            record.dyn_id = item.id;
            record.target_id = item.userId;
            record.scene_id = Analytics.getInstance().getSceneId();
            record.button_id = Analytics.ButtonId.TOPIC_ACCUSE;
            Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_DYNAMIC_TOPIC_ACCUSE_CLICK, record);
        }
    }
    
    /**
     * 处理点踩操作
     */
    private void handleNotLike(DynamicListEntity item, int position, View view) {
        // The subscriber keeps the entity, tapped view and position so it can update that row when
        // the result arrives.
        BizLayer.getInstance().getDynamicModule().addNotLike(item.id, new NotLikeSubscriber(this, item, view, position));
    }
    
    /**
     * 处理点赞操作
     */
    private void handleLike(DynamicListEntity item, int position, View view) {
        List<Integer> userList = new ArrayList<>();
        // The author's id is sent as a one-element user list, with an empty string as the second
        // argument.
        userList.add(Integer.valueOf(item.userId));
        BizLayer.getInstance().getDynamicModule().addLike(item.id, "", userList, new LikeSubscriber(this, item, view, position));
    }

    
    private void loadNextPage() {
        // Incremented before the request so loadTopicDetail asks for the next page.
        mCurrentPage++;
        loadTopicDetail();
    }
    
    /**
     * 加载话题详情及动态列表数据
     */
    private void loadTopicDetail() {
        // Requests pages of 20 posts; the same 20 is the short-page threshold below.
        BizLayer.getInstance().getDynamicModule().getTopicDetail(topicId, mCurrentPage, 20, new AresSubscriber<DynamicTopicDetailBean>() {
            @Override
            protected void onSuccess(DynamicTopicDetailBean bean) {
                showNormalView();
                // The name is refreshed on every page, which keeps join-topic usable after any
                // successful load.
                topicName = bean.getTopicName();
                adapter.setTopicName(topicName);
                // Only the first page fills the header and title and replaces the list; later
                // pages only append posts.
                if (mCurrentPage == 1) {
                    ImageLoader.loadWithPlaceholder(TopicDetailActivity.this, bean.getTopicIcon(), headerImage, R.drawable.default_photo);
                    headerNameView.setText("#" + topicName);
                    titleView.setText("#" + topicName);
                    // A count of 12 shows as "12条动态".
                    headerNumView.setText(bean.getDnyNum() + "条动态");
                    headerDescView.setText(bean.getTopicDesc());
                    adapter.setList(bean.getDynList());
                    // Exposure runs at once here because no scroll has happened yet to trigger it.
                    if (exposureEnabled) {
                        DynamicFollowFragment.idleExposure(Analytics.AnalyticsEvent.EVENT_DYNAMIC_TOPIC_EXPOSE, Analytics.AnalyticsEvent.EVENT_DYNAMIC_TOPIC_EXPOSE_TIME,
                                dynamicList, adapter, exposedIds);
                    }
                } else {
                    adapter.addData(bean.getDynList());
                }
                adapter.getLoadMoreModule().loadMoreComplete();
                // A page shorter than 20, for example 7 posts, triggers the extra load-more call.
                if (bean.getDynList().size() < 20) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
            }

            @Override
            protected void onError(int errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                // Only a failed first page swaps in the error view with the message and shows the
                // empty view; a failed later page steps the counter back and marks load-more failed.
                if (mCurrentPage == 1) {
                    adapter.setEmptyView(getErrorView(errorMessage));
                    showEmptyView();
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

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen hands the list's current state to the idle exposure-time helper.
        DynamicFollowFragment.removeIdleExposureTime(Analytics.AnalyticsEvent.EVENT_DYNAMIC_TOPIC_EXPOSE_TIME, dynamicList, exposedIds, adapter);
    }

    /**
     * 点踩操作回调订阅者
     */
    private static class NotLikeSubscriber extends AresSubscriber<DynamicLike> {
        /**
         * Static, so it reaches the activity only through this reference, to get at the shared
         * animation and the adapter.
         */
        private final TopicDetailActivity activity;
        private final DynamicListEntity entity;
        private final View view;
        private final int position;

        NotLikeSubscriber(TopicDetailActivity activity, DynamicListEntity entity, View view, int position) {
            this.activity = activity;
            this.entity = entity;
            this.view = view;
            this.position = position;
        }

        @Override
        protected void onSuccess(DynamicLike t) {
            // The flag always flips, and the status sets the count's direction: 5 with status 0
            // becomes 4, and with any other status becomes 6.
            entity.isNotLike = !entity.isNotLike;
            entity.notLikeCount = t.getStatus() == 0 ? entity.notLikeCount - 1 : entity.notLikeCount + 1;
            // Only turning the dislike on animates; the row is rebound once the animation ends.
            if (entity.isNotLike) {
                ((ImageView) view).setImageResource(R.mipmap.icon_dynamic_zan_not_like);
                activity.setLikeAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_scale_in));
                activity.getLikeAnimation().setAnimationListener(new NotLikeAnimationListener(this));
                view.startAnimation(activity.getLikeAnimation());
            } else {
                ((ImageView) view).setImageResource(R.mipmap.icon_dynamic_not_zan);
                // Turning it off rebinds the row at once, with no animation.
                activity.getAdapter().setData(position, entity);
            }
        }

        @Override
        protected void onError(int errorCode, String errorMessage) {
            // A failed request leaves the entity and icon unchanged.
            super.onError(errorCode, errorMessage);
        }
    }

    /**
     * 点踩动画监听器
     */
    private static class NotLikeAnimationListener implements Animation.AnimationListener {
        private final NotLikeSubscriber subscriber;

        NotLikeAnimationListener(NotLikeSubscriber subscriber) {
            this.subscriber = subscriber;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Rebinding after the animation ends keeps the refresh from cutting the scale
            // animation short.
            subscriber.activity.getAdapter().setData(subscriber.position, subscriber.entity);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * 点赞操作回调订阅者
     */
    private static class LikeSubscriber extends AresSubscriber<DynamicLike> {
        private final TopicDetailActivity activity;
        private final DynamicListEntity entity;
        private final View view;
        private final int position;

        LikeSubscriber(TopicDetailActivity activity, DynamicListEntity entity, View view, int position) {
            this.activity = activity;
            this.entity = entity;
            this.view = view;
            this.position = position;
        }

        @Override
        protected void onSuccess(DynamicLike t) {
            // Same rule as dislike: a status of 0 lowers likeCount by one, any other status raises
            // it by one.
            entity.isLike = !entity.isLike;
            entity.likeCount = t.getStatus() == 0 ? entity.likeCount - 1 : entity.likeCount + 1;
            // Only a new like animates before the row is rebound; an unlike rebinds at once.
            if (entity.isLike) {
                ((ImageView) view).setImageResource(R.mipmap.icon_dynamic_zan_like);
                activity.setLikeAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_scale_in));
                activity.getLikeAnimation().setAnimationListener(new LikeAnimationListener(this));
                view.startAnimation(activity.getLikeAnimation());
            } else {
                ((ImageView) view).setImageResource(R.mipmap.icon_dynamic_zan);
                activity.getAdapter().setData(position, entity);
            }
        }

        @Override
        protected void onError(int errorCode, String errorMessage) {
            // A failed request leaves the entity and icon unchanged.
            super.onError(errorCode, errorMessage);
        }
    }

    /**
     * 点赞动画监听器
     */
    private static class LikeAnimationListener implements Animation.AnimationListener {
        private final LikeSubscriber subscriber;

        LikeAnimationListener(LikeSubscriber subscriber) {
            this.subscriber = subscriber;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Rebinding waits for the animation so the row refresh does not interrupt it.
            subscriber.activity.getAdapter().setData(subscriber.position, subscriber.entity);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * These accessors let the static subscriber and listener classes reach the adapter and the
     * shared animation.
     */
    private DynamicMainAdapter getAdapter() {
        return adapter;
    }

    private void setLikeAnimation(Animation animation) {
        this.likeAnimation = animation;
    }
    
    private Animation getLikeAnimation() {
        return likeAnimation;
    }
}
