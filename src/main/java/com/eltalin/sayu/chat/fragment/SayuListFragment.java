/*
 * Shows a two-column, paged list of users from the sayu module's friendList call, filtered by
 * label and filter string and tied to a screenId so that bus events meant for other screens are
 * ignored. Pull refresh and bus events go through refreshSayuList, which resets to page 1 and
 * calls getHttpData; the load-more callback raises mCurrentPage and calls getHttpData directly.
 * After a first page arrives, it can be cached in preferences, a preview video starts in the first
 * fully visible card of each span, and exposure analytics are sent for the visible users. Scroll
 * callbacks keep the video and exposure state in step with what is on screen, and exposSet makes
 * sure each user is reported only once per first-page load. The static helpers take the adapter,
 * view and layout manager as arguments instead of reading fields.
 */
package com.eltalin.sayu.chat.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArraySet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.exoplayer2.ui.PlayerView;
import com.eltalin.base.IService.call.ICallService;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.dialog.InvitationVideoDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.PostHogRecord;
import com.eltalin.base.network.entity.chatroom.ChatRoomBasicInfo;
import com.eltalin.base.network.entity.sayu.InvitationVideoEntity;
import com.eltalin.base.network.entity.sayu.MakeFriendEntity;
import com.eltalin.base.rxbus.main.MainSwitchEvent;
import com.eltalin.base.rxbus.main.TabSwitchEvent;
import com.eltalin.base.rxbus.sayu.MakeFriendScreenEvent;
import com.eltalin.base.rxbus.sayu.SayuIndexRefreshEvent;
import com.eltalin.base.rxbus.user.SetSexEvent;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.sayu.R;
import com.eltalin.sayu.RadiusCardView;
import com.eltalin.sayu.chat.adapter.SayuListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import common.Analytics;
import util.FastClickGuard;
import util.TabStateStore;
import common.ListVideoPlayerManager;

import com.google.android.exoplayer2.Player;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import util.JsonUtils;
import util.MainHandler;
import util.PreferenceStore;

import util.ExposureTracker;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import navigation.ChatNavigator;
import navigation.UserProfileNavigator;

import analytics.AnalyticsTracker;

@Route(path = "/make/SayuListFragment") @Keep
public class SayuListFragment extends BaseFragment implements OnRefreshListener {
    /**
     * Preference key for the cached first page; it is one static key, so every cacheable instance
     * reads and overwrites the same entry.
     */
    public static final String CACHE_KEY_SAYU_LIST = "key_sayu_list";
    /**
     * 视频通话
     */
    public static final int INDEX_CALL_TYPE_VIDEO = 1;
    /**
     * 语音通话
     */
    public static final int INDEX_CALL_TYPE_VOICE = 2;
    /**
     * 文字对聊
     */
    public static final int INDEX_CALL_TYPE_CHAT = 3;


    static String TAG = "SayuListFragment";
    private SayuListAdapter mSayuListAdapter;
    public static final int DEFAULT_LABEL_ID = -5;
    /**
     * mLableId, mFilters, screenId and isCachePage are filled by ARouter injection from the
     * fragment arguments of the same names; callService and chatRoomService come from the router's
     * service lookup.
     */
    @Autowired
    public int mLableId;
    @Autowired
    public String mFilters;
    private RecyclerView mListRv;

    /**
     * Each flag allows one invitation dialog, shown when position 19 (or 59) becomes the first
     * visible item of either span; only a successful first-page load sets both back to true.
     */
    private boolean isShow19 = true;//是否可以在第19个item弹出邀请视频弹窗
    private boolean isShow59 = true;//是否可以在第59个item弹出邀请视频弹窗
    @Autowired
    ICallService callService;
    @Autowired
    IChatRoomService chatRoomService;
    @Autowired
    public boolean isCachePage;
    @Autowired
    public int screenId;
    private static final int DEFAULT_POS = 0;
    private StaggeredGridLayoutManager manager;
    /**
     * UIDs already reported as exposed; cleared when a page-1 request starts, so after a refresh
     * each user can be reported again.
     */
    private Set<String> exposSet = new HashSet<>();
    private Set<Integer> set;
    /**
     * The pending delayed addVideoPlayer call from the last first-page load, kept so that a scroll
     * settling or a refresh can cancel it with removeCallbacks.
     */
    private Runnable runnable;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Turned on when the first request finishes, so scroll exposure is not sent before any server
     * data has been shown.
     */
    private boolean isCanStatistics = false;//是否可以统计
    /**
     * Throttle for refreshSayuList: cleared when a refresh starts and set again 2000 ms after that
     * request finishes.
     */
    private boolean isCanRefresh = true;//是否可以下拉刷新
    /**
     * Counts empty responses since the last page-1 request; see the check at the end of onSuccess.
     */
    private int isEmpty = 0;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_sayu_item;
    }

    @Override
    public void netWorkRequest() {
    }

    /**
     * The cache is only read and written when the router argument isCachePage was true.
     */
    private boolean cacheAble() {return isCachePage;}

    /**
     * Returns true only when a non-empty list was parsed from the stored JSON and placed in the
     * adapter; a missing or empty entry returns false, so the caller shows the loading view
     * instead.
     */
    private boolean loadSayuListCache() {
        String json = PreferenceStore.getInstance().getString(CACHE_KEY_SAYU_LIST, "");
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        List<MakeFriendEntity> entityList = JsonUtils.parseList(json, MakeFriendEntity.class);
        if (entityList.size() > 0) {
            mSayuListAdapter.setList(entityList);
            return true;
        }
        return false;
    }

    /**
     * Null is ignored, but an empty list is still written, so an empty first page replaces earlier
     * cached data.
     */
    private void saveSayuListCache(List<MakeFriendEntity> data) {
        if (data == null) {
            return;
        }
        String json = JsonUtils.toJson(data);
        PreferenceStore.getInstance().putString(CACHE_KEY_SAYU_LIST, json);
    }

    @Override
    protected boolean loadLayoutLazy() {
        return true;
    }

    @Override
    protected void onLazyLoadViewFinish() {
        super.onLazyLoadViewFinish();
        // Set here, before any request, because getHttpData passes PAGE_SIZE to friendList.
        PAGE_SIZE = 20;
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        mRefreshLayout.setOnRefreshListener(this);
        mListRv = (RecyclerView) findViewById(R.id.list_rv);
        // Two vertical spans, so the per-span position arrays used by the scroll listener and the
        // video code have length 2.
        manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mListRv.setLayoutManager(manager);

        mSayuListAdapter = new SayuListAdapter(false);
        mListRv.setAdapter(mSayuListAdapter);

        adapterClickListener();
        initRxBus();

        // When cached data is shown, the network refresh is posted to run after the current layout
        // pass, so the cached list appears first and no loading view covers it; otherwise the
        // loading view stays until onFinallyEnd calls showNormalView.
        if (cacheAble() && loadSayuListCache() ) {
            mListRv.post(this::refreshSayuList);
        } else {
            showLoadingView();
            refreshSayuList();
        }
    }

    private void initRxBus() {
        // Pauses previews when the main screen switches to any index other than 0 and resumes them
        // on return to 0.
        observerRxBus(MainSwitchEvent.class, (mainSwitchEvent) -> {
            if (mainSwitchEvent.getIndex() != 0) {
                pauseVideoPlayer(mSayuListAdapter, mListRv);
            } else {
                resumeVideoPlayer(mSayuListAdapter, mListRv);
            }
        });

        //该页面收到设置性别的消息的时候会要重新加载列表.
        observerRxBus(SetSexEvent.class, setSexEvent -> {
            // The autoRefresh call is delayed by 500 ms and goes through the refresh layout rather
            // than calling refreshSayuList directly.
            handler.postDelayed(() -> {
                mRefreshLayout.autoRefresh();
            }, 500);
        });

        //刷新列表
        observerRxBus(SayuIndexRefreshEvent.class, refreshEvent -> {
            // Only the instance whose screenId matches the event reloads, because several
            // instances may be alive for different screens.
            if (refreshEvent.getPosition() == screenId) {
                refreshSayuList();
            }
        });

        //交友筛选事件
        observerRxBus(MakeFriendScreenEvent.class, makeFriendScreenEvent -> {
            if (makeFriendScreenEvent.getScreenId() == screenId) {
                //设置该参数刷新页面数据为初始数据.防止加载更多数据不对
                mCurrentPage = 1;
                setScreenData(makeFriendScreenEvent.getFilters());
            }
        });

        //监听tab切换
        observerRxBus(TabSwitchEvent.class, event -> {
            // Both index checks must be 0 for anything to happen; the list scrolls to the top only
            // when it has items, and then the layout's auto refresh is triggered.
            if (event.getTabIndex() == 0 && TabStateStore.getInstance().getTabState(0)[0] == 0) {
                if (mListRv.getAdapter() != null && mListRv.getAdapter().getItemCount() > 0) {
                    mListRv.scrollToPosition(0);
                }
                mRefreshLayout.autoRefresh();
            }
        });
    }

    private void adapterClickListener() {
        // FastClickGuard drops rapid repeat taps before any navigation or tracking happens.
        mSayuListAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (FastClickGuard.isFastClick()) return;
            MakeFriendEntity friendEntity = mSayuListAdapter.getItem(position);
            // 点击某一项
            if (friendEntity.getRecommondRoomId() > 0 || friendEntity.getUserInRoomId() > 0) {
                enterChatRoom(friendEntity);
            } else {
                AnalyticsTracker.getInstance().trackUserClick(friendEntity.getUid(), friendEntity.getNickName(), "交友-在线");
                UserProfileNavigator.openUserProfile(friendEntity.getUid(), "声优列表");

                PostHogRecord record = Analytics.newRecord();
                record.scene_id = Analytics.getInstance().getSceneId();
                record.banner_id = position;
                record.button_id = Analytics.ButtonId.PROFILE;
                record.target_id = friendEntity.getUid();
                Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_FRIEND_LIST_CLICK, record);
            }

        });
        mSayuListAdapter.addChildClickViewIds(R.id.chat_tv);
        mSayuListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (FastClickGuard.isFastClick()) return;
            MakeFriendEntity friendEntity = (MakeFriendEntity) adapter.getItem(position);
            if (view.getId() == R.id.chat_tv) {//点击了呼叫
                // Tapping one's own entry does nothing; the entity uid is compared as a string
                // with the session user's uid.
                if (friendEntity.getUid().equals(UserSession.getInstance().getUserInfo().getUid().toString())) {
                    return;
                }
                PostHogRecord record = Analytics.newRecord();
                record.scene_id = Analytics.getInstance().getSceneId();
                record.banner_id = position;
                record.target_id = friendEntity.getUid();


                // The call type selects a video call, a voice call or a text chat; any other value
                // starts nothing, but the record is still tracked with button_id left as
                // createRecord set it.
                if (friendEntity.getCallType() == INDEX_CALL_TYPE_VIDEO) {
                    callService.callVideo(mActivity, friendEntity.getUid(), 2);
                    record.button_id = Analytics.ButtonId.VIDEO;
                } else if (friendEntity.getCallType() == INDEX_CALL_TYPE_VOICE) {
                    callService.callVoice(mActivity, friendEntity.getUid(), 2);
                    record.button_id = Analytics.ButtonId.VOICE;
                } else if (friendEntity.getCallType() == INDEX_CALL_TYPE_CHAT) {
                    ChatNavigator.startConversation(friendEntity.getUid(), friendEntity.getNickName());
                    record.button_id = Analytics.ButtonId.CHAT;
                }

                Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_FRIEND_LIST_CLICK, record);
            }
        });

        // The load-more lambda advances the page before fetching and, unlike refreshSayuList, is
        // not gated by isCanRefresh.
        mSayuListAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            mCurrentPage++;
            getHttpData();
        });

        mListRv.addOnScrollListener(onScrollListener);
        mListRv.scrollToPosition(DEFAULT_POS);
    }

    /**
     * One scroll listener drives video previews, the invitation dialogs and exposure analytics
     * together.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // State 0 is RecyclerView's idle state: any pending delayed start is cancelled, all
            // previews are torn down and restarted for the cards that are now fully visible, and
            // the settled visible items are reported as exposed.
            if (newState == 0) {
                MainHandler.removeCallbacks(runnable);
                removeVideoPlayer(mSayuListAdapter, mListRv);
                addVideoPlayer(getActivity(), manager, mSayuListAdapter, mListRv);
                idleExposure(recyclerView, exposSet, mSayuListAdapter);
            }
        }

        // On each scroll step firstVisibleItem holds one first visible position per span, for
        // example [18, 19], which matches 19 and shows the dialog once; rollExposure is skipped
        // until the first request has finished, and removeRollExposure then runs on every step,
        // treating dy >= 0 as scrolling toward later items.
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            ExposureTracker.getInstance().reset();
            int[] firstVisibleItem = manager.findFirstVisibleItemPositions(null);
            if (firstVisibleItem.length > 1) {
                // Because of the else-if, at most one dialog is shown per step; 59 is checked only
                // when the 19 condition fails, including when isShow19 was already used.
                if ((firstVisibleItem[0] == 19 || firstVisibleItem[1] == 19) && isShow19) {
                    isShow19 = false;
                    showInvitationVideoDialog(getActivity());
                } else if ((firstVisibleItem[0] == 59 || firstVisibleItem[1] == 59) && isShow59) {
                    isShow59 = false;
                    showInvitationVideoDialog(getActivity());
                }

                //滚动曝光
                if (isCanStatistics) {
                    rollExposure(dx, dy, firstVisibleItem[0], firstVisibleItem[1], exposSet, mSayuListAdapter);
                }
            }
            //移除滚动曝光时间
            removeRollExposure(exposSet, mSayuListAdapter, manager, dy >= 0);
        }
    };

    /**
     * Asks the server for invitation data and shows InvitationVideoDialogFragment only when a
     * non-null entity with a non-zero uid comes back; any other result shows nothing.
     */
    public static void showInvitationVideoDialog(FragmentActivity activity) {
        BizLayer.getInstance().getSayuModule().getInvitationVideoData("0", "", new AresSubscriber<InvitationVideoEntity>() {
            @Override
            protected void onSuccess(InvitationVideoEntity invitationVideoEntity) {
                if (invitationVideoEntity != null && invitationVideoEntity.getUid() != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", invitationVideoEntity);
                    BaseDialogFragment.showDialog(activity, InvitationVideoDialogFragment.class, bundle);
                }
            }
        });
    }

    //为完全可见的条目添加并播放视频
    public static synchronized void addVideoPlayer(FragmentActivity activity, StaggeredGridLayoutManager myLayoutManager, SayuListAdapter myPlayerAdapter, RecyclerView myRecycleView) {
        // Each span gives at most one first fully visible position, so at most two previews start;
        // each one needs an in-range position, a bound view holder and a non-empty video URL.
        Set<Integer> allFullVideoPosition = findFullyVisibleItemsOptimized(myLayoutManager);
        for (int mPos : allFullVideoPosition) {
            if (mPos >= 0 && mPos < myPlayerAdapter.getData().size()) {
                RecyclerView.ViewHolder viewHolderItem = myRecycleView.findViewHolderForLayoutPosition(mPos);
                if (viewHolderItem != null) {
                    MakeFriendEntity model = myPlayerAdapter.getItem(mPos);
                    RadiusCardView cardView = (RadiusCardView) (viewHolderItem.itemView.findViewById(R.id.cv_card));
                    View avatar = (View) (viewHolderItem.itemView.findViewById(R.id.avatar_riv));
                    if (!TextUtils.isEmpty(model.getVideoShowUrl()) && cardView != null) {
                        // Emptying the card first leaves it with a single child, which
                        // pauseVideoPlayer, resumeVideoPlayer and removeVideoPlayer rely on
                        // because they inspect only child 0.
                        cardView.removeAllViews();
                        // The player key ends with the position parity, so position 7 uses
                        // "SayuListFragment1" and position 6 uses "SayuListFragment0", giving even
                        // and odd positions separate keys.
                        PlayerView playerView = ListVideoPlayerManager.getInstance().getPlayerView(activity, model.getVideoShowUrl(), "SayuListFragment" + mPos % 2);
                        // The returned PlayerView may still be attached to an earlier card, so its
                        // old parent is emptied before the view is added here.
                        if (playerView.getParent() != null) {
                            ((ViewGroup) playerView.getParent()).removeAllViews();
                        }
                        // The player takes the avatar's current measured width and height so it
                        // covers the same area.
                        playerView.setLayoutParams(new ViewGroup.LayoutParams(avatar.getWidth(), avatar.getHeight()));
                        cardView.addView(playerView);
                        Object oldListener = playerView.getTag(R.id.cv_card);
                        if (oldListener instanceof Player.Listener) {
                            playerView.getPlayer().removeListener((Player.Listener) oldListener);
                        }
                        Player.Listener listener = new Player.Listener() {
                            @Override
                            public void onPlaybackStateChanged(int playbackState) {
                                Player.Listener.super.onPlaybackStateChanged(playbackState);
                                // The card, which removeVideoPlayer hid, is made visible 500 ms
                                // after the listener reports state 3.
                                if (playbackState == 3) {
                                    MainHandler.postDelayed(() -> showCard(cardView), 500);
                                }
                            }
                        };
                        playerView.setTag(R.id.cv_card, listener);
                        playerView.getPlayer().addListener(listener);
                    }
                }
            }
        }
    }

    private static void showCard(RadiusCardView view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * 移除视频播放
     */
    public static synchronized void removeVideoPlayer(SayuListAdapter myPlayerAdapter, RecyclerView myRecycleView) {
        // Walks every adapter position but acts only on bound holders whose card has children: it
        // hides the card, releases the player under the parity-suffixed "SayuListFragment" key when
        // the child is a PlayerView, and empties the card.
        for (int i = 0; i < myPlayerAdapter.getData().size(); i++) {
            RecyclerView.ViewHolder viewHolderItem = myRecycleView.findViewHolderForLayoutPosition(i);
            if (viewHolderItem != null) {
                RadiusCardView cardView = (RadiusCardView) (viewHolderItem.itemView.findViewById(R.id.cv_card));
                if (cardView != null && cardView.getChildCount() > 0) {
                    cardView.setVisibility(View.GONE);
                    if (cardView.getChildAt(0) instanceof PlayerView) {
                        ListVideoPlayerManager.getInstance().release("SayuListFragment" + i % 2);
                    }
                    cardView.removeAllViews();
                }
            }
        }
    }

    /**
     * Collects the first completely visible position of each span and skips -1, RecyclerView's
     * NO_POSITION for a span that has none; the ArraySet keeps a position only once even if two
     * spans report it.
     */
    public static Set<Integer> findFullyVisibleItemsOptimized(StaggeredGridLayoutManager layoutManager) {
        Set<Integer> fullyVisibleItems = new ArraySet<>();
        int[] first = layoutManager.findFirstCompletelyVisibleItemPositions(null);
        for (int i = 0; i < first.length; i++) {
            if (first[i] != -1) {
                fullyVisibleItems.add(first[i]);
            }
        }
        return fullyVisibleItems;
    }

    @Override
    public void installViews() {

    }

    /**
     * Besides storing the filter, clears the base class's isNetWorking flag.
     */
    public void setFilters(String filters) {
        this.mFilters = filters;
        isNetWorking = false;
    }

    /**
     * Builds the response handler; for page 1 it also resets the empty counter and the exposure
     * set, then calls friendList with the current label, filters, page and PAGE_SIZE. Page 1
     * replaces the list and later pages append to it.
     */
    public void getHttpData() {
        AresSubscriber<List<MakeFriendEntity>> tSubscriber = new AresSubscriber<List<MakeFriendEntity>>() {
            @Override
            protected void onSuccess(List<MakeFriendEntity> data) {
                //加载更多
                if (mCurrentPage != 1) {
                    // Collects duplicates by walking back from the end of the shown list and
                    // comparing UIDs with the new page; count is checked before the comparison, so
                    // at most 19 trailing items are compared, and every new item with a matching
                    // uid is removed before the page is appended.
                    List<MakeFriendEntity> list = new ArrayList();
                    int end = mSayuListAdapter.getData().size() - 1;
                    int count = 0;
                    for (int i = end; i >= 0; i--) {
                        MakeFriendEntity item = mSayuListAdapter.getData().get(i);
                        count++;
                        if (count >= 20) {//验证已展示的前20个去重
                            break;
                        }
                        for (int j = 0; j < data.size(); j++) {
                            MakeFriendEntity idata = data.get(j);
                            if (item.getUid().equals(idata.getUid())) {
                                list.add(idata);
                            }
                        }
                    }
                    data.removeAll(list);
                    mSayuListAdapter.addData(data);
                }//首页
                else {
                    // A fresh first page allows the position-19 and position-59 dialogs again.
                    isShow19 = true;
                    isShow59 = true;
                    if (data.size() == 0) {
                        mSayuListAdapter.setEmptyView(getEmptyView());
                    } else {
                        mSayuListAdapter.removeEmptyView();
                    }
                    mSayuListAdapter.getLoadMoreModule().setPreLoadNumber(20);
                    // The page just shown is cached when caching is enabled, so the next start can
                    // display it before the network answers.
                    mSayuListAdapter.setList(data);
                    if (cacheAble()) {
                        saveSayuListCache(data);
                    }

                    // The runnable is kept in a field so that a refresh, or a scroll that settles
                    // within the 2000 ms delay, cancels this delayed start; idle exposure for the
                    // first screen is posted separately after 1000 ms.
                    runnable = () ->addVideoPlayer(getActivity(), manager, mSayuListAdapter, mListRv);
                    MainHandler.postDelayed(runnable, 2000);

                    //在首次加载完数据后，如果不滑动页面曝光第一次曝光过的数据
                    MainHandler.postDelayed(() -> idleExposure(mListRv, exposSet, mSayuListAdapter), 1000);
                }


                mSayuListAdapter.getLoadMoreModule().loadMoreComplete();
                // isEmpty counts empty responses from any page; once it reaches 3 since the last
                // page-1 request, r() is called on the load-more module, for example after an
                // empty first page followed by two empty load-more pages.
                if (data.isEmpty()) {
                    isEmpty++;
                }
                if (data.isEmpty() && isEmpty >= 3) {
                    mSayuListAdapter.getLoadMoreModule().loadMoreEnd();
                }
            }

            @Override
            protected void onFinallyEnd() {
                // Runs after either success or error: it ends the pull animation, shows the normal
                // view, enables statistics at once and re-enables refresh after 2000 ms.
                super.onFinallyEnd();
                mRefreshLayout.finishRefresh();
                showNormalView();
                MainHandler.postDelayed(() -> isCanRefresh = true, 2000);
                isCanStatistics = true;
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                // Only a failed first page shows the error view; a failed load-more steps
                // mCurrentPage back and marks the load-more as failed.
                if (mCurrentPage == 1) {
                    isNetWorking = false;
                    mSayuListAdapter.setEmptyView(getErrorView(msg));
                } else {
                    mCurrentPage--;
                    mSayuListAdapter.getLoadMoreModule().loadMoreFail();
                }
            }
        };
        if (mCurrentPage == 1) {
            isEmpty = 0;
            exposSet.clear();
        }
        BizLayer.getInstance().getSayuModule().friendList(mLableId, mFilters, mCurrentPage, PAGE_SIZE, tSubscriber);
    }

    @Override
    protected int getPageBgColor() {
        return ContextCompat.getColor(mActivity, R.color.transparent);
    }

    //设置筛选后的数据
    public void setScreenData(String filters) {
        // setFilters runs first so that refreshSayuList requests with the new filter string.
        setFilters(filters);
        isCanRefresh = true;
        refreshSayuList();
    }

    /**
     * 刷新列表
     */
    public void refreshSayuList() {
        // Drops the call while a refresh is in flight or less than 2000 ms after one finished;
        // otherwise it cancels the pending preview start, tears down the previews and loads page
        // 1.
        if (!isCanRefresh) {
            mRefreshLayout.finishRefresh();
            return;
        }

        isCanRefresh = false;
        MainHandler.removeCallbacks(runnable);
        removeVideoPlayer(mSayuListAdapter, mListRv);
        mCurrentPage = 1;
        getHttpData();
    }

    /**
     * 在滑动的过程中移除曝光时间
     */
    public static void removeRollExposure(Set<String> exposSet, SayuListAdapter myPlayerAdapter, StaggeredGridLayoutManager manager,boolean isUp) {
        // Uses the first visible positions when dy >= 0 and the last visible ones otherwise. For
        // each of the two positions inside the data whose view Analytics does not report as
        // tracked, it removes the timing entry keyed by event name, position and uid, the same key
        // trackTimed used; for example, position 5 with uid "42" gives
        // EVENT_FRIEND_LIST_EXPOSE_TIME + "5" + "42".
        try {
            int[] firstVisibleItem;
            if (isUp){
                firstVisibleItem = manager.findFirstVisibleItemPositions(null);
            }else {
                firstVisibleItem = manager.findLastVisibleItemPositions(null);
            }

            if (firstVisibleItem.length > 1) {
                if (firstVisibleItem[0] < myPlayerAdapter.getData().size() && firstVisibleItem[1] < myPlayerAdapter.getData().size()) {
                    View cacheView1 = manager.findViewByPosition(firstVisibleItem[0]);
                    if (!Analytics.getInstance().isViewVisible(cacheView1)) {
                        MakeFriendEntity item = myPlayerAdapter.getData().get(firstVisibleItem[0]);
                        Analytics.getInstance().stopExposureTime(Analytics.AnalyticsEvent.EVENT_FRIEND_LIST_EXPOSE_TIME +
                                String.valueOf(firstVisibleItem[0]) + item.getUid());
                    }
                    View cacheView2 = manager.findViewByPosition(firstVisibleItem[1]);
                    if (!Analytics.getInstance().isViewVisible(cacheView2)) {
                        MakeFriendEntity item = myPlayerAdapter.getData().get(firstVisibleItem[1]);
                        Analytics.getInstance().stopExposureTime(Analytics.AnalyticsEvent.EVENT_FRIEND_LIST_EXPOSE_TIME +
                                String.valueOf(firstVisibleItem[1]) + item.getUid());
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is printed and ends the method without affecting scrolling.
            e.printStackTrace();
        }

    }

    /**
     * 在滑动的过程中曝光
     */
    public static void rollExposure(int dx, int dy, int firstVisibleItem1, int firstVisibleItem2, Set<String> exposSet, SayuListAdapter myPlayerAdapter) {
        // Runs only when Analytics.isRollExposure accepts the scroll deltas and both positions are
        // inside the data; each uid is added to exposSet before its timed event is sent, so a user
        // who appears at both positions, or is seen again later, is reported only once.
        try {
            if (Analytics.getInstance().shouldExposeOnScroll(dx, dy)) {
                List<MakeFriendEntity> list = myPlayerAdapter.getData();
                if (firstVisibleItem1 < list.size() && firstVisibleItem2 < list.size()) {
                    MakeFriendEntity entity1 = list.get(firstVisibleItem1);
                    MakeFriendEntity entity2 = list.get(firstVisibleItem2);
                    String uid1 = entity1.getUid();
                    String uid2 = entity2.getUid();
                    if (!exposSet.contains(uid1)) {
                        exposSet.add(uid1);
                        PostHogRecord record = Analytics.newRecord();
                        record.scene_id = Analytics.getInstance().getSceneId();
                        record.target_id = uid1;
                        record.banner_id = firstVisibleItem1;
                        record.tag = entity1.getNickName();
                        Analytics.getInstance().trackExposure(Analytics.AnalyticsEvent.EVENT_FRIEND_LIST_EXPOSE, Analytics.AnalyticsEvent.EVENT_FRIEND_LIST_EXPOSE_TIME,
                                record, Analytics.AnalyticsEvent.EVENT_FRIEND_LIST_EXPOSE_TIME + String.valueOf(firstVisibleItem1) + uid1);
                    }

                    if (!exposSet.contains(uid2)) {
                        exposSet.add(uid2);
                        PostHogRecord record = Analytics.newRecord();
                        record.scene_id = Analytics.getInstance().getSceneId();
                        record.target_id = uid2;
                        record.banner_id = firstVisibleItem2;
                        record.tag = entity2.getNickName();
                        Analytics.getInstance().trackExposure(Analytics.AnalyticsEvent.EVENT_FRIEND_LIST_EXPOSE, Analytics.AnalyticsEvent.EVENT_FRIEND_LIST_EXPOSE_TIME,
                                record, Analytics.AnalyticsEvent.EVENT_FRIEND_LIST_EXPOSE_TIME + String.valueOf(firstVisibleItem2) + uid2);
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * 在不滑动的过程中曝光,移除曝光时间
     */
    public static void removeIdleExposureTime(RecyclerView myRecycleView, Set<String> exposSet, SayuListAdapter myPlayerAdapter, StaggeredGridLayoutManager manager) {
        // For each position Analytics returns for the view, removes the timing entry under the
        // same event, position and uid key that was used to start it; positions are not
        // range-checked here, so an out-of-range one throws and the catch ends the loop.
        try {
            List<Integer> positionList = Analytics.getInstance().findVisiblePositions(myRecycleView, false);
            List<MakeFriendEntity> list = myPlayerAdapter.getData();
            for (int pos : positionList) {
                MakeFriendEntity entity = list.get(pos);
                PostHogRecord record = Analytics.newRecord();
                record.scene_id = Analytics.getInstance().getSceneId();
                record.target_id = entity.getUid();
                record.banner_id = pos;
                Analytics.getInstance().stopExposureTime(Analytics.AnalyticsEvent.EVENT_FRIEND_LIST_EXPOSE_TIME + String.valueOf(pos) + record.target_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 在不滑动的过程中曝光
     */
    public static void idleExposure(RecyclerView myRecycleView, Set<String> exposSet, SayuListAdapter myPlayerAdapter) {
        // Reports visible items while the list is at rest, skipping positions past the end of the
        // data and UIDs already in exposSet; the uid is added only after trackTimed returns, so if
        // that call throws, the user is not marked and can be reported next time.
        try {
            List<Integer> positionList = Analytics.getInstance().getVisiblePositions(myRecycleView);
            List<MakeFriendEntity> list = myPlayerAdapter.getData();
            for (int pos : positionList) {
                if (pos >= list.size()) continue;
                MakeFriendEntity entity = list.get(pos);
                if (exposSet.contains(entity.getUid())) continue;
                PostHogRecord record = Analytics.newRecord();
                record.scene_id = Analytics.getInstance().getSceneId();
                record.target_id = entity.getUid();
                record.banner_id = pos;
                record.tag = entity.getNickName();
                Analytics.getInstance().trackExposure(Analytics.AnalyticsEvent.EVENT_FRIEND_LIST_EXPOSE, Analytics.AnalyticsEvent.EVENT_FRIEND_LIST_EXPOSE_TIME,
                        record, Analytics.AnalyticsEvent.EVENT_FRIEND_LIST_EXPOSE_TIME + String.valueOf(pos) + entity.getUid());
                exposSet.add(entity.getUid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Walks the bound holders and pauses each card player that isPlaying reports as playing,
     * looking only at the card's first child; cards without a PlayerView are left alone.
     */
    public static void pauseVideoPlayer(SayuListAdapter myPlayerAdapter, RecyclerView myRecycleView) {
        for (int i = 0; i < myPlayerAdapter.getData().size(); i++) {
            RecyclerView.ViewHolder viewHolderItem = myRecycleView.findViewHolderForLayoutPosition(i);
            if (viewHolderItem != null) {
                ViewGroup cardView = (RadiusCardView) viewHolderItem.itemView.findViewById(R.id.cv_card);
                if (cardView != null && cardView.getChildCount() > 0) {
                    View gameView = cardView.getChildAt(0);
                    if (gameView instanceof PlayerView) {
                        Player player = ((PlayerView) gameView).getPlayer();
                        boolean playing = player.isPlaying();
                        if (playing) {
                            player.pause();
                        }
                    }
                }
            }
        }
    }

    /**
     * Mirrors pauseVideoPlayer: it calls play on each card player that isPlaying reports as
     * stopped.
     */
    public static void resumeVideoPlayer(SayuListAdapter myPlayerAdapter, RecyclerView myRecycleView) {
        for (int i = 0; i < myPlayerAdapter.getData().size(); i++) {
            RecyclerView.ViewHolder viewHolderItem = myRecycleView.findViewHolderForLayoutPosition(i);
            if (viewHolderItem != null) {
                ViewGroup cardView = (RadiusCardView) viewHolderItem.itemView.findViewById(R.id.cv_card);
                if (cardView != null && cardView.getChildCount() > 0) {
                    View gameView = cardView.getChildAt(0);
                    if (gameView instanceof PlayerView) {
                        Player player = ((PlayerView) gameView).getPlayer();
                        boolean playing = player.isPlaying();
                        if (!playing) {
                            player.play();
                        }
                    }
                }
            }
        }
    }

    /**
     * When both ids are set, the recommended room wins; the entrance label and room index -1 are
     * sent with the join request.
     */
    private void enterChatRoom(MakeFriendEntity friendEntity) {
        ChatRoomBasicInfo chatRoomBasicInfo = new ChatRoomBasicInfo();
        chatRoomBasicInfo.setEntrance("交友在线");
        chatRoomBasicInfo.setRoom_index(-1);
        if (friendEntity.getRecommondRoomId() > 0) {
            chatRoomService.joinRoomWithPassword(String.valueOf(friendEntity.getRecommondRoomId()), friendEntity.getUid(), "6", chatRoomBasicInfo);
        } else if (friendEntity.getUserInRoomId() > 0) {
            chatRoomService.joinRoomWithPassword(String.valueOf(friendEntity.getUserInRoomId()), friendEntity.getUid(), "6", chatRoomBasicInfo);
        }
    }

    /**
     * Goes through refreshSayuList, so it is throttled in the same way as the bus events.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshSayuList();
    }

    @Override
    protected void onViewLeaveScreen() {
        // When the fragment leaves the screen, the timing entries for the positions Analytics
        // reports for the list are dropped.
        super.onViewLeaveScreen();
        removeIdleExposureTime(mListRv, exposSet, mSayuListAdapter, manager);
    }

}
