/*
 * Lists the applications to join the family in pages of 20, with pull-to-refresh and load-more,
 * and lets the user agree to or reject each applicant. mCurrentPage is an inherited field shared
 * by all paths: refresh sets it to 1, load-more increments it, and loadApplyList requests that
 * page. Its success callback then replaces or appends rows depending on the page number. Reviewing
 * a row sends a decision with the applicant's uid and removes the row once the server accepts.
 */
package com.eltalin.mine.family;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.family.ApplyToJoinTheListBean;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.mine.R;
import com.eltalin.mine.adapter.FamilyApplyListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

@Route(path = "/family/FamilyApplyListActivity")
public class FamilyApplyListActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView listView;
    private FamilyApplyListAdapter adapter;
    @Override
    public int getLayoutId() {
        return R.layout.activity_family_apply_list;
    }

    @Override
    public void installViews() {
        mTitleBar.setTitle("申请加入家族成员");
        listView = findViewById(R.id.list_rv);
        refreshLayout = findViewById(R.id.refreshLayout);
        //SmartRefreshLayout
        refreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout2) {
                // Resetting to page 1 makes loadApplyList replace the rows instead of appending.
                mCurrentPage = 1;
                loadApplyList();
            }
        });
        //RecyclerView
        listView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new FamilyApplyListAdapter();
        listView.setAdapter(adapter);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request, so loadApplyList fetches the next page.
                mCurrentPage = mCurrentPage +1;
                loadApplyList();
            }
        });

        loadApplyList();
        // Only taps on these two child views reach onItemChildClick.
        adapter.addChildClickViewIds(R.id.tv_reject,R.id.tv_agree);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // position is read at tap time only to look up the item; the item itself is removed later.
                ApplyToJoinTheListBean.ApplyToJoin item = FamilyApplyListActivity.this.adapter.getItem(position);

                if (view.getId() == R.id.tv_reject) {
                    // tv_reject sends 0 and tv_agree sends 1, each with the applicant's uid; the
                    // row is removed only in onSuccess.
                    BizLayer.getInstance().getUnionModule().reviewApplicationJoinFamily(0, item.getUid(), new AresSubscriber() {
                        @Override
                        protected void onSuccess(Object o) {
                            FamilyApplyListActivity.this.adapter.remove(item);
                        }
                    });
                } else if (view.getId() == R.id.tv_agree) {
                    BizLayer.getInstance().getUnionModule().reviewApplicationJoinFamily(1, item.getUid(), new AresSubscriber() {
                        @Override
                        protected void onSuccess(Object o) {
                            FamilyApplyListActivity.this.adapter.remove(item);
                        }
                    });
                }
            }
        });

    }

    private void loadApplyList() {
        final int page = mCurrentPage;
        BizLayer.getInstance().getUnionModule().applyToJoinTheList(mCurrentPage, 20, new AresSubscriber<ApplyToJoinTheListBean>() {
            private boolean loaded;
            @Override
            protected void onSuccess(ApplyToJoinTheListBean response) {
                loaded = true;
                // Page 1 either shows the "暂无人申请" empty view or replaces the whole list; later
                // pages append.
                if(mCurrentPage==1){
                    if (response.getList() == null || response.getList().size() == 0) {
                        adapter.setList(null);
                        adapter.setEmptyView(getEmptyView("暂无人申请"));
                    } else {
                        adapter.setList(response.getList());
                    }
                }else if (response.getList() != null) {
                    adapter.addData(response.getList());
                }

                adapter.getLoadMoreModule().loadMoreComplete();
                // A missing list, or a page with fewer than 20 items, is treated as the last page.
                // For example, 13 items on page 3 ends load-more, while exactly 20 leaves load-more
                // open.
                if(response.getList() == null || response.getList().size()< 20){
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
            }
            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                // Stops the pull-to-refresh indicator in the final callback, for load-more
                // requests as well.
                refreshLayout.finishRefresh();
                if (!loaded && page > 1) {
                    if (mCurrentPage == page) {
                        mCurrentPage = page - 1;
                    }
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }
}
