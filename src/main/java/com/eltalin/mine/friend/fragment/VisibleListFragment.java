/*
 * Shows a paged list of visitors fetched ten rows at a time, and reports which rows the user has
 * seen. installViews sets up the list, reads the arguments and decides whether exposure reporting
 * is on. A pull to refresh resets the page and the dedup set, then calls getHttpData; load-more
 * moves to the next page. The scroll listener and the page-switch events feed rows into
 * recordExposure, which reports each uid plus visit time only once until the next refresh. For
 * type 0, a bottom upsell bar is filled from the response and shown only to non-VIP users.
 */
package com.eltalin.mine.friend.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.PostHogRecord;
import com.eltalin.base.network.entity.VipEntity;
import com.eltalin.base.network.entity.mine.MineUserList;
import com.eltalin.base.network.entity.mine.VisitorEntry;
import com.eltalin.base.rxbus.main.SwitchPageEvent;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.language.AppLanguageUtils;
import com.eltalin.mine.R;
import com.eltalin.mine.friend.adapter.MineUserListAdapter;

import common.Analytics;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import util.MainHandler;

import core.AppConfigManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import navigation.UserProfileNavigator;
import navigation.WebNavigator;

import analytics.AnalyticsTracker;

/**
 * Description: 访客Fragment
 */
@Route(path = "/mine/VisibleListFragment")
public class VisibleListFragment extends BaseFragment implements OnRefreshListener {
    /**
     * Only type 0 gets the bottom bar, the scroll and page-switch exposure tracking, and the extra
     * click event.
     */
    @Autowired
    public int type; // 0:访客列表
    @Autowired
    public String mUserId; // 用户UserId

    //曝光上报防重，key 为 uid + visitTime
    private Set<String> exposedKeys = new HashSet<>();
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MineUserListAdapter adapter;
    private LinearLayout bottomLayout;

    private TextView likeMeNumTv;
    private TextView openTv;
    /**
     * Set from SwitchPageEvent; exposure is turned on only while both this flag and
     * isMainPageSelected are true.
     */
    private boolean isMsgPageSelected;
    private boolean isMainPageSelected;
    /**
     * Gates the idle, first-visible and page-switch exposure reports; edge-item exposure timing in
     * onScrolled runs whether or not it is set.
     */
    private boolean isVisibleEnabled; // 是否开启曝光
    @Autowired
    public boolean isMainComeIn; // 是否主页进入

    /**
     * isMainComeIn is not put in the bundle, so injection reads it as false and exposure can be on
     * for the user's own list.
     */
    public static VisibleListFragment newInstance(int type, String mUserId) {
        VisibleListFragment fragment = new VisibleListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("mUserId", mUserId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onViewLeaveScreen() {
        super.onViewLeaveScreen();
        // Marks the exposure time for every row still on screen as the fragment leaves the screen.
        reportExposureTime(recyclerView, adapter);
    }

    /**
     * The timing key is the event constant followed by uid and position as text, e.g. uid 42 at
     * position 3 gives constant + "423".
     */
    private void reportExposureTime(RecyclerView mRecyclerView, MineUserListAdapter mAdapter) {
        try {
            List<Integer> visiblePositions = Analytics.getInstance().findVisiblePositions(mRecyclerView, false);
            for (int i = 0; i < visiblePositions.size(); i++) {
                int pos = visiblePositions.get(i);
                // Skips positions outside the adapter data, such as positions left over from a
                // list that has just been replaced.
                if (pos >= 0 && pos < mAdapter.getData().size()) {
                    MineUserList item = mAdapter.getData().get(pos);
                    Analytics.getInstance().stopExposureTime(Analytics.AnalyticsEvent.EVENT_VISITOR_LIST_EXPOSE_TIME + "" + item.getUid() + pos);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When b is true the first visible row is checked, otherwise the last; onScrolled passes dy >=
     * 0 for b.
     */
    private void trackEdgeItemExposure(Set idkey, MineUserListAdapter mAdapter, LinearLayoutManager layoutManager, boolean b) {
        int pos;
        if (b) {
            pos = layoutManager.findFirstVisibleItemPosition();
        } else {
            pos = layoutManager.findLastVisibleItemPosition();
        }
        // Only the upper bound is checked here, against the current data size.
        if (pos < mAdapter.getData().size()) {
            View view = layoutManager.findViewByPosition(pos);
            // Marks the start time only for a view that is not yet counted as exposed, so a row's
            // timer is not restarted on every scroll frame.
            boolean bExposure = Analytics.getInstance().isViewVisible(view);
            if (!bExposure) {
                Analytics.getInstance().stopExposureTime(Analytics.AnalyticsEvent.EVENT_VISITOR_LIST_EXPOSE_TIME + "" + mAdapter.getItem(pos).getUid() + pos);
            }
        }
    }


    /**
     * The dedup key is uid concatenated with visit time, so the same user seen for two separate
     * visits is reported twice, but one visit only once per refresh.
     */
    private static void recordExposure(MineUserList mineUserList, Set<String> idkey, String prefix, int pos) {
        // The key is added before the event is sent, so a row is never reported twice, even if
        // sending fails.
        if (!idkey.contains(mineUserList.getUid() + mineUserList.getVisitTime())) {
            idkey.add(mineUserList.getUid() + mineUserList.getVisitTime());
            PostHogRecord record = Analytics.newRecord();
            record.scene_id = Analytics.getInstance().getSceneId();
            record.target_id = mineUserList.getUid() + "";
            record.banner_id = pos;
            record.tag = mineUserList.getUsername() + pos;
            String item = prefix + "当前曝光Pos:" + mineUserList.getUsername();
            // The last argument reuses the key format from reportExposureTime, uid followed by
            // position, which ties this event to the timer started there.
            Analytics.getInstance().trackExposure(Analytics.AnalyticsEvent.EVENT_VISITOR_LIST_EXPOSE,
                    Analytics.AnalyticsEvent.EVENT_VISITOR_LIST_EXPOSE_TIME,
                    record,
                    Analytics.AnalyticsEvent.EVENT_VISITOR_LIST_EXPOSE_TIME + mineUserList.getUid() + pos
            );
        }
    }

    // 使用工具类记录可见曝光
    public static void recordVisibleExposures(RecyclerView mRecyclerView, MineUserListAdapter mAdapter, Set<String> idkey) {
        try {
            // Uses the positions that the analytics helper reports as exposed, not every attached
            // row.
            List<Integer> visiblePositions = Analytics.getInstance().getVisiblePositions(mRecyclerView);
            for (int i = 0; i < visiblePositions.size(); i++) {
                Integer position = visiblePositions.get(i);
                // Null entries and positions beyond the data are skipped.
                if (position != null && position < mAdapter.getData().size()) {
                    recordExposure((MineUserList) mAdapter.getData().get(position), idkey, "idle", position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取布局ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_visible_list;
    }

    @Override
    protected int getPageBgColor() {
        // A transparent page background lets the parent page's background show through.
        return ContextCompat.getColor(getContext(), R.color.transparent);
    }

    /**
     * 初始化View
     */
    @Override
    public void installViews() {
        // Bundle values set by newInstance take the place of any injected type and mUserId.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
            mUserId = bundle.getString("mUserId");
        }
        // Exposure starts off when the fragment is entered from the main page; there the
        // SwitchPageEvent handler turns it on once both tabs are selected.
        if (isMainComeIn) {
            isVisibleEnabled = false;
        } else {
            isVisibleEnabled = true;
        }
        // Another user's visitor list is never reported, whatever isMainComeIn is.
        if (mUserId != null && !mUserId.equals(UserSession.getUserId())) {
            isVisibleEnabled = false;
        }
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        refreshLayout.setOnRefreshListener(this);

        bottomLayout = findViewById(R.id.bottom_layout);
        recyclerView = findViewById(R.id.visible_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new MineUserListAdapter();
        adapter.setListType(4);
        adapter.setHideRoomFollow(true);
        recyclerView.setAdapter(adapter);
        // Every click is sent to AnalyticsTracker and opens the profile; the PostHog click event
        // is sent only for type 0.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            MineUserList mineUserList = (MineUserList) adapter.getData().get(position);
            AnalyticsTracker.getInstance().trackUserClick(mineUserList.getUid(), mineUserList.getUsername(), "访客页面");
            UserProfileNavigator.openProfile(mineUserList.getUid());

            if (type == 0) {
                PostHogRecord record = Analytics.newRecord();
                record.scene_id = Analytics.getInstance().getSceneId();
                record.target_id = mineUserList.getUid();
                Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_VISITOR_LIST_CLICK, record);
            }
        });
        // Moves to the next page before fetching; onRefresh sets the page back to 1.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            mCurrentPage++;
            getHttpData();
        });

        if (type == 0) {
            // The bar stays hidden until getHttpData knows whether the user is a VIP.
            View inflate = LayoutInflater.from(mActivity).inflate(R.layout.layout_visible_bottom, null);
            likeMeNumTv = inflate.findViewById(R.id.like_me_num_tv);
            openTv = inflate.findViewById(R.id.open_tv);

            // Clicks on both views go to onClick, which acts only on open_layout.
            likeMeNumTv.setOnClickListener(this);

            final View openLayout = inflate.findViewById(R.id.open_layout);
            openLayout.setOnClickListener(this);


            bottomLayout.removeAllViews();
            bottomLayout.addView(inflate);
            bottomLayout.setVisibility(View.GONE);

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (isVisibleEnabled) {
                        // When scrolling stops, every exposed row is reported; the key set keeps
                        // rows already seen from being sent again.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            recordVisibleExposures(VisibleListFragment.this.recyclerView, adapter, exposedKeys);
                        }
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    try {
                        // shouldExposeOnScroll decides whether this scroll step counts; if it does,
                        // only the first visible row is reported here.
                        if (Analytics.getInstance().shouldExposeOnScroll(dx, dy)) {
                            if (isVisibleEnabled) {
                                LinearLayoutManager layoutManager = (LinearLayoutManager) VisibleListFragment.this.recyclerView.getLayoutManager();
                                int firstPos = layoutManager.findFirstVisibleItemPosition();
                                if (firstPos < adapter.getData().size()) {
                                    VisibleListFragment.recordExposureFromScroll((MineUserList) adapter.getData().get(firstPos), exposedKeys, "roll", firstPos);
                                }
                            }
                        }
                        // Scrolling down or not moving (dy >= 0) checks the first visible row;
                        // scrolling up checks the last.
                        VisibleListFragment.recordEdgeExposure(VisibleListFragment.this, exposedKeys, adapter, (LinearLayoutManager) VisibleListFragment.this.recyclerView.getLayoutManager(), dy >= 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // Only matters when the fragment is entered from the main page; there exposure is on
            // only while main tab index 3 and message tab index 2 are both selected.
            observerRxBus(SwitchPageEvent.class, switchPageEvent -> {
                if (!isMainComeIn) {
                    return;
                }
                if (switchPageEvent.type.equals(SwitchPageEvent.PAGE_MAIN)) {
                    if (switchPageEvent.index == 3) {
                        isMainPageSelected = true;
                    } else {
                        isMainPageSelected = false;
                    }
                } else if (switchPageEvent.type.equals(SwitchPageEvent.PAGE_MSG)) {
                    if (switchPageEvent.index == 2) {
                        isMsgPageSelected = true;
                    } else {
                        isMsgPageSelected = false;
                    }
                }
                if (isMainPageSelected && isMsgPageSelected) {
                    isVisibleEnabled = true;
                    // Reports the rows on screen after a 1000 ms delay once the tab pair becomes
                    // selected.
                    MainHandler.postDelayed(() -> {
                        recordVisibleExposures(VisibleListFragment.this.recyclerView, adapter, exposedKeys);
                    }, 1000);
                } else {
                    isVisibleEnabled = false;
                }
            });
        }
    }

    private static void recordExposureFromScroll(MineUserList mineUserList, Set<String> idkey, String prefix, int pos) {
        recordExposure(mineUserList, idkey, prefix, pos);
    }

    private static void recordEdgeExposure(VisibleListFragment visibleListFragment, Set<String> idkey, MineUserListAdapter mAdapter, LinearLayoutManager layoutManager, boolean isScrollDown) {
        visibleListFragment.trackEdgeItemExposure(idkey, mAdapter, layoutManager, isScrollDown);
    }


    /**
     * 网络请求
     */
    @Override
    public void netWorkRequest() {
        // Shows the loading view and starts the refresh on refreshLayout, whose listener was set
        // to this fragment in installViews.
        showLoadingView();
        refreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.open_layout) {
            String rechangeVipUrl = AppConfigManager.getInstance().getConfig().getBackConfigParameters().getRechangeVipUrl();
            WebNavigator.open(rechangeVipUrl);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Clears the dedup keys so rows seen before the refresh can be reported again.
        exposedKeys.clear();
        mCurrentPage = 1;
        getHttpData();
    }

    public void getHttpData() {
        // Requests page mCurrentPage with a fixed page size of 10; this 10 is also the full-page
        // threshold checked below.
        BizLayer.getInstance().getAccountModule().visitorlist(type, mUserId, mCurrentPage, 10, new AresSubscriber<VisitorEntry>() {
            @Override
            protected void onSuccess(VisitorEntry data) {
                List<MineUserList> list = data.getList();
                VipEntity vip = data.getVip();
                // The first page replaces the list and shows the empty view if there are no rows;
                // later pages are appended.
                if (mCurrentPage == 1) {
                    if (list.size() == 0) {
                        adapter.setEmptyView(getEmptyView());
                    } else {
                        adapter.removeEmptyView();
                    }
                    adapter.setList(list);
                    if (type == 0) {
                        if (isVisibleEnabled) {
                            // Own-list exposure for the first page is reported 1000 ms after the
                            // data is set.
                            MainHandler.postDelayed(() -> {
                                recordVisibleExposures(recyclerView, adapter, exposedKeys);
                            }, 1000);
                        }
                    }
                } else {
                    adapter.addData(list);
                }
                // A page with fewer than 10 rows calls both loadMoreComplete() and loadMoreEnd(); a
                // full page calls only loadMoreComplete().
                if (list.size() < 10) {
                    adapter.getLoadMoreModule().loadMoreComplete();
                    adapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    adapter.getLoadMoreModule().loadMoreComplete();
                }

                // Any non-zero isVip hides the bar; openTv is null unless type is 0, hence the
                // check.
                if (vip != null && vip.getIsVip() != 0) {
                    if (openTv != null) {
                        openTv.setText(AppLanguageUtils.format("续费黑金会员"));
                    }
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    if (type == 0) {
                        if (data.getNum() == 0) {
                            likeMeNumTv.setText(R.string.visible_not_more);
                        } else {
                            // The count goes in as a red font tag, e.g. num 5 becomes "<font
                            // color='#FF6550'>5</font>". The own-list or other-user string is
                            // chosen by comparing mUserId with the session user.
                            likeMeNumTv.setText(Html.fromHtml(getString(TextUtils.equals(mUserId, UserSession.getUserId()) ? R.string.visible_more : R.string.visible_more_other, "<font color='#FF6550'>" + data.getNum() + "</font>")));
                        }
                        bottomLayout.setVisibility(View.VISIBLE);
                        openTv.setText(AppLanguageUtils.format("开通黑金会员"));
                        // For non-VIP users the adapter is set to this response's list and
                        // loadMoreEnd() is called after the bar is shown.
                        adapter.setList(list);
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                }
                hideLayoutPage();
            }

            @Override
            protected void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                // Only a first-page failure replaces the list with the error view; a failed
                // load-more leaves the rows already shown.
                if (mCurrentPage == 1) {
                    adapter.setEmptyView(getErrorView(msg));
                    isNetWorking = false;
                } else {
                    mCurrentPage--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                // Ends the refresh and hides the page state after both success and error.
                refreshLayout.finishRefresh();
                hideLayoutPage();
            }
        });
    }
}
