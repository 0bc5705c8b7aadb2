/*
 * Paged list of invitation or unbind records for one of three tabs chosen by the type argument.
 * installViews wires pull-to-refresh, which resets to page 1, and load-more, which advances the
 * page; both call loadData. loadData picks the request by type and fetches pages of 20. The first
 * page replaces the adapter's list and toggles the empty view, and later pages append. The shared
 * mCurrentPage counter must be updated before loadData is called, because the callbacks read it to
 * tell a first page from a later one.
 */
package com.eltalin.mine.detail.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.user.InvitationRecord;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.mine.R;
import com.eltalin.mine.detail.adapter.InvitationRecordAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class InvitationRecordFragment extends BaseFragment {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private InvitationRecordAdapter adapter;
    /**
     * Tab selector, 0 to 2; it stays 0 when no arguments were passed, and it is fixed into the
     * adapter at construction.
     */
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_invitation_record;
    }


    public static Fragment newInstance(int type) {
        Fragment fragment = new InvitationRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void installViews() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getInt("type");
        }
        refreshLayout = findViewById(com.eltalin.base.R.id.smRefresh);
        recyclerView = findViewById(com.eltalin.base.R.id.rv_content);
        refreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        // Pull-to-refresh restarts from page 1, so onSuccess replaces the list instead of
        // appending.
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            mCurrentPage = 1;
            loadData();
        });
        adapter = new InvitationRecordAdapter(type);
        // Advances the page before loading; for example, after page 1 the next scroll requests
        // page 2, and onSuccess appends it.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            mCurrentPage++;
            loadData();
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void netWorkRequest() {
        mCurrentPage = 1;
        loadData();

    }

    private void loadData() {
        // Types 0 and 1 map to invitation record query types 1 and 2, type 2 loads unbind records
        int queryType = -1;
        final int requestedPage = mCurrentPage;
        // One subscriber serves whichever of the two requests below runs.
        AresSubscriber<InvitationRecord> subscriber = new AresSubscriber<InvitationRecord>() {
            private boolean loaded;

            @Override
            protected void onSuccess(InvitationRecord invitationRecord) {
                loaded = true;
                // Checked inside the callback, so this relies on mCurrentPage not changing
                // between the request and its reply.
                if (mCurrentPage == 1) {
                    if (invitationRecord.getList().isEmpty()) {
                        adapter.setEmptyView(getEmptyView());
                    } else {
                        adapter.removeEmptyView();
                    }
                    adapter.setList(invitationRecord.getList());
                } else {
                    adapter.addData(invitationRecord.getList());
                }
                // Runs after every successful page; an empty page also ends load-more, whether it
                // is the first page or a later one.
                adapter.getLoadMoreModule().loadMoreComplete();
                if (invitationRecord.getList().isEmpty()) {
                    adapter.getLoadMoreModule().loadMoreEnd();

                }
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                if (!loaded) {
                    onPageFailed(requestedPage);
                }
                refreshLayout.finishRefresh();
            }
        };
        if (type == 0 || type == 1) {
            if (type == 0) {
                queryType = 1;
            } else if (type == 1) {
                queryType = 2;
            }
            if (queryType == -1) return;
            // Requests 20 records per page, using the mapped queryType and the current page.
            BizLayer.getInstance().getAccountModule().getInvitationRecord(queryType, mCurrentPage, 20, subscriber);
        } else if (type == 2) {
            // Same paging, page size and subscriber as the branch above, but with the unbind
            // request, which takes no query type; any type other than 0 to 2 loads nothing.
            BizLayer.getInstance().getAccountModule().getUnbindRecord(mCurrentPage, 20, subscriber);
        }

    }

    private void onPageFailed(int page) {
        if (page > 1 && mCurrentPage == page) {
            mCurrentPage--;
            adapter.getLoadMoreModule().loadMoreFail();
        }
    }
}
