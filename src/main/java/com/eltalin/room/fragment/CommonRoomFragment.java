/*
 * Shows one category of rooms as a paged list with pull-to-refresh. Type -3 builds a two-column
 * grid of game rooms. Every other type builds a vertical list of chat rooms and sends that type
 * with the request. The initial load, pull-to-refresh, load-more and the feedback callback all go
 * through getChatRoomList, which records the page in mCurrentPage and then either replaces the
 * list for page 1 or appends to it. Clicks route into a room through onSelectItemClick, and RxBus
 * events either patch a row's noble effect icon or force a refresh.
 */
package com.eltalin.room.fragment;

import android.graphics.Color;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.BroadCastNobleEffect;
import com.eltalin.base.network.entity.chatroom.ChatRoomBasicInfo;
import com.eltalin.base.network.entity.chatroom.GameRoomResponse;
import com.eltalin.base.network.entity.chatroom.GetChatRoomListRequest;
import com.eltalin.base.rxbus.main.NobleEffectStatusEvent;
import com.eltalin.base.rxbus.main.TabSwitchEvent;
import com.eltalin.base.util.feedback.FeedbackUtil;
import com.eltalin.base.widget.recycler.GridSpacingItemDecoration;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomListAdapter;
import com.eltalin.room.adapter.GameRoomListAdapter;
import com.eltalin.room.dialog.SelectGameTypeDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import util.FastClickGuard;
import tracking.PageTracker;
import util.TabStateStore;

import navigation.RoomRouter;

import java.util.ArrayList;
import java.util.List;

import util.ScreenUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.eltalin.base.rxbus.chatroom.RefreshRoomEvent;

@Keep
public class CommonRoomFragment extends BaseFragment implements OnRefreshListener {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mListRv;

    /**
     * Set by getInstance. A value of -3 selects the game-room grid and GameRoomListAdapter, and
     * any other value selects the chat-room list. Only the matching adapter below is ever created.
     */
    private int type;
    private ChatRoomListAdapter roomItemAdapter;
    private GameRoomListAdapter gameRoomListAdapter;

    /**
     * Keeps whichever manager installViews chose, so that updateAnim can later read the visible
     * item range.
     */
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Sets type on the new fragment before it is attached, because installViews reads it to choose
     * between the grid and the list.
     */
    public static CommonRoomFragment getInstance(int type) {
        CommonRoomFragment mCommonRoomFragment = new CommonRoomFragment();
        mCommonRoomFragment.type = type;
        return mCommonRoomFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_room_item;
    }

    @Override
    protected int getPageBgColor() {
        return ContextCompat.getColor(mActivity, R.color.transparent);
    }

    @Override
    public void installViews() {

        mLlBaseRoot.setBackgroundColor(Color.TRANSPARENT);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        mRefreshLayout.setOnRefreshListener(this);
        mListRv = findViewById(R.id.list_rv);


        // getChatRoomList and onSelectItemClick branch on the same -3 value, so all three branches
        // must stay in agreement.
        if (type == -3) {
            //游戏房间
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            mListRv.setLayoutManager(gridLayoutManager);
            // Adds dp_15 spacing between the two columns, and the same dp_15 is applied below as
            // start and end padding.
            mListRv.addItemDecoration(new GridSpacingItemDecoration(2, ScreenUtils.getDimensionPixelSize(R.dimen.dp_15), false));
            gameRoomListAdapter = new GameRoomListAdapter();
            mListRv.setAdapter(gameRoomListAdapter);
            mListRv.setPaddingRelative((int) getResources().getDimension(R.dimen.dp_15), 0, (int) getResources().getDimension(R.dimen.dp_15), 0);
            // Asks for the page after mCurrentPage. getChatRoomList stores the new page before its
            // request is sent, so after page 2 loads, the next scroll requests page 3.
            gameRoomListAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> getChatRoomList(mCurrentPage + 1));
            gameRoomListAdapter.setOnItemClickListener((adapter, view, position) -> {
                onSelectItemClick(position);
            });

            // Child clicks behave like a whole-item click and also open the room.
            gameRoomListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                onSelectItemClick(position);
            });

            // Each room cell takes one of the two spans. Only the view type tested below returns
            // the full span count, which is 2 here.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // the empty view spans the whole row
                    if (gameRoomListAdapter.getItemViewType(position) == 268436821) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return 1;
                }
            });
            layoutManager = gridLayoutManager;
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            mListRv.setLayoutManager(linearLayoutManager);
            roomItemAdapter = new ChatRoomListAdapter(0);
            mListRv.setAdapter(roomItemAdapter);
            roomItemAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> getChatRoomList(mCurrentPage + 1));
            // Registering iv_feedback is what lets taps on that view reach the child click
            // listener below.
            roomItemAdapter.addChildClickViewIds(R.id.iv_feedback);
            roomItemAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                // FastClickGuard drops a click that comes too soon after another, so a double tap
                // does not open a room twice.
                if (FastClickGuard.isFastClick()) {
                    return;
                }
                ChatRoomBasicInfo roomBasicInfo = roomItemAdapter.getData().get(position);
                if (view.getId() == R.id.iv_feedback) {
                    // The dialog's callback removes this room from the adapter's backing list and
                    // reloads page 1. That result passes through FeedbackUtil.filterRemoved again
                    // before it is shown.
                    FeedbackUtil.showFeedbackDialogWithForce(getActivity(), roomBasicInfo.getRoomid(), true,  view1 -> {
                        roomItemAdapter.getData().remove(roomBasicInfo);
                        getChatRoomList(1);
                    });
                } else {
                    onSelectItemClick(position);
                }
            });
            roomItemAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (FastClickGuard.isFastClick()) {
                    return;
                }
                onSelectItemClick(position);
            });
            layoutManager = linearLayoutManager;
        }

        // Finds the row with the broadcast's room id and sets its effect icon when the broadcast
        // marks entry, or an empty string otherwise, then redraws only that row. Lists of type 5
        // ignore the event.
        observerRxBus(NobleEffectStatusEvent.class, (event) -> {
            BroadCastNobleEffect broadCastNobleEffect = event.getBroadCastNobleEffect();
            if (type == 5 || roomItemAdapter == null) {
                return;
            }
            // The loop stops at the first match, so if a room id appears twice only the earlier
            // row changes.
            List<ChatRoomBasicInfo> roomBasicInfoList = roomItemAdapter.getData();
            int roomBasicInfoSize = roomBasicInfoList.size();
            for (int i = 0; i < roomBasicInfoSize; i++) {
                ChatRoomBasicInfo roomBasicInfo = roomBasicInfoList.get(i);
                if (roomBasicInfo.getRoomid().equals(broadCastNobleEffect.getRoomId())) {
                    roomBasicInfo.setNobleSpecialEffect(broadCastNobleEffect.isEnter()
                            ? broadCastNobleEffect.getIconUrl() : "");
                    roomItemAdapter.notifyItemChanged(i);
                    return;
                }
            }
        });

        // When tab 2 is selected and TabStateStore reports that its sub-tab is also 2, the list
        // jumps to the top (only if it has items). It then calls autoRefresh, which leads into
        // onRefresh.
        observerRxBus(TabSwitchEvent.class, event -> {
            if (event.getTabIndex() == 2) {
                int[] pos = TabStateStore.getInstance().getTabPositions(2);
                int subTabIndex = pos[0];
                if (subTabIndex == 2) {
                    if ((mListRv.getAdapter() != null) && (mListRv.getAdapter().getItemCount() > 0)) {
                        mListRv.scrollToPosition(0);
                    }
                    mRefreshLayout.autoRefresh();
                }
            }
        });

    }


    /**
     * For chat rooms, tags the item with a fixed entrance label and its list position. It then
     * opens the password flow when isNeedPwd is true, or enters the room directly otherwise. For
     * game rooms, a non-empty game icon list opens SelectGameTypeDialog; otherwise the numeric
     * room id is converted to a string and the game room is entered. position must be a valid
     * index in the active adapter.
     */
    private void onSelectItemClick(int position){

        if (type != -3){
            ChatRoomBasicInfo roomBasicInfo = roomItemAdapter.getItem(position);
            roomBasicInfo.setEntrance("房间-交友");
            roomBasicInfo.setRoom_index(position);
            if (roomBasicInfo.isNeedPwd()) {
                RoomRouter.enterPasswordRoom(roomBasicInfo.getRoomid(), roomBasicInfo);
            } else {
                RoomRouter.enterRoom(roomBasicInfo.getRoomid(), roomBasicInfo);
            }

        }else{
            // A null game icon list is treated like an empty one, so such rooms are entered
            // directly.
            GameRoomResponse response = gameRoomListAdapter.getItem(position);
            if (response.getGameIcon() != null && response.getGameIcon().size() > 0){
                //进入房间选择游戏
                BaseDialogFragment.showDialog(mActivity, SelectGameTypeDialog.class);
            }else{
                //直接进入房间
                RoomRouter.enterGameRoom(String.valueOf(response.getRoomId()));
            }
        }

    }


    @Override
    protected boolean isRegisterSoftInputChangeLister() {
        return false;
    }

    /**
     * The loading view shown here is hidden by hideLayoutPage in onFinallyEnd of either request.
     */
    @Override
    public void netWorkRequest() {
        showLoadingView();
        //刷新
        getChatRoomList(1);

    }

    /**
     * Reloads page 1 and also posts RefreshRoomEvent for other RxBus listeners.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getChatRoomList(1);
        RxBus.getDefault().post(new RefreshRoomEvent());
    }


    /**
     * mCurrentPage is set before the request, so the callbacks compare against the most recently
     * requested page. page holds the value that this particular call asked for.
     */
    private void getChatRoomList(int page) {
        this.mCurrentPage = page;

        if (type != -3){
            GetChatRoomListRequest request = new GetChatRoomListRequest();
            request.setPage(page);
            request.setSize(PAGE_SIZE);
            request.setType(type);

            BizLayer.getInstance().getChatRoomModule().getChatRoomList(request, new AresSubscriber<List<ChatRoomBasicInfo>>() {
                @Override
                protected void onError(int code, String msg) {
                    super.onError(code, msg);
                    // Only a failed first page shows an error empty view carrying msg. A failed
                    // later page leaves the rooms already loaded in place.
                    if (mCurrentPage == 1) {
                        roomItemAdapter.setEmptyView(getEmptyView(msg));
                    } else {
                        mCurrentPage--;
                        roomItemAdapter.getLoadMoreModule().loadMoreFail();
                    }
                }

                @Override
                protected void onFinallyEnd() {
                    super.onFinallyEnd();
                    hideLayoutPage();
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                }

                @Override
                protected void onSuccess(List<ChatRoomBasicInfo> data) {
                    // A null body is handled as an empty list, so a first page with no data still
                    // reaches the empty view.
                    List<ChatRoomBasicInfo> roomAllList = data != null ? data : new ArrayList<>();
                    List<ChatRoomBasicInfo> newRoomList = FeedbackUtil.filterRemoved(roomAllList);

                    // An empty first page clears the list, marks load-more as finished and shows
                    // the empty view. An empty later page falls into the else branch and appends
                    // nothing.
                    if (mCurrentPage == 1 && newRoomList.isEmpty()) {
                        roomItemAdapter.setList(newRoomList);
                        roomItemAdapter.getLoadMoreModule().loadMoreEnd(true);
                        roomItemAdapter.setEmptyView(getEmptyView("暂无数据"));
                    } else {
                        if (page == 1) {
                            //从第一页刷新，替换全部数据
                            roomItemAdapter.removeEmptyView();
                            roomItemAdapter.setList(newRoomList);
                        } else {
                            //下一页，那么合并之前的数据
                            roomItemAdapter.addData(newRoomList);
                        }
                        roomItemAdapter.getLoadMoreModule().loadMoreComplete();
                        // A page shorter than PAGE_SIZE ends load-more: for example, 7 rooms when
                        // PAGE_SIZE is 20. A full page keeps load-more open, so a total that is an
                        // exact multiple costs one extra, empty request.
                        if (newRoomList.size() < PAGE_SIZE) {
                            roomItemAdapter.getLoadMoreModule().loadMoreEnd(true);
                        }
                    }
                }
            });
        }else{
            // 请求游戏房间
            BizLayer.getInstance().getChatRoomModule().getGameRoomList(page, PAGE_SIZE, new AresSubscriber<List<GameRoomResponse>>() {
                @Override
                protected void onSuccess(List<GameRoomResponse> data) {

                    List<GameRoomResponse> listData = data != null ? data : new ArrayList<>();

                    // Follows the same paging rules as the chat-room branch, but without
                    // filterRemoved. An empty first page also does not call setList here.
                    if (mCurrentPage == 1 && listData.isEmpty()) {
                        gameRoomListAdapter.getLoadMoreModule().loadMoreEnd(true);
                        gameRoomListAdapter.setEmptyView(getEmptyView("暂无数据"));
                    } else {
                        if (page == 1) {
                            gameRoomListAdapter.removeEmptyView();
                            gameRoomListAdapter.setList(listData);
                        } else {
                            gameRoomListAdapter.addData(listData);
                        }
                        gameRoomListAdapter.getLoadMoreModule().loadMoreComplete();
                        if (listData.size() < PAGE_SIZE) {
                            gameRoomListAdapter.getLoadMoreModule().loadMoreEnd(true);
                        }
                    }
                }

                @Override
                protected void onError(int code, String msg) {
                    super.onError(code, msg);
                    if (mCurrentPage == 1) {
                        gameRoomListAdapter.setEmptyView(getEmptyView(msg));
                    } else {
                        mCurrentPage--;
                        gameRoomListAdapter.getLoadMoreModule().loadMoreFail();
                    }
                }

                @Override
                protected void onFinallyEnd() {
                    super.onFinallyEnd();
                    hideLayoutPage();
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                }
            });
        }
    }


    /**
     * Reports the category to PageTracker only when the fragment becomes visible. It then passes
     * the visibility to updateAnim so that GIF effects pause when hidden and resume when shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //isVisibleToUser这个boolean值表示：该Fragment的UI 用户是否可见
        if (isVisibleToUser){
            //进入对应的房间分类监控
            PageTracker.getInstance().trackRoomCategory(type);
        }
        super.setUserVisibleHint(isVisibleToUser);
        updateAnim(isVisibleToUser);
    }

    /**
     * 更新显示区域的特效动画状态
     */
    public void updateAnim(boolean isResume) {
        // Game-room mode never creates roomItemAdapter, so this null check skips that mode. This
        // matters because GridLayoutManager extends LinearLayoutManager and would otherwise pass
        // the instanceof test.
        if (roomItemAdapter == null || roomItemAdapter.getItemCount() <= 0) {
            return;
        }
        if (layoutManager instanceof LinearLayoutManager) {
            roomItemAdapter.updateGifAnimation(isResume, ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition(), ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition());
        }
    }
}
