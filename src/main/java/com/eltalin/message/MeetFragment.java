/*
 * Shows a paged list of IM conversations with pull-to-refresh and load-more, backed by
 * MeetListViewModel, and reports click and exposure analytics for the "msg_list_active" section.
 * Lists come from the view model's LiveData or from RxBus refresh events. They are filtered on a
 * background thread by ConversationDataFilter, then applied to the adapter on the UI thread, and
 * the summed unread count goes to an optional UnreadCountListener. Exposure tracking runs only
 * while three page flags set from SwitchPageEvent are all true. In that state, scroll-idle, scroll
 * and data changes feed MessageListFragment's exposure helpers, which share
 * exposedConversationIds. A long press opens a popup to delete or pin the conversation, handled by
 * DeleteConfirmListener and TopToggleCallback, and RxBus subscriptions made during setup are
 * released in onDestroyView.
 */
package com.eltalin.message;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.entity.PostHogRecord;
import com.eltalin.base.rxbus.im.ConversationListRefreshEvent;
import com.eltalin.base.rxbus.main.MessageListRefreshEvent;
import com.eltalin.base.rxbus.main.SwitchPageEvent;
import com.eltalin.base.widget.ActionPopupWindow;
import com.eltalin.base.widget.recorddown.RecordDownLinearLayout;
import com.eltalin.message.conversation.ConversationDataFilter;
import com.eltalin.message.conversation.ConversationFilter;
import com.eltalin.message.utils.MySimpleHeader2;

import common.Analytics;

import io.rong.common.RLog;
import io.rong.imkit.IMCenter;
import io.rong.imkit.config.ConversationListBehaviorListener;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversationlist.ConversationListAdapter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.event.Event;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imkit.widget.refresh.api.RefreshLayout;
import io.rong.imkit.widget.refresh.constant.RefreshState;
import io.rong.imkit.widget.refresh.listener.OnLoadMoreListener;
import io.rong.imkit.widget.refresh.listener.OnRefreshListener;
import io.rong.imkit.widget.refresh.wrapper.RongRefreshHeader;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

import popup.ActionPopupWindowBuilder;
import popup.PopupMenuItem;

import util.MainHandler;
import util.ScreenUtils;

import rx.Subscription;

public class MeetFragment extends BaseConversationListFragment implements CustomConversationListViewModel.ConversationListListener {

    private final String TAG = MeetFragment.class.getSimpleName();
    /**
     * Created in subscribeUi with ViewModelProvider(this), so it is scoped to this fragment; it
     * stays null until then, which is why the refresh, load-more and resume paths check it first.
     */
    private MeetListViewModel viewModel;

    /**
     * Set to PRIVATE in onCreateView only when the host activity and its intent are present;
     * otherwise it stays null.
     */
    private Conversation.ConversationType mConversationType;

    /**
     * Three page flags combined in onSwitchPage; msgPageActive starts true and the other two
     * false, so exposure needs at least a main-tab event and a list event before it can turn on.
     */
    private boolean msgListActive;
    private boolean msgPageActive = true;
    private boolean mainTabActive;

    private Subscription switchPageSubscription;
    private Subscription messageRefreshSubscription;
    private Subscription conversationRefreshSubscription;
    /**
     * True only while all three page flags are true; it gates the idle, scroll and data-change
     * exposure reports.
     */
    private boolean exposureActive;

    /**
     * Copy-on-write set of already reported conversation ids, passed to every MessageListFragment
     * exposure helper and cleared on each pull-to-refresh.
     */
    private Set<String> exposedConversationIds = new CopyOnWriteArraySet<>();
    /**
     * Supplies the X coordinate of the last touch-down, used to place the long-press popup near
     * the finger.
     */
    private RecordDownLinearLayout recordDownLayout;
    /**
     * Optional; while it is null, unread totals computed in applyConversationData are dropped.
     */
    private UnreadCountListener unreadListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the activity or its intent is missing, mConversationType is left unchanged. The
        // layout is inflated with no parent root, so the parent's layout params are not applied at
        // inflate time.
        if (getActivity() == null || getActivity().getIntent() == null) {
        } else {
            mConversationType = Conversation.ConversationType.PRIVATE;
        }
        return inflater.inflate(R.layout.gz_rc_conversationlist_fragment, null, false);
    }

    @Override
    public void onDestroyView() {
        // Each RxBus subscription is unsubscribed if still live and then nulled, so events stop
        // reaching a destroyed view and a recreated view starts with fresh subscriptions.
        super.onDestroyView();
        if (messageRefreshSubscription != null) {
            if (!messageRefreshSubscription.isUnsubscribed()) {
                messageRefreshSubscription.unsubscribe();
            }
            messageRefreshSubscription = null;
        }

        if (switchPageSubscription != null) {
            if (!switchPageSubscription.isUnsubscribed()) {
                switchPageSubscription.unsubscribe();
            }
            switchPageSubscription = null;
        }

        if (conversationRefreshSubscription != null) {
            if (!conversationRefreshSubscription.isUnsubscribed()) {
                conversationRefreshSubscription.unsubscribe();
            }
            conversationRefreshSubscription = null;
        }
    }

    @Override
    protected void onViewLeaveScreen() {
        super.onViewLeaveScreen();

        // Hands the list and adapter to MessageListFragment so exposure time tracked under the
        // expose-time event is closed out when the list leaves the screen.
        MessageListFragment.removeIdleExposureTime(Analytics.AnalyticsEvent.EVENT_ACTIVE_MESSAGE_LIST_EXPOSE_TIME, mList, mAdapter);
    }

    @Override
    public void onItemClick(View view, ViewHolder viewHolder, int position) {
        // Base handling always runs first; positions outside the data list are then ignored so
        // getItem is never called out of range.
        super.onItemClick(view, viewHolder, position);
        if (position < 0 || position >= mAdapter.getData().size()) {
            return;
        }

        // 获取当前点击的会话并上报点击日志

        BaseUiConversation conversation = mAdapter.getItem(position);
        ConversationListBehaviorListener listener = RongConfigCenter.conversationListConfig().getListener();
        // The click is recorded in analytics only when a listener is configured and reports that
        // it handled the click by returning true.
        if (listener != null && listener.onConversationClick(view.getContext(), view, conversation)) {
            PostHogRecord data = Analytics.newRecord();
            data.scene_id = Analytics.getInstance().getSceneId();
            data.target_id = conversation.mCore.getTargetId();
            data.section_id = "msg_list_active";
            Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_ACTIVE_MESSAGE_LIST_CLICK, data);
        }

    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder viewHolder, int position) {
        // Out-of-range positions return false, so the long click is not consumed.
        if (position < 0) {
            return false;
        }
        if (position >= mAdapter.getData().size()) {
            return false;
        }

        BaseUiConversation uiConversation = mAdapter.getItem(position);
        ConversationListBehaviorListener listener = RongConfigCenter.conversationListConfig().getListener();
        // If the configured listener consumes the long click, no popup is shown; otherwise a
        // two-item delete/pin popup is built.
        if (listener != null && listener.onConversationLongClick(view.getContext(), view, uiConversation)) {
            return true;
        } else {
            PopupMenuItem remove = new PopupMenuItem();
            remove.title = "删除";
            remove.textColor = Color.parseColor("#FF6550");
            remove.action = () -> {
                        showDeleteConfirm(uiConversation);
                    }
            ;

            PopupMenuItem top = new PopupMenuItem();
            // The label follows the current pin state when the popup is built, and
            // TopToggleCallback later toasts this same title on success.
            top.title = uiConversation.mCore.isTop() ? "取消置顶" : "置顶";
            top.action = () -> {
                        toggleConversationTop(uiConversation, top);
                    }
            ;

            ActionPopupWindow pw = new ActionPopupWindowBuilder.Builder()
                    .with(getActivity())
                    .addItem(remove)
                    .addItem(top)
                    .build();

            // Horizontal offset: a touch on the right half shifts the popup left by 135dp so it
            // stays on screen. For example, with screenWidth 1080 and downX 900 (more than 540),
            // the offset is 900 minus dpToPxF(135); with downX 300 the offset is 300. The negative
            // 150dp vertical offset raises the popup above the anchor's bottom edge.
            float downX = recordDownLayout.getLastDownX();
            float screenWidth = ScreenUtils.getScreenWidth(getContext());

            pw.showAsDropDown(view, (int) (downX > screenWidth / 2.f ? downX - ScreenUtils.dpToPxF(135) : downX), -ScreenUtils.dpToPx(150));
            // The row is tinted while the popup is open, and this listener restores a transparent
            // background when the popup closes.
            pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    view.setBackgroundColor(Color.TRANSPARENT);
                }
            });
            view.setBackgroundColor(Color.parseColor("#11000000"));
            return true;
        }
    }

    @Override
    protected ConversationListAdapter onResolveAdapter() {
        // The adapter is stored in mAdapter as well as returned, because the click, exposure and
        // data code all read that field; the empty view appears when the data list is empty.
        mAdapter = new MessageListAdapter();
        mAdapter.setEmptyView(R.layout.rc_conversationlist_empty_view);
        return mAdapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears notifications on every resume once the view model exists; before subscribeUi has
        // run, nothing is cleared.
        if (viewModel != null) {
            viewModel.clearAllNotification();
        }
    }

    @Override
    public void onUserUpdate(UserInfo userInfo) {
        // Does a linear scan and updates only the first conversation whose target id equals the
        // user id, then stops. The adapter position adds the header count. Example: with 1 header,
        // data index 2 becomes notifyItemChanged(3).
        if (mAdapter == null || userInfo == null) {
            return;
        }

        for (int i = 0; i < mAdapter.getData().size(); i++) {
            BaseUiConversation conversation = mAdapter.getItem(i);
            if (userInfo.getUserId().equals(conversation.mCore.getTargetId())) {
                conversation.onUserInfoUpdate(userInfo);
                mAdapter.notifyItemChanged(i + mAdapter.getHeadersCount());
                return;
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recordDownLayout = view.findViewById(R.id.view_content);
        // Enables both gestures; their listeners are wired in initRefreshView.
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);

        // The filter is a shared singleton, so this rule applies to every later filter() call,
        // including the one in processConversationList.
        ConversationDataFilter.getInstance().setFilter(new ConversationFilter(false));

        // Exposure has two scroll paths: a full check of visible items when scrolling settles, and
        // a first-visible-item report while scrolling.
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 滚动停止后立即检查可视区域
                if (newState == RecyclerView.SCROLL_STATE_IDLE && exposureActive) {
                    MessageListFragment.idleExposure(Analytics.AnalyticsEvent.EVENT_ACTIVE_MESSAGE_LIST_EXPOSE,
                            Analytics.AnalyticsEvent.EVENT_ACTIVE_MESSAGE_LIST_EXPOSE_TIME,
                            "msg_list_active",
                            mList, mAdapter,
                            exposedConversationIds);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    // Analytics decides from dx and dy whether this scroll step counts. If it does
                    // and exposure is active, only the first visible item is reported, with source
                    // "roll". The bounds check keeps the data lookup inside the list.
                    if (Analytics.getInstance().shouldExposeOnScroll(dx, dy)) {
                        if (exposureActive) {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) mList.getLayoutManager();
                            int firstIndex = layoutManager.findFirstVisibleItemPosition();
                            if (firstIndex < mAdapter.getData().size()) {
                                BaseUiConversation conversation = mAdapter.getData().get(firstIndex);
                                MessageListFragment.exposureConversation(Analytics.AnalyticsEvent.EVENT_ACTIVE_MESSAGE_LIST_EXPOSE,
                                        Analytics.AnalyticsEvent.EVENT_ACTIVE_MESSAGE_LIST_EXPOSE_TIME,
                                        "msg_list_active",
                                        conversation,
                                        exposedConversationIds,
                                        "roll");
                            }
                        }
                    }

                    // Runs on every scroll step, even when exposure is inactive; the last argument
                    // is true when scrolling down or when there is no vertical movement (dy >= 0).
                    MessageListFragment.removeRollExposure(Analytics.AnalyticsEvent.EVENT_ACTIVE_MESSAGE_LIST_EXPOSE_TIME,
                            exposedConversationIds,
                            mAdapter, (LinearLayoutManager) mList.getLayoutManager(), dy >= 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Page-switch events drive the three exposure flags.
        switchPageSubscription = RxBus.getDefault().observerRxBus(SwitchPageEvent.class, switchPageEvent -> {
            onSwitchPage(switchPageEvent);
        });
    }

    private void onSwitchPage(SwitchPageEvent switchPageEvent) {
        // Each event type updates only its own flag. Example: PAGE_MAIN with index 3 sets
        // mainTabActive true, while PAGE_MAIN with index 2 sets it false; other event types leave
        // that flag unchanged.
        if (switchPageEvent.type.equals(SwitchPageEvent.PAGE_MAIN)) {
            if (switchPageEvent.index == 3) {
                mainTabActive = true;
            } else {
                mainTabActive = false;
            }
        } else if (switchPageEvent.type.equals(SwitchPageEvent.PAGE_MSG)) {
            if (switchPageEvent.index == 0) {
                msgPageActive = true;
            } else {
                msgPageActive = false;
            }
        } else if (switchPageEvent.type.equals(SwitchPageEvent.PAGE_MSG_LIST)) {
            if (switchPageEvent.index == 1) {
                msgListActive = true;
            } else {
                msgListActive = false;
            }
        }

        StringBuilder builder = new StringBuilder();
        builder.append("meet=曝光").append(",")
                .append("是否消息页=").append(mainTabActive).append(",")
                .append("是否消息页=").append(msgPageActive).append(",")
                .append("是否活跃页=").append(msgListActive);


        // When all three flags become true, exposure turns on and the items already on screen are
        // reported at once, without waiting for a scroll; any other combination turns exposure
        // off.
        if (mainTabActive && msgPageActive && msgListActive) {
            exposureActive = true;

            MessageListFragment.idleExposure(Analytics.AnalyticsEvent.EVENT_ACTIVE_MESSAGE_LIST_EXPOSE,
                    Analytics.AnalyticsEvent.EVENT_ACTIVE_MESSAGE_LIST_EXPOSE_TIME,
                    "msg_list_active",
                    mList, mAdapter,
                    exposedConversationIds);
        } else {
            exposureActive = false;
        }
    }


    @Override
    protected void subscribeUi() {
        if (getActivity() != null) {
            // The view model must exist before the observers below are attached. The first load
            // passes request=false, so no spinner-finish event is expected for it.
            viewModel = new ViewModelProvider(this).get(MeetListViewModel.class);
            viewModel.getConversationList(false, false);

            // Observed with the view lifecycle owner, so updates stop when the view is destroyed
            // and do not reach a dead adapter.
            viewModel.getConversationListLiveData().observe(getViewLifecycleOwner(), new Observer<List<BaseUiConversation>>() {
                @Override
                public void onChanged(List<BaseUiConversation> uiConversations) {
                    handleUIConversations(uiConversations);
                    // After new data arrives, exposure is checked again while it is active,
                    // because the visible items may have changed.
                    if (exposureActive){
                        MessageListFragment.idleExposure(Analytics.AnalyticsEvent.EVENT_ACTIVE_MESSAGE_LIST_EXPOSE,
                                Analytics.AnalyticsEvent.EVENT_ACTIVE_MESSAGE_LIST_EXPOSE_TIME,
                                "msg_list_active",
                                mList, mAdapter,
                                exposedConversationIds);
                    }
                }
            });
            // Registers this fragment so the view model can push user info changes to
            // onUserUpdate.
            viewModel.setConversationListListener(this);
        }

        // A message refresh re-applies the view model's cached list, while a conversation refresh
        // triggers a new load.
        messageRefreshSubscription = RxBus.getDefault().observerRxBus(MessageListRefreshEvent.class, messageRefreshEvent -> {
            onMessageListRefresh(messageRefreshEvent);
        });
        conversationRefreshSubscription = RxBus.getDefault().observerRxBus(ConversationListRefreshEvent.class, conversationListRefreshEvent -> {
            onConversationListRefreshEvent(conversationListRefreshEvent);
        });

        viewModel.getRefreshEventLiveData().observe(getViewLifecycleOwner(), new Observer<Event.RefreshEvent>() {
            @Override
            public void onChanged(Event.RefreshEvent refreshEvent) {
                // The finish calls are posted to the UI thread, and only the LoadFinish and
                // RefreshFinish states act on the layout; any other state is ignored.
                MainHandler.runOnUiThread(() -> {
                    if (refreshEvent.state.equals(RefreshState.LoadFinish)) {
                        mRefreshLayout.finishLoadMore();
                    } else if (refreshEvent.state.equals(RefreshState.RefreshFinish)) {
                        mRefreshLayout.finishRefresh();
                    }
                });
            }
        });
    }

    private void onMessageListRefresh(MessageListRefreshEvent messageRefreshEvent) {
        // Re-filters and re-applies the current cached list without fetching anything new.
        handleUIConversations(viewModel.getUiConversations());
    }

    private void onConversationListRefreshEvent(ConversationListRefreshEvent conversationListRefreshEvent) {
        // Only sources 0 and 2 cause a reload. The value 1, which this fragment posts itself on
        // pull-to-refresh in initRefreshView, falls through, so its own broadcast does not start a
        // second load.
        switch (conversationListRefreshEvent.from) {
            case 0:
            case 2:
                onConversationListRefresh(mRefreshLayout);
        }
    }

    public synchronized void handleUIConversations(List<BaseUiConversation> uiConversations) {
        // The synchronized modifier only covers scheduling: filtering runs on a background thread
        // and the result is applied later on the UI thread.
        MainHandler.runInBackground(() -> processConversationList(uiConversations));
    }

    private void processConversationList(List<BaseUiConversation> uiConversations) {
        // A null list is ignored entirely, leaving the adapter and the unread count unchanged.
        if (uiConversations != null) {
            List<BaseUiConversation> data = ConversationDataFilter.getInstance().filter(uiConversations);
            MainHandler.runOnUiThread(() -> applyConversationData(data));
        }
    }

    private void applyConversationData(List<BaseUiConversation> data) {
        // A null filter result clears the adapter and reports 0 unread.
        if (data == null) {
            mAdapter.setDataCollection(new ArrayList<>());
            if (unreadListener != null) {
                unreadListener.onUnreadCountChanged(0);
            }
            return;
        }

        // AtomicInteger is used because the lambda cannot reassign a local int. Example: unread
        // counts 2, 0 and 5 give 7. The listener is notified before the adapter receives the data.
        AtomicInteger count = new AtomicInteger();
        data.forEach(baseUiConversation -> addUnreadCount(count, baseUiConversation));
        if (unreadListener != null) {
            unreadListener.onUnreadCountChanged(count.get());
        }

        mAdapter.setDataCollection(data);
    }

    private static void addUnreadCount(AtomicInteger val, BaseUiConversation item) {
        val.addAndGet(item.getUnreadMessageCount());
    }

    @Override
    protected void initRefreshView() {
        // Without a refresh layout there is nothing to configure, so the method only logs and
        // returns.
        if (mRefreshLayout == null) {
            RLog.d(TAG, "initRefreshView null");
            return;
        }

        mRefreshLayout.setNestedScrollingEnabled(false);
        mRefreshLayout.setRefreshHeader(new MySimpleHeader2(getContext()));
        RongRefreshHeader header = new RongRefreshHeader(getContext());
        mRefreshLayout.setRefreshFooter(header);
        // A pull-to-refresh reloads from the first page, broadcasts
        // ConversationListRefreshEvent(1) to other lists, and clears the exposed ids.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                MeetFragment.this.onConversationListRefresh(refreshLayout);
                RxBus.getDefault().post(new ConversationListRefreshEvent(1));

                exposedConversationIds.clear();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                MeetFragment.this.onConversationListLoadMore();
            }
        });
    }

    @Override
    protected void onConversationListLoadMore() {
        // Passes relative=true so paging continues from the oldest loaded sent time, and
        // request=true so a LoadFinish event ends the spinner.
        if (viewModel != null) {
            viewModel.getConversationList(true, true);
        }
    }

    @Override
    protected void onConversationListRefresh(RefreshLayout refreshLayout) {
        if (viewModel != null) {
            // Passes relative=false so loading restarts from time 0, and request=true so a
            // RefreshFinish event ends the spinner.
            viewModel.getConversationList(false, true);
        }
    }

    /**
     * Receives the total unread count across the filtered list; it is always called on the UI
     * thread from applyConversationData.
     */
    public interface UnreadCountListener {
        public void onUnreadCountChanged(int count);
    }

    public void setUnreadListener(UnreadCountListener unreadListener) {
        this.unreadListener = unreadListener;
    }

    private void showDeleteConfirm(BaseUiConversation uiConversation) {
        Bundle args = new Bundle();
        args.putString("intent_cancel", "取消");
        args.putString("intent_submit", "确认删除");
        String conversation = "将同时清空该聊天的消息记录";
        args.putString("intent_content",
                conversation);
        // The arguments are attached after showDialog returns the fragment. Nothing is deleted
        // until the user submits the dialog.
        DefaultDialogFragment fragment = BaseDialogFragment.showDialog(getActivity(), DefaultDialogFragment.class);
        fragment.setArguments(args);
        fragment.setActionListener(new DeleteConfirmListener(this, uiConversation));
    }

    private void toggleConversationTop(BaseUiConversation uiConversation, PopupMenuItem top) {
        // Requests the opposite of the current pin state; the result only produces a toast, and
        // the list reflects the change through later list updates.
        IMCenter.getInstance().setConversationToTop(uiConversation.mCore.getConversationType(), uiConversation.mCore.getTargetId(), !uiConversation.mCore.isTop(), false,
                new TopToggleCallback(this, top));
    }
}
