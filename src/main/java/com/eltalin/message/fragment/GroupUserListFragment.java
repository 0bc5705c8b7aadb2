/*
 * Shows a paged list of a group's online users, optionally filtered by a keyword. installViews
 * sets up the list and requests page 1; the load-more callback raises page and requests again, and
 * searchUsers resets to page 1 with a new keyword. The page each request was sent with decides
 * what its response does: page 1 replaces the list and later pages append.
 */
package com.eltalin.message.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.message.GroupOnlineUser;
import com.eltalin.message.R;
import com.eltalin.message.adapter.GroupUserListAdapter;

import java.util.List;

public class GroupUserListFragment extends BaseFragment {
    private RecyclerView userListView;
    private GroupUserListAdapter adapter;
    /**
     * A 1-based page number sent to loadGroupOnLineList; each request asks for pageSize users.
     */
    private int page = 1;
    private int pageSize = 10;
    private String keyword = "";
    private int searchGeneration = 0;

    private int groupType;
    private String groupId;
    private int listType;

    /**
     * listType goes to the adapter, and groupType and groupId go into every request.
     */
    public GroupUserListFragment(int listType, String groupId, int groupType) {
        this.listType = listType;
        this.groupId = groupId;
        this.groupType = groupType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_group_user_list;
    }

    @Override
    public void installViews() {
        userListView = (RecyclerView) findViewById(R.id.rv_user_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        userListView.setLayoutManager(layoutManager);
        adapter = new GroupUserListAdapter(listType);
        userListView.setAdapter(adapter);
        // page is raised before the request, so the response sees a page above 1 and appends.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            page++;
            loadUsers();
        });
        loadUsers();
    }

    @Override
    public void netWorkRequest() {

    }

    private void loadUsers() {
        final int requestPage = page;
        final int requestGeneration = searchGeneration;
        BizLayer.getInstance().getMessageModule().loadGroupOnLineList(groupType, keyword,
                groupId,
                page,
                pageSize,
                new AresSubscriber<List<GroupOnlineUser>>() {
                    @Override
                    protected void onSuccess(List<GroupOnlineUser> groupOnlineUsers) {
                        if (requestGeneration != searchGeneration) {
                            return;
                        }
                        if (requestPage == 1) {
                            adapter.setList(groupOnlineUsers);
                        } else {
                            adapter.addData(groupOnlineUsers);
                        }
                        adapter.getLoadMoreModule().loadMoreComplete();
                        // A null or short page ends paging; for example, 7 users when pageSize is
                        // 10 makes this the last page, and r is called on the load-more module.
                        if (groupOnlineUsers == null || groupOnlineUsers.size() < pageSize) {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }
                });
    }

    public void searchUsers(String keyword) {
        // Resetting to page 1 makes the response replace the current list with the search results.
        page = 1;
        searchGeneration++;
        this.keyword = keyword;
        loadUsers();
    }

}
