/*
 * Shows a paged, pull-to-refresh list of users for one listType, fetched from the account module's
 * friendList. Taps are routed by mode: picking a user for a blue-id or at event, inviting to a
 * family, sharing a chat-room option to a friend, or opening the profile. The static factories
 * keep the mode fields in the arguments, which onCreate reads back (also in a fragment rebuilt
 * after a rotation or process death), and installViews reads listType before
 * setupRecyclerView hands it to the adapter. Paging state lives in mCurrentPage: refresh resets it
 * to 1, load-more increments it, and getHttpData's callback replaces or appends adapter data to
 * match. Row actions such as the reminder toggle, follow, invite and share report back through
 * small AresSubscriber classes that update the adapter or close the activity.
 */
package com.eltalin.mine.friend.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.eventbus.chatroom.ConfessionChoiceFriendEvent;
import com.eltalin.base.eventbus.chatroom.ShareFriendEvent;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.message.ChatRoomShareOption;
import com.eltalin.base.network.entity.message.FollowUserStatusRequest;
import com.eltalin.base.network.entity.mine.MineUserList;
import com.eltalin.base.rxbus.dynamic.AtPeopleEvent;
import com.eltalin.base.rxbus.user.BlueIdEvent;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.mine.R;
import com.eltalin.mine.friend.SearchFriendActivity;
import com.eltalin.mine.friend.adapter.MineUserListAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import util.FastClickGuard;
import util.NumberUtils;

import java.util.ArrayList;
import java.util.List;

import util.ToastUtils;

import navigation.UserProfileNavigator;

import analytics.AnalyticsTracker;

public class FriendListFragment extends BaseFragment implements OnRefreshListener {
    private RefreshLayout refreshLayout;
    MineUserListAdapter adapter;
    /**
     * Passed to both the adapter and the friendList request. Values 0 and -1 also add the search
     * bar, and 0 or 1 enable the online-reminder toggle.
     */
    private int listType;
    /**
     * A non-null value puts the fragment in share mode: taps send this option to the chosen user
     * and close the activity instead of opening a profile.
     */
    private ChatRoomShareOption shareOption;
    private boolean atMode;
    /**
     * 1 posts a BlueIdEvent for the tapped user and 2 sends a family invite using familyId. Other
     * values fall through to atMode and then to share handling.
     */
    private int selectMode;
    private String familyId;
    /**
     * Sent to the server as 1 or 0 in every page request.
     */
    private boolean onlyFollowed;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_friend_list;
    }

    @Override
    public void installViews() {
        mLlBaseRoot.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout topLayout = findViewById(R.id.top_layout);
        //添加搜索框
        if (listType == 0 || listType == -1) {
            // Inflated with a null parent and added to topLayout after clearing it. The top area
            // then holds only the search entry, whose click reaches onClick.
            View searchView = LayoutInflater.from(mActivity).inflate(R.layout.layout_friend_searh, null);
            searchView.findViewById(R.id.search_tv).setOnClickListener(this);
            topLayout.removeAllViews();
            topLayout.addView(searchView);
        }
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        refreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = findViewById(R.id.list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        adapter = new MineUserListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setListType(listType);
        if (listType == 0 || listType == -1) {
            LayoutInflater.from(mActivity).inflate(R.layout.layout_friend_searh, null)
                    .findViewById(R.id.search_tv).setOnClickListener(this);
        }
        adapter.setOnItemClickListener(this::onItemClick);
        // Only these ids trigger onItemChildClick. Its final else therefore runs for follow_tv
        // when the user is already followed, or for tv_online_tip outside listType 0 and 1.
        adapter.addChildClickViewIds(R.id.follow_tv, R.id.avater_riv, R.id.tv_online_tip);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        // Load-more advances the page; refresh resets it in onRefresh.
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadMore);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Returns early when FastClickGuard reports a fast click, so quick repeat taps do not
        // repeat the action.
        if (FastClickGuard.isFastClick()) return;
        MineUserList item = (MineUserList) adapter.getData().get(position);
        // Modes are checked in this order: selectMode 1, selectMode 2, atMode, then share or
        // profile. For example, selectMode 2 with atMode true sends only the invite.
        if (selectMode == 1) {
            RxBus.getDefault().post(new BlueIdEvent(item.getUidRel(), item.getUsername()));
            mActivity.finish();
        } else if (selectMode == 2) {
            BizLayer.getInstance().getUnionModule()
                    .inviteToJoinTheFamily(item.getUidRel(), familyId, new InviteSubscriber(this));
        } else if (atMode) {
            RxBus.getDefault().post(new AtPeopleEvent(NumberUtils.parseInt(item.getUidRel()), item.getUsername()));
            mActivity.finish();
        } else {
            // shareToUser does nothing without a shareOption, and with one it finishes the
            // activity. The profile branch below therefore runs only when not sharing.
            shareToUser(item.getUidRel(), item.getUsername(), item.getAvatar());
            if (shareOption == null) {
                AnalyticsTracker.getInstance().trackUserClick(item.getUidRel(), item.getUsername(), "亲密好友粉丝关注页");
                UserProfileNavigator.open(item.getUidRel());
            }
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (FastClickGuard.isFastClick()) return;
        MineUserList item = (MineUserList) adapter.getData().get(position);
        // Reminder toggle: sends the opposite of the current noticeUp (1 becomes 0, 0 becomes 1).
        // The row changes only when NoticeUpSubscriber receives success.
        if (view.getId() == R.id.tv_online_tip && (listType == 0 || listType == 1)) {
            /**
             * 如果已经开启状态 状态为1，没开启状态为0
             */
            int isNoticeUp = item.getNoticeUp();
            /**
             * 设置为开启和关闭 开启为1，关闭为0
             */
            BizLayer.getInstance().getAccountModule().setFriendOnLineTips(isNoticeUp == 1 ? 0 : 1,
                    item.getUidRel(), new NoticeUpSubscriber(this, item, isNoticeUp, position));
        } else if (view.getId() == R.id.follow_tv && item.getIsFans() != 1) {
            // Follows a single user with status 1; follow_tv is acted on only while isFans is not
            // 1.
            FollowUserStatusRequest request = new FollowUserStatusRequest();
            List<String> items = new ArrayList<>();
            items.add(item.getUidRel());
            request.setUidRels(items);
            request.setStatus(1);
            BizLayer.getInstance().getAccountModule().postFollowOrUnfollowUser(request, new FollowSubscriber(this, item, position));
        } else if (view.getId() == R.id.avater_riv) {
            // If the user is in a chat room with a non-zero id, the room is joined through the
            // IChatRoomService that ARouter looks up. Otherwise the avatar opens the profile,
            // unless the fragment is sharing.
            if (item.getChatRoom() != null && item.getChatRoom().getId() != 0) {
                IChatRoomService service = ARouter.getInstance().navigation(IChatRoomService.class);
                service.joinRoom(String.valueOf(item.getChatRoom().getId()), item.getUidRel(), null);
            } else {
                if (shareOption == null) {
                    AnalyticsTracker.getInstance().trackUserClick(item.getUidRel(), item.getUsername(), "亲密好友粉丝关注页");
                    UserProfileNavigator.open(item.getUidRel());
                }
            }
        } else {
            // In share mode this sends the share and finishes the activity, then reports the share
            // with chatRoomShare, whose errors show no toast.
            if (shareOption != null) {
                shareOption.setTargetUid(item.getUidRel());
                RxBus.getDefault().post(new ShareFriendEvent(shareOption));
                ToastUtils.show("分享成功");
                mActivity.finish();

                BizLayer.getInstance().getChatRoomModule().chatRoomShare(0, new ShareSubscriber(this));
            }
        }
    }

    private void loadMore() {
        // Pre-increments so the request asks for the next page, for example page 2 after the first
        // load.
        ++mCurrentPage;
        getHttpData();
    }

    /**
     * The values go into the arguments, which a fragment rebuilt after a rotation or process death
     * gets back; onCreate reads them before the framework calls installViews or netWorkRequest.
     */
    public static FriendListFragment newInstance(int listType, ChatRoomShareOption shareOption,
                                                 boolean atMode, int selectMode, String familyId) {
        FriendListFragment fragment = new FriendListFragment();
        Bundle args = new Bundle();
        args.putInt("listType", listType);
        args.putSerializable("shareOption", shareOption);
        args.putBoolean("atMode", atMode);
        args.putInt("selectMode", selectMode);
        args.putString("familyId", familyId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A plain list without the share, at or select modes; onlyFollowed adds the server-side
     * filter.
     */
    public static FriendListFragment newInstanceFiltered(int listType, boolean onlyFollowed) {
        FriendListFragment fragment = new FriendListFragment();
        Bundle args = new Bundle();
        args.putInt("listType", listType);
        args.putBoolean("onlyFollowed", onlyFollowed);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isBlackBackground = true;
        Bundle args = getArguments();
        listType = args.getInt("listType");
        shareOption = (ChatRoomShareOption) args.getSerializable("shareOption");
        atMode = args.getBoolean("atMode");
        selectMode = args.getInt("selectMode");
        familyId = args.getString("familyId");
        onlyFollowed = args.getBoolean("onlyFollowed");
    }

    @Override
    public void netWorkRequest() {
        showLoadingView();
        // autoRefresh fires onRefresh, which resets to page 1 and fetches.
        refreshLayout.autoRefresh();
    }

    public void getHttpData() {
        // The keyword argument is always empty here, and onlyFollowed maps to 1 or 0.
        BizLayer.getInstance().getAccountModule().friendList(listType, "", mCurrentPage, PAGE_SIZE,
                onlyFollowed ? 1 : 0, new AresSubscriber<List<MineUserList>>() {
                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        // Only a first-page failure replaces the list's empty view with an error
                        // view; a failed later page leaves the loaded rows as they are.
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
                        // Runs after both success and error to stop the refresh header.
                        refreshLayout.finishRefresh();
                        hideLayoutPage();
                    }

                    @Override
                    protected void onSuccess(List<MineUserList> result) {
                        // Page 1 replaces all data and either sets the empty view or removes it;
                        // later pages append.
                        if (mCurrentPage == 1) {
                            if (result.size() == 0) {
                                adapter.setEmptyView(getEmptyView(R.mipmap.icon_empty_friend,
                                        getString(R.string.empty_friend)));
                            } else {
                                adapter.removeEmptyView();
                            }
                            adapter.setList(result);
                        } else {
                            adapter.addData(result);
                        }
                        adapter.getLoadMoreModule().loadMoreComplete();
                        // A short page ends paging. If PAGE_SIZE is 20, a third page of 7 rows is
                        // appended and load-more stops.
                        if (result.size() < PAGE_SIZE) {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                        hideLayoutPage();
                    }
                });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mCurrentPage = 1;
        getHttpData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 112 matches the request code used for SearchFriendActivity in share mode. The picked
        // user arrives as a serialized MineUserList under intent_user_id and is shared like a
        // tapped row.
        if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
            MineUserList user = (MineUserList) data.getSerializableExtra("intent_user_id");
            shareToUser(user.getUidRel(), user.getUsername(), user.getAvatar());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.search_tv) {
            // In share mode the search result must come back here, so the search is started for a
            // result; otherwise it opens normally.
            if (shareOption != null) {
                SearchFriendActivity.startForResult(this, 112);
            } else {
                SearchFriendActivity.start(mActivity);
            }
        }
    }

    private void shareToUser(String uid, String name, String avatar) {
        if (shareOption != null) {
            shareOption.setTargetUid(uid);
            // A non-empty message type posts a ShareFriendEvent. Without one, avatar and name are
            // copied into the option and a ConfessionChoiceFriendEvent is posted instead. Either
            // way the activity finishes.
            if (!TextUtils.isEmpty(shareOption.getMsgType())) {
                ToastUtils.show("分享成功");
                RxBus.getDefault().post(new ShareFriendEvent(shareOption));
            } else {
                shareOption.setHeadUrl(avatar);
                shareOption.setUserName(name);
                RxBus.getDefault().post(new ConfessionChoiceFriendEvent(shareOption));
            }
            mActivity.finish();
        }
    }
}
