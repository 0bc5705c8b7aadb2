/*
 * Shows the current user's guild screen, driven by a status request whose page code picks one of
 * three layouts: 0 shows the create-guild prompt, 1 shows a pending application, and any other
 * value shows the joined guild. getHttpData fetches that status, binds the header through
 * bindUnionInfo and then pages the member list through loadMembers into one adapter that also
 * holds the header and footer views. Pull-to-refresh, a UnionChangedEvent on the bus and successful
 * member or exit actions all ask refreshLayout to refresh, and onRefresh restarts from page 1.
 * applyBean keeps the last status reply and is read later by the click handlers and by
 * setMemberRole.
 */
package com.eltalin.mine.union.fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.union.ApplyUnionBean;
import com.eltalin.base.network.entity.mine.union.UnionBean;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;
import com.eltalin.mine.union.MineUnionActivity;
import com.eltalin.mine.union.adapter.MineUnionAdapter;
import com.eltalin.network.response.HttpResponse;

import event.UnionChangedEvent;
import helper.DialogHelper;
import util.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import navigation.UnionNavigator;
import navigation.UserProfileNavigator;

import java.util.List;

/**
 * 我的社盟
 */

public class MineUnionFragment extends BaseFragment implements OnRefreshListener {
    /**
     * Footer block with the help text, QR image and WeChat id; every status reply hides it, and
     * only showReviewingStatus or showRejectedStatus shows it again.
     */
    private LinearLayout reviewLayout;//审核状态
    private TextView helpText;//帮助文字
    private ImageView helpCodeImage;//帮助二维码
    private TextView helpWxText;//帮助微信
    //头部视图
    private RoundImageView headerImage;//公会头像
    private TextView idText;//id
    private LinearLayout unionContainer;//有公会
    private TextView nameText;//公会名
    private TextView descText;//公会描述
    private TextView peopleCountText;//公会成员
    private ImageView editButton;//编辑按钮
    /**
     * Header status badge; its click listener is replaced per state, so it is not always the
     * fragment's onClick.
     */
    private View stateLayout;//状态
    private ImageView statusIcon;
    private TextView statusText;


    private MineUnionAdapter adapter;
    private FrameLayout createContainer;
    /**
     * Declared as RefreshLayout; finishRefresh is called here for page 0 and otherwise from loadMembers
     * when the member request ends.
     */
    private RefreshLayout refreshLayout;
    /**
     * Null until the first status reply succeeds; only the create-union click checks it for null
     * before use.
     */
    private ApplyUnionBean applyBean;
    private LinearLayout createUnionLayout;
    /**
     * Holds the application record when page is 1 and the society record otherwise, as chosen in
     * getHttpData.
     */
    private UnionBean unionBean;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_union;
    }

    /**
     * Left empty because the first load is started at the end of installViews.
     */
    @Override
    public void netWorkRequest() {

    }

    @Override
    public void installViews() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        refreshLayout.setOnRefreshListener(this);
        createContainer = findViewById(R.id.fl_create_container);
        createUnionLayout = findViewById(R.id.ll_create_union);
        createUnionLayout.setOnClickListener(this);
        findViewById(R.id.tv_status).setOnClickListener(this);
        RecyclerView mRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Inflated against the RecyclerView for layout params but not attached, because the
        // adapter adds them as header and footer; their child views are looked up below.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_mine_union, mRecyclerView, false);
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.footer_mine_union, mRecyclerView, false);
        adapter = new MineUnionAdapter();
        adapter.addHeaderView(headerView);
        adapter.addFooterView(footerView);
        mRecyclerView.setAdapter(adapter);
        reviewLayout = footerView.findViewById(R.id.ll_under_review);
        helpText = footerView.findViewById(R.id.tv_shehe_help_text);
        helpCodeImage = footerView.findViewById(R.id.iv_shehe_help_code);
        helpWxText = footerView.findViewById(R.id.tv_shehe_help_wx);
        headerImage = headerView.findViewById(R.id.img_header);
        idText = headerView.findViewById(R.id.tv_id);
        unionContainer = headerView.findViewById(R.id.ll_union_container);
        nameText = headerView.findViewById(R.id.tv_name);
        descText = headerView.findViewById(R.id.tv_desc);
        peopleCountText = headerView.findViewById(R.id.tv_people_number);
        editButton = headerView.findViewById(R.id.img_edit_union);
        // Both use the fragment's onClick at first; showRejectedStatus and showReviewingStatus
        // later overwrite the badge's listener.
        editButton.setOnClickListener(this);
        stateLayout = headerView.findViewById(R.id.ll_state);
        stateLayout.setOnClickListener(this);
        statusIcon = headerView.findViewById(R.id.iv_status_add);
        statusText = headerView.findViewById(R.id.tv_status_text);
        // Registering these ids routes taps on a member row's remove button and avatar to the
        // child-click listener below.
        adapter.addChildClickViewIds(R.id.tv_union_remove);
        adapter.addChildClickViewIds(R.id.img_header);
        // The lambda parameter named adapter hides the field, so this.adapter is used to fetch the
        // tapped member.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            UnionBean unionBean = this.adapter.getItem(position);
            if(view.getId() == R.id.tv_union_remove){

                // Removal runs only after the dialog is confirmed; type 6 is passed to
                // setMemberRole, whose doc marks 6 as removal.
                DialogHelper.showConfirmDialog(mActivity,"清退用户","清退用户前请明确告知对方",mActivity.getString(R.string.cancel), mActivity.getString(R.string.sure), new DialogHelper.DialogClickListener() {
                    @Override
                    public void onCancelClick() {

                    }

                    @Override
                    public void onSureClick() {
                        setMemberRole(6,unionBean.getUid());
                    }
                });
            }else if(view.getId() == R.id.img_header){
                UserProfileNavigator.openUserProfile(unionBean.getUid());
            }

        });
        // Load-more bumps mCurrentPage and reruns the whole status request, which then calls
        // loadMembers with the new page number.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            mCurrentPage++;
            getHttpData();
        });
        showLoadingView();
        getHttpData();
        // Any UnionChangedEvent, including the one this fragment posts before an exit request,
        // triggers a full refresh.
        observerRxBus(UnionChangedEvent.class, this::onUnionEvent);
    }
    private void onUnionEvent(UnionChangedEvent event){
        refreshLayout.autoRefresh();
    }
    /**
     * 获取网络数据
     */
    private void getHttpData() {

        // Each status reply resets the shared views first and then rebuilds them for the reported
        // page, so stale state from an earlier reply does not remain.
        BizLayer.getInstance().getUnionModule().getMineUnionStatus(new AresSubscriber<ApplyUnionBean>() {
            @Override
            protected void onSuccess(ApplyUnionBean result) {
                showNormalView();
                applyBean = result;
                ApplyUnionBean.WxConfig wcConfig = result.getWcConfig();
                if(wcConfig != null){
                    helpText.setText(wcConfig.title);
                    ImageLoader.load(getContext(),wcConfig.code,helpCodeImage);
helpWxText.setText(wcConfig.wx);
                                    }
                reviewLayout.setVisibility(View.GONE);
                // Page 0 shows the create container and hides the guild header; any other page
                // does the reverse.
                createContainer.setVisibility(result.getPage() == 0?View.VISIBLE:View.GONE);
                unionContainer.setVisibility(result.getPage() == 0?View.GONE:View.VISIBLE);
                // For pages 1 and 2 the badge starts hidden; bindUnionInfo shows it again only for
                // an application that is pending or rejected.
                if ((result.getPage()) != 0){
                    stateLayout.setVisibility(View.GONE);//不能审核中 审核失败
                }
                // With no guild there are no members to load, so the refresh is finished here
                // instead of in loadMembers.
                if (result.getPage() == 0) {//展示创建公会
                    refreshLayout.finishRefresh();
                    return;
                }
                // Example: page 1 binds the application record and loads members by its getId();
                // page 2 binds the society record and uses getSociety_id().
                unionBean = result.getPage() == 1 ? result.getApply() : result.getSociety();
                bindUnionInfo(unionBean,result.getHost(),result.getPage());
                // The viewer's role from the bound record is handed to the adapter before the
                // member rows arrive.
                adapter.setRemoveRole(unionBean.getRole());
                loadMembers(result.getPage() == 1 ? unionBean.getId():unionBean.getSociety_id());
                if (getActivity() instanceof MineUnionActivity) {
                    MineUnionActivity mineUnionActivity = (MineUnionActivity) getActivity();
                    mineUnionActivity.setCurrentPage(result.getPage() == 0? 0:1);
                    // The data icon is updated only when the reply carries a society record, so on
                    // page 1 without one it keeps its earlier state.
                    if (result.getSociety() != null) {
                        mineUnionActivity.setDataIconVisible(result.getSociety().getRole());
                    }
                }
            }

            @Override
                protected void onFinallyEnd() {
                super.onFinallyEnd();
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                refreshLayout.finishRefresh();
                showNormalView();
                createContainer.setVisibility(View.GONE);
                adapter.setEmptyView(getErrorView(msg));
                if (mCurrentPage > 1) {
                    mCurrentPage--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }
    /**
     * 绑定公会信息
     */
    private void bindUnionInfo(UnionBean result,String host,int page) {

        // The logo URL is the reply's host string followed by the record's logo path, e.g. host
        // plus "a.png".
        ImageLoader.loadRoundAvatar(mActivity,host + result.getLogo(),headerImage);
        // A record without a number hides the ID row instead of showing an empty label.
        if (result.getNumber() != null){
            idText.setText("公会ID：" + result.getNumber());
            idText.setVisibility(View.VISIBLE);
        }else {
            idText.setVisibility(View.GONE);
        }
        nameText.setText(result.getLabel());
        descText.setText(result.getNotice());
        peopleCountText.setText("公会成员(" + result.getPeople_count() + ")");
        // While getExitStatus() is 1 (an exit request that onClick offers to cancel), neither the
        // badge nor the edit icon is touched, so the edit icon keeps its previous visibility.
        if (applyBean.getExitStatus() != 1){
            // Audit status 0 shows the pending badge and 2 the rejected one; any other value
            // leaves the badge hidden from getHttpData.
            if (page == 1) {
                //申请中
                if (result.getAudit_status() == 0) {
                    showReviewingStatus();
                } else if (result.getAudit_status() == 2) {
                    showRejectedStatus(result,host);
                }
            } else {
                //显示或隐藏编辑图标
                if (result.getRole() == 1) {
                    editButton.setVisibility(View.VISIBLE);
                } else if (result.getRole() == 2) {
                    editButton.setVisibility(View.GONE);
                } else {
                    editButton.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * 显示审核失败状态
     */
    private void showRejectedStatus(UnionBean unionBean,String host) {
        stateLayout.setVisibility(View.VISIBLE);
        stateLayout.setBackgroundResource(R.drawable.shape_corner_f5f5f7_14);
        statusIcon.setVisibility(View.GONE);
        statusText.setText("审核失败>");
        statusText.setTextColor(Color.parseColor("#262628"));
        // Clicking the rejected badge passes the rejected record and host to UnionNavigator.
        stateLayout.setOnClickListener(v -> openUnionDetail(unionBean,host,v));
        editButton.setVisibility(View.GONE);
        reviewLayout.setVisibility(View.VISIBLE);
    }
    /**
     * 打开公会详情
     */
    private static void openUnionDetail(UnionBean unionBean,String host, View v) {
        UnionNavigator.navigate(unionBean,host);
    }
    /**
     * 显示审核中状态
     */
    private void showReviewingStatus() {
        stateLayout.setVisibility(View.VISIBLE);
        stateLayout.setBackgroundResource(R.drawable.shape_corner_f5f5f7_14);
        statusIcon.setVisibility(View.GONE);
        statusText.setText("审核中");
        statusText.setTextColor(Color.parseColor("#262628"));
        // Clearing the listener makes the pending badge inert, removing the fragment listener set
        // in installViews.
        stateLayout.setOnClickListener(null);
        editButton.setVisibility(View.GONE);
        reviewLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Despite its parameter name, receives the application or society id and sends it as
     * society_id with the current page and PAGE_SIZE.
     */
    private void loadMembers(String host) {
        JSONObject params = new JSONObject();
        params.put("page", mCurrentPage);
        params.put("size", PAGE_SIZE);
        params.put("society_id",host);
        BizLayer.getInstance().getUnionModule().getMineUnionMember(params, new AresSubscriber<List<UnionBean>>() {
            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                // A failure replaces the list with an error view only on page 1; a failed later
                // page leaves the rows already shown.
                if (mCurrentPage == 1) {
                    isNetWorking = false;
                    adapter.setEmptyView(getErrorView(msg));
                } else {
                    mCurrentPage--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }
            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                refreshLayout.finishRefresh();
            }
            @Override
            protected void onSuccess(List<UnionBean> result) {
                // Page 1 replaces the list so a refresh does not duplicate rows; later pages
                // append.
                if (mCurrentPage == 1) {
                    adapter.setList(result);
                } else {
                    adapter.addData(result);
                }
                adapter.getLoadMoreModule().loadMoreComplete();
                // A short page ends paging: with a page size of 20, a reply of 7 rows marks
                // load-more as finished.
                if (result.size() < PAGE_SIZE) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_status && applyBean != null) {
            // On page 0 a disallowed creation shows the server's message, and an allowed one does
            // nothing in this branch; page 1 opens the application, and other pages start an exit
            // flow.
            if (applyBean.getPage() == 0){
                if (!applyBean.isAllow_create()) {
                    //不可创建公会
                    ToastUtils.show(applyBean.getNot_create_msg());
                    return;
                }
            }else {
                if (applyBean.getPage() == 1){
                    UnionNavigator.navigate(applyBean.getApply(),applyBean.getHost());
                }else {
                    // Exit status 1 offers to cancel the pending exit and sends status 1;
                    // otherwise the user confirms leaving and status 0 is sent.
                    if(applyBean.getExitStatus() == 1){
                        //取消申请
                        DialogHelper.showConfirmDialog(mActivity, mActivity.getString(R.string.warm_hint),"是否取消退会申请？", mActivity.getString(R.string.cancel), mActivity.getString(R.string.sure), new DialogHelper.DialogClickListener() {
                            @Override
                            public void onCancelClick() {

                            }

                            @Override
                            public void onSureClick() {
                                // The event is posted before the request is sent, so a refresh
                                // starts at once, and QuitUnionSubscriber requests another after
                                // success.
                                RxBus.getDefault().post(new UnionChangedEvent());
                                QuitUnionSubscriber quitUnionSubscriber = new QuitUnionSubscriber();
                                JSONObject params  = new JSONObject();
                                params.put("status",1);
                                BizLayer.getInstance().getUnionModule().quitUnion(params, quitUnionSubscriber);
                            }
                        });

                    }else {
                        DialogHelper.showConfirmDialog(mActivity, mActivity.getString(R.string.warm_hint), mActivity.getString(R.string.union_exit), mActivity.getString(R.string.cancel), mActivity.getString(R.string.sure), new DialogHelper.DialogClickListener() {
                            @Override
                            public void onCancelClick() {

                            }

                            @Override
                            public void onSureClick() {
                                RxBus.getDefault().post(new UnionChangedEvent());
                                QuitUnionSubscriber quitUnionSubscriber = new QuitUnionSubscriber();
                                JSONObject params  = new JSONObject();
                                params.put("status",0);
                                BizLayer.getInstance().getUnionModule().quitUnion(params, quitUnionSubscriber);
                            }
                        });
                    }
                }
            }
        }
        // If no status has arrived yet, applyBean is null and navigation proceeds without a
        // record.
        if (v.getId() == R.id.ll_create_union) {
            if (applyBean != null && !applyBean.isAllow_create()) {
                //不可创建公会
                ToastUtils.show(applyBean.getNot_create_msg());
            } else {
                UnionNavigator.navigate(null,null);
            }
        }
        if (v.getId() == R.id.img_edit_union){
            // Page 2 edits the society record; any other page edits the application record.
            UnionNavigator.navigate(applyBean.getPage() == 2? applyBean.getSociety():applyBean.getApply(),applyBean.getHost());
        }

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to page 1 makes loadMembers replace the list rather than append to it.
        mCurrentPage = 1;
        getHttpData();
    }


    /**
     * It records the exit status from applyBean when created, so the message matches the request
     * that was sent.
     */
    class QuitUnionSubscriber extends AresSubscriber<HttpResponse>{
        private final int exitStatus = applyBean.getExitStatus();

        @Override
        protected void onFinallyEnd() {
            super.onFinallyEnd();

        }

        @Override
        protected void onSuccess(HttpResponse result) {
            if(exitStatus == 1){
                ToastUtils.show("取消成功!");
                refreshLayout.autoRefresh();
            }else {
                // For an exit request the server's message is shown and the member rows are
                // cleared at once, before the refresh reloads them.
                ToastUtils.show(result.content);
                refreshLayout.autoRefresh();
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
            }
        }
    }
    /**设置成员角色
     * status 6=除出
     * */
    public void setMemberRole(int status,String uid){
        JSONObject  params  = new JSONObject();
        params.put("societyId",applyBean.getSociety().getSociety_id());
        params.put("targetUid",uid);
        params.put("type",status);
        BizLayer.getInstance().getUnionModule().unionSetRole(params, new AresSubscriber<Object>() {
            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();

            }

            @Override
            protected void onSuccess(Object result) {
                ToastUtils.show("操作成功~");
                refreshLayout.autoRefresh();
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.show( msg);
            }
        });

    }

}
