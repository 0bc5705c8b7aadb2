/*
 * Pages through gem history records of one type and shows them in a list, switching to an
 * empty-state text when the first page comes back empty. installViews sets up the list and fetches
 * page 1. Each load-more callback increments mCurrentPage and fetches again, and requestHistory
 * either replaces or appends rows depending on whether the page is 1. The type must be set through
 * setHistoryType before the views are installed, because both the request and the adapter's sign
 * read it.
 */
package com.eltalin.room.turntable.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.turntable.GemHistoryResponse;
import com.eltalin.base.widget.recycler.SimpleDividerItemDecoration;
import com.eltalin.room.R;
import com.eltalin.room.turntable.adapter.TurnTableConsumeHistoryAdapter;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

public class TurnTableGameHistoryFragment extends BaseFragment {

    private TextView emptyView;
    private RecyclerView recyclerView;
    private TurnTableConsumeHistoryAdapter adapter;
    /**
     * The value goes to the server request and also to the adapter, which prints type 1 with a
     * minus sign and every other type with a plus.
     */
    private int historyType;//1 发出 2 收到


    private void requestHistory() {
        BizLayer.getInstance()
                .getChatRoomModule()
                .requestGetGemAccount(historyType, mCurrentPage, PAGE_SIZE, new AresSubscriber<GemHistoryResponse>() {
                    @Override
                    protected void onSuccess(GemHistoryResponse data) {
                        // An empty reply ends paging; on page 1 it also shows the empty text,
                        // while on later pages the rows already loaded stay in place.
                        if (data.getList().size() == 0) {
                            adapter.getLoadMoreModule().loadMoreEnd();
                            if (mCurrentPage == 1) {
                                emptyView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // Page 1 replaces any existing rows, and later pages append their rows
                            // and then mark the current load-more as done.
                            if (mCurrentPage == 1) {
                                adapter.setNewInstance(data.getList());
                            } else {
                                adapter.addData(data.getList());
                                adapter.getLoadMoreModule().loadMoreComplete();
                            }
                            // A page shorter than PAGE_SIZE ends paging, and true hides the
                            // load-more footer. A full last page keeps paging open until the next
                            // reply comes back empty.
                            if (data.getList().size() < PAGE_SIZE) {
                                adapter.getLoadMoreModule().loadMoreEnd(true);
                            }
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_turn_table_game_history;
    }


    @Override
    public void installViews() {
        emptyView = findViewById(R.id.tv_no_data);
        recyclerView = findViewById(R.id.rv_history);
        initRecyclerView();
    }

    /**
     * Nothing runs here; the first request starts from initRecyclerView once the views exist.
     */
    @Override
    public void netWorkRequest() {

    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
        // The adapter fixes its sign from historyType now, so a later setHistoryType does not
        // change rows that are already shown.
        adapter = new TurnTableConsumeHistoryAdapter(historyType);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mCurrentPage++;
                requestHistory();
            }
        });
        recyclerView.setAdapter(adapter);
        // Setting the page to 1 before the first request makes the reply take the
        // replace-and-empty-state path.
        mCurrentPage = 1;
        requestHistory();
    }

    public void setHistoryType(int historyType) {
        this.historyType = historyType;
    }
}
