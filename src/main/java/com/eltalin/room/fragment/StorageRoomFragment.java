/*
 * Shows two lists on one page: a horizontal strip of users fetched with friendList, each opening
 * that user's room, and a paged vertical list of chat rooms fetched with a request whose type is
 * fixed at -3, each opening the room or its password prompt. installViews wires both lists, the
 * pull-to-refresh layout and the tab-switch listener. netWorkRequest and onRefresh then call
 * getFriendList and getHttpData(1) together. getHttpData keeps the inherited mCurrentPage in step
 * so that load-more asks for the following page, and updateAnim starts or stops item animations as
 * the page's visibility changes.
 */
package com.eltalin.room.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomBasicInfo;
import com.eltalin.base.network.entity.chatroom.GetChatRoomListRequest;
import com.eltalin.base.network.entity.mine.MineUserList;
import com.eltalin.base.rxbus.main.TabSwitchEvent;
import com.eltalin.base.widget.DisableRecyclerView;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.room.R;
import com.eltalin.room.adapter.AttentionAdapter;
import com.eltalin.room.adapter.ChatRoomListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import util.FastClickGuard;
import util.TabStateStore;

import navigation.RoomRouter;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import navigation.UserProfileNavigator;

import com.eltalin.base.rxbus.chatroom.RefreshRoomEvent;

@Keep
public class StorageRoomFragment extends BaseFragment implements OnRefreshListener {

    private DisableRecyclerView mListRv;
    private SmartRefreshLayout mRefreshLayout;
    private RelativeLayout layoutAttention;
    private AttentionAdapter attentionAdapter;
    private ChatRoomListAdapter storageRoomAdapter;
    private LinearLayoutManager attentionLayoutManager;
    private LinearLayoutManager storageRoomLayoutManager;
    private TextView tvMore;

    /**
     * Each call returns a new instance with no arguments attached, so all view state is built
     * later in installViews.
     */
    public static StorageRoomFragment getInstance() {
        return new StorageRoomFragment();
    }

    @Override
    protected boolean isRegisterSoftInputChangeLister() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_room;
    }

    @Override
    protected int getPageBgColor() {
        return ContextCompat.getColor(mActivity, R.color.transparent);
    }

    @Override
    public void installViews() {
        RecyclerView rvAttention = findViewById(R.id.rv_attention);
        layoutAttention = findViewById(R.id.layout_attention);
        tvMore = findViewById(R.id.tv_more);
        // More opens the friend list; it is only made visible when the friend request returned
        // more than four users (see getFriendList).
        tvMore.setOnClickListener(v -> UserProfileNavigator.openFriendList(true));

        attentionAdapter = new AttentionAdapter();
        attentionLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        rvAttention.setLayoutManager(attentionLayoutManager);
        rvAttention.setAdapter(attentionAdapter);
        // Clicking a user enters that user's room, passing the item's chat room id converted to a
        // string together with the user's uid.
        attentionAdapter.setOnItemClickListener((adapter1, view, position) -> {
            RoomRouter.enterUserRoom(String.valueOf(attentionAdapter.getItem(position).getChatRoom().getId()), attentionAdapter.getItem(position).getUid());
        });

        mRefreshLayout = this.findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        mRefreshLayout.setOnRefreshListener(this);
        mListRv = findViewById(R.id.list_rv);
        storageRoomLayoutManager = new LinearLayoutManager(mActivity);
        mListRv.setLayoutManager(storageRoomLayoutManager);
        storageRoomAdapter = new ChatRoomListAdapter(0);
        mListRv.setAdapter(storageRoomAdapter);
        mListRv.setNestedScrollingEnabled(true);
        // Load-more asks for the page after the one stored by the last getHttpData call, so after
        // pages 1 and 2 have loaded it requests page 3.
        storageRoomAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> getHttpData(mCurrentPage + 1));
        storageRoomAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Taps that FastClickGuard reports as too fast are ignored, so a double tap does not
            // open the room twice.
            if (FastClickGuard.isFastClick()) {
                return;
            }
            ChatRoomBasicInfo chatRoomBasicInfo = (ChatRoomBasicInfo) adapter.getData().get(position);
            // The entrance label and the list position are written onto the item before routing,
            // so the router receives them with the room info.
            chatRoomBasicInfo.setEntrance("房间-收藏");
            chatRoomBasicInfo.setRoom_index(position);
            if (chatRoomBasicInfo.isNeedPwd()) { //是有密码房进入密码框
                RoomRouter.enterPasswordRoom(chatRoomBasicInfo.getRoomid(), chatRoomBasicInfo);
            } else {
                RoomRouter.enterRoom(chatRoomBasicInfo.getRoomid(), chatRoomBasicInfo);
            }
        });
        // On a switch to tab index 2, the list scrolls to the top and a refresh starts, but only
        // when the first entry of that tab's state in TabStateStore is 0; the scroll is skipped
        // when the list has no items.
        observerRxBus(TabSwitchEvent.class, tabSwitchEvent -> {
            int tabIndex = tabSwitchEvent.getTabIndex();
            if (tabIndex == 2) {
                int[] pageState = TabStateStore.getInstance().getTabState(2);
                if (pageState[0] == 0) {
                    if (mListRv.getAdapter() != null && mListRv.getAdapter().getItemCount() > 0) {
                        mListRv.scrollToPosition(0);
                    }
                    mRefreshLayout.autoRefresh();
                }
            }
        });
    }

    @Override
    public void netWorkRequest() {
        // The loading view shown here is cleared in getHttpData's onFinallyEnd, while the friend
        // strip loads on its own request.
        showLoadingView();
        getFriendList();
        getHttpData(1);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull refresh reloads both lists from page 1 and posts RefreshRoomEvent so that other
        // subscribers can refresh as well.
        getFriendList();
        getHttpData(1);
        RxBus.getDefault().post(new RefreshRoomEvent());
    }

    private void getFriendList() {
        BizLayer.getInstance().getAccountModule().friendList(2, "", 1, 5, 1, new AresSubscriber<List<MineUserList>>() {
            @Override
            protected void onError(int code, String msg) {
                // An error hides the whole strip, and a null or empty success does the same, so an
                // empty row is never shown.
                super.onError(code, msg);
                layoutAttention.setVisibility(View.GONE);
            }

            @Override
            protected void onSuccess(List<MineUserList> data) {
                if (data == null || data.size() <= 0) {
                    layoutAttention.setVisibility(View.GONE);
                } else {
                    layoutAttention.setVisibility(View.VISIBLE);
                    // A fifth entry only signals that more users exist. With five returned, More
                    // is shown and index 4 is removed, so four are displayed; with three returned,
                    // More is hidden and all three are displayed.
                    if (data.size() > 4) {
                        tvMore.setVisibility(View.VISIBLE);
                        data.remove(4);
                    } else {
                        tvMore.setVisibility(View.GONE);
                    }
                    attentionAdapter.setList(data);
                }
            }
        });
    }

    private void getHttpData(final int page) {
        // The requested page is stored before the call because the load-more callback reads it to
        // request page + 1.
        mCurrentPage = page;
        GetChatRoomListRequest request = new GetChatRoomListRequest();
        request.setPage(page);
        request.setSize(PAGE_SIZE);
        request.setType(-3);
        BizLayer.getInstance().getChatRoomModule().getChatRoomList(request, new AresSubscriber<ArrayList<ChatRoomBasicInfo>>() {
            @Override
            protected void onSuccess(ArrayList<ChatRoomBasicInfo> data) {
                // A null response is treated as an empty page, so the size checks below always
                // have a list to work with.
                if (data == null) {
                    data = new ArrayList<>();
                }
                // Only page 1 clears the empty view, may set it again, and replaces the whole
                // list; every other page takes the else branch.
                if (page == 1) {
                    storageRoomAdapter.removeEmptyView();
                    if (data.isEmpty()) {
                        storageRoomAdapter.setEmptyView(getEmptyView("你还没有收藏的房间"));
                    }
                    storageRoomAdapter.setList(data);
                } else {
                    storageRoomAdapter.addData(data);
                }
                storageRoomAdapter.getLoadMoreModule().loadMoreComplete();

                // 如果数量小于 PAGE_SIZE，就显示加载完毕
                if (data.size() < PAGE_SIZE) {
                    // A page exactly PAGE_SIZE long leaves paging open, so one more request is
                    // made, and the empty page it returns then ends paging.
                    storageRoomAdapter.getLoadMoreModule().loadMoreEnd();
                }
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                // Only a failed first page shows the empty hint; a failed later page leaves the
                // rooms already loaded in place.
                if (page == 1) {
                    storageRoomAdapter.setEmptyView(getEmptyView("你还没有收藏的房间"));
                } else {
                    if (mCurrentPage == page) {
                        mCurrentPage = page - 1;
                    }
                    storageRoomAdapter.getLoadMoreModule().loadMoreFail();
                }
            }

            @Override
            public boolean onErrorToast() {
                return true;
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();

                // This one method serves the first load, pull refresh and load-more alike. It
                // therefore hides the loading view from netWorkRequest and stops both the refresh
                // and load-more indicators.
                hideLayoutPage();
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes can arrive before installViews has run, which is why updateAnim
        // checks each layout manager and adapter for null.
        updateAnim(isVisibleToUser);
    }

    public void updateAnim(boolean isVisibleToUser) {
        if (attentionLayoutManager != null && attentionAdapter != null) {
            // Only the rows currently on screen, from the first to the last visible position, are
            // passed to each adapter to start or stop their animation.
            int first = attentionLayoutManager.findFirstVisibleItemPosition();
            int last  = attentionLayoutManager.findLastVisibleItemPosition();
            attentionAdapter.animateVisibleItems(isVisibleToUser, first, last);
        }
        if (storageRoomLayoutManager != null && storageRoomAdapter != null) {
            int first = storageRoomLayoutManager.findFirstVisibleItemPosition();
            int last  = storageRoomLayoutManager.findLastVisibleItemPosition();
            storageRoomAdapter.updateGifAnimation(isVisibleToUser, first, last);
        }
    }
}
