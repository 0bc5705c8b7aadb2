/*
 * Searches guilds by keyword and lists the matches in a pull-to-refresh list. Each change to the
 * input box sends a search, and an empty box clears the results. Refresh repeats the search with
 * the trimmed text. Results arrive 20 per page, and tapping a row opens that guild. The page
 * counter mCurrentPage decides whether a reply replaces the list or extends it.
 */
package com.eltalin.mine.union;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.union.UnionBaseBean;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.mine.R;
import com.eltalin.mine.union.adapter.UnionSearchAdapter;

import helper.TextWatchHelper;

import java.util.HashMap;
import java.util.Map;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import navigation.UnionNavigator;

/**
 * 公会搜索
 */
@Route(path = "/union/UnionSearchActivity")
public class UnionSearchActivity extends BaseActivity implements OnRefreshListener {

    private RefreshLayout refreshLayout;
    private UnionSearchAdapter adapter;
    private EditText searchInput;

    @Override
    public int getLayoutId() {
        return R.layout.activity_union_search;
    }

    @Override
    public void installViews() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        refreshLayout.setOnRefreshListener(this);
        searchInput = findViewById(R.id.input_data_et);
        ImageView deleteImage = findViewById(R.id.delete_iv);
        // The listener receives the new text and passes the clear icon along so its visibility can
        // follow the content.
        TextWatchHelper.watchText(searchInput, content -> onSearchTextChanged(deleteImage, content));
        findViewById(R.id.left_layout).setOnClickListener(v -> onBackClick(v));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new UnionSearchAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> onItemClick(adapter1, view, position));
    }

    /**
     * The text is used exactly as given, not trimmed. Only an empty string clears the list, so a
     * box holding only spaces is still sent as a search key. The clear icon is invisible when the
     * text is empty and visible otherwise.
     */
    private void onSearchTextChanged(ImageView deleteImage, String content) {
        String trim = content;
        if (trim.equals("")) {
            // Empties the adapter's own data list in place and notifies it, so the old results
            // disappear without sending a request.
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        } else {
            searchUnions(trim);
        }
        deleteImage.setVisibility(TextUtils.isEmpty(trim) ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets to page 1 so that the reply replaces the current rows; unlike typing, the refresh
        // sends trimmed text.
        mCurrentPage = 1;
        searchUnions(searchInput.getText().toString().trim());
    }

    /**
     * Sends the key with the current page and a size of 20. On page 1 the society list replaces
     * the rows; on other pages it is appended. Fewer than 20 results, for example 7, marks
     * load-more as ended. A failed first page shows an error view instead, and the refresh header
     * stops in every case.
     */
    private void searchUnions(String key) {
        Map<String, Object> object = new HashMap<>();
        object.put("searchKey", key);
        object.put("page", mCurrentPage);
        object.put("size", 20);
        BizLayer.getInstance().getUnionModule().unionSearch(object, new AresSubscriber<UnionBaseBean>() {
            @Override
            protected void onSuccess(UnionBaseBean baseBean) {
                if (mCurrentPage == 1) {
                    adapter.setList(baseBean.getSocietyList());
                } else {
                    adapter.addData(baseBean.getSocietyList());
                }
                adapter.getLoadMoreModule().loadMoreComplete();
                if (baseBean.getSocietyList().size() < 20) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
            }

            @Override
            protected void onError(int errNo, String errorStr) {
                super.onError(errNo, errorStr);
                if (mCurrentPage == 1) {
                    adapter.setEmptyView(getErrorView(errorStr));
                }
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                refreshLayout.finishRefresh();
            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * getItem resolves the tapped position to its guild bean, and the whole bean is passed to the
     * navigator.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        UnionNavigator.openUnion(this.adapter.getItem(position));
    }
}
