/*
 * Shows the user's call history as a paged list: getRecordList fetches PAGE_SIZE records for
 * currentPage and either replaces the rows (page 1) or appends them. Pull-to-refresh resets the
 * page to 1 and clears exposure state, and load-more advances it. Tapping a row's avatar opens a
 * profile, tapping its action button starts a call, and a long press offers deletion in a popup.
 * Exposure analytics are reported only while isCanExposure is true, which page-switch events
 * control; exposSet reports each record once per refresh, and timed exposure events are cancelled
 * as rows scroll away or the view leaves the screen.
 */
package com.eltalin.call.agore.fragment;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dp.call.R;
import com.eltalin.base.IService.call.ICallService;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.PostHogRecord;
import com.eltalin.base.network.entity.call.CallRecord;
import com.eltalin.base.rxbus.main.SwitchPageEvent;
import com.eltalin.base.widget.ActionPopupWindow;
import com.eltalin.base.widget.recorddown.RecordDownFrameLayout;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.call.agore.adapter.CallRecordListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import common.Analytics;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import util.MainHandler;
import util.ScreenUtils;

import navigation.UserProfileNavigator;

import popup.ActionPopupWindowBuilder;
import popup.PopupMenuItem;

@Route(path = "/call/CallRecordListFragment")
@Keep
public class CallRecordListFragment extends BaseFragment {

    /**
     * Sent with currentPage on every list request; page 1 replaces the list, later pages extend
     * it.
     */
    private static final int PAGE_SIZE = 20;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvCallRecord;
    private CallRecordListAdapter callRecordListAdapter;
    /**
     * 1-based page index: pull-to-refresh sets it to 1 and each load-more adds one, so after two
     * load-mores it is 3. Only page 1 replaces adapter data instead of appending.
     */
    private int currentPage = 1;
    private RecordDownFrameLayout rootContent;
    /**
     * True only while both pageMsg and msgPageMsgShow are true. It gates every exposure report,
     * but not the cancelling of timed events.
     */
    private boolean isCanExposure;
    /**
     * Both flags start false and change independently through SwitchPageEvent, so exposure stays
     * off until one event of each kind has set its flag.
     */
    private boolean pageMsg;
    private boolean msgPageMsgShow;
    /**
     * Oids, as strings, already reported since the last refresh. Whether a row became visible by
     * idling or by scrolling, it is reported once.
     */
    private Set<String> exposSet = new HashSet<>();

    /**
     * The oid string is the dedup key, and EVENT_CALL_LIST_EXPOSE_TIME plus the oid names the
     * timed event, the same key the removal methods cancel. For oid 42 at position 3, the set
     * gains "42", banner_id becomes 3 and the timer key ends in "42".
     */
    private static void exposureConversation(CallRecord callRecord, Set<String> exposSet, String source, int position) {
        if (!exposSet.contains(callRecord.getOid() + "")) {
            exposSet.add(callRecord.getOid() + "");
            PostHogRecord record = Analytics.newRecord();
            record.scene_id = Analytics.getInstance().getSceneId();
            record.target_id = "" + callRecord.getTargetUid();
            record.banner_id = position;
            // Joins the nickname with the position, so the same person at positions 0 and 5 yields
            // two different tags.
            record.tag = callRecord.getNickName() + position;
            Analytics.getInstance().trackExposure(
                    Analytics.AnalyticsEvent.EVENT_CALL_LIST_EXPOSE,
                    Analytics.AnalyticsEvent.EVENT_CALL_LIST_EXPOSE_TIME,
                    record,
                    Analytics.AnalyticsEvent.EVENT_CALL_LIST_EXPOSE_TIME + String.valueOf(callRecord.getOid())
            );
        }
    }

    /**
     * Fetches the page named by currentPage, so callers set currentPage first: refresh sets 1 and
     * load-more increments it. onSuccess reads currentPage again to choose between replace and
     * append.
     */
    private void getRecordList() {
        final int requestPage = currentPage;
        BizLayer.getInstance().getCallModule().getCallRecordList(currentPage, PAGE_SIZE, new AresSubscriber<List<CallRecord>>() {
            private boolean succeeded;

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                // Stops the pull-to-refresh header for first and later pages alike.
                refreshLayout.finishRefresh();
                if (!succeeded && requestPage > 1 && requestPage == currentPage) {
                    currentPage--;
                    callRecordListAdapter.getLoadMoreModule().loadMoreFail();
                }
            }

            @Override
            protected void onSuccess(List<CallRecord> callRecordList) {
                succeeded = true;
                if (requestPage != currentPage) {
                    return;
                }
                // Page 1 leaves the loading state and replaces all rows. Exposure runs one second
                // later, giving the RecyclerView time to lay out the new rows before visible
                // positions are read.
                if (currentPage == 1) {
                    showNormalView();
                    callRecordListAdapter.setList(callRecordList);
                    if (isCanExposure) {
                        MainHandler.postDelayed(() -> idleExposure(rvCallRecord, callRecordListAdapter, exposSet) , 1000);
                    }
                } else {
                    // Later pages are appended after the existing rows, so earlier rows keep their
                    // adapter positions.
                    callRecordListAdapter.addData(callRecordList);
                }

                callRecordListAdapter.getLoadMoreModule().loadMoreComplete();
                // A null or empty page, and only such a page, also gets the follow-up call below.
                // A short but non-empty page, say 7 of 20, does not.
                if (callRecordList == null || callRecordList.size() == 0) {
                    callRecordListAdapter.getLoadMoreModule().loadMoreEnd();
                }
            }
        });
    }

    /**
     * Reports every position Analytics counts as exposed. Null positions and positions past the
     * adapter's data are skipped. Any exception is printed rather than thrown, so neither the idle
     * callback nor the delayed task can crash the page.
     */
    public static void idleExposure(RecyclerView rvCallRecord, CallRecordListAdapter listAdapter, Set<String> exposSet) {
        try {
            List<Integer> positionArr = Analytics.getInstance().getVisiblePositions(rvCallRecord);
            for (int i = 0; i < positionArr.size(); i++) {
                Integer position = positionArr.get(i);
                if (position != null && position < listAdapter.getData().size()) {
                    CallRecord callRecord = listAdapter.getData().get(position);
                    exposureConversation(callRecord, exposSet, "idle", position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the pending timed exposure event of every visible row. It uses the same
     * EVENT_CALL_LIST_EXPOSE_TIME-plus-oid key that exposureConversation started, and only
     * non-negative, in-range positions.
     */
    public static void removeIdleExposureTime(RecyclerView recyclerView, CallRecordListAdapter listAdapter) {
        try {
            List<Integer> positionArr = Analytics.getInstance().findVisiblePositions(recyclerView, false);
            for (int i = 0; i < positionArr.size(); i++) {
                int idlePosition = positionArr.get(i).intValue();
                if (idlePosition >= 0 && idlePosition < listAdapter.getData().size()) {
                    CallRecord callRecord = listAdapter.getData().get(idlePosition);
                    Analytics.getInstance().stopExposureTime(Analytics.AnalyticsEvent.EVENT_CALL_LIST_EXPOSE_TIME + String.valueOf(callRecord.getOid()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks one edge row after a scroll: the first visible row when range is true (dy >= 0),
     * otherwise the last. If Analytics reports that row's view as no longer visible, its timed
     * exposure event is cancelled, so a row scrolled out of view stops timing.
     */
    private void removeRollExposure(Set<String> exposSet, CallRecordListAdapter itemList, LinearLayoutManager layoutManager, boolean range) {
        int position = -1;
        if (range) {
            position = layoutManager.findFirstVisibleItemPosition();
        } else {
            position = layoutManager.findLastVisibleItemPosition();
        }

        if (position < itemList.getData().size()) {
            View firstItemView = layoutManager.findViewByPosition(position);
            boolean hasSameView = Analytics.getInstance().isViewVisible(firstItemView);
            if (!hasSameView) {
                CallRecord callRecord = itemList.getData().get(position);
                Analytics.getInstance().stopExposureTime(Analytics.AnalyticsEvent.EVENT_CALL_LIST_EXPOSE_TIME + String.valueOf(callRecord.getOid()));
            }
        }
    }

    /**
     * The record is captured before the request, and onSuccess removes that object rather than the
     * position. Rows added or removed in the meantime therefore do not change which row
     * disappears.
     */
    private void requestDeleteCallRecord(int position) {
        CallRecord callRecord = callRecordListAdapter.getItem(position);
        BizLayer.getInstance().getCallModule().deleteCallRecord(callRecord.getOid(), new AresSubscriber() {
            @Override
            protected void onSuccess(Object data) {
                callRecordListAdapter.remove(callRecord);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_call_record_list;
    }

    @Override
    protected int getPageBgColor() {
        return ContextCompat.getColor(getContext(), R.color.transparent);
    }

    @Override
    public void installViews() {
        rootContent = (RecordDownFrameLayout) findViewById(R.id.root_content);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        refreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Clearing the set lets every visible record be reported again after the refresh,
            // which then restarts from page 1.
            exposSet.clear();
            currentPage = 1;
            getRecordList();
        });

        rvCallRecord = (RecyclerView) findViewById(R.id.rv_call_record);
        rvCallRecord.setLayoutManager(new LinearLayoutManager(mActivity));
        callRecordListAdapter = new CallRecordListAdapter();
        callRecordListAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Both child views use this record: the avatar opens the target's profile and logs
                // a click, and the action button places a call.
                CallRecord callRecord = callRecordListAdapter.getItem(position);
                if (view.getId() == R.id.iv_record_avatar) {
                    UserProfileNavigator.openUserProfile(String.valueOf(callRecord.getTargetUid()));
                    PostHogRecord record = Analytics.newRecord();
                    record.scene_id = Analytics.getInstance().getSceneId();
                    record.button_id = Analytics.ButtonId.AVATAR;
                    record.target_id = "" + callRecord.getTargetUid();
                    Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_CALL_LIST_AVATAR_CLICK, record);

                } else if (view.getId() == R.id.iv_record_action) {
                    // Any type other than 3 takes the voice branch.
                    if (callRecord.getType() == 3) {
                        // 视频
                        ARouter.getInstance().navigation(ICallService.class).callVideo(mActivity, String.valueOf(callRecord.getTargetUid()), 5);
                        PostHogRecord record = Analytics.newRecord();
                        record.scene_id = Analytics.getInstance().getSceneId();
                        record.button_id = Analytics.ButtonId.VIDEO_CALL;
                        record.target_id = "" + callRecord.getTargetUid();
                        Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_CALL_LIST_CALL_CLICK, record);

                    } else {
                        // 音频
                        ARouter.getInstance().navigation(ICallService.class).callVoice(mActivity, String.valueOf(callRecord.getTargetUid()), 5);
                        PostHogRecord record = Analytics.newRecord();
                        record.scene_id = Analytics.getInstance().getSceneId();
                        record.button_id = Analytics.ButtonId.VOICE_CALL;
                        record.target_id = "" + callRecord.getTargetUid();
                        Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_CALL_LIST_CALL_CLICK, record);
                    }
                }
            }
        });
        callRecordListAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

                // The popup holds a single delete item. Its click captures this long-press
                // position, which requestDeleteCallRecord turns into a record when tapped.
                PopupMenuItem deleteMenuItem = new PopupMenuItem();
                deleteMenuItem.title = "删除";
                deleteMenuItem.textColor = Color.parseColor("#FF6550");
                deleteMenuItem.action = () -> {
                    requestDeleteCallRecord(position);
                };

                ActionPopupWindow popupWindow = new ActionPopupWindowBuilder.Builder()
                        .with(mActivity)
                        .addItem(deleteMenuItem)
                        .build();

                // Horizontal placement follows the last touch recorded by rootContent. On a
                // 1080-pixel-wide screen, a touch at x=900 is past the 540 midpoint, so the menu
                // starts 135 dp left of it; a touch at x=300 is used as is. The vertical offset
                // lifts the menu 100 dp.
                float lastDownX = rootContent.getLastDownX();
                popupWindow.showAsDropDown(view, (int) (lastDownX > ScreenUtils.getScreenWidth(mActivity) / 2f ? lastDownX - ScreenUtils.dpToPx(135) : lastDownX), -ScreenUtils.dpToPxInt(100));
                // Clears the highlight set just below, so the row loses its tint however the popup
                // closes.
                popupWindow.setOnDismissListener(() -> {
                    view.setBackgroundColor(0);
                });
                view.setBackgroundColor(Color.parseColor("#11000000"));

                // Returning true consumes the long press.
                return true;
            }
        });
        callRecordListAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advancing the page first makes getRecordList append the next PAGE_SIZE records.
                currentPage++;
                getRecordList();
            }
        });
        rvCallRecord.setAdapter(callRecordListAdapter);
        // The loading state lasts until a page-1 success calls showNormalView; netWorkRequest
        // starts that first fetch.
        showLoadingView();

        rvCallRecord.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // State 0 is RecyclerView.SCROLL_STATE_IDLE. When scrolling settles, all exposed
                // rows are reported, and exposSet suppresses the ones already seen.
                if (isCanExposure && newState == 0) {
                    idleExposure(rvCallRecord, callRecordListAdapter, exposSet);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    // Only scrolls Analytics counts as effective report the top visible row as a
                    // roll exposure. The cancel check below runs on every scroll, whatever
                    // isCanExposure is.
                    boolean isScrolled = Analytics.getInstance().shouldExposeOnScroll(dx, dy);
                    if (isScrolled) {
                        if (isCanExposure) {
                            int firstPosition = ((LinearLayoutManager)rvCallRecord.getLayoutManager()).findFirstVisibleItemPosition();
                            if (firstPosition < callRecordListAdapter.getData().size()) {
                                CallRecord callRecord = callRecordListAdapter.getData().get(firstPosition);
                                exposureConversation(callRecord, exposSet, "roll", firstPosition);
                            }
                        }
                    }
                    // dy >= 0 checks the top edge and dy < 0 the bottom edge, the side from which
                    // rows leave in each direction. Exceptions from either step are printed and
                    // ignored.
                    removeRollExposure(exposSet, callRecordListAdapter, (LinearLayoutManager)rvCallRecord.getLayoutManager(), dy >= 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Each page-switch event updates one flag. After any event, exposure is enabled only if
        // both flags are set, and enabling schedules an idle exposure pass one second later.
        observerRxBus(SwitchPageEvent.class, switchPageEvent -> {

            if (switchPageEvent.type.equals(SwitchPageEvent.PAGE_MAIN)) {
                if (switchPageEvent.index == 3) {
                    pageMsg = true;
                } else {
                    pageMsg = false;
                }
            } else if (switchPageEvent.type.equals(SwitchPageEvent.PAGE_MSG)) {
                if (switchPageEvent.index == 1) {
                    msgPageMsgShow = true;
                } else {
                    msgPageMsgShow = false;
                }
            }

            if (pageMsg && msgPageMsgShow) {
                isCanExposure = true;
                // Re-enabling does not clear exposSet, so records already reported since the last
                // refresh are not reported again.
                MainHandler.postDelayed(() -> idleExposure(rvCallRecord, callRecordListAdapter, exposSet), 1000);
            } else {
                isCanExposure = false;
            }
        });
    }

    @Override
    public void netWorkRequest() {
        // Fetches whatever page currentPage holds, which is 1 on the first load.
        getRecordList();
    }


    @Override
    protected void onViewLeaveScreen() {
        super.onViewLeaveScreen();
        // Leaving the screen cancels the timed exposure events of the rows still visible, so their
        // timers do not keep running while the list is hidden.
        removeIdleExposureTime(rvCallRecord, callRecordListAdapter);
    }
}
