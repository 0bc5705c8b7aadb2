/*
 * Paged block list with pull-to-refresh and load-more. Refreshing resets the inherited
 * mCurrentPage to 1, and load-more increments it. Both then call loadBlackList, which fetches 20
 * entries per page and replaces the list on page 1 or appends on later pages. A row's remove
 * button calls cancelBlack and removes that row locally once the call succeeds. Tapping a row
 * opens the blocked user's profile.
 */
package com.eltalin.mine.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.sysconfig.BlackListEntry;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.mine.R;
import com.eltalin.mine.setting.adapter.BlackListAdapter;
import com.eltalin.network.response.HttpResponse;

import java.util.List;

import navigation.UserProfileNavigator;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class BlackListActivity extends BaseActivity implements OnRefreshListener {
    private RefreshLayout refreshLayout;
    private BlackListAdapter blackListAdapter;

    /**
     * Casts the tapped item and opens the profile of the user it refers to.
     */
    private static void openUserProfile(BaseQuickAdapter adapter, View view, int position) {
        BlackListEntry item = (BlackListEntry) adapter.getItem(position);
        UserProfileNavigator.openUserProfile(item.getUidRel());
    }

    private void loadNextPage() {
        // The page is advanced before the request, so loadBlackList always reads the page it
        // should fetch.
        mCurrentPage += 1;
        loadBlackList();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, BlackListActivity.class);
        activity.startActivity(intent);
    }

    public void loadBlackList() {
        // Requests pages of 20. The size check in onSuccess relies on this same number.
        BizLayer.getInstance().getAccountModule().blackList(mCurrentPage, 20, new AresSubscriber<List<BlackListEntry>>() {

            @Override
            protected void onError(int code, String message) {
                super.onError(code, message);
                // Errors replace the list with an error view only on the first page; a failing
                // later page leaves the loaded rows in place.
                if (mCurrentPage == 1) {
                    blackListAdapter.setEmptyView(getErrorView(message));
                } else {
                    mCurrentPage -= 1;
                    blackListAdapter.getLoadMoreModule().loadMoreFail();
                }
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                // The refresh indicator is stopped after both success and error.
                refreshLayout.finishRefresh();
            }

            @Override
            protected void onSuccess(List<BlackListEntry> data) {
                // Page 1 replaces the list and chooses between the empty view and no empty view;
                // later pages append. Example: 20 rows, then a second page of 7, gives 27 rows.
                if (mCurrentPage == 1) {
                    if (data.size() == 0) {
                        blackListAdapter.setEmptyView(getEmptyView());
                    } else {
                        blackListAdapter.removeEmptyView();
                    }
                    blackListAdapter.setList(data);
                } else {
                    blackListAdapter.addData(data);
                }
                blackListAdapter.getLoadMoreModule().loadMoreComplete();

                // A page shorter than 20 is taken as the last one and also triggers the second
                // load-more call. For example, the second page of 7 above takes this branch.
                if (data.size() < 20) {
                    blackListAdapter.getLoadMoreModule().loadMoreEnd();
                }
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_black_list;
    }

    @Override
    public void installViews() {

        mTitleBar.setTitle(R.string.setting_black_list);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        refreshLayout.setOnRefreshListener(this);

        RecyclerView recyclerView = findViewById(R.id.blacklist_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(blackListAdapter = new BlackListAdapter());
        blackListAdapter.setOnItemClickListener((adapter, view, position) -> openUserProfile(adapter, view, position));
        blackListAdapter.addChildClickViewIds(R.id.remove_tv);
        blackListAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.remove_tv) {
                    BlackListEntry item = (BlackListEntry) adapter.getItem(position);

                    // The progress indicator is closed in onFinallyEnd of the removal request.
                    showMProgress();
                    BizLayer.getInstance().getAccountModule().cancelBlack(item.getUidRel(), 0, new AresSubscriber<HttpResponse>() {
                        @Override
                        protected void onFinallyEnd() {
                            super.onFinallyEnd();
                            closeProgress();
                        }

                        @Override
                        protected void onSuccess(HttpResponse o) {
                            // The row is removed only after the server call succeeds, using the
                            // position captured when it was tapped. When the last row is removed,
                            // the empty view is shown.
                            blackListAdapter.remove(position);
                            if (blackListAdapter.getData().size() == 0) {
                                blackListAdapter.setEmptyView(getEmptyView());
                            }
                        }
                    });
                }
            }
        });


        // Load-more requests go to loadNextPage, which advances the page.
        blackListAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadNextPage());


        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Resetting to page 1 makes the next success replace the list instead of appending to it.
        mCurrentPage = 1;
        loadBlackList();
    }
}
