/*
 * Shows a paged list of topics for the given "type", with pull-to-refresh and load-more. The
 * fragment itself is registered with the refresh layout as both listeners: onRefresh goes back to
 * page 1 and b advances the page, and both then call netWorkRequest. The "pageFrom" argument
 * decides what a tap does. With 1, the chosen topic is posted on RxBus as a TopicSelectedEvent and
 * the host activity closes. With any other value, the topic's own page opens.
 */
package com.eltalin.moduledynamic.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.dynamic.DynamicTopicEntity;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.moduledynamic.R;
import com.eltalin.moduledynamic.adapter.DynamicTopicAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import event.TopicSelectedEvent;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import navigation.DynamicNavigator;

public class TopicTabFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    private DynamicTopicAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    private int type = 0;

    /**
     * With 1, the list acts as a picker that returns the tapped topic. With any other value, a tap
     * navigates to the topic.
     */
    private int pageFrom;

    public static TopicTabFragment newInstance(int type, int pageFrom) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("pageFrom", pageFrom);
        TopicTabFragment fragment = new TopicTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_topic_tab;
    }

    @Override
    public void installViews() {
        // Arguments are read without a null check. The fragment expects to be built through
        // newInstance.
        type = getArguments().getInt("type");
        pageFrom = getArguments().getInt("pageFrom");
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        // initList only builds the list and click handling. It does not request data.
        initList();
    }

    @Override
    public void netWorkRequest() {
        BizLayer.getInstance().getDynamicModule().getDynamicTopicTypeChild(mCurrentPage, PAGE_SIZE, type, new AresSubscriber<List<DynamicTopicEntity>>() {
            @Override
            protected void onSuccess(List<DynamicTopicEntity> list) {
                // On the first page, an empty result shows the empty view and the list is
                // replaced. Later pages are appended.
                if (mCurrentPage == 1) {
                    if (list.size() == 0) {
                        adapter.setEmptyView(getEmptyView());
                    } else {
                        adapter.removeEmptyView();
                    }
                    adapter.setList(list);
                } else {
                    adapter.addData(list);
                }
                adapter.getLoadMoreModule().loadMoreComplete();
                // A page with fewer than PAGE_SIZE topics is treated as the last one and is passed
                // to loadMoreEnd() on the load-more module.
                if (list.size() < PAGE_SIZE) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                // Only a first-page failure resets isNetWorking and shows the error view. Unlike a
                // reload, the rows already in the adapter are not cleared here.
                if (mCurrentPage == 1) {
                    isNetWorking = false;
                    adapter.setEmptyView(getErrorView(msg));
                } else {
                    mCurrentPage--;
                }
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                // Runs after success or failure, so the loading page is hidden and the refresh
                // header is closed either way.
                hideLayoutPage();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    // Load the next page
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        mCurrentPage++;
        netWorkRequest();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mCurrentPage = 1;
        netWorkRequest();
    }

    private void initList() {
        adapter = new DynamicTopicAdapter();
        RecyclerView list = findViewById(R.id.topic_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);

        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            DynamicTopicEntity topic = adapter.getItem(i);
            if (pageFrom == 1) {
                // The numeric topic id is sent as a String in the event.
                postTopicAndFinish(String.valueOf(topic.getTopicId()), topic.getTopicName());
            } else {
                DynamicNavigator.openTopic(topic.getTopicId());
            }
        });
    }

    // Hands the chosen topic back over the bus and closes the picker
    private void postTopicAndFinish(String topicId, String topicName) {
        // The event is posted before the activity finishes, so subscribers receive the selection
        // while the picker is still open. The exit animation set after finish replaces the default
        // close transition.
        TopicSelectedEvent event = new TopicSelectedEvent(topicId, topicName);
        RxBus.getDefault().post(event);
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.keep_activity, R.anim.out_to_bottom);
    }
}
