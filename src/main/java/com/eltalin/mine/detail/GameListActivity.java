/*
 * Lists the games a user has recently played in a single-column list, loaded 20 at a time through
 * the account module's gameList call. installViews builds the views and adapter, and
 * setupListeners wires load-more and sends the page-1 request. Pull-to-refresh and refreshGameList
 * reset the inherited mCurrentPage to 1, while loadNextPage advances it. The subscriber in
 * requestGameList reads that page number to replace the list on page 1 or append on later pages.
 * It treats any page shorter than 20 as the last one.
 */
package com.eltalin.mine.detail;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.main.GameEntry;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.mine.R;
import com.eltalin.mine.detail.adapter.GameListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 用户的游戏列表
 */
public class GameListActivity extends BaseActivity implements OnRefreshListener {

    /**
     * installViews overwrites this with the "extra_user_id" extra before the first request is
     * sent.
     */
    @Autowired
    public String userId;

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private GameListAdapter adapter;

    private void setupListeners() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

            }
        });
        // loadNextPage is handed to the load-more module as its listener. Page 1 is then requested.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadNextPage());
        recyclerView.scrollToPosition(0);
        refreshGameList();
    }

    private void loadNextPage() {
        // Incremented before the request so the response is appended rather than replacing the
        // list.
        mCurrentPage++;
        requestGameList();
    }

    public void requestGameList() {
        AresSubscriber<List<GameEntry>> aresSubscriber = new AresSubscriber<List<GameEntry>>() {
            @Override
            protected void onError(int errCode, String msg) {
                super.onError(errCode, msg);
                // Only a failed first page shows the error view. Games already loaded stay when a
                // later page fails.
                if (mCurrentPage == 1) {
                    adapter.setEmptyView(getErrorView(msg));
                } else {
                    mCurrentPage--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                refreshLayout.finishRefresh();
                showNormalView();
            }

            @Override
            protected void onSuccess(List<GameEntry> list) {
                // Page 1 replaces the data and sets or removes the empty view. Other pages append.
                if (mCurrentPage == 1) {
                    if (list.size() == 0) {
                        adapter.setEmptyView(getEmptyView());
                    } else {
                        adapter.removeEmptyView();
                    }
                    adapter.getLoadMoreModule().setPreLoadNumber(20);
                    adapter.setList(list);
                } else {
                    adapter.addData(list);
                }
                adapter.getLoadMoreModule().loadMoreComplete();
                // For example, a second page of 12 items is below 20, so loadMoreEnd() is called and no
                // further page is requested.
                if (list.size() < 20) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
            }
        };
        // The size of 20 must match the checks in onSuccess.
        BizLayer.getInstance().getAccountModule().gameList(userId, mCurrentPage, 20, aresSubscriber);
    }

    public void refreshGameList() {
        mCurrentPage = 1;
        requestGameList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_car;
    }

    @Override
    public void installViews() {
        userId = getIntent().getStringExtra("extra_user_id");
        mTitleBar.setTitle("最近在玩");
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        refreshLayout.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.list_rv);
        // Uses a vertical linear list with no spacing decoration.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GameListAdapter();
        recyclerView.setAdapter(adapter);
        setupListeners();
        // setupListeners has already sent a page-1 request by this point.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull always restarts from the first page.
        mCurrentPage = 1;
        requestGameList();
    }
}
