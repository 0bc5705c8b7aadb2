/*
 * Displays a conversation list loaded by NewNotReplyMessageListViewModel, with pull-to-refresh,
 * load-more, a long-press delete/pin menu and analytics tagged "msg_list_unanswered". Lists arrive
 * from the view model's LiveData or from a MessageListRefreshEvent and go to
 * handleUIConversations. That method filters them on a worker thread through the shared
 * ConversationDataFilter, then on the UI thread hands them to the adapter and ConversationCache
 * and reports the summed unread count. RxBus subscriptions tie it to other lists and to page
 * switches, and the page flags those set decide whether scroll exposure is recorded. Subscriptions
 * are made in subscribeUi and onViewCreated and released in onDestroyView.
 */
package com.eltalin.message.fragment;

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
import com.eltalin.message.BaseConversationListFragment;
import com.eltalin.message.CustomConversationListViewModel;
import com.eltalin.message.ConversationCache;
import com.eltalin.message.MessageListAdapter;
import com.eltalin.message.MessageListFragment;
import com.eltalin.message.NewNotReplyMessageListViewModel;
import com.eltalin.message.R;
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

import util.MainHandler;
import util.ScreenUtils;

import rx.Subscription;

import popup.ActionPopupWindowBuilder;
import popup.PopupMenuItem;

public class NewNotReplyMessageFragment extends BaseConversationListFragment implements CustomConversationListViewModel.ConversationListListener {

    private NewNotReplyMessageListViewModel viewModel;
    private final String tag = NewNotReplyMessageFragment.class.getSimpleName();
    private RecordDownLinearLayout recordDownLayout;
    private Conversation.ConversationType conversationType;
    /**
     * Exposure is on only while all three page flags are true; mainPageActive and
     * unansweredPageActive start false, so nothing is recorded until SwitchPageEvents set them.
     */
    private boolean mainPageActive;
    private boolean unansweredPageActive;
    private boolean msgPageActive = true;
    private boolean exposureEnabled;
    /**
     * Conversations already reported as exposed, shared with the static MessageListFragment
     * helpers so each item is counted once until a pull-to-refresh clears it.
     */
    private Set<String> exposedIds = new CopyOnWriteArraySet<>();
    private Subscription messageRefreshSubscription;
    private Subscription conversationRefreshSubscription;
    private Subscription switchPageSubscription;
    /**
     * Receives the total unread count every time a list is shown; may stay null, and every call
     * site checks for that.
     */
    private UnreadCountListener unreadCountListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getActivity() != null && getActivity().getIntent() != null) {
            conversationType = Conversation.ConversationType.PRIVATE;
        }
        // Inflated without a parent and not attached; the fragment framework attaches the returned
        // view itself.
        return inflater.inflate(R.layout.gz_rc_conversationlist_fragment, null, false);
    }

    @Override
    protected ConversationListAdapter onResolveAdapter() {
        mAdapter = new MessageListAdapter();
        mAdapter.setEmptyView(R.layout.rc_conversationlist_empty_view);
        return mAdapter;
    }

    @Override
    protected void initRefreshView() {
        if (mRefreshLayout == null) {
            RLog.d(tag, "initRefreshView null");
        } else {
            mRefreshLayout.setNestedScrollingEnabled(false);
            mRefreshLayout.setRefreshHeader(
                    new MySimpleHeader2(getContext()));
            mRefreshLayout.setRefreshFooter(new RongRefreshHeader(getContext()));
            // A pull-down reloads this list, asks other lists to refresh via an event tagged 2,
            // and clears exposedIds so the reloaded items can be reported as exposed again.
            mRefreshLayout.setOnRefreshListener(
                    new OnRefreshListener() {
                        @Override
                        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                            NewNotReplyMessageFragment.this.onConversationListRefresh(refreshLayout);
                            RxBus.getDefault().post(new ConversationListRefreshEvent(2));
                            exposedIds.clear();
                        }
                    });
            mRefreshLayout.setOnLoadMoreListener(
                    new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                            NewNotReplyMessageFragment.this.onConversationListLoadMore();
                        }
                    });
        }
    }

    @Override
    protected void onConversationListLoadMore() {
        if (viewModel != null) {
            viewModel.getConversationList(true, true);
        }
    }

    @Override
    protected void subscribeUi() {
        if (getActivity() != null) {
            viewModel = new ViewModelProvider(this).get(NewNotReplyMessageListViewModel.class);
            // The initial load runs before the observer below is attached; LiveData still delivers
            // its latest value once the observer becomes active.
            viewModel.getConversationList(false, false);
            viewModel
                    .getConversationListLiveData()
                    .observe(getViewLifecycleOwner(), new Observer<List<BaseUiConversation>>() {
                        @Override
                        public void onChanged(List<BaseUiConversation> uiConversations) {
                            NewNotReplyMessageFragment.this.handleUIConversations(uiConversations);
                        }
                    });
            viewModel.setConversationListListener(this);
        }
        // Bus subscriptions outlive the view unless released, so onDestroyView unsubscribes them.
        messageRefreshSubscription = RxBus.getDefault().observerRxBus(MessageListRefreshEvent.class, event -> {
            onMessageListRefreshEvent(event);
        });
        conversationRefreshSubscription = RxBus.getDefault().observerRxBus(ConversationListRefreshEvent.class, event -> onConversationRefreshEvent(event));
        // Stops the header or footer spinner once the view model reports a finished load; any
        // other state is ignored.
        viewModel
                .getRefreshEventLiveData()
                .observe(
                        getViewLifecycleOwner(),
                        new Observer<Event.RefreshEvent>() {
                            @Override
                            public void onChanged(Event.RefreshEvent refreshEvent) {
                                if (refreshEvent.state.equals(RefreshState.LoadFinish)) {
                                    mRefreshLayout.finishLoadMore();
                                } else if (refreshEvent.state.equals(RefreshState.RefreshFinish)) {
                                    mRefreshLayout.finishRefresh();
                                }
                            }
                        });
    }

    @Override
    protected void onConversationListRefresh(RefreshLayout refresh) {
        if (viewModel != null) {
            viewModel.getConversationList(false, true);
        }
    }

    @Override
    public void onUserUpdate(UserInfo userInfo) {
        if (mAdapter != null && userInfo != null) {
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                BaseUiConversation conversation = mAdapter.getItem(i);
                String userId = userInfo.getUserId();
                String conversationId = conversation.mCore.getTargetId();
                if (userId.equals(conversationId)) {
                    conversation.onUserInfoUpdate(userInfo);
                    // Adapter positions include header rows, so the data index is shifted by the
                    // header count before notifying.
                    mAdapter.notifyItemChanged(i + mAdapter.getHeadersCount());
                    return;
                }
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recordDownLayout = view.findViewById(R.id.view_content);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        // Installs a filter on the ConversationDataFilter singleton, which later filters every
        // list this fragment shows.
        ConversationDataFilter.getInstance().setFilter(new ConversationFilter(false));
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, everything on screen is reported in one pass, but only
                // while the page flags allow exposure.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (exposureEnabled) {
                            MessageListFragment.idleExposure(Analytics.AnalyticsEvent.EVENT_UNREAD_MESSAGE_LIST_EXPOSE, Analytics.AnalyticsEvent.EVENT_UNREAD_MESSAGE_LIST_EXPOSE_TIME, "msg_list_unanswered", mList, mAdapter, exposedIds);
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    if (Analytics.getInstance().shouldExposeOnScroll(dx, dy)) {
                        if (exposureEnabled) {
                            // findFirstVisibleItemPosition gives -1 when nothing is visible; the
                            // exception that would cause is caught below along with any cast
                            // failure.
                            int visibleFirstPosition = ((LinearLayoutManager) mList.getLayoutManager()).findFirstVisibleItemPosition();
                            if (visibleFirstPosition < mAdapter.getData().size()) {
                                BaseUiConversation rollExposureItem = (BaseUiConversation) mAdapter.getData().get(visibleFirstPosition);
                                // During a valid scroll only the topmost visible conversation is
                                // reported, tagged "roll".
                                MessageListFragment.exposureConversation(Analytics.AnalyticsEvent.EVENT_UNREAD_MESSAGE_LIST_EXPOSE, Analytics.AnalyticsEvent.EVENT_UNREAD_MESSAGE_LIST_EXPOSE_TIME, "msg_list_unanswered", rollExposureItem, exposedIds, "roll");
                            }
                        }
                    }
                    // Runs on every scroll whether exposure is on or not; dy >= 0 passes the
                    // scroll direction (down or still) to the helper.
                    MessageListFragment.removeRollExposure(Analytics.AnalyticsEvent.EVENT_UNREAD_MESSAGE_LIST_EXPOSE_TIME, exposedIds, mAdapter, (LinearLayoutManager) mList.getLayoutManager(), dy >= 0);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
        switchPageSubscription = RxBus.getDefault().observerRxBus(SwitchPageEvent.class, event -> onSwitchPageEvent(event));
    }

    @Override
    protected void onViewLeaveScreen() {
        super.onViewLeaveScreen();
        // Lets the helper close open exposure timing for the visible rows when the list leaves the
        // screen.
        MessageListFragment.removeIdleExposureTime(Analytics.AnalyticsEvent.EVENT_UNREAD_MESSAGE_LIST_EXPOSE_TIME, mList, mAdapter);
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        super.onItemClick(view, holder, position);

        // Guards against header or footer positions outside the data range before reading the
        // item.
        if (position < 0 || position >= mAdapter.getData().size()) {
            return;
        }

        BaseUiConversation conversation = mAdapter.getItem(position);
        ConversationListBehaviorListener listener = RongConfigCenter.conversationListConfig().getListener();
        boolean isCustom = false;
        if (listener != null) {
            isCustom = listener.onConversationClick(view.getContext(), view, conversation);
        }
        // The click is tracked only when the configured listener says it handled the click; with
        // no listener nothing is recorded.
        if (isCustom) {
            PostHogRecord record = Analytics.newRecord();
            record.scene_id = Analytics.getInstance().getSceneId();
            record.target_id = conversation.mCore.getTargetId();
            record.section_id = "msg_list_unanswered";
            Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_UNREAD_MESSAGE_LIST_CLICK, record);
        }
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        // Negative and past-the-end positions report the long press as unhandled; every in-range
        // position returns true, even when the menu is not shown.
        if (position < 0) {
            return false;
        }
        if (position >= mAdapter.getData().size()) {
            return false;
        }
        BaseUiConversation conversation = mAdapter.getItem(position);
        ConversationListBehaviorListener listener = RongConfigCenter.conversationListConfig().getListener();
        boolean isDealt = false;
        if (listener != null) {
            isDealt = listener.onConversationLongClick(view.getContext(), view, conversation);
        }
        // The built-in menu appears only when no listener has handled the long press.
        if (!isDealt) {
            PopupMenuItem delete = new PopupMenuItem();
            delete.title = "删除";
            delete.textColor = Color.parseColor("#FF6550");
            delete.action = () -> {
                showDeleteDialog(conversation);
            };

            PopupMenuItem topOrCancelTop = new PopupMenuItem();
            // The title is fixed when the menu is built and reused later in the success toast, so
            // it reflects the state before the toggle.
            topOrCancelTop.title = conversation.mCore.isTop() ? "取消置顶" : "置顶";
            topOrCancelTop.action = () -> {
                toggleTop(conversation, topOrCancelTop);
            };

            ActionPopupWindow popupWindow = new ActionPopupWindowBuilder.Builder()
                    .with(getActivity())
                    .addItem(delete)
                    .addItem(topOrCancelTop)
                    .build();

            // The x offset uses the last touch point; with a 1080 px wide screen a touch at 900 is
            // past 540, so the menu moves 135 dp left to stay on screen, while a touch at 300
            // keeps x = 300.
            float lastRawX = recordDownLayout.getLastDownX();
            popupWindow.showAsDropDown(view, (int) (lastRawX > ScreenUtils.getScreenWidth(getContext()) / 2f ? (lastRawX - ScreenUtils.dipToPx(135f)) : lastRawX), -ScreenUtils.dpToPx(150f));

            // The row is tinted while the menu is open and the tint is cleared when it closes.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    view.setBackgroundColor(Color.TRANSPARENT);
                }
            });
            view.setBackgroundColor(Color.parseColor("#11000000"));
        }
        return true;
    }

    private void showDeleteDialog(BaseUiConversation conversation) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_cancel", "取消");
        bundle.putString("intent_submit", "确认删除");
        bundle.putString("intent_content", "将同时清空该聊天的消息记录");
        // Arguments are set after showDialog returns the instance; the confirm action is left to
        // DeleteConfirmListener.
        DefaultDialogFragment dialogFragment = BaseDialogFragment.showDialog(getActivity(), DefaultDialogFragment.class);
        dialogFragment.setArguments(bundle);
        dialogFragment.setActionListener(new DeleteConfirmListener(this, conversation));
    }

    private void toggleTop(BaseUiConversation conversation, PopupMenuItem topOrCancelTop) {
        // Requests the opposite of the current pin state; the result only shows a toast through
        // ToggleTopCallback.
        IMCenter.getInstance().setConversationToTop(conversation.mCore.getConversationType(), conversation.mCore.getTargetId(), !conversation.mCore.isTop(), false, new ToggleTopCallback(this, topOrCancelTop));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewModel != null) {
            viewModel.clearAllNotification();
        }
    }

    @Override
    public void onDestroyView() {
        // Unsubscribes each subscription if it is still live and clears the field, so a later view
        // can subscribe again without leaking the old one.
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

    private static void addUnreadCount(AtomicInteger unReadCount, BaseUiConversation conversation) {
        unReadCount.addAndGet(conversation.getUnreadMessageCount());
    }

    /**
     * 更新未读消息数量。
     */
    private void onMessageListRefreshEvent(MessageListRefreshEvent event) {
        // Re-shows the view model's current list without reloading it, which recomputes the unread
        // total.
        List<BaseUiConversation> conversations = viewModel.getConversations();
        handleUIConversations(conversations);
    }

    private void onConversationRefreshEvent(ConversationListRefreshEvent event) {
        // Only sources 0 and 1 trigger a reload, so the event this fragment posts with 2 on
        // pull-down does not reload itself again.
        int from = event.from;
        switch (from) {
            case 0:
            case 1:
                onConversationListRefresh(mRefreshLayout);
                break;
        }
    }

    /**
     * 曝光统计：根据页面切换判断未回应列表当前是否可见。
     *
     * @param event 页面切换事件
     */
    private void onSwitchPageEvent(SwitchPageEvent event) {
        // Each event updates only the flag for its own page type; for example PAGE_MAIN with index
        // 3 sets mainPageActive, and any other index clears it.
        if (event.type.equals(SwitchPageEvent.PAGE_MAIN)) {
            if (event.index == 3) {
                mainPageActive = true;
            } else {
                mainPageActive = false;
            }
        } else if (event.type.equals(SwitchPageEvent.PAGE_MSG)) {
            if (event.index == 0) {
                msgPageActive = true;
            } else {
                msgPageActive = false;
            }
        } else if (event.type.equals(SwitchPageEvent.PAGE_MSG_LIST)) {
            if (event.index == 2) {
                unansweredPageActive = true;
            } else {
                unansweredPageActive = false;
            }
        }
        StringBuilder log = new StringBuilder();
        log.append("notReply=曝光,");
        log.append("是否消息页=").append(mainPageActive).append(",");
        log.append("是否消息页=").append(msgPageActive).append(",");
        log.append("是否未回应页=").append(unansweredPageActive);
        // When the last flag turns true, the visible rows are reported at once instead of waiting
        // for the next scroll stop.
        if (mainPageActive && msgPageActive && unansweredPageActive) {
            exposureEnabled = true;
            MessageListFragment.idleExposure(Analytics.AnalyticsEvent.EVENT_UNREAD_MESSAGE_LIST_EXPOSE, Analytics.AnalyticsEvent.EVENT_UNREAD_MESSAGE_LIST_EXPOSE_TIME, "msg_list_unanswered", mList, mAdapter, exposedIds);
        } else {
            exposureEnabled = false;
        }
    }

    /**
     * Filtering runs off the UI thread and the result is posted back, so lists from LiveData and
     * the bus are both applied on the UI thread.
     */
    public synchronized void handleUIConversations(List<BaseUiConversation> data) {
        MainHandler.runOnWorker(() -> loadConversations(data));
    }

    private void loadConversations(List<BaseUiConversation> conversations) {
        // A null list is dropped here and never reaches showConversations.
        if (conversations != null) {
            List<BaseUiConversation> collection = ConversationDataFilter.getInstance().filter(conversations);
            MainHandler.runOnUiThread(() -> showConversations(collection));
        }
    }

    private void showConversations(List<BaseUiConversation> uiConversations) {
        // A null list clears the cache and adapter and reports zero unread.
        if (uiConversations == null) {
            ConversationCache.setConversations(new ArrayList<>());
            mAdapter.setDataCollection(new ArrayList<>());
            if (unreadCountListener != null) {
                unreadCountListener.onCountChanged(0);
            }
        } else {
            AtomicInteger unReadCount = new AtomicInteger();
            // Sums unread counts across the list; conversations with 2, 0 and 5 unread report 7.
            uiConversations.forEach(conversation -> addUnreadCount(unReadCount, conversation));
            if (unreadCountListener != null) {
                unreadCountListener.onCountChanged(unReadCount.get());
            }

            // The cache and the adapter get the same filtered list, so the cache mirrors what is
            // on screen.
            ConversationCache.setConversations(uiConversations);
            mAdapter.setDataCollection(uiConversations);
        }
    }

    public void setUnreadCountListener(UnreadCountListener unreadCountListener) {
        this.unreadCountListener = unreadCountListener;
    }

    public interface UnreadCountListener {
        void onCountChanged(int count);
    }
}
