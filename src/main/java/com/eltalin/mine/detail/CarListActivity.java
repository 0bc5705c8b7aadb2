/*
 * Shows a user's cars as a three-column grid, loaded 20 entries at a time through the account
 * module's carList call. installViews builds the refresh layout, grid and adapter, and then
 * setupListeners wires the item and load-more callbacks and sends the first request.
 * Pull-to-refresh and refreshCarList reset the inherited mCurrentPage to 1, while loadNextPage
 * increments it. requestCarList reads that shared page number to build the request and to decide
 * whether a response replaces the list or is appended. Tapping a car's play button inflates an
 * SVGAImageView overlay on first use and loads that car's dynamic image into it.
 */
package com.eltalin.mine.detail;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.ResultCallback;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.main.CarEntry;
import com.eltalin.base.widget.recycler.GridSpacingItemDecoration;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.mine.R;
import com.eltalin.mine.detail.adapter.CarListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import util.FastClickGuard;
import svga.SvgaLoader;

import java.util.List;

import util.ScreenUtils;
import util.StringUtils;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 用户的座驾列表
 */
public class CarListActivity extends BaseActivity implements OnRefreshListener {

    /**
     * installViews reassigns this from the "extra_user_id" extra, and whatever value it holds last
     * is sent to carList as the list owner.
     */
    @Autowired
    public String userId;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private CarListAdapter adapter;
    /**
     * Stays null until the first play tap inflates the ViewStub, and is kept afterwards because a
     * ViewStub can be inflated only once.
     */
    private SVGAImageView decorationView;

    private void setupListeners() {
        // Without registering img_play as a child click view, the listener below is never called
        // for that view.
        adapter.addChildClickViewIds(R.id.img_play);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The click is dropped whenever FastClickGuard.isFastClick() returns true.
                if (FastClickGuard.isFastClick()) {
                    return;
                }
                if (view.getId() == R.id.img_play) {
                    // The outer class is named here because the parameter called adapter hides the
                    // field.
                    CarEntry item = CarListActivity.this.adapter.getItem(position);
                    showDecoration(item.getDynamicImage());
                }
            }
        });
        // loadNextPage is handed to the load-more module as its listener. The list is then scrolled to
        // the top and page 1 is requested.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadNextPage());
        recyclerView.scrollToPosition(0);
        refreshCarList();
    }

    private void loadNextPage() {
        // The page is incremented before the request so that onSuccess sees a page above 1 and
        // appends instead of replacing.
        mCurrentPage++;
        requestCarList();
    }

    private void showDecoration(String url) {
        // If an overlay already exists and its isAnimating() returns true, stopAnimation(true) is
        // called on it before a new image is loaded.
        if (decorationView != null && decorationView.isAnimating()) {
            decorationView.stopAnimation(true);
        }
        // On first use the stub is inflated and its view is cached. The stub leaves the hierarchy
        // after inflating, so it could not be found or inflated again.
        if (decorationView == null) {
            ViewStub stub = findViewById(R.id.stub_personal_home_decoration);
            decorationView = (SVGAImageView) stub.inflate();
        }
        // Only a non-empty URL is loaded. Otherwise the overlay keeps whatever it
        // last showed.
        if (StringUtils.isNotEmpty(url)) {
            decorationView.setTag(url);
            SvgaLoader.load(decorationView, url, new ResultCallback<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    // clear() is called whatever Boolean the loader passes back.
                    decorationView.clear();
                }
            });
        }

    }

    public void requestCarList() {
        AresSubscriber<List<CarEntry>> aresSubscriber = new AresSubscriber<List<CarEntry>>() {
            @Override
            protected void onError(int errCode, String msg) {
                super.onError(errCode, msg);
                // Only a failed first page shows the error view. A failed later page leaves the
                // cars already loaded in place.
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
                // Ends the pull-to-refresh animation and restores the normal view each time this
                // hook runs.
                refreshLayout.finishRefresh();
                showNormalView();
            }

            @Override
            protected void onSuccess(List<CarEntry> list) {
                // Page 1 replaces the whole list and shows or removes the empty view. Later pages
                // are appended to the existing data.
                if (mCurrentPage == 1) {
                    if (list.size() == 0) {
                        adapter.setEmptyView(getEmptyView());
                    } else {
                        adapter.removeEmptyView();
                    }
                    // setPreLoadNumber is given the page size of 20 before the first page is set.
                    adapter.getLoadMoreModule().setPreLoadNumber(20);
                    adapter.setList(list);
                } else {
                    adapter.addData(list);
                }
                adapter.getLoadMoreModule().loadMoreComplete();
                // A short page ends paging. For example, if page 1 returns 20 items, loadMoreEnd() is not
                // called, but if page 2 returns 7, then 7 < 20 and loadMoreEnd() is called. An exactly full
                // final page allows one more request, and that request comes back short.
                if (list.size() < 20) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
            }
        };
        // The page size of 20 here must match the 20 used in onSuccess, or the end-of-list check
        // breaks.
        BizLayer.getInstance().getAccountModule().carList(userId, mCurrentPage, 20, aresSubscriber);
    }

    public void refreshCarList() {
        // Resets the shared page counter so the response is treated as a fresh first page.
        mCurrentPage = 1;
        requestCarList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_car;
    }

    @Override
    public void installViews() {
        userId = getIntent().getStringExtra("extra_user_id");
        // The title is 我的座驾 only when String.valueOf(UserSession.getUid()) equals userId. Otherwise it
        // is TA的座驾, which includes the case where userId is null.
        mTitleBar.setTitle(String.valueOf(UserSession.getUid()).equals(userId) ? "我的座驾" : "TA的座驾");
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        refreshLayout.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.list_rv);
        // The grid has three spans, and the spacing decoration below is given the same 3.
        GridLayoutManager preLoadLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(preLoadLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dpToPx(15.0F), true));
        // The adapter must exist before setupListeners, which uses both adapter and recyclerView.
        adapter = new CarListAdapter();
        recyclerView.setAdapter(adapter);
        setupListeners();
        // This runs after setupListeners has already sent a page-1 request.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Uses the same page reset as refreshCarList, so a pull always reloads from the first
        // page.
        mCurrentPage = 1;
        requestCarList();
    }
}
