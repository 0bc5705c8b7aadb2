/*
 * Shows a two-column grid of goddesses loaded from the message module, with pull-to-refresh.
 * Tapping a card opens that user's profile, and the video icon starts a video call. Every load,
 * whether initial or from a refresh, replaces the whole list. mCurrentPage is reset to 1, but the
 * request takes no page argument.
 */
package com.eltalin.message.activity;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.IService.call.ICallService;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.message.NoticeGoddessBean;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.message.R;
import com.eltalin.message.adapter.GoddessListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import navigation.UserProfileNavigator;

@Route(path = "/message/GoddessListActivity")
public class GoddessListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private GoddessListAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goddess_list;
    }

    @Override
    public void installViews() {
        mTitleBar.setTitle("优质的视频女神");

        recyclerView = findViewById(R.id.system_msg_list);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshHeader(new MySimpleHeader(this));

        adapter = new GoddessListAdapter();
        // Registering iv_call_video as a child click view is what makes onVideoCallClick fire for
        // it.
        adapter.addChildClickViewIds(R.id.iv_call_video);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            onVideoCallClick(adapter, view, position);
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            onGoddessClick(adapter, view, position);
        });
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            onRefresh(refreshLayout);
        });

        mCurrentPage = 1;
        loadGoddessList();
    }

    private void onVideoCallClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.iv_call_video) {
            // The numeric uid is turned into a string by concatenation and passed with 13.
            ARouter.getInstance().navigation(ICallService.class).callVideo(this, "" + this.adapter.getItem(position).getUid(), 13);
        }
    }

    private void onGoddessClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the profile by the string form of the uid, e.g. 1024 becomes "1024".
        UserProfileNavigator.openProfile("" + this.adapter.getItem(position).getUid());
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        mCurrentPage = 1;
        loadGoddessList();
    }

    /**
     * Replaces the list with the full result. finishRefresh runs in onFinallyEnd rather than in
     * onSuccess, so the refresh indicator is closed even when the request fails.
     */
    private void loadGoddessList() {
        BizLayer.getInstance().getMessageModule().loadGoddessList(new AresSubscriber<List<NoticeGoddessBean>>() {
            @Override
            protected void onSuccess(List<NoticeGoddessBean> data) {
                adapter.setList(data);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                refreshLayout.finishRefresh();
            }
        });
    }
}
