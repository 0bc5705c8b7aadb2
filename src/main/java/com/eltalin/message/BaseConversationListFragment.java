/*
 * The base of the active and unanswered conversation lists (the app's version of the IM kit's
 * conversation list fragment): the subclass inflates a layout with rc_refresh and
 * rc_conversation_list; this binds the adapter (onResolveAdapter), the refresh layout
 * (initRefreshView) and the data (subscribeUi), opens a tapped conversation, and reports when the
 * list leaves the screen (paused or paged away).
 */
package com.eltalin.message;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.rong.imkit.conversationlist.ConversationListAdapter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.model.GatheredConversation;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.widget.adapter.BaseAdapter;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imkit.widget.refresh.SmartRefreshLayout;
import io.rong.imkit.widget.refresh.api.RefreshLayout;

public abstract class BaseConversationListFragment extends Fragment implements BaseAdapter.OnItemClickListener {

    protected ConversationListAdapter mAdapter = onResolveAdapter();
    protected RecyclerView mList;
    protected SmartRefreshLayout mRefreshLayout;
    private boolean inScreen;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mList = view.findViewById(R.id.rc_conversation_list);
        mRefreshLayout = view.findViewById(R.id.rc_refresh);
        mAdapter.setItemClickListener(this);
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        mList.setAdapter(mAdapter);
        initRefreshView();
        subscribeUi();
    }

    protected ConversationListAdapter onResolveAdapter() {
        return new ConversationListAdapter();
    }

    protected void initRefreshView() {
    }

    protected abstract void subscribeUi();

    protected void onConversationListRefresh(RefreshLayout refreshLayout) {
    }

    protected void onConversationListLoadMore() {
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        if (position < 0 || position >= mAdapter.getData().size()) return;
        BaseUiConversation uiConversation = mAdapter.getItem(position);
        if (uiConversation instanceof GatheredConversation) {
            RouteUtils.routeToSubConversationListActivity(view.getContext(), ((GatheredConversation) uiConversation).mGatheredType, uiConversation.mCore.getConversationTitle());
        } else {
            RouteUtils.routeToConversationActivity(view.getContext(), uiConversation.mCore.getConversationType(), uiConversation.mCore.getTargetId());
        }
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateScreenState();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateScreenState();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateScreenState();
    }

    private void updateScreenState() {
        boolean visible = isResumed() && getUserVisibleHint();
        if (visible != inScreen) {
            inScreen = visible;
            if (visible) {
                onViewEnterScreen();
            } else if (mList != null) {
                onViewLeaveScreen();
            }
        }
    }

    protected void onViewEnterScreen() {
    }

    protected void onViewLeaveScreen() {
    }
}
