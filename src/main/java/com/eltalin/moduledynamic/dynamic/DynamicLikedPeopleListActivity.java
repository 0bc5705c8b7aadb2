/*
 * Screen listing the people who liked one post, opened by route with the post id. Pull-to-refresh
 * is the only loading path: load-more is turned off, and getDynamicLikeList takes no page
 * argument, so each refresh fetches the whole list. A non-empty result replaces the rows and puts
 * the count in the title, an empty one shows the empty view, and tapping a row opens that person's
 * profile.
 */
package com.eltalin.moduledynamic.dynamic;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.dynamic.AddLikedPeopleEntity;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.moduledynamic.R;
import com.eltalin.moduledynamic.adapter.DynamicLikedListAdapter;

import java.util.List;

import util.CollectionUtils;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import navigation.UserProfileNavigator;

@Route(path = "/dinamic/DynamicLikedPeopleListActivity")
public class DynamicLikedPeopleListActivity extends BaseActivity implements OnRefreshListener {

    /**
     * 动态的id
     */
    @Autowired
    String mDynamicId;

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private DynamicLikedListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic_common_list;
    }

    @Override
    public void installViews() {
        refreshLayout = findViewById(R.id.dynamic_common_refreshLayout);
        recyclerView = findViewById(R.id.dynamic_common_rv);
        // Fixed title until the first non-empty load replaces it with the count-bearing string.
        mTitleBar.setTitle("赞过的人");
        refreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        refreshLayout.setOnRefreshListener(this);
        // With load-more off, the list is only reloaded by pulling to refresh.
        refreshLayout.setEnableLoadMore(false);
        initRecycler();
        refreshLayout.autoRefresh();
    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new DynamicLikedListAdapter();
          adapter.setEditable(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> openUserProfile(adapter, view, position));
    }

    /**
     * Casts the tapped row to AddLikedPeopleEntity, so the adapter must hold only that type. The
     * uid is passed on as a string.
     */
    private static void openUserProfile(BaseQuickAdapter adapter, View view, int position) {
        UserProfileNavigator.openUserProfile(String.valueOf(((AddLikedPeopleEntity) (adapter.getData().get(position))).getUid()));
    }

    /**
     * 获取赞的列表
     */
    public void loadLikedPeople(){
        BizLayer.getInstance()
                .getDynamicModule()
                .getDynamicLikeList(mDynamicId, new AresSubscriber<List<AddLikedPeopleEntity>>() {
                    @Override
                    protected void onSuccess(List<AddLikedPeopleEntity> list) {
                        // A null or empty result shows the empty view without calling setList, so
                        // rows and the title from an earlier load stay in place.
                        if (CollectionUtils.isEmpty(list)) {
                            adapter.setEmptyView(getEmptyView());
                        }else{
                            adapter.removeEmptyView();
                            adapter.setList(list);
                            // The resource format string is filled with the list size. For
                            // example, 12 people puts 12 into the title text.
                            mTitleBar.setTitle(String.format(getString(R.string.dynamic_add_liked_people), list.size()));
                        }
                    }

                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        // Errors also show in the empty-view slot, carrying the server message.
                        adapter.setEmptyView(getErrorView(errorMsg));
                    }

                    @Override
                    protected void onFinallyEnd() {
                        super.onFinallyEnd();
                        // Runs on success and on error, so the pull-to-refresh indicator always
                        // stops.
                        refreshLayout.finishRefresh();
                    }
                });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Every refresh reloads the full like list from scratch.
        mCurrentPage = 1;
        loadLikedPeople();
    }
}
