/*
 * Shows a paged list of dynamic notifications of one kind, chosen by the "type" argument, with
 * pull-to-refresh and load-more both going through getHttpData and the inherited mCurrentPage
 * counter. Tapping a row opens the dynamic, tapping a name or avatar opens that user's profile,
 * and the reply and like buttons on a row either open the emoji panel to post a reply or send a
 * like. Page 1 replaces the adapter's data and later pages append to it, so every path that
 * reloads from the top must first set mCurrentPage back to 1. The like and reply callbacks change
 * the row entity in place once the server answers.
 */
package com.eltalin.moduledynamic.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.dynamic.AllNotificationDataEntity;
import com.eltalin.base.network.entity.dynamic.DynamicLike;
import com.eltalin.base.network.entity.dynamic.NewAllDynamicNotificationEntity;
import com.eltalin.base.rxbus.dynamic.AtPeopleEvent;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.moduledynamic.R;
import com.eltalin.moduledynamic.adapter.DynamicNotificationListAdapter;
import com.eltalin.moduledynamic.widget.EmojiPanelView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import util.CollectionUtils;
import util.StringUtils;
import util.ToastUtils;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import navigation.DynamicNavigator;
import navigation.UserProfileNavigator;

public class DynamicNotificationListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    /**
     * Notification kind sent with every list request. It stays 0 when the fragment has no
     * arguments.
     */
    private int type;
    private DynamicNotificationListAdapter adapter;
    private EmojiPanelView emojiPanelView;
    private SmartRefreshLayout refreshLayout;

    public static DynamicNotificationListFragment newInstance(int type) {
        DynamicNotificationListFragment fragment = new DynamicNotificationListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dynamic_notification_list;
    }

    @Override
    public void installViews() {
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
        }
        refreshLayout = findViewById(R.id.refresh_layout);
        // The refresh listener restarts paging at page 1 before fetching, so a pull always
        // replaces the list instead of appending to it.
        refreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mCurrentPage = 1;
                getHttpData();
            }
        });
        recyclerView = findViewById(R.id.rv_dynamic_notification);
        emojiPanelView = findViewById(R.id.emoji_panel_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new DynamicNotificationListAdapter();
        recyclerView.setAdapter(adapter);
        // Row tap opens the dynamic's detail page. The index is checked against a non-empty list
        // and a non-null entity first.
        adapter.setOnItemClickListener((adapter1, view, i) -> {
            List<NewAllDynamicNotificationEntity> entityList = adapter.getData();
            if (CollectionUtils.isNotEmpty(entityList) && entityList.get(i) != null) {
                DynamicNavigator.openDynamicDetail(entityList.get(i).getDynamicId(), false, false);
            }
        });
        // Load-more advances the shared page counter before fetching, so getHttpData sees the page
        // to append.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            mCurrentPage++;
            getHttpData();
        });
        // Only these four child views send clicks to the listener below. The final else branch
        // therefore only handles the like button.
        adapter.addChildClickViewIds(R.id.tv_dynamic_item_name, R.id.riv_head_photo, R.id.tv_dynamic_comment_reply, R.id.tv_dynamic_comment_fabulous);
        adapter.setOnItemChildClickListener((adapter1, view, i) -> {
            if (view.getId() == R.id.tv_dynamic_item_name || view.getId() == R.id.riv_head_photo) {
                List<NewAllDynamicNotificationEntity> entityList = adapter.getData();
                if (CollectionUtils.isNotEmpty(entityList) && entityList.get(i) != null) {
                    UserProfileNavigator.openProfile(String.valueOf(entityList.get(i).getUid()), 1, "动态");
                }
            } else if (view.getId() == R.id.tv_dynamic_comment_reply) {
                showCommentPanel(i);
            } else {
                List<NewAllDynamicNotificationEntity> entityList = adapter.getData();
                if (CollectionUtils.isNotEmpty(entityList) && entityList.get(i) != null) {
                    toggleLike(i);
                }
            }
        });
        // Initial load. mCurrentPage is whatever BaseFragment starts it at, and the response is
        // handled as the first page only when that value is 1.
        getHttpData();
    }

    @Override
    public void netWorkRequest() {

    }

    /**
     * Fetches page mCurrentPage with PAGE_SIZE rows and the current type. The page number alone
     * decides whether the result replaces or extends the list.
     */
    private void getHttpData() {
        // A fresh timestamp is taken on every call, so each page request carries the time it was
        // made rather than the time of the first page.
        long lastTime = System.currentTimeMillis();
        BizLayer.getInstance().getDynamicModule().getNotificationList(mCurrentPage, PAGE_SIZE, lastTime, type, new AresSubscriber<AllNotificationDataEntity>() {
            @Override
            protected void onSuccess(AllNotificationDataEntity allDynamicNotificationEntities) {
                List<NewAllDynamicNotificationEntity> entities = allDynamicNotificationEntities.getList();
                // First page: the empty view is shown only when nothing came back. The list is
                // replaced in either case, which also drops rows left over from earlier pages.
                if (mCurrentPage == 1) {
                    if (CollectionUtils.isEmpty(entities)) {
                        adapter.setEmptyView(getEmptyView());
                    } else {
                        adapter.removeEmptyView();
                    }
                    adapter.setList(entities);
                } else if (entities != null) {
                    adapter.addData(entities);
                }
                adapter.getLoadMoreModule().loadMoreComplete();
                // A page shorter than PAGE_SIZE is the signal that no further pages are expected.
                // For example, 3 rows when PAGE_SIZE allows more leads to the second load-more
                // call.
                if (entities == null || entities.size() < PAGE_SIZE) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                // Only a failed first page clears the list and shows the error with its message. A
                // failed later page leaves the rows already shown in place.
                if (mCurrentPage == 1) {
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                    adapter.setEmptyView(getErrorView(msg));
                } else {
                    adapter.getLoadMoreModule().loadMoreFail();
                    mCurrentPage--;
                }
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                // Runs after success or failure, so the pull-to-refresh header is always closed.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
            }
        });
    }

    /**
     * Sends a like for the row at position and flips its like flag only after the server confirms.
     * notifyItemChanged then passes the "like" payload so the adapter can rebind just that part of
     * the row.
     */
    private void toggleLike(int position) {
        if (adapter != null && !CollectionUtils.isEmpty(adapter.getData())) {
            NewAllDynamicNotificationEntity notification = adapter.getData().get(position);
            if (notification != null) {
                // Users to notify: the notification's sender, then the owner of the dynamic when
                // one is attached. The same id can appear twice.
                List<Integer> uids = new ArrayList<>();
                uids.add(notification.getUid());
                if (notification.getDynamic() != null) {
                    uids.add(notification.getDynamic().uid);
                }
                BizLayer.getInstance().getDynamicModule().addLike(notification.getDynamicId(), notification.getReplyId(), uids, new AresSubscriber<DynamicLike>() {
                    @Override
                    protected void onSuccess(DynamicLike dynamicLike) {
                        notification.setLike(!notification.isLike());
                        adapter.notifyItemChanged(position, "like");
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                    }
                });
            }
        }
    }

    /**
     * Opens the emoji panel to reply to the row at position. A new send listener replaces the
     * previous one each time, so a send always applies to the last row tapped.
     */
    private void showCommentPanel(int position) {
        if (adapter != null && !CollectionUtils.isEmpty(adapter.getData())) {
            NewAllDynamicNotificationEntity notification = adapter.getData().get(position);
            emojiPanelView.clearInput(notification.getNickName());
            emojiPanelView.showEmojiPanel(true);
            emojiPanelView.setmSendCommentListener(new EmojiPanelView.OnSendcommentListener() {
                @Override
                public void sendComment(String content) {
                    List<Integer> uids = new ArrayList<>();
                    uids.add(notification.getUid());
                    if (notification.getDynamic() != null) {
                        uids.add(notification.getDynamic().uid);
                    }
                    List<AtPeopleEvent> atPeopleEvents = emojiPanelView.getAllAtPeoples();
                    List<Integer> atUids = new ArrayList<>();
                    if (CollectionUtils.isNotEmpty(atPeopleEvents)) {
                        for (AtPeopleEvent event : atPeopleEvents) {
                            atUids.add(event.uid);
                        }
                    }
                    // A reply goes under the notification's parent reply when it has one, and
                    // otherwise under the notification's own reply. For example, an empty
                    // parentReplyId with replyId "r1" sends the reply under "r1".
                    String parentReplyId = notification.getParentReplyId();
                    if (StringUtils.isEmpty(parentReplyId)) {
                        parentReplyId = notification.getReplyId();
                    }
                    BizLayer.getInstance().getDynamicModule().replyDynamic(notification.getDynamicId(), parentReplyId, notification.getUid(), content,
                            atUids, uids, new AresSubscriber<Object>() {
                                @Override
                                protected void onError(int code, String msg) {
                                    super.onError(code, msg);
                                    ToastUtils.show("回复失败！");
                                }

                                @Override
                                protected void onSuccess(Object null_data) {
                                    ToastUtils.show("回复成功！");
                                    // The panel is closed only on success. After a failure it
                                    // stays open.
                                    emojiPanelView.dismiss();
                                }
                            });
                }
            });
        }
    }
}
