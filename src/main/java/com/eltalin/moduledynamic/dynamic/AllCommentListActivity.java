/*
 * Screen listing the replies under one comment of a post, with pull-to-refresh, paged loading,
 * liking, and replying through an emoji panel. mDynamicId and mReplyId arrive as route extras and
 * drive every request. The inherited mCurrentPage counter is reset to 1 by onRefresh and increased
 * by load-more, and loadReplies replaces the list on page 1 or appends on later pages. Tapping a
 * row stores its index in position and opens the panel, and sendReply then replies against that
 * stored row. Successful likes and replies reload the list after a delay, and so does a bus event
 * of type 607, which reloads at once.
 */
package com.eltalin.moduledynamic.dynamic;

import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.dynamic.CommentDetailsDataEntity;
import com.eltalin.base.network.entity.dynamic.CommentDetailsEntity;
import com.eltalin.base.network.entity.dynamic.DynamicLike;
import com.eltalin.base.rxbus.dynamic.AtPeopleEvent;
import com.eltalin.base.rxbus.dynamic.ShareDynamicEvent;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.language.AppLanguageUtils;
import com.eltalin.moduledynamic.R;
import com.eltalin.moduledynamic.adapter.AllCommentAdapter;
import com.eltalin.moduledynamic.widget.EmojiPanelView;

import java.util.ArrayList;
import java.util.List;

import bus.BusEventAction;

import util.ClickGuard;
import util.CollectionUtils;
import util.StringUtils;
import util.ToastUtils;

import menu.DynamicMenuManager;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import navigation.UserProfileNavigator;

/**
 * Route path under which callers open this screen. The injector fills mDynamicId and mReplyId from
 * extras with the same names.
 */
@Route(path = "/dinamic/AllCommentListActivity")
public class AllCommentListActivity extends BaseActivity implements OnRefreshListener {


    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private AllCommentAdapter adapter;

    /**
     * Id of the post whose comment thread is shown. It is passed unchanged to getReplyDetail.
     */
    @Autowired
    String mDynamicId;

    /**
     * 动态评论id
     */
    @Autowired
    String mReplyId;

    private EmojiPanelView emojiPanel;
    /**
     * Defaults to 0, so sendReply targets the first row if no row has been tapped yet.
     */
    private int position;//当前点击哪一条

    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic_common_list;
    }

    @Override
    public void installViews() {
        refreshLayout = findViewById(R.id.dynamic_common_refreshLayout);
        recyclerView = findViewById(R.id.dynamic_common_rv);
        emojiPanel = findViewById(R.id.epv_all_comment);
        mTitleBar.setTitle(AppLanguageUtils.format("全部评论"));
        emojiPanel.setIsFixed(true);
        emojiPanel.showEmojiPanel(false);
        initRefresh();
        initAdapter();
        initListener();
        // Called last, after the adapter and listeners exist, so a load started by the refresh
        // finds the adapter ready.
        refreshLayout.autoRefresh();
    }

    private void initRefresh() {
        refreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        refreshLayout.setOnRefreshListener(this);
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new AllCommentAdapter();
        recyclerView.setAdapter(adapter);
        // Only the like icon and the left avatar area report child clicks. The handler below tells
        // them apart by view id.
        adapter.addChildClickViewIds(R.id.iv_comment_liked_state, R.id.left_layout);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (adapter==null){
                    return;
                }
                List<CommentDetailsEntity> data = adapter.getData();
                if (view.getId() == R.id.iv_comment_liked_state) {
                    // Skips an empty list or a null row. likeComment repeats this check itself.
                    if (CollectionUtils.isNotEmpty(data)&&(data.get(position)!=null)) {
                        likeComment(position);
                    }
                } else if (view.getId() == R.id.left_layout) {
                    if (CollectionUtils.isNotEmpty(data)&&(data.get(position)!=null)) {
                        // Opens the author's profile, passing the row's integer uid as a string.
                        UserProfileNavigator.openProfile(String.valueOf(data.get(position).getUid()), 1, "动态");
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Stores the index for sendReply and clears leftover text before showing the
                // panel, so a reply never carries input typed for another row.
                AllCommentListActivity.this.position = position;
                emojiPanel.clearInput(null);
                emojiPanel.showEmojiPanel(true);
            }
        });

        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page counter is increased before loading, so loadReplies sees a value above
                // 1 and appends instead of replacing.
                mCurrentPage++;
                loadReplies();
            }
        });
    }

    private void initListener() {
        emojiPanel.setmSendCommentListener(new EmojiPanelView.OnSendcommentListener() {
            @Override
            public void sendComment(String content) {
                // The panel supplies the typed text and the mentioned people. Both go to
                // sendReply, which pairs them with the row stored in position.
                sendReply(content, emojiPanel.getAllAtPeoples());
            }
        });

        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                CommentDetailsEntity commentDetailsEntity = AllCommentListActivity.this.adapter.getData().get(position);
                // The menu shown depends on whether the pressed comment belongs to the signed-in
                // user. Returning true consumes the long press.
                if (isCurrentUser(commentDetailsEntity.getUid())) {
                    DynamicMenuManager.getInstance().showCommentMenu(AllCommentListActivity.this, commentDetailsEntity.getReplyId());
                } else {
                    DynamicMenuManager.getInstance().showReport(AllCommentListActivity.this, commentDetailsEntity.getReplyId(), commentDetailsEntity.getUid(), 0);
                }
                return true;
            }
        });
        observerRxBus(ShareDynamicEvent.class, new BusEventAction<ShareDynamicEvent>() {
            @Override
            public void call(ShareDynamicEvent shareDynamicEvent) {
                // Only events of type 607 reload; other ShareDynamicEvent types are ignored. The
                // reload uses mCurrentPage as it stands.
                if (shareDynamicEvent.type == 607) {
                    loadReplies();
                }
            }
        });
    }


    /**
     * Compares the session user id string with the decimal form of uid. For example, session "123"
     * and uid 123 give true, while a null or empty session id always gives false.
     */
    private boolean isCurrentUser(int uid) {
        String id = UserSession.getUserId();
        if (StringUtils.isNotEmpty(id)
                && id.equals(String.valueOf(uid))) {
            return true;
        }
        return false;
    }

    /**
     * Requests page mCurrentPage with a fixed page size of 20. On page 1 it switches between the
     * empty view and the list and replaces all data; later pages append. Errors show an error view
     * only on page 1, and the progress and refresh indicators are closed on every outcome.
     */
    private void loadReplies() {
        BizLayer.getInstance().getDynamicModule().
                getReplyDetail(mDynamicId, mReplyId, mCurrentPage, 20,
                        new AresSubscriber<CommentDetailsDataEntity>() {
                            @Override
                            protected void onSuccess(CommentDetailsDataEntity model) {
                                List<CommentDetailsEntity> entities = model.getList();
                                if (mCurrentPage == 1) {
                                    if (CollectionUtils.isEmpty(entities)) {
                                        adapter.setEmptyView(getEmptyView());
                                    } else {
                                        adapter.removeEmptyView();
                                    }
                                    adapter.setList(entities);
                                } else {
                                    adapter.addData(entities);
                                }
                                adapter.getLoadMoreModule().loadMoreComplete();

                                // A page with fewer than 20 entries is taken as the last one. For
                                // example, pages of 20 and then 7 entries stop load-more after the
                                // second page.
                                if (entities.size() < 20) {
                                    adapter.getLoadMoreModule().loadMoreEnd();
                                }
                            }

                            @Override
                            protected void onError(int errorCode, String errorMsg) {
                                super.onError(errorCode, errorMsg);
                                if (mCurrentPage == 1) {
                                    // On later pages the rows already loaded stay, the page steps
                                    // back and load-more is marked failed.
                                    adapter.setEmptyView(getErrorView(errorMsg));
                                } else {
                                    mCurrentPage--;
                                    adapter.getLoadMoreModule().loadMoreFail();
                                }
                            }

                            @Override
                            protected void onFinallyEnd() {
                                super.onFinallyEnd();
                                closeProgress();
                                refreshLayout.finishRefresh();
                            }
                        });

    }

    /**
     * 点赞评论
     */
    private void likeComment(int position) {

        // Rapid repeated taps are dropped, so one tap sends at most one like request.
        if (ClickGuard.isFastClick()) {
            return;
        }
        List<CommentDetailsEntity> data = adapter.getData();
        if (CollectionUtils.isEmpty(data) || data.get(position) == null) {
            return;
        }
        CommentDetailsEntity commentDetailsEntity = data.get(position);
        String replyId = commentDetailsEntity.getReplyId();
        List<Integer> atUids = new ArrayList<>();
        // atUids always starts with the uid of the row's author.
        atUids.add(commentDetailsEntity.getUid());
        if (position == -1) {
            atUids.add(commentDetailsEntity.getReplyUid());
        }

        BizLayer.getInstance().getDynamicModule()
                .addLike(commentDetailsEntity.getDynamicId(), replyId, atUids, new AresSubscriber<DynamicLike>() {
                    @Override
                    protected void onSuccess(DynamicLike liked) {
                        // The row is not updated locally. The list is fetched again one second
                        // after the like succeeds.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadReplies();
                            }
                        }, 1000);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                    }
                });
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh restarts paging at 1, so the next load replaces the list and re-decides
        // the empty view.
        mCurrentPage = 1;
        loadReplies();
    }

    /**
     * Replies to the row at position. replyId always comes from the first row of the list, while
     * replyUid and atUids come from the chosen row, and the mentioned people are reduced to their
     * uids. A progress indicator covers the request and is closed on both success and error.
     */
    public void sendReply(String context, List<AtPeopleEvent> atPeoples) {
        List<CommentDetailsEntity> data = adapter.getData();
        if (CollectionUtils.isEmpty(data) || data.get(position) == null) {
            return;
        }
        CommentDetailsEntity commentDetailsEntity = data.get(position);
        String replyId = data.get(0).getReplyId();
        int replyUid = commentDetailsEntity.getUid();
        List<Integer> atUids = new ArrayList<>();
        atUids.add(commentDetailsEntity.getUid());
        // For row 0, the row's reply target is added too. For example, row 0 written by uid 5 in
        // reply to uid 9 sends atUids [5, 9], while any other row sends only its author.
        if (position == 0) {
            atUids.add(commentDetailsEntity.getReplyUid());
        }
        List<Integer> atPeoplesId = new ArrayList<>();
        // A null or empty mention list leaves atPeoplesId empty instead of failing.
        if (CollectionUtils.isNotEmpty(atPeoples)) {
            for (AtPeopleEvent atPeople : atPeoples) {
                atPeoplesId.add(atPeople.uid);
            }
        }

        showMProgress();
        BizLayer.getInstance().getDynamicModule()
                .replyDynamic(commentDetailsEntity.getDynamicId(), replyId, replyUid,
                        context, atPeoplesId, atUids, new AresSubscriber<Object>() {
                            @Override
                            protected void onError(int errorCode, String errorMsg) {
                                super.onError(errorCode, errorMsg);
                                ToastUtils.show("回复失败！");
                                closeProgress();
                            }

                            @Override
                            protected void onSuccess(Object result) {
                                ToastUtils.show("回复成功！");
                                closeProgress();
                                // The input is cleared and the panel closed before the delayed
                                // reload, so the next row tap starts with an empty box.
                                emojiPanel.clearInput(null);
                                emojiPanel.dismiss();

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadReplies();
                                    }
                                }, 1000);
                            }
                        });
    }
}
