/*
 * Shows a paged, pull-to-refresh list of one family's members and handles the actions offered on
 * each row. installViews reads back the arguments written by newInstance, creates the adapter and
 * wires the refresh, load-more and click listeners. requestMembers then fetches pages into that
 * adapter, using the inherited mCurrentPage and PAGE_SIZE. Refresh resets the page to 1 and
 * load-more increments it, so every request reads that shared counter. Row actions go through a
 * confirmation dialog before the server call, and on success the list is patched in place rather
 * than reloaded.
 */
package com.eltalin.mine.family;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.family.FamilyMemberBean;
import com.eltalin.base.rxbus.im.MentionMemberEvent;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.mine.R;
import com.eltalin.mine.adapter.FamilyMemberItemAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import navigation.UserProfileNavigator;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class FamilyMemberFragment extends BaseFragment {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView listView;
    private LinearLayoutManager layoutManager;
    private FamilyMemberItemAdapter adapter;
    private String familyId;
    /**
     * Member list type forwarded in every request; not the action code that showActionDialog takes
     * as its own type parameter.
     */
    private int type;
    /**
     * Passed unchanged to FamilyMemberItemAdapter.
     */
    private int competence;
    private boolean showSelect;
    /**
     * Search text sent with each request; null until search is called.
     */
    private String keyword;
    /**
     * When true, tapping a row picks that member and closes the host activity.
     */
    private boolean radio;
    /**
     * Fetches page mCurrentPage with the current filters, sending showSelect as 1 or 0.
     */
    private void requestMembers(){
        final int page = mCurrentPage;
        BizLayer.getInstance().getUnionModule().familyMemberList(familyId, page, PAGE_SIZE,
                type,showSelect ? 1 : 0,keyword,new AresSubscriber<List<FamilyMemberBean>>() {
                    @Override
                    protected void onError(int errCode, String message) {
                        super.onError(errCode, message);
                        if (page > 1 && page == mCurrentPage){
                            mCurrentPage--;
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                    }

                    @Override
                    protected void onFinallyEnd() {
                        super.onFinallyEnd();
                        // The refresh indicator is ended here, not in onSuccess.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    protected void onSuccess(List<FamilyMemberBean> familyMemberBeans) {
                        // Page 1 replaces the whole list, recreating the adapter if it is null;
                        // later pages are appended.
                        if (page != mCurrentPage){
                            return;
                        }
                        if (page == 1){
                            if (adapter == null){
                                adapter = new FamilyMemberItemAdapter(competence,showSelect);
                            }
                            adapter.setList(familyMemberBeans);
                        }else {
                            adapter.addData(familyMemberBeans);
                        }
                        adapter.getLoadMoreModule().loadMoreComplete();
                        // A short page also ends load-more, e.g. a page of 7 items when PAGE_SIZE is
                        // 20.
                        if (familyMemberBeans.size() < PAGE_SIZE){
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }
                });
    }

    public FamilyMemberFragment() {
        super();
    }
    /**
     * The Bundle keys written here are the ones installViews reads back; renaming only one side
     * leaves that field at its default.
     */
    public static FamilyMemberFragment newInstance(String familyId,int type,int competence,boolean showSelect,boolean radio){
        FamilyMemberFragment fragment = new FamilyMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putString("family_id",familyId);
        bundle.putInt("type",type);
        bundle.putInt("competence",competence);
        bundle.putBoolean("show_select",showSelect);
        // 是否是单选模式
        bundle.putBoolean("radio",radio);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_family_member_item;
    }

    @Override
    public void installViews() {
        // Without arguments the fields keep their defaults: null familyId, 0 type and competence,
        // false flags.
        if (getArguments() != null){
            familyId = getArguments().getString("family_id");
            type = getArguments().getInt("type");
            competence = getArguments().getInt("competence");
            showSelect = getArguments().getBoolean("show_select");
            radio = getArguments().getBoolean("radio");
        }
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // Refresh restarts paging at page 1, so onSuccess replaces the list rather than
                // appending.
                mCurrentPage = 1;
                requestMembers();
            }
        });
        listView = findViewById(R.id.list_rv);
        layoutManager = new LinearLayoutManager(mActivity);
        listView.setLayoutManager(layoutManager);
        adapter = new FamilyMemberItemAdapter(competence,showSelect);
        listView.setAdapter(adapter);

        adapter.getLoadMoreModule().setOnLoadMoreListener(new com.chad.library.adapter.base.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page counter advances before the request, so the result is appended.
                mCurrentPage++;
                requestMembers();
            }
        });
        adapter.addChildClickViewIds(R.id.avater_riv);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.avater_riv){
                    // Uses the fragment's adapter field because the listener parameter of the same
                    // name shadows it.
                    UserProfileNavigator.openUserProfile(FamilyMemberFragment.this.adapter.getItem(position).getUid());
                }
            }
        });
        if (radio){
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // Posts the tapped member as a MentionMemberEvent and closes the host
                    // activity, which ends the pick.
                    RxBus.getDefault().post(new MentionMemberEvent(FamilyMemberFragment.this.adapter.getItem(position)));
                    mActivity.finish();
                }
            });
        }
        // Each row action maps to a dialog code: kick out 1, set deputy 2, remove deputy 3.
        adapter.setActionListener(new FamilyMemberItemAdapter.FamilyMemberActionListener() {
            @Override
            public void onKickOut(FamilyMemberBean familyMemberBean) {
                showActionDialog(1,familyMemberBean);
            }

            @Override
            public void onRemoveDeputy(FamilyMemberBean familyMemberBean) {
                showActionDialog(3,familyMemberBean);
            }

            @Override
            public void onSetDeputy(FamilyMemberBean familyMemberBean) {
                showActionDialog(2,familyMemberBean);
            }
        });
    }

    /**
     * Stores the keyword and requests from page 1.
     */
    public void search(String keyword){
        this.keyword = keyword;
        mCurrentPage = 1;
        requestMembers();
    }

    /**
     * 批量模式
     */
    public void setSelectionMode(boolean show){
        // Does nothing if called before installViews has created the adapter.
        if (null == this.adapter){
            return;
        }
        adapter.setManageMode(show);
        // Every row is rebound so that the manage mode shows on the visible items.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void netWorkRequest() {
        requestMembers();
    }

    /**
     * Here type is the action code and shadows the list-type field; codes other than 1 to 3 get an
     * empty action text, and submitting them sends nothing.
     */
    private void showActionDialog(int type, FamilyMemberBean familyMemberBean){
        String normalDesc = type == 1 ? "移出家族" : type == 2 ?"设为副族长" : type == 3 ? "免除副族长"  : "";
        Bundle bundle = new Bundle();
        bundle.putString("intent_cancel","取消");
        bundle.putString("intent_submit","确定");
        // The prompt is 是否将, then the member's nickname, then the action, e.g. nickname abc with
        // code 2 gives 是否将abc设为副族长.
        bundle.putString("intent_content","是否将" + familyMemberBean.getNickName() + (normalDesc));
        DefaultDialogFragment dialogFragment = (DefaultDialogFragment) BaseDialogFragment.showDialog(mActivity,DefaultDialogFragment.class);
        dialogFragment.setArguments(bundle);
        dialogFragment.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
            @Override
            public void selectCancel() {
                dialogFragment.dismiss();
            }

            @Override
            public void selectSubmit() {
                dialogFragment.dismiss();
                if (type == 1){
                    // On success the member's row is removed locally instead of reloading the
                    // list.
                    BizLayer.getInstance().getUnionModule().quitTheFamily(familyId, familyMemberBean.getUid(), new AresSubscriber() {
                        @Override
                        protected void onSuccess(Object o) {
                            adapter.remove(familyMemberBean);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }else if (type == 2 || type == 3){
                    // Code 2 grants permission level 2 and code 3 sets it to 0; the same value is
                    // then written to the bean so the row updates without a reload.
                    BizLayer.getInstance().getUnionModule().setMemberPermissions(type == 2 ? 2 : 0, familyMemberBean.getUid(), new AresSubscriber() {
                        @Override
                        protected void onSuccess(Object o) {
                            familyMemberBean.setCompetence(type == 2 ? 2 : 0);
                            adapter.notifyDataSetChanged();
                        }
                    });

                }

            }
        });
    }
}
