/*
 * Shows a two-column staggered grid of nearby users fetched page by page, with pull-to-refresh,
 * load-more and a prompt that opens this app's system settings screen. The first load runs through
 * netWorkRequest, which installs that prompt as the empty view and sets open; open then gates
 * pull-to-refresh and filter changes. Every fetch goes through getCityFriend. A page-one response
 * replaces the list and schedules video playback and idle exposure, while later pages are appended
 * after repeats are dropped. Scrolling, bus events and clicks share mCurrentPage, mFilters,
 * exposSet and the pending runnable.
 */
package com.eltalin.sayu.chat.fragment;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.IService.call.ICallService;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.PostHogRecord;
import com.eltalin.base.network.entity.chatroom.ChatRoomBasicInfo;
import com.eltalin.base.network.entity.login.UserLoginInfo;
import com.eltalin.base.network.entity.sayu.MakeFriendEntity;
import com.eltalin.base.network.entity.user.PersonalDetail;
import com.eltalin.base.rxbus.main.MainSwitchEvent;
import com.eltalin.base.rxbus.main.TabSwitchEvent;
import com.eltalin.base.rxbus.sayu.MakeFriendScreenEvent;
import com.eltalin.base.rxbus.sayu.SayuIndexRefreshEvent;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.sayu.R;
import com.eltalin.sayu.chat.adapter.SayuListAdapter;

import common.Analytics;
import util.FastClickGuard;
import util.TabStateStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import util.DateUtils;
import util.DomainSwitcher;
import util.MainHandler;
import util.ToastUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import navigation.ChatNavigator;
import navigation.UserProfileNavigator;

import analytics.AnalyticsTracker;

import util.ExposureTracker;

@Keep
@Route(path = "/make/SayuNearListFragment")
public class SayuNearListFragment extends BaseFragment implements OnRefreshListener {
    private RecyclerView mListRv;
    private SayuListAdapter mSayuListAdapter;
    private StaggeredGridLayoutManager manager;

    /**
     * Values of MakeFriendEntity.getCallType that pick a video call, a voice call or opening a
     * chat when the chat button is tapped.
     */
    public static final int INDEX_CALL_TYPE_VIDEO = 1;
    public static final int INDEX_CALL_TYPE_VOICE = 2;
    public static final int INDEX_CALL_TYPE_CHAT = 3;

    /**
     * Sent with every list request; setScreenData rebuilds it by prefixing "18," to the filters it
     * is given.
     */
    @Autowired
    public int mLableId = -5;
    @Autowired
    public String mFilters = "18";
    @Autowired
    public boolean isShowTask = false;
    /**
     * Compared with the screen id carried by SayuIndexRefreshEvent and MakeFriendScreenEvent, so
     * only the matching instance reloads.
     */
    @Autowired
    public int screenId;
    private RefreshLayout mRefreshLayout;

    @Autowired
    IChatRoomService chatRoomService;
    @Autowired
    ICallService callService;
    /**
     * Text of the settings prompt, chosen once in installViews.
     */
    private String tip;
    /**
     * Set once a load has passed through loadPermission; until then setScreenData does
     * nothing and pull-to-refresh closes its header at once.
     */
    private boolean open;
    private double latitude, longitude;
    /**
     * Counts empty responses since the last first-page request; the third one ends load-more.
     */
    private int isEmpty;
    /**
     * Timestamp taken when views are installed and each time the page becomes visible.
     */
    private long time;

    /**
     * Let the invitation dialog fire once per first-page load when either column reaches
     * position 19 or 59.
     */
    private boolean isShow19 = true;
    private boolean isShow59 = true;
    /**
     * Pending delayed task that attaches video players; kept so that a newer first page or a
     * scroll stop can cancel it.
     */
    private Runnable runnable;
    private Set<Integer> set;
    /**
     * Ids of items already counted as exposed, shared with the SayuListFragment exposure helpers
     * and cleared on each first-page request.
     */
    private Set<String> exposSet = new HashSet<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sayu_near_item;
    }

    /**
     * A refresh skips the full-page loading view because the refresh header already shows
     * progress.
     */
    public void initLocal(boolean isRefresh) {
        if (!isRefresh) showLoadingView();
        getCityFriend();
    }

    @Override
    protected int getPageBgColor() {
        return ContextCompat.getColor(mActivity, R.color.transparent);
    }

    /**
     * Installs the settings prompt as the adapter's empty view before a non-refresh load; a
     * first-page response or error later replaces it.
     */
    public void localPermission() {
        mSayuListAdapter.setEmptyView(permissionLayout(tip));
        loadPermission(null);
    }

    @Override
    public void installViews() {
        // Page size for every friendList request, paired with the inherited mCurrentPage.
        PAGE_SIZE = 10;
        // Gender code 1, or no logged-in user, gets the first prompt text; any other code gets the
        // second.
        if (UserSession.getLoginInfo() != null && UserSession.getLoginInfo().getUserInfo() != null) {
            if (UserSession.getLoginInfo().getUserInfo().getGender() == 1) {
                tip = "打开定位去认识附近的异性吧";
            } else {
                tip = "开启后预计可获得99+人关注\n获得收益更轻松";
            }
        }else {
            tip = "打开定位去认识附近的异性吧";
        }

        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        mRefreshLayout.setOnRefreshListener(this);

        mListRv = (RecyclerView) findViewById(R.id.user_list_rv);
        // Two spans, so findFirstVisibleItemPositions in the scroll listener returns two
        // positions.
        manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mListRv.setLayoutManager(manager);
        mSayuListAdapter = new SayuListAdapter(true);
        mListRv.setAdapter(mSayuListAdapter);
        adapterClickListener();
        initRxBus();
        time = DateUtils.currentTimeMillis();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Without open the header closes right away, yet a load still starts when location is
        // enabled, and that load sets open.
        if (!open) {
            refreshLayout.finishRefresh();
        }
        if (open || DomainSwitcher.isLocationEnabled(mActivity)) {
            loadPermission(refreshLayout);
        } else {
            if (!DomainSwitcher.isLocationEnabled(mActivity)) {
                ToastUtils.showToast("未开启手机GPS定位，无法获取位置信息");
            }
        }
    }

    @Override
    public void netWorkRequest() {
        localPermission();
    }

    /**
     * With a refresh layout the page resets to 1, open is set and the list reloads without the
     * loading view; with null, open is set and the load shows the loading view.
     */
    private void loadPermission(RefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            mCurrentPage = 1;
            open = true;
            initLocal(true);
        } else {
            open = true;
            initLocal(false);
        }
    }

    @Override
    protected void onViewLeaveScreen() {
        super.onViewLeaveScreen();
        // Passes the list, exposSet, adapter and layout manager to the shared helper when the page
        // leaves the screen, the counterpart of idleExposure on a scroll stop.
        SayuListFragment.removeIdleExposureTime(mListRv, exposSet, mSayuListAdapter, manager);
    }

    public View permissionLayout(String tip) {
        View view = LayoutInflater.from(mActivity).inflate(
                R.layout.layout_sayu_near_empty_view, null);
        ImageView iconImg = (ImageView) view.findViewById(R.id.iamge_empty);
        TextView textTv = (TextView) view.findViewById(R.id.text_empty);
        iconImg.setImageResource(R.mipmap.icon_permission_near);
        textTv.setText(tip);
        // Opens this app's system details screen; startActivity is wrapped because it throws when
        // no activity handles the intent.
        view.findViewById(R.id.sign_submit_tv).setOnClickListener(view1 -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
            intent.setData(uri);
            try {
                mActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return view;
    }

    public void getCityFriend() {
        // A first-page request restarts the empty-response count and the exposure set.
        if (mCurrentPage == 1) {
            isEmpty = 0;
            exposSet.clear();
        }

        // Fixed city id sent with every request.
        int cityId = -5;
        AresSubscriber<List<MakeFriendEntity>> subscriber = new AresSubscriber<List<MakeFriendEntity>>() {
            @Override
            protected void onSuccess(List<MakeFriendEntity> response) {
                // Later pages are appended; page one replaces the whole list.
                if (mCurrentPage != 1) {
                    // Drop items already present among the last loaded entries
                    List<MakeFriendEntity> deleteList = new ArrayList<>();
                    // j is incremented before the check and the break fires on the 20th item, so
                    // only the last 19 loaded items are compared: with 30 loaded, indices 29 down
                    // to 11 are checked, and any response entry whose uid matches one of them is
                    // removed.
                    int j = 0;
                    for (int i = mSayuListAdapter.getData().size() - 1; i >= 0; i--) {
                        MakeFriendEntity frientne = mSayuListAdapter.getData().get(i);
                        j++;
                        if (j >= 20) break;
                        for (int k = 0; k < response.size(); k++) {
                            MakeFriendEntity friend = response.get(k);
                            if (frientne.getUid().equals(friend.getUid()))
                                deleteList.add(friend);
                        }
                    }
                    response.removeAll(deleteList);
                    mSayuListAdapter.addData(response);
                } else {
                    // A new first page re-arms both invitation dialogs.
                    isShow19 = true;
                    isShow59 = true;
                    if (response.size() == 0) {
                        mSayuListAdapter.setEmptyView(getEmptyView());
                    } else {
                        mSayuListAdapter.removeEmptyView();
                    }
                    mSayuListAdapter.setList(response);
                    // The earlier pending attach is cancelled and current players are removed
                    // before new ones are attached 2000 ms later; idle exposure is counted after
                    // 1000 ms.
                    MainHandler.removeCallbacks(runnable);
                    SayuListFragment.removeVideoPlayer(mSayuListAdapter, mListRv);
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            SayuListFragment.addVideoPlayer(getActivity(), manager, mSayuListAdapter, mListRv);
                        }
                    };
                    MainHandler.postDelayed(runnable, 2000);
                    MainHandler.postDelayed(() -> exposeIdleItems(), 1000);
                }
                // Load-more completes on every response; once three empty responses have arrived
                // since the last first page, loadMoreEnd stops further paging.
                mSayuListAdapter.getLoadMoreModule().loadMoreComplete();
                if (response.isEmpty()) {
                    isEmpty++;
                }
                if (response.isEmpty() && isEmpty >= 3) {
                    mSayuListAdapter.getLoadMoreModule().loadMoreEnd();

                }
            }

            private void exposeIdleItems() {
                SayuListFragment.idleExposure(mListRv, exposSet, mSayuListAdapter);
            }

            @Override
            protected void onError(int code, String desc) {
                super.onError(code, desc);
                // Only a failed first page clears isNetWorking and shows the error view; a failed
                // later page leaves the list as it is, marks load-more failed and steps the page back.
                if (mCurrentPage == 1) {
                    isNetWorking = false;
                    mSayuListAdapter.setEmptyView(getErrorView(desc));
                } else {
                    mCurrentPage--;
                    mSayuListAdapter.getLoadMoreModule().loadMoreFail();
                }
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                hideLayoutPage();
                mRefreshLayout.finishRefresh();
            }
        };
        BizLayer.getInstance().getSayuModule().friendList(cityId, mFilters, mCurrentPage, PAGE_SIZE, subscriber);
    }


    /**
     * Ignored until open; callers set mCurrentPage to 1 first, so the reload replaces the list
     * instead of appending.
     */
    public void setScreenData(String screenData) {
        if (!open) return;
        mFilters = "18," + screenData;
        mListRv.scrollToPosition(0);
        getCityFriend();
    }

    private void adapterClickListener() {
        mSayuListAdapter.addChildClickViewIds(R.id.chat_tv);
        mSayuListAdapter.setOnItemChildClickListener((adapter, view, position) ->
        {
            MakeFriendEntity entity = (MakeFriendEntity) adapter.getItem(position);
            if (view.getId() == R.id.chat_tv) {
                // Tapping the chat button on one's own entry does nothing.
                if (entity.getUid().equals(UserSession.getLoginInfo().getUserInfo().getUid().toString())) { //排除是自己
                    return;
                }
                PostHogRecord postHogRecord = Analytics.newRecord();
                postHogRecord.scene_id = Analytics.getInstance().getSceneId();
                // banner_id carries the adapter position of the tapped item.
                postHogRecord.banner_id = position;
                postHogRecord.target_id = entity.getUid();
                if (entity.getCallType() == INDEX_CALL_TYPE_VIDEO) {
                    callService.callVideo(mActivity, entity.getUid(), 2);
                    postHogRecord.button_id = Analytics.ButtonId.VIDEO;
                } else if (entity.getCallType() == INDEX_CALL_TYPE_VOICE) {
                    callService.callVoice(mActivity, entity.getUid(), 2);
                    postHogRecord.button_id = Analytics.ButtonId.VOICE;
                } else if (entity.getCallType() == INDEX_CALL_TYPE_CHAT) {
                    ChatNavigator.startConversation(entity.getUid(), entity.getNickName());
                    postHogRecord.button_id = Analytics.ButtonId.CHAT;
                }
                // Sent for every tap on another user, with button_id left unset when the call type
                // is none of the three codes.
                Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_FRIEND_LIST_CLICK, postHogRecord);
            }
        });
        mSayuListAdapter.setOnItemClickListener((adapter, view, position) ->
        {
            // Repeated quick taps are ignored.
            if (FastClickGuard.isFastClick()) return;
            MakeFriendEntity entity = mSayuListAdapter.getItem(position);
            // A positive room id takes the user into that room instead of opening the profile.
            if (entity.getRecommondRoomId() > 0 || entity.getUserInRoomId() > 0) {
                enterChatRoom(entity);
            } else {
                AnalyticsTracker.getInstance().trackUserClick(entity.getUid(), entity.getNickName(), "交友-同城");
                UserProfileNavigator.openUserProfile(entity.getUid(), "声优列表");
                PostHogRecord postHogRecord = Analytics.newRecord();
                postHogRecord.scene_id = Analytics.getInstance().getSceneId();
                postHogRecord.banner_id = position;
                postHogRecord.button_id = Analytics.ButtonId.PROFILE;
                postHogRecord.target_id = entity.getUid();
                Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_FRIEND_LIST_CLICK, postHogRecord);
            }
        });
        // Load-more fires once 20 or fewer items remain past the visible ones, and each fire
        // advances the page before fetching.
        mSayuListAdapter.getLoadMoreModule().setPreLoadNumber(20);
        mSayuListAdapter.getLoadMoreModule().setOnLoadMoreListener(() ->
        {
            mCurrentPage++;
            getCityFriend();
        });
        mListRv.addOnScrollListener(onScrollListener);
    }

    private void enterChatRoom(MakeFriendEntity entity) {
        ChatRoomBasicInfo info = new ChatRoomBasicInfo();
        info.setEntrance("交友同城");
        info.setRoom_index(-1);
        // The recommended room takes precedence over the room the user is in; both joins use the
        // same entrance info with room index -1.
        if (entity.getRecommondRoomId() > 0) {
            chatRoomService.joinRoomWithPassword(String.valueOf(entity.getRecommondRoomId()), entity.getUid(), "6", info);
        } else if (entity.getUserInRoomId() > 0) {
            chatRoomService.joinRoomWithPassword(String.valueOf(entity.getUserInRoomId()), entity.getUid(), "6", info);
        }
    }

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Reset on every scroll step before exposure is worked out.
            ExposureTracker.getInstance().reset();
            int[] firstVisibleItem = manager.findFirstVisibleItemPositions(null);
            if (firstVisibleItem.length > 1) {
                int one = firstVisibleItem[0];
                int two = firstVisibleItem[1];
                // Position 19 at the top of either column shows the dialog only while isShow19
                // is set. The flag is then cleared. Position 59 works the same way.
                if ((one == 19 || two == 19) && isShow19) {
                    isShow19 = false;
                    SayuListFragment.showInvitationVideoDialog(getActivity());
                } else if ((one == 59 || two == 59) && isShow59) {
                    isShow59 = false;
                    SayuListFragment.showInvitationVideoDialog(getActivity());
                }
                SayuListFragment.rollExposure(dx, dy, one, two, exposSet, mSayuListAdapter);
            }
            // The direction flag is true when scrolling down or standing still (dy >= 0).
            SayuListFragment.removeRollExposure(exposSet, mSayuListAdapter, manager, dy >= 0 ? true : false);
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // 0 is RecyclerView.SCROLL_STATE_IDLE. When scrolling stops, the delayed attach is
            // cancelled, and players and idle exposure are redone at once for the items in view.
            if (newState == 0) {
                MainHandler.removeCallbacks(runnable);
                SayuListFragment.removeVideoPlayer(mSayuListAdapter, mListRv);
                SayuListFragment.addVideoPlayer(getActivity(), manager, mSayuListAdapter, mListRv);
                SayuListFragment.idleExposure(recyclerView, exposSet, mSayuListAdapter);
            }
        }
    };

    private void initRxBus() {
        observerRxBus(MainSwitchEvent.class, event ->
        {
            // Any main tab other than index 0 pauses playback; returning to index 0 resumes it.
            if (event.getIndex() != 0) {
                SayuListFragment.pauseVideoPlayer(mSayuListAdapter, mListRv);
            } else {
                SayuListFragment.resumeVideoPlayer(mSayuListAdapter, mListRv);
            }
        });
        observerRxBus(SayuIndexRefreshEvent.class, event ->
        {
            // Reloads page 1 with the current filters when the event targets this screen.
            if (event.getPosition() == screenId) {
                mCurrentPage = 1;
                if (open) {
                    mListRv.scrollToPosition(0);
                    getCityFriend();
                }
            }
        });
        observerRxBus(MakeFriendScreenEvent.class, arg ->
        {
            if (arg.getScreenId() == screenId) {
                mCurrentPage = 1;
                setScreenData(arg.getFilters());
            }
        });

        observerRxBus(TabSwitchEvent.class, event ->
        {
            // Acts only when tab 0 is chosen and its stored state starts with 1: a non-empty list
            // jumps to the top, and a refresh starts through the header.
            if (event.getTabIndex() == 0 && TabStateStore.getInstance().getTabState(0)[0] == 1) {
                //回到顶部并刷新数据
                if (mListRv.getAdapter() != null && mListRv.getAdapter().getItemCount() > 0) {
                    mListRv.scrollToPosition(0);
                }
                mRefreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // On becoming visible, the user's details are fetched into the session, and their
            // completion value is copied into the saved login info.
            BizLayer.getInstance().getMineModule().getMineUserInfo(new AresSubscriber<PersonalDetail>() {
                @Override
                protected void onSuccess(PersonalDetail result) {
                    UserSession.savePersonalDetail(result);
                    UserLoginInfo info = UserSession.getLoginInfo();
                    info.getUserInfo().setCompletion(result.getBasic().getCompletion());
                    UserSession.saveLoginInfo(info);
                }
            });
            time = DateUtils.currentTimeMillis();
        } else {
            // (now - time) / 1000 is whole seconds: hidden after 3000 ms gives 3 and zeroes time,
            // while 2999 ms gives 2 and keeps it.
            if (time > 0 && (DateUtils.currentTimeMillis() - time) / 1000 > 2) {
                time = 0;
            }
        }
    }
}
