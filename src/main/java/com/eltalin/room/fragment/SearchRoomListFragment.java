/*
 * Shows paged room search results for a keyword. setKeyword stores the keyword and fetches at
 * once. Pull-to-refresh resets to page 1, and load-more increments mCurrentPage and then fetches
 * and appends. Tapping a result passes its room id to the chat-room service obtained through
 * ARouter. netWorkRequest starts an automatic refresh, which leads into onRefresh.
 */
package com.eltalin.room.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.sayu.SearchChatRoom;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.room.R;
import com.eltalin.room.adapter.SearchRoomListAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class SearchRoomListFragment extends BaseFragment implements OnRefreshListener {

    private SearchRoomListAdapter adapter;
    private RefreshLayout refreshLayout;
    private String keyword;

    public static SearchRoomListFragment newInstance() {
        return new SearchRoomListFragment();
    }

    /**
     * Resets mCurrentPage to 1 and fetches, so the new keyword replaces the list. The callback uses
     * adapter and refreshLayout, so installViews must have run before this is called.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        mCurrentPage = 1;
        getHttpData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_room_list;
    }

    @Override
    public void installViews() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        refreshLayout.setOnRefreshListener(this);

        RecyclerView recyclerView = findViewById(R.id.list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new SearchRoomListAdapter();
        recyclerView.setAdapter(adapter);

        // Reads the tapped SearchChatRoom from the adapter's data and makes its room the current
        // one through IChatRoomService.
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            SearchChatRoom leaderItem = (SearchChatRoom) baseQuickAdapter.getData().get(position);
            ARouter.getInstance().navigation(IChatRoomService.class).setCurrentRoom(leaderItem.getRoomId());
        });

        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            mCurrentPage++;
            getHttpData();
        });

    }

    @Override
    public void netWorkRequest() {
        // autoRefresh shows the header and triggers onRefresh, which loads page one.
        refreshLayout.autoRefresh();
    }

    public void getHttpData() {
        BizLayer.getInstance().getAccountModule().searchRoom(keyword,mCurrentPage, PAGE_SIZE, new AresSubscriber<List<SearchChatRoom>>() {

            @Override
            protected void onSuccess(List<SearchChatRoom> data) {
                // Page 1 replaces the list and shows the empty view when no rooms match; later
                // pages are appended.
                if (mCurrentPage == 1) {
                    if (data.size() == 0) {
                        adapter.setEmptyView(getEmptyView());
                    } else {
                        adapter.removeEmptyView();
                    }
                    adapter.setList(data);
                } else {
                    adapter.addData(data);
                }
                adapter.getLoadMoreModule().loadMoreComplete();
                // A short page ends load-more. With a PAGE_SIZE of 20, a page of 7 rooms stops
                // further loading, while a full page of 20 leaves it open.
                if (data.size() < PAGE_SIZE) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
                hideLayoutPage();
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                // Only a first-page failure swaps in the error view; a failed later page keeps the
                // rooms already loaded.
                if (mCurrentPage == 1) {
                    isNetWorking = false;
                    adapter.setEmptyView(getErrorView(msg));
                } else {
                    mCurrentPage--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                // Runs after success and error alike, stopping the refresh header and hiding the
                // page-state layout.
                refreshLayout.finishRefresh();
                hideLayoutPage();
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets to the first page so getHttpData replaces the list instead of appending.
        mCurrentPage = 1;
        getHttpData();
    }
}
