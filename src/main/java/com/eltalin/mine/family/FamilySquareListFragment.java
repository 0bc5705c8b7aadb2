/*
 * One page of the family square: a pull-to-refresh, load-more list of families of one type,
 * filtered by an optional keyword. netWorkRequest resets mCurrentPage to 1 and getHttpData fetches
 * that page with PAGE_SIZE. Page 1 replaces the adapter contents, later pages append, and a page
 * shorter than PAGE_SIZE ends load-more. Tapping a row opens family details, and tapping its join
 * view enters the group chat.
 */
package com.eltalin.mine.family;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.eltalin.base.UserSession;
import com.eltalin.base.IService.message.IGroupMessageService;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.family.FamilyListBean;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.mine.R;
import com.eltalin.mine.adapter.FamilySquareListAdapter;

import util.ToastUtils;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import navigation.UnionNavigator;

public class FamilySquareListFragment extends BaseFragment implements OnRefreshListener {

    private RecyclerView recyclerView;

    private com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout;

    private FamilySquareListAdapter adapter;

    /**
     * May be null, so every use below checks it first.
     */
    @Autowired
    IGroupMessageService groupMessageService;


    /**
     * Null until the parent activity calls setKeyword; it is passed to the request unchanged.
     */
    private String keyword;

    /**
     * Stays 0 if the fragment has no arguments bundle, and becomes 1 when the bundle lacks the
     * key.
     */
    private int listType;

    /**
     * Keeps the type in the arguments bundle, which the framework restores if the fragment is
     * recreated.
     */
    public static FamilySquareListFragment newInstance(int type) {

        FamilySquareListFragment fragment = new FamilySquareListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void getHttpData() {
        AresSubscriber<FamilyListBean> subscriber = new AresSubscriber<FamilyListBean>() {
            @Override
            protected void onSuccess(FamilyListBean data) {
                if (data != null) {
                    // Page 1 means a fresh load or refresh, so the old rows are replaced rather
                    // than appended.
                    if (mCurrentPage == 1) {
                        adapter.setList(data.getList());
                        // An empty first page shows the page's empty view, as the other lists do.
                        if (data.getList().isEmpty()) {
                            adapter.setEmptyView(getEmptyView());
                        }
                    } else {
                        adapter.addData(data.getList());
                    }
                    adapter.getLoadMoreModule().loadMoreComplete();
                    // A short page means the server has no more rows, so further load-more
                    // requests stop.
                    if (data.getList().size() < PAGE_SIZE) {
                        adapter.getLoadMoreModule().loadMoreEnd();

                    }
                }
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                if (mCurrentPage > 1) {
                    mCurrentPage--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }

            @Override
            protected void onFinallyEnd() {
                // Runs after both success and error, so the refresh spinner always stops and the
                // loading view is always replaced.
                super.onFinallyEnd();
                refreshLayout.finishRefresh();
                showNormalView();
            }
        };
        BizLayer.getInstance().getUnionModule().familyList(mCurrentPage, PAGE_SIZE, keyword, listType, subscriber);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_family_square_list;
    }

    @Override
    public void installViews() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            listType = bundle.getInt("extra_type", 1);
        }

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        refreshLayout.setOnRefreshListener(this);

        recyclerView = findViewById(R.id.list_rv);

        adapter = new FamilySquareListAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        recyclerView.setAdapter(adapter);

        // Only this child view triggers the join logic; clicks elsewhere on the row go to the item
        // click listener.
        adapter.addChildClickViewIds(R.id.textView3);

        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            FamilyListBean.ListDTO item = adapter.getItem(position);

            // Members of the family enter directly; others may only join as visitors when tourist mode is on
            if (item.isTouristMode() || TextUtils.equals(UserSession.getFamilyId(), String.valueOf(item.getFamilyId()))) {
                // Both cases reach here: the user's own family joins the chat directly, and any
                // other family with tourist mode on needs a visitor join first.
                if (TextUtils.equals(String.valueOf(item.getFamilyId()), UserSession.getFamilyId())) {
                    if (groupMessageService != null) {
                        groupMessageService.joinGroupChat(mActivity, item.getGroupId(), item.getNickname(),
                                String.valueOf(item.getFamilyId()));
                    }
                } else {
                    // The chat opens only after the visitor-join request succeeds; on failure
                    // nothing further happens here.
                    BizLayer.getInstance().getUnionModule().visitorsJoin(
                            String.valueOf(item.getFamilyId()),
                            new AresSubscriber() {
                                @Override
                                protected void onSuccess(Object data) {
                                    if (groupMessageService != null) {
                                        groupMessageService.joinGroupChat(mActivity, item.getGroupId(), item.getNickname(),
                                                String.valueOf(item.getFamilyId()));
                                    }
                                }

                            }
                    );
                }
            } else {
                ToastUtils.show("暂未开启游客模式");
            }

        });
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            FamilyListBean.ListDTO item = adapter.getItem(position);
            UnionNavigator.openFamilyMain(String.valueOf(item.getFamilyId()));
        });

        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            // The page number is advanced before the request so getHttpData fetches the next page
            // and appends it.
            mCurrentPage++;
            getHttpData();
        });

        // The loading view stays until the first request's onFinallyEnd calls showNormalView.
        showLoadingView();

        netWorkRequest();
    }

    @Override
    public void netWorkRequest() {

        // Resetting to 1 makes the next response replace the list instead of appending.
        mCurrentPage = 1;

        getHttpData();
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        netWorkRequest();
    }
}
