// Stand-in for io.rong.imkit.conversationlist.ConversationListFragment (RongCloud IM kit, not served): the kit's
// conversation list page. A subclass inflates a layout with rc_refresh and rc_conversation_list (and, where it
// has one, the notice bar rc_conversationlist_notice_container); this binds the adapter (onResolveAdapter), the
// refresh layout's pull and load-more to onConversationListRefresh/LoadMore and the data (subscribeUi), and opens
// a tapped conversation.
package io.rong.imkit.conversationlist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.R;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.model.GatheredConversation;
import io.rong.imkit.model.NoticeContent;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.widget.adapter.BaseAdapter;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imkit.widget.refresh.SmartRefreshLayout;
import io.rong.imkit.widget.refresh.api.RefreshLayout;

public class ConversationListFragment extends Fragment implements BaseAdapter.OnItemClickListener {
    protected ConversationListAdapter mAdapter;
    protected RecyclerView mList;
    protected SmartRefreshLayout mRefreshLayout;
    protected View mNoticeContainerView;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mList = view.findViewById(R.id.rc_conversation_list);
        mRefreshLayout = view.findViewById(R.id.rc_refresh);
        mNoticeContainerView = view.findViewById(R.id.rc_conversationlist_notice_container);
        mAdapter = onResolveAdapter();
        mAdapter.setItemClickListener(this);
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        mList.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(this::onConversationListRefresh);
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> onConversationListLoadMore());
        subscribeUi();
    }

    protected ConversationListAdapter onResolveAdapter() {
        return new ConversationListAdapter();
    }

    protected void subscribeUi() {
    }

    protected void onConversationListRefresh(RefreshLayout refreshLayout) {
    }

    protected void onConversationListLoadMore() {
    }

    /** Shows or hides the notice bar with the notice's text. */
    protected void updateNoticeContent(NoticeContent content) {
        if (mNoticeContainerView == null) return;
        mNoticeContainerView.setVisibility(content != null && content.isShowNotice() ? View.VISIBLE : View.GONE);
        TextView text = mNoticeContainerView.findViewById(R.id.rc_conversationlist_notice_tv);
        if (text != null && content != null) text.setText(content.getContent());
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
}
