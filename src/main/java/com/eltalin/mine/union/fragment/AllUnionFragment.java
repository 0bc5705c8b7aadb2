/*
 * Shows a pageable, pull-to-refresh list of all unions, with a banner strip as the list header,
 * and lets the user apply to join one. netWorkRequest scrolls to the top, triggers the refresh
 * layout and fetches banners. The refresh callback resets to page 1, while load-more advances the
 * page; both then call getHttpData, which replaces or appends rows by page. A successful join
 * request and any UnionChangedEvent on the bus re-trigger the same refresh, so row statuses are read
 * again from the server.
 */
package com.eltalin.mine.union.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.BannerData;
import com.eltalin.base.network.entity.chatroom.BannerResponse;
import com.eltalin.base.network.entity.mine.union.UnionBean;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.mine.R;
import com.eltalin.mine.union.adapter.AllUnionAdapter;
import com.zhouwei.mzbanner.MZBannerView;

import helper.DialogHelper;

import event.UnionChangedEvent;

import banner.BannerViewCreator;

import java.util.ArrayList;
import java.util.List;

import util.ToastUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import navigation.UnionNavigator;

import navigation.WebNavigator;

public class AllUnionFragment extends BaseFragment implements OnRefreshListener {
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AllUnionAdapter adapter;

    private MZBannerView bannerView;
    /**
     * Backs the banner pages. The click listener indexes into this same list, so it is cleared and
     * refilled rather than replaced.
     */
    private List<BannerData> bannerList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_union;
    }

    @Override
    public void installViews() {
        refreshLayout = findViewById(R.id.refreshLayout);
        MySimpleHeader mSimpleHeader = new MySimpleHeader(mActivity);
        refreshLayout.setRefreshHeader(mSimpleHeader);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AllUnionAdapter();

        // Inflated against the RecyclerView without attaching, then added as an adapter header so
        // it scrolls with the rows.
        View bannerPage = LayoutInflater.from(getContext()).inflate(R.layout.header_all_union, recyclerView, false);
        adapter.addHeaderView(bannerPage);
        recyclerView.setAdapter(adapter);
        initBanner(bannerPage);

        // Load-more advances the page before fetching and relies on getHttpData treating any page
        // other than 1 as an append.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            mCurrentPage++;
            getHttpData();
        });
        adapter.addChildClickViewIds(R.id.tv_action);
        // Only a tap on the action view of a status -1 row, the one shown as the join button,
        // opens the confirmation. Pending or joined rows ignore the tap.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_action) {
                // Read through the field because the lambda's adapter parameter shadows it.
                UnionBean item = AllUnionFragment.this.adapter.getData().get(position);
                if (item.getAudit_status() == -1) {
                    //申请加入
                    DialogHelper.showConfirmDialog(mActivity,
                            mActivity.getString(R.string.union_choose_carefully),
                            mActivity.getString(R.string.union_choose_carefully_detail),
                            mActivity.getString(R.string.cancel),
                            mActivity.getString(R.string.sure),
                            new DialogHelper.DialogClickListener() {
                                @Override
                                public void onCancelClick() {

                                }

                                @Override
                                public void onSureClick() {
                                    // The join request is sent only after the user confirms;
                                    // cancel does nothing.
                                    applyToUnion(item);
                                }
                            });
                }
            }
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            UnionNavigator.openUnion(this.adapter.getItem(position));
        });

        // Any UnionChangedEvent on the bus, from any sender, reloads page 1 through autoRefresh.
        observerRxBus(UnionChangedEvent.class, event -> {
            onRefreshEvent(event);
        });
    }


    private void initBanner(View bannerPage) {
        bannerView = bannerPage.findViewById(R.id.banner_view);
        bannerView.setIndicatorRes(R.drawable.tab_advertise_unselected, R.drawable.tab_advertise_selected);
        // Stays hidden until loadBanners receives at least one banner.
        bannerView.setVisibility(View.GONE);
        bannerView.setBannerPageClickListener((view, position) ->
                WebNavigator.open(bannerList.get(position).getLink()));
    }

    public void loadBanners() {
        BizLayer.getInstance().getChatRoomModule()
                .getBannerList(12, new AresSubscriber<BannerResponse>() {
                    @Override
                    protected void onSuccess(BannerResponse bannerResponse) {
                        // Cleared first so repeated refreshes do not pile up banners. A null list
                        // from the response leaves it empty, which hides the banner view.
                        bannerList.clear();
                        if (bannerResponse.getBannerLists() != null) {
                            bannerList.addAll(bannerResponse.getBannerLists());
                        }
                        bannerView.setVisibility(bannerList.size() > 0 ? View.VISIBLE : View.GONE);
                        // Pages are rebuilt from the same list the click listener reads, which
                        // keeps positions aligned.
                        bannerView.setPages(bannerList, AllUnionFragment::createViewCreator);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        // On error, the previous banners and visibility stay as they were.
                        super.onError(code, msg);
                    }
                });
    }

    private void getHttpData() {
        JSONObject jsonObject = new JSONObject();
        // Paging starts at 1, which onRefresh sets.
        jsonObject.put("page", mCurrentPage);
        jsonObject.put("size", PAGE_SIZE);
        BizLayer.getInstance().getUnionModule()
                .getAllUnion(jsonObject, new AresSubscriber<List<UnionBean>>() {
                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        // Only a failing first page shows the error view. A failing later page
                        // keeps the rows already shown.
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
                        // The refresh indicator is stopped in the request's final callback rather
                        // than in onSuccess or onError.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    protected void onSuccess(List<UnionBean> list) {
                        // Page 1 replaces the whole list, so a refresh drops stale rows; later
                        // pages append.
                        if (mCurrentPage == 1) {
                            adapter.setList(list);
                        } else {
                            adapter.addData(list);
                        }
                        adapter.getLoadMoreModule().loadMoreComplete();
                        // A page shorter than the page size marks the end. With a size of 20, a
                        // page of 7 rows stops further load-more. A full page of 20 leaves
                        // load-more open, so the next request may come back empty and end it then.
                        if (list.size() < PAGE_SIZE) {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }
                });
    }

    private void applyToUnion(UnionBean item) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type_id", 1);
        jsonObject.put("action_type", 7);
        // society_id carries the tapped union's id, alongside the fixed type_id and action_type
        // values.
        jsonObject.put("society_id", item.getId());
        BizLayer.getInstance().getUnionModule().createUnion(jsonObject, new AresSubscriber<Object>() {
            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.show(msg);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
            }

            @Override
            protected void onSuccess(Object response) {
                ToastUtils.show("发送成功，等待会长确认");
                // Reloads page 1 so the tapped row is bound again with its new audit status.
                refreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public void netWorkRequest() {
        // Scrolls to the top before refreshing so the reloaded first page and the banner header
        // are in view.
        recyclerView.scrollToPosition(0);
        refreshLayout.autoRefresh();
        loadBanners();
    }

    /**
     * Passed to setPages as the creator source, returning a new BannerViewCreator on each call.
     */
    private static BannerViewCreator createViewCreator() {
        return new BannerViewCreator();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets paging so that getHttpData replaces the list instead of appending to it.
        mCurrentPage = 1;
        getHttpData();
    }

    private void onRefreshEvent(UnionChangedEvent event) {
        refreshLayout.autoRefresh();
    }
}
