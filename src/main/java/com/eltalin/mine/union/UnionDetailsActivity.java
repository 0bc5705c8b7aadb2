/*
 * Shows one guild's details: the guild passed in the intent supplies the title, the id used for
 * requests and the join-status row, all in a header above a paged member list. installViews builds
 * the list and header, then sends the base-info request and the first member-page request.
 * Pull-to-refresh repeats both requests, and load-more asks for the next member page. Both loaders
 * share the page counter mCurrentPage, and both call sites run the info request first, so the
 * member request goes out with page 1. A join request goes through a confirm dialog and, on
 * success, triggers a refresh.
 */
package com.eltalin.mine.union;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.union.UnionBean;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;
import com.eltalin.mine.union.adapter.MineUnionAdapter;

import helper.DialogHelper;

import java.util.List;

import util.ToastUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import navigation.UserProfileNavigator;

/**
 * 公会详情页
 */
@Route(path = "/union/UnionDetailsActivity")
public class UnionDetailsActivity extends BaseActivity implements OnRefreshListener {

    private RefreshLayout refreshLayout;
    private MineUnionAdapter adapter;
    private RoundImageView headerImage;
    private TextView nameView;
    private TextView idView;
    private TextView descView;
    private TextView peopleCountView;
    /**
     * Starts as the bean from the intent and is replaced by the server's copy once base info
     * arrives, so later readers such as the join handler see the newer data.
     */
    private UnionBean bean;
    /**
     * The guild id sent with every request; it is fixed in installViews and showUnionInfo does not
     * update it.
     */
    private String societyId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_union_details;
    }

    @Override
    public void installViews() {
        // The intent must carry a UnionBean under "extra_data"; without it, the calls that follow
        // fail on a null bean.
        bean = getIntent().getParcelableExtra("extra_data");
        mTitleBar.setTitle(bean.getLabel() != null ? bean.getLabel() : "");
        // Prefers getId and falls back to getSocietyId, so a bean that carries only the society id
        // still loads; for example, a null id and a society id of "88" give "88".
        societyId = bean.getId() != null ? bean.getId() : bean.getSocietyId();
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        refreshLayout.setOnRefreshListener(this);
        final RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Inflated against the list with attachToRoot false, so it gets list layout params but is
        // added only through the adapter, as a header row.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_mine_union, recyclerView, false);
        adapter = new MineUnionAdapter();
        // Member rows on this page are read-only, so the adapter's remove control is hidden.
        adapter.setHideRemove(true);
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);
        headerImage = headerView.findViewById(R.id.img_header);
        nameView = headerView.findViewById(R.id.tv_name);
        idView = headerView.findViewById(R.id.tv_id);
        descView = headerView.findViewById(R.id.tv_desc);
        peopleCountView = headerView.findViewById(R.id.tv_people_number);
        LinearLayout llState = headerView.findViewById(R.id.ll_state);
        ImageView ivStatusAdd = headerView.findViewById(R.id.iv_status_add);
        TextView tvStatusText = headerView.findViewById(R.id.tv_status_text);
        ImageView editorImg = headerView.findViewById(R.id.img_edit_union);
        // The status row is set only here, from the intent bean. A status of -1 means not joined
        // and turns the row into a join button. A status of 0 shows the pending text, and any
        // other value shows joined; both are greyed and not clickable. A later refresh does not
        // redraw this row.
        if (bean.getAudit_status() == -1) {
            llState.setVisibility(View.VISIBLE);
            llState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 申请加入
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
                                                                   // The request names only the page's societyId.
                                                                   applyForUnion();
                                                               }
                                                           });
                }
            });

        } else {
            llState.setVisibility(View.VISIBLE);
            llState.setBackgroundResource(com.eltalin.mine.R.drawable.shape_corner_f5f5f7_14);
            ivStatusAdd.setVisibility(View.GONE);
            if (bean.getAudit_status() == 0) {
                tvStatusText.setText("申请中");
            } else {
                tvStatusText.setText("已加入");
            }
            tvStatusText.setTextColor(Color.parseColor("#262628"));
            // Removes any listener so that tapping the greyed row does nothing.
            llState.setOnClickListener(null);
        }
        editorImg.setVisibility(View.GONE);
        // Only the avatar inside a member row is registered, so onChildClick fires only for avatar
        // taps.
        adapter.addChildClickViewIds(R.id.img_header);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> onChildClick(adapter1, view, position));
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadNextPage());
        // Page numbering starts at 1, and loadMembers treats page 1 as a replacement of the list
        // rather than an append.
        mCurrentPage = 1;
        loadUnionBaseInfo(societyId);
        loadMembers(societyId);
    }

    /**
     * Sends a join request with fixed type and action codes and the page's guild id. An error is
     * only shown as a toast. Success shows a waiting-for-approval toast and calls autoRefresh,
     * which reloads the info and the members through onRefresh.
     */
    private void applyForUnion() {
        JSONObject object = new JSONObject();
        object.put("type_id", 1);
        object.put("action_type", 7);
        object.put("society_id", societyId);
        BizLayer.getInstance().getUnionModule().createUnion(object, new AresSubscriber<Object>() {
            @Override
            protected void onError(int errorNo, String errStr) {
                super.onError(errorNo, errStr);
                ToastUtils.show(errStr);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
            }

            @Override
            protected void onSuccess(Object o) {
                ToastUtils.show("发送成功，等待会长确认");
                refreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets to page 1 so that the member reply replaces the list instead of appending to it.
        mCurrentPage = 1;
        loadUnionBaseInfo(societyId);
        loadMembers(societyId);
    }

    /**
     * Loads the header data. It also writes 1 into the shared page counter, which is why both
     * callers run it before loadMembers.
     */
    private void loadUnionBaseInfo(String societyId) {
        mCurrentPage = 1;
        JSONObject object = new JSONObject();
        object.put("page", mCurrentPage);
        object.put("society_id", societyId);
        BizLayer.getInstance().getUnionModule().getUnionBaseInfo(object, new AresSubscriber<UnionBean>() {
            @Override
            protected void onSuccess(UnionBean baseBean) {
                showUnionInfo(baseBean);
            }

            @Override
            protected void onError(int errorNo, String errStr) {
                super.onError(errorNo, errStr);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
            }
        });
    }

    /**
     * The position comes from the adapter's child click; getItem resolves it to the member, and
     * that member's uid opens the user's profile.
     */
    private void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        UnionBean member = this.adapter.getItem(position);
        if (view.getId() == R.id.img_header) {
            UserProfileNavigator.openUserProfile(member.getUid());
        }
    }

    /**
     * Advances the shared page counter before the request, so each load-more asks for the
     * following page of 20.
     */
    private void loadNextPage() {
        mCurrentPage++;
        loadMembers(societyId);
    }

    /**
     * Requests one page of 20 members. Page 1 replaces the list and later pages are appended. A
     * page shorter than 20 marks load-more as ended; for example, 45 members come back as pages of
     * 20, 20 and 5, and the third page stops further loads.
     */
    private void loadMembers(String societyId) {
        JSONObject object = new JSONObject();
        object.put("page", mCurrentPage);
        object.put("size", 20);
        object.put("society_id", societyId);
        BizLayer.getInstance().getUnionModule().getMineUnionMember(object, new AresSubscriber<List<UnionBean>>() {
            @Override
            protected void onError(int errorNo, String errStr) {
                super.onError(errorNo, errStr);
                // Only a failed first page replaces the list with an error view; a failed later
                // page leaves the existing rows on screen.
                if (mCurrentPage == 1) {
                    adapter.setEmptyView(getErrorView(errStr));
                } else {
                    mCurrentPage--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                // Runs after both success and error, so the refresh header always stops.
                refreshLayout.finishRefresh();
            }

            @Override
            protected void onSuccess(List<UnionBean> members) {
                // A null list ends the refresh and returns without changing the list or the
                // load-more state.
                if (members == null) {
                    refreshLayout.finishRefresh();
                    return;
                }
                if (mCurrentPage == 1) {
                    adapter.setList(members);
                } else {
                    adapter.addData(members);
                }
                adapter.getLoadMoreModule().loadMoreComplete();
                if (members.size() < 20) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
                hideLayoutPage();
            }
        });
    }

    /**
     * Makes the server's bean the current one and fills the header and title from it; for example,
     * a people count of 12 shows as "公会成员(12)".
     */
    private void showUnionInfo(UnionBean baseBeans) {
        bean = baseBeans;
        ImageLoader.loadImage(mActivity, bean.getLogo(), headerImage);
        nameView.setText(bean.getLabel());
        idView.setText("公会ID：" + bean.getNumber());
        descView.setText(bean.getNotice());
        mTitleBar.setTitle(bean.getLabel());
        peopleCountView.setText("公会成员(" + baseBeans.getPeople_count() + ")");
    }
}
