/*
 * Shows a conversation list in a RecyclerView, with a header card for an entertainment room, and
 * runs pinning, deletion and bulk clean-up actions on those conversations. MessageListViewModel
 * loads pages into LiveData, and each emission goes through handleUIConversations, which filters
 * on a worker thread and hands the result to the adapter on the main thread. RxBus events from
 * other screens trigger reloads, the bulk actions in doMenuAction, jumps to unread conversations
 * and header refreshes. Exposure analytics report each target id at most once per entry in
 * exposSet, and only while isCanExposure is true. installViews must create the view model in
 * subscribeUi before initObserver registers handlers that dereference it.
 */
package com.eltalin.message;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.eventbus.chatroom.ShareFriendEvent;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.PostHogRecord;
import com.eltalin.base.network.entity.message.ChatRoomShareOption;
import com.eltalin.base.network.entity.sayu.EntertainmentFriends;
import com.eltalin.base.network.entity.user.TopPrivilegeUserEntity;
import com.eltalin.base.rxbus.chatroom.SendRedEnvelopeEvent;
import com.eltalin.base.rxbus.gift.MessageSendErrorEvent;
import com.eltalin.base.rxbus.im.ConversationListRefreshEvent;
import com.eltalin.base.rxbus.im.TurnToUnReadEvent;
import com.eltalin.base.rxbus.main.MainSwitchEvent;
import com.eltalin.base.rxbus.main.MessageListAction;
import com.eltalin.base.rxbus.main.MessageListRefreshEvent;
import com.eltalin.base.rxbus.main.MessageNextUnRead;
import com.eltalin.base.rxbus.main.RongYunLoginSuccessEvent;
import com.eltalin.base.rxbus.main.RongYunMessgaeUnreadStatusEvent;
import com.eltalin.base.rxbus.main.SwitchPageEvent;
import com.eltalin.base.rxbus.main.UnReadMessageListUpdateEvent;
import com.eltalin.base.widget.ActionPopupWindow;
import com.eltalin.base.widget.recorddown.RecordDownLinearLayout;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.message.activity.ConversationActivity;
import com.eltalin.message.activity.MessageListActivity;
import com.eltalin.message.conversation.ConversationDataFilter;
import com.eltalin.message.conversation.ConversationFilter;
import com.eltalin.message.utils.MySimpleHeader2;
import com.eltalin.message.widget.TopLinearSmoothScroller;

import common.Analytics;

import io.rong.common.RLog;
import io.rong.imkit.IMCenter;
import io.rong.imkit.config.ConversationListBehaviorListener;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversationlist.ConversationListAdapter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.model.GatheredConversation;
import io.rong.imkit.model.NoticeContent;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.widget.adapter.BaseAdapter;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imkit.widget.refresh.SmartRefreshLayout;
import io.rong.imkit.widget.refresh.constant.RefreshState;
import io.rong.imkit.widget.refresh.wrapper.RongRefreshHeader;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import util.ActivityStack;
import util.MainHandler;
import util.PreferenceStore;
import util.ScreenUtils;
import util.ToastUtils;

import core.MenuIndexResolver;

import navigation.ChatNavigator;

import popup.ActionPopupWindowBuilder;
import popup.PopupMenuItem;

import config.DraftKeys;

import conversation.ConversationUtil;
import zh.ShareFriendSender;
import zh.TopPrivilegeUserStore;
import zh.UnreadConversationStore;

/**
 * Receives adapter item clicks and long clicks, and view-model user-info callbacks through
 * onUserUpdate.
 */
public class MessageListFragment extends BaseFragment implements BaseAdapter.OnItemClickListener, CustomConversationListViewModel.ConversationListListener {

    private final String TAG = MessageListFragment.class.getSimpleName();

    /**
     * Created in subscribeUi, so it stays null until installViews runs; the load helpers check for
     * null, while onDestroyView and the MessageListRefreshEvent handler dereference it directly.
     */
    private MessageListViewModel mConversationListViewModel;

    /**
     * Set during construction: onResolveAdapter assigns the field itself and returns the same
     * instance. An override of onResolveAdapter in a subclass therefore runs before that
     * subclass's own field initializers.
     */
    protected ConversationListAdapter mAdapter = onResolveAdapter();
    protected SmartRefreshLayout mRefreshLayout;
    private RecyclerView mList;
    private RecordDownLinearLayout viewContent;
    private NoticeContentListener listener;
    /**
     * Target ids already reported as exposed. The set is cleared when the view model signals
     * RefreshFinish, so after a refresh the same conversations can be reported again.
     */
    private Set<String> exposSet = new CopyOnWriteArraySet<>();
    /**
     * This flag and the next two are set from SwitchPageEvent; isCanExposure becomes true only
     * when all three are true.
     */
    private boolean pageMsg = false;
    private boolean msgPageMsgShow = true;
    private boolean msgListAllMsgShow = true;
    private boolean isCanExposure = false;
    /**
     * Both positions are updated when scrolling starts dragging or comes to rest.
     * TurnToUnReadEvent uses them as the bottom check and as the start of its unread search.
     */
    private int mFirstVisiblePosition;
    private int mLastVisiblePosition;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * A Handler created with no arguments binds to the looper of the thread that constructs the
     * fragment. It runs the delayed header refresh, the debounced unread recount and the
     * failed-send marking.
     */
    Handler newHandler = new Handler();
    /**
     * Set the first time TurnToUnReadEvent finds the list scrolled to the bottom. While it is set,
     * a later event at the bottom restarts the unread search from index 0.
     */
    private boolean isToBottom = false;
    private LinearLayoutManager linearLayoutManager;
    private View headerView;
    private View rcConversationRecreation;
    private RoundImageView rcConversationRecreationIcon;
    private TextView rc_conversation_recreation_content;
    private TextView rc_conversation_recreation_title;
    private RoundImageView rivRoomAvatar;
    private ImageView iv_right;
    /**
     * Room id from the last bound EntertainmentFriends; a header click opens this room only when
     * the id is non-empty.
     */
    private String roomId;
    /**
     * 获取娱乐房间通知
     */
    Runnable getRecreationShowRunnable = () -> getRecreationShow();

    /**
     * True while the header shows a red envelope. MainSwitchEvent then skips its header reload, so
     * the envelope stays until a SendRedEnvelopeEvent or another fetch replaces it.
     */
    private boolean isRedEnvelope;

    private int displayMode;

    /**
     * The no-argument form leaves displayMode at 0; the value from the other constructor is kept
     * only in the field.
     */
    public MessageListFragment() {
    }

    public MessageListFragment(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * One-time clean-up. The preference defaults to true, so on the first run the read
     * conversations of the four conversationTypes are deleted 4 s later. The flag is written as
     * false only inside that delayed task, after the deletion call.
     */
    private void delReadMessageAfterInstall() {
        boolean result = PreferenceStore.getInstance().getBoolean(DraftKeys.getDeleteReadMessageKey(), true);
        if (result) {
            handler.postDelayed(() -> {
                ConversationActions.getInstance().deleteReadConversations(conversationTypes);
                PreferenceStore.getInstance().putBoolean(DraftKeys.getDeleteReadMessageKey(), false);
            }, 4000);

        }

    }

    /**
     * Binds the header card. It returns early while the header views have not been looked up yet.
     * A null result hides both the header and the card, and any other result shows them.
     */
    private void initEntertainmentFriends(EntertainmentFriends friends) {
        if (rcConversationRecreation == null) return;
        if (friends == null) {
            headerView.setVisibility(View.GONE);
            rcConversationRecreation.setVisibility(View.GONE);
            return;
        } else {
            headerView.setVisibility(View.VISIBLE);
            rcConversationRecreation.setVisibility(View.VISIBLE);
        }
        roomId = friends.getRoomId();
        ImageLoader.load(mActivity, friends.getRecreationBigIcon(), rcConversationRecreationIcon);

        // An empty red-envelope id gives the default arrow icon and grey text; otherwise the
        // envelope icon is loaded and the text turns red.
        if (TextUtils.isEmpty(friends.getRedEnvelopeId())) {
            isRedEnvelope = false;
            iv_right.setImageResource(R.mipmap.icon_news_qunliao_item_next);
            rc_conversation_recreation_content.setTextColor(Color.parseColor("#FF6D7278"));
        } else {
            isRedEnvelope = true;
            ImageLoader.displayImage(mActivity, friends.getRedEnvelopeIcon(), iv_right);
            rc_conversation_recreation_content.setTextColor(Color.parseColor("#FFFF4461"));
        }
        // The small room avatar is optional and is hidden when no icon URL is given.
        if (!TextUtils.isEmpty(friends.getRecreationSmallIcon())) {
            rivRoomAvatar.setVisibility(View.VISIBLE);
            ImageLoader.load(mActivity, friends.getRecreationSmallIcon(), rivRoomAvatar);
        } else {
            rivRoomAvatar.setVisibility(View.GONE);
        }
        rc_conversation_recreation_content.setText(friends.getRecreationDesc());
        rc_conversation_recreation_title.setText(friends.getRecreationTitle());
    }

    /**
     * Registers the RxBus handlers. Several of them read mAdapter data or the view model, so this
     * must run after subscribeUi and after the adapter is attached.
     */
    private void initObserver() {
        observerRxBus(ConversationListRefreshEvent.class, event -> {
            // Only sources 1 and 2 reload the list. The swipe refresh in installViews posts source
            // 0 and refreshes directly, so this fragment does not reload twice for its own event.
            if (event.from == 1 || event.from == 2) {
                onConversationListRefresh();
            }
        });

        // Once the IM connection reports a successful login, the first page is fetched again.
        observerRxBus(RongYunLoginSuccessEvent.class, event -> getConversationList());

        // Re-filters the view model's current list without a network fetch.
        observerRxBus(MessageListRefreshEvent.class, MessageListRefreshEvent -> {
            handleUIConversations(mConversationListViewModel.getConversations());
        });


        // Forwards the share payload to ShareFriendSender, addressed to the payload's target uid.
        observerRxBus(ShareFriendEvent.class, shareFriendEvent -> {
            ChatRoomShareOption chatRoomShareOption = shareFriendEvent.mChatRoomShareOption;
            ShareFriendSender.send(chatRoomShareOption.getTargetUid(), chatRoomShareOption);
        });

        // After a 500 ms delay, looks up the message by uid, marks it FAILED in local storage and
        // refreshes it on screen. A null message is ignored, and lookup errors are dropped.
        observerRxBus(MessageSendErrorEvent.class, messageSendErrorEvent -> newHandler.postDelayed(() -> RongIMClient.getInstance().getMessageByUid(messageSendErrorEvent.getEntity().getMessageId(), new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                if (message == null) return;
                message.setSentStatus(Message.SentStatus.FAILED);
                RongIMClient.getInstance().setMessageSentStatus(message, null);
                IMCenter.getInstance().refreshMessage(message);

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }), 500));

        // Debounce: removing the pending task before reposting it means a burst of status events
        // within 500 ms rebuilds the unread list once, from the adapter data present at that
        // moment. Each event still triggers its own list reload.
        observerRxBus(RongYunMessgaeUnreadStatusEvent.class, rongYunMessgaeUnreadStatusEvent -> {
            newHandler.removeCallbacks(unReadRunnable);
            newHandler.postDelayed(unReadRunnable, 500);
            getConversationList();
        });
        // The action type chooses a branch in doMenuAction, such as mark all read or the clean-up
        // actions.
        observerRxBus(MessageListAction.class, messageListAction -> doMenuAction(messageListAction.getType()));
        // Opens the first conversation in adapter order that has unread messages, skipping system
        // users and target "0", and clears its unread count. The break limits this to one
        // conversation per event.
        observerRxBus(MessageNextUnRead.class, messageNextUnRead -> {
            for (BaseUiConversation uiConversation : mAdapter.getData()) {
                Conversation conversation = uiConversation.mCore;
                if ((conversation.getUnreadMessageCount() > 0) && !ConversationUtil.isSystemUser(conversation.getTargetId()) && !"0".equals(conversation.getTargetId())) {
                    ChatNavigator.startConversation(conversation.getTargetId(), conversation.getConversationTitle());
                    ConversationActions.getInstance().clearUnread(conversation);
                    break;
                }
            }
        });
        // Steps through unread rows one at a time. Example with 10 rows and the last visible
        // position at 9: 9 + 1 >= 10, so the first such event only sets isToBottom and searches
        // from mFirstVisiblePosition; a later event at the bottom restarts the search at 0.
        observerRxBus(TurnToUnReadEvent.class, event -> {
            if (mLastVisiblePosition + 1 >= mAdapter.getItemCount()) {
                if (!isToBottom) {
                    this.isToBottom = true;
                } else {
                    mFirstVisiblePosition = 0;
                }
            }

            if (mAdapter.getData() != null && mAdapter.getData().size() > 0) {
                // The scroll target is i + 1 because the adapter holds one header view before the
                // data rows. Example: unread rows at data indexes 2 and 5 with a start of 0 give a
                // scroll to position 3, then a start of 3 finds index 5. The scroll listener
                // overwrites mFirstVisiblePosition whenever scrolling comes to rest.
                for (int i = mFirstVisiblePosition; i < mAdapter.getData().size(); i++) {
                    if (mAdapter.getItem(i).mCore.getUnreadMessageCount() > 0) {
                        mList.smoothScrollToPosition(i + 1);
                        mFirstVisiblePosition = (i + 1);
                        return;
                    }
                }
            }
        });
        // Only when the user's gender field is 1: switching the main tab to the "menuMsg" index
        // reloads the header, unless a red envelope is showing.
        observerRxBus(MainSwitchEvent.class, event -> {
            if (UserSession.getInstance().getUserInfo().getGender() == 1) {
                boolean home = event.getIndex() == MenuIndexResolver.indexOf("menuMsg");
                if (home && !isRedEnvelope) {
                    getRecreationShow();
                }
            }
        });
        // Type 1 shows the pushed friends data at once and re-fetches from the server 5 s later.
        // Type 2 fetches at once. Removing the pending runnable first leaves at most one delayed
        // re-fetch queued.
        observerRxBus(SendRedEnvelopeEvent.class, event -> {
            newHandler.removeCallbacks(getRecreationShowRunnable);
            if (event.getType() == 1) {
                initEntertainmentFriends(event.getEntertainmentFriends());
                newHandler.postDelayed(getRecreationShowRunnable, 5000);
            } else if (event.getType() == 2) {
                getRecreationShow();
            }
        });
    }

    /**
     * Collects rows with unread messages, using the same exclusions as MessageNextUnRead (target
     * "0" and system users), stores them in UnreadConversationStore and then announces the update.
     * The list is built before the event is posted so that listeners read the new content.
     */
    Runnable unReadRunnable = () -> {
        List<BaseUiConversation> list = new ArrayList<>();
        for (BaseUiConversation uiConversation : mAdapter.getData()) {
            if (!"0".equals(uiConversation.mCore.getTargetId()) && uiConversation.mCore.getUnreadMessageCount() > 0 && !ConversationUtil.isSystemUser(uiConversation.mCore.getTargetId()))
                list.add(uiConversation);
        }
        UnreadConversationStore.getInstance().setConversations(list);

        RxBus.getDefault().post(new UnReadMessageListUpdateEvent());
    };

    /**
     * In this layout only load-more is active; pull-to-refresh is handled by swipeRefresh, because
     * installViews disables refresh here.
     */
    protected void initRefreshView() {
        mRefreshLayout.setNestedScrollingEnabled(false);

        mRefreshLayout.setRefreshHeader(new MySimpleHeader2(getContext()));
        mRefreshLayout.setRefreshFooter(new RongRefreshHeader(getContext()));

        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> MessageListFragment.this.onConversationListLoadMore());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_main;
    }

    /**
     * Transparent page background, so the container behind the fragment shows through.
     */
    @Override
    protected int getPageBgColor() {
        return ContextCompat.getColor(getContext(), R.color.transparent);
    }

    @Override
    public void installViews() {


        swipeRefresh = findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeColors(Color.parseColor("#FF6550"));
        // Pull-to-refresh posts source 0, which the handler in initObserver ignores, then reloads
        // the list and the header. The spinner stops when the view model signals RefreshFinish.
        swipeRefresh.setOnRefreshListener(() -> {
            RxBus.getDefault().post(new ConversationListRefreshEvent(0));
            onConversationListRefresh();
            getRecreationShow();
        });
        viewContent = findViewById(R.id.rc_content);
        mList = findViewById(R.id.rc_conversation_list);
        mList.setItemAnimator(null);
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Positions are sampled only when a drag starts or scrolling settles, not on every
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = mList.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;//获取滚动到第一条view
                        mFirstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                        mLastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                    }
                }
                // When scrolling settles with exposure enabled, reports every visible conversation
                // not yet in exposSet.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isCanExposure) {
                    idleExposure(Analytics.AnalyticsEvent.EVENT_ALL_MESSAGE_LIST_EXPOSE, Analytics.AnalyticsEvent.EVENT_ALL_MESSAGE_LIST_EXPOSE_TIME, "msg_list_all", recyclerView, mAdapter, exposSet);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any exception from the exposure bookkeeping is only printed, so a failure here
                // never stops scrolling.
                try {
                    // When Analytics accepts the scroll distance, only the first visible item is
                    // reported, as a "roll" exposure.
                    if (Analytics.getInstance().shouldExposeOnScroll(dx, dy) && isCanExposure) {
                        int firstPos = linearLayoutManager.findFirstVisibleItemPosition();
                        // 判断是否是可见的前 firstPos 个 item, 是就曝光
                        if (firstPos < mAdapter.getData().size()) {
                            BaseUiConversation baseUiConversation = mAdapter.getData().get(firstPos);
                            exposureConversation(Analytics.AnalyticsEvent.EVENT_ALL_MESSAGE_LIST_EXPOSE, Analytics.AnalyticsEvent.EVENT_ALL_MESSAGE_LIST_EXPOSE_TIME, "msg_list_all", baseUiConversation, exposSet, "roll");
                        }

                    }
                    // dy >= 0 means the content moves up, so removeRollExposure checks the first
                    // visible row; otherwise it checks the last one.
                    removeRollExposure(Analytics.AnalyticsEvent.EVENT_ALL_MESSAGE_LIST_EXPOSE_TIME, exposSet, mAdapter, linearLayoutManager, dy >= 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mRefreshLayout = findViewById(R.id.rc_refresh);
        // Refresh is turned off here because pull-to-refresh comes from swipeRefresh; this layout
        // only drives load-more through initRefreshView.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(true);
        mAdapter.setItemClickListener(this);
        // Replaces the empty view that onResolveAdapter set during construction.
        mAdapter.setEmptyView(R.layout.conversation_list_empty_layout);

        // A single scroller instance is reused for every programmatic smooth scroll.
        TopLinearSmoothScroller scroller = new TopLinearSmoothScroller(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                // An IndexOutOfBoundsException during layout is printed and the layout pass is
                // dropped instead of crashing.
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                               int position) {
                // super starts the default smooth scroller; startSmoothScroll then stops it and
                // runs the TopLinearSmoothScroller to the same position.
                super.smoothScrollToPosition(recyclerView, state, position);
                scroller.setTargetPosition(position);
                startSmoothScroll(scroller);
            }
        };
        mList.setLayoutManager(linearLayoutManager);
        mList.setAdapter(mAdapter);
        // Order matters: subscribeUi creates the view model and starts the first load,
        // inflateHeaderView adds the header and fetches its content, and initObserver registers
        // handlers that use both.
        initRefreshView();
        subscribeUi();
        inflateHeaderView();
        initObserver();
        delReadMessageAfterInstall();
        // When the request ends, with or without success, the current list is filtered again so
        // that the stored uid list is taken into account.
        getTopPrivilegeUserList();

        // Main page index 3, message page index 0 and message list index 0 together enable
        // exposure. When all three hold, the visible rows are reported at once.
        observerRxBus(SwitchPageEvent.class, (SwitchPageEvent switchPageEvent) -> {
            if (switchPageEvent.type.equals(SwitchPageEvent.PAGE_MAIN)) {
                if (switchPageEvent.index == 3) {
                    pageMsg = true;
                } else {
                    pageMsg = false;
                }
            } else if (switchPageEvent.type.equals(SwitchPageEvent.PAGE_MSG)) {
                if (switchPageEvent.index == 0) {
                    msgPageMsgShow = true;
                } else {
                    msgPageMsgShow = false;
                }
            } else if (switchPageEvent.type.equals(SwitchPageEvent.PAGE_MSG_LIST)) {
                if (switchPageEvent.index == 0) {
                    msgListAllMsgShow = true;
                } else {
                    msgListAllMsgShow = false;
                }
            }
            StringBuilder sb = new StringBuilder();
            sb.append("allMsg=曝光").append(",");
            sb.append("是否消息页=").append(pageMsg).append(",");
            sb.append("是否消息页=").append(msgPageMsgShow).append(",");
            sb.append("是否全部消息页=").append(msgListAllMsgShow);

            if (pageMsg && msgPageMsgShow && msgListAllMsgShow) {
                isCanExposure = true;
                idleExposure(Analytics.AnalyticsEvent.EVENT_ALL_MESSAGE_LIST_EXPOSE, Analytics.AnalyticsEvent.EVENT_ALL_MESSAGE_LIST_EXPOSE_TIME, "msg_list_all", mList, mAdapter, exposSet);
            } else {
                isCanExposure = false;
            }
        });
    }

    /**
     * 当前娱乐房间内容区域
     */
    private void inflateHeaderView() {
        // Inflating with a null parent drops the root's XML layout params, so match-parent width
        // (-1) and wrap-content height (-2) are set by hand.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_conversation_list_header, null);
        mAdapter.addHeaderView(headerView);
        headerView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        rcConversationRecreation = headerView.findViewById(R.id.rc_conversation_recreation);
        rivRoomAvatar = headerView.findViewById(R.id.riv_room_avatar);
        rc_conversation_recreation_content = headerView.findViewById(R.id.rc_conversation_recreation_content);
        rcConversationRecreationIcon = headerView.findViewById(R.id.rc_conversation_recreation_icon);
        iv_right = headerView.findViewById(R.id.iv_right);
        rc_conversation_recreation_title = headerView.findViewById(R.id.rc_conversation_recreation_title);
        // Walks the activity stack from top to bottom, finishing each MessageListActivity and each
        // ConversationActivity in display mode 1, then asks the chat room service to switch to
        // roomId. The cast expects every stacked activity to be a FragmentActivity.
        rcConversationRecreation.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(roomId)) {
                for (int i = ActivityStack.activities.size() - 1; i >= 0; i--) {
                    FragmentActivity fragmentActivity = (FragmentActivity) ActivityStack.activities.get(i);
                    if (fragmentActivity instanceof MessageListActivity) {
                        fragmentActivity.finish();
                    }
                    if (fragmentActivity instanceof ConversationActivity) {
                        if (((ConversationActivity) fragmentActivity).getDisplayMode() == 1) {
                            fragmentActivity.finish();
                        }
                    }
                }
                ARouter.getInstance().navigation(IChatRoomService.class).setCurrentRoom(roomId);
            }
        });
        // First header fetch, made as soon as the header views are found.
        getRecreationShow();
    }

    @Override
    public void netWorkRequest() {

    }

    /**
     * Passes true for the first flag to fetch the next page; onConversationListRefresh passes
     * false for it, and both pass true for the second flag.
     */
    protected void onConversationListLoadMore() {
        if (mConversationListViewModel != null) {
            mConversationListViewModel.getConversationList(true, true);
        }
    }

    protected void onConversationListRefresh() {
        if (mConversationListViewModel != null) {
            mConversationListViewModel.getConversationList(false, true);
        }
    }

    /**
     * Removes only the delayed header re-fetch from newHandler, and unregisters the listener added
     * in subscribeUi.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        newHandler.removeCallbacks(getRecreationShowRunnable);
        mConversationListViewModel.removeConversationListListener(this);
    }

    /**
     * Positions outside the data range are ignored. If the app-level behaviour listener handles
     * the click, a click analytics record is sent; otherwise a gathered row opens its sub-list,
     * and any other row opens its conversation.
     */
    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        if (position < 0) return;
        if (position >= mAdapter.getData().size()) return;
        BaseUiConversation uiConversation = mAdapter.getItem(position);

        ConversationListBehaviorListener listener = RongConfigCenter.conversationListConfig().getListener();
        if (listener != null && listener.onConversationClick(view.getContext(), view, uiConversation)) {
            RLog.d(TAG, "ConversationList item click event has been intercepted by App.");
            PostHogRecord mPostHog = Analytics.newRecord();
            mPostHog.scene_id = Analytics.getInstance().getSceneId();
            mPostHog.section_id = "msg_list_all";
            mPostHog.target_id = uiConversation.mCore.getTargetId();
            Analytics.getInstance().track(Analytics.AnalyticsEvent.EVENT_ALL_MESSAGE_LIST_CLICK, mPostHog);
        } else if (uiConversation != null && uiConversation.mCore != null) {

            if (uiConversation instanceof GatheredConversation) {
                RouteUtils.routeToSubConversationListActivity(view.getContext(), ((GatheredConversation) uiConversation).mGatheredType, uiConversation.mCore.getConversationTitle());
            } else {
                RouteUtils.routeToConversationActivity(view.getContext(), uiConversation.mCore.getConversationType(), uiConversation.mCore.getTargetId());
            }
        } else {
            RLog.e(TAG, "invalid conversation.");
        }
    }

    /**
     * Rows with target "2" get no menu. Otherwise, unless the behaviour listener handles the long
     * click, a popup with delete and pin items opens. The method returns true in both cases.
     */
    @Override
    public boolean onItemLongClick(final View view, ViewHolder holder, final int position) {
        if (position < 0) return false;
        if (position >= mAdapter.getData().size()) return false;
        final BaseUiConversation item = mAdapter.getItem(position);
        if (item.mCore.getTargetId().equals("2")) {
            return false;
        }
        ConversationListBehaviorListener listener = RongConfigCenter.conversationListConfig().getListener();
        if (listener == null || !listener.onConversationLongClick(view.getContext(), view, item)) {
            //弹框
            PopupMenuItem delete = new PopupMenuItem();
            delete.title = "删除";
            delete.textColor = Color.parseColor("#FF6550");
            // Deletion waits for confirmation in DefaultDialogFragment; only selectSubmit performs
            // it.
            delete.action = () -> {
                final Bundle bundle = new Bundle();
                bundle.putString("intent_cancel","取消");
                bundle.putString("intent_submit","确认删除");
                bundle.putString("intent_content","将同时清空该聊天的消息记录");
                DefaultDialogFragment dialogFragment = BaseDialogFragment.showDialog(mActivity, DefaultDialogFragment.class);
                dialogFragment.setArguments(bundle);
                dialogFragment.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
                    @Override
                    public void selectCancel() {
                    }

                    @Override
                    public void selectSubmit() {
                        // The aggregated "未回复消息" row with target "0" is not deleted as a row. Its
                        // unreplied conversations are loaded through a separate view model scoped
                        // to this fragment, and each of them is deleted.
                        if(item.mCore.getTargetId().equals("0") && item.mCore.getConversationTitle().equals("未回复消息")){
                            // The factory builds NotReplyMessageListViewModel for private
                            // conversations, because its constructor needs the application and a
                            // conversation type.
                            ViewModelProvider.AndroidViewModelFactory androidViewModelFactory  = new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication()) {
                                @NonNull
                                @Override
                                public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                                    return (T) new NotReplyMessageListViewModel(getActivity().getApplication(), Conversation.ConversationType.PRIVATE);
                                }
                            };
                            NotReplyMessageListViewModel notReplyMessageListViewModel  = new ViewModelProvider(MessageListFragment.this,androidViewModelFactory).get(NotReplyMessageListViewModel.class);
                            notReplyMessageListViewModel.getConversationList(false, false);
                            notReplyMessageListViewModel.getConversationListLiveData().observe(getViewLifecycleOwner(), new Observer<List<BaseUiConversation>>() {
                                // If the LiveData already holds a value from an earlier run, the
                                // new observer first receives that old value; the flag skips
                                // exactly that one delivery, so only the list from the new load is
                                // used.
                                private boolean stale = notReplyMessageListViewModel.getConversationListLiveData().getValue() != null;

                                @Override
                                public void onChanged(List<BaseUiConversation> baseUiConversations) {
                                    if (stale) {
                                        stale = false;
                                        return;
                                    }
                                    if (baseUiConversations != null) {
                                        // The observer removes itself after the first fresh
                                        // non-null list, so each confirmation deletes one batch.
                                        notReplyMessageListViewModel.getConversationListLiveData().removeObserver(this);
                                        Iterator<BaseUiConversation> iterator = baseUiConversations.iterator();
                                        while (iterator.hasNext()) {
                                            Conversation conversation = iterator.next().mCore;
                                            // Keeps only conversations that are unreplied, not
                                            // from a system sender and not pinned.
                                            if ((!ConversationFilter.isUnreplied(conversation)) || ConversationUtil.isSystemUser(conversation.getSenderUserId()) || conversation.isTop()) {
                                                iterator.remove();
                                            }
                                        }

                                        // Each remaining conversation is removed from the list,
                                        // its local messages are deleted and its remote history is
                                        // cleaned with a record time of 0L.
                                        for (int i = 0; i < baseUiConversations.size(); i++) {
                                            BaseUiConversation bui = baseUiConversations.get(i);
                                            IMCenter.getInstance().removeConversation(bui.mCore.getConversationType(), bui.mCore.getTargetId(), null);
                                            IMCenter.getInstance().deleteMessages(bui.mCore.getConversationType(), bui.mCore.getTargetId(), null);
                                            RongIMClient.getInstance().cleanRemoteHistoryMessages(bui.mCore.getConversationType(), bui.mCore.getTargetId(),0L, null);
                                        }

                                    }
                                }
                            });
                        }else{
                            // A normal row gets the same three calls as each conversation in the
                            // aggregated case.
                            IMCenter.getInstance().removeConversation(item.mCore.getConversationType(), item.mCore.getTargetId(), null);
                            IMCenter.getInstance().deleteMessages(item.mCore.getConversationType(), item.mCore.getTargetId(), null);
                            RongIMClient.getInstance().cleanRemoteHistoryMessages(item.mCore.getConversationType(), item.mCore.getTargetId(),0L, null);
                        }

                    }
                });

            };

            //置顶
            PopupMenuItem topItem = new PopupMenuItem();

            // The label shows the action that the tap will perform, and the success toast reuses
            // it.
            topItem.title = (item.mCore.isTop() ? "取消置顶" : "置顶");
            topItem.action = () -> {
                // The aggregated unreplied row cannot be pinned, so only a toast is shown.
                if(item.mCore.getTargetId().equals("0") && item.mCore.getConversationTitle().equals("未回复消息")){
                    ToastUtils.show("此项不支持置顶");
                    return;
                }
                // Sets the pin state to the opposite of the state shown when the menu opened;
                // errors are dropped without a message.
                IMCenter.getInstance().setConversationToTop(item.mCore.getConversationType(), item.mCore.getTargetId(), !item.mCore.isTop(), false, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        ToastUtils.showToast(topItem.title + "成功", true, Gravity.CENTER);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {

                    }
                });
            };

            ActionPopupWindowBuilder.Builder actionPopupWindowBuilder = new ActionPopupWindowBuilder.Builder();


            ActionPopupWindow actionPopupWindow = actionPopupWindowBuilder.with(mActivity).addItem(delete).addItem(topItem).build();
            // The popup x comes from the last touch-down in viewContent. On the right half of the
            // screen it moves 135 dp to the left; for example, on a 1080 px screen at density 3, a
            // touch-down at 800 > 540 gives 800 − 405 = 395.
            float dx = viewContent.getLastDownX();
            if (dx > (ScreenUtils.getScreenWidth(mActivity) / 2.0f)) {
                dx = dx - ScreenUtils.dpToPx(135);
            }
            // The −150 dp y offset lifts the popup up over the anchor row.
            actionPopupWindow.showAsDropDown(view, (int) dx, -ScreenUtils.dpToPxInt(150));

            actionPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    view.setBackgroundColor(Color.TRANSPARENT);
                }
            });
            // The row is tinted while the popup is open, and the dismiss listener makes it
            // transparent again.
            view.setBackgroundColor(Color.parseColor("#11000000"));

        }
        return true;
    }

    /**
     * Called from the field initializer, so it runs before the constructor body and before any
     * view exists.
     */
    protected ConversationListAdapter onResolveAdapter() {
        mAdapter = new MessageListAdapter();
        mAdapter.setEmptyView(R.layout.rc_conversationlist_empty_view);
        return mAdapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears notifications on every resume once the view model exists; before installViews has
        // run this is skipped.
        if (mConversationListViewModel != null) {
            mConversationListViewModel.clearAllNotification();
        }
    }

    /**
     * Updates only the first row whose target id matches, then stops. The header count is added
     * because adapter positions put the header before the data rows.
     */
    @Override
    public void onUserUpdate(UserInfo info) {
        if (mAdapter == null || info == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            BaseUiConversation uiConversation = mAdapter.getItem(i);
            if (info.getUserId().equals(uiConversation.mCore.getTargetId())) {
                uiConversation.onUserInfoUpdate(info);
                mAdapter.notifyItemChanged(i + mAdapter.getHeadersCount());
                return;
            }
        }
    }

    @Override
    protected void onViewLeaveScreen() {
        super.onViewLeaveScreen();
        // Stops the exposure timers of the rows still visible when the page leaves the screen.
        removeIdleExposureTime(Analytics.AnalyticsEvent.EVENT_ALL_MESSAGE_LIST_EXPOSE_TIME, mList, mAdapter);
    }

    /**
     * The listener receives each NoticeContent emitted by the view model.
     */
    public void setListener(NoticeContentListener listener) {
        this.listener = listener;
    }

    protected void subscribeUi() {
        // Scoped to this fragment, so the same view model instance is returned after a
        // configuration change.
        mConversationListViewModel = new ViewModelProvider(this).get(MessageListViewModel.class);
        mConversationListViewModel.getConversationList(false, false);
        mConversationListViewModel.getConversationListLiveData().observe(getViewLifecycleOwner(), list -> {
            handleUIConversations(list);
        });
        mConversationListViewModel.addConversationListListener(this);
        // LoadFinish ends the load-more footer. RefreshFinish ends the refresh, stops the swipe
        // spinner and clears exposSet so rows can be reported again.
        mConversationListViewModel.getRefreshEventLiveData().observe(getViewLifecycleOwner(), event -> {
            if (event.state.equals(RefreshState.LoadFinish)) {
                mRefreshLayout.finishLoadMore();
            } else if (event.state.equals(RefreshState.RefreshFinish)) {
                mRefreshLayout.finishRefresh();
                if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
                exposSet.clear();
            }
        });
        mConversationListViewModel.getNoticeContentLiveData().observe(getViewLifecycleOwner(), new Observer<NoticeContent>() {
            @Override
            public void onChanged(NoticeContent noticeContent) {
                if (listener != null)
                    listener.onNoticeContentChange(noticeContent);
            }
        });
    }

    /**
     * Filtering runs on a worker thread and only the adapter update runs on the main thread. The
     * visible rows are then reported if exposure is enabled.
     */
    private void handleUIConversations(List<BaseUiConversation> dataList) {
        // 后台过滤数据，再回到主线程刷新列表
        MainHandler.runOnWorker(() -> {
            List<BaseUiConversation> resultList = ConversationDataFilter.getInstance().filter(dataList);
            MainHandler.runOnMain(() -> {
                mAdapter.setDataCollection(resultList);
                if (isCanExposure) {
                    idleExposure(Analytics.AnalyticsEvent.EVENT_ALL_MESSAGE_LIST_EXPOSE, Analytics.AnalyticsEvent.EVENT_ALL_MESSAGE_LIST_EXPOSE_TIME, "msg_list_all", mList, mAdapter, exposSet);
                }
            });
        });

    }


    /**
     * Implemented by the host to react to notice changes from the view model.
     */
    public interface NoticeContentListener {
        void onNoticeContentChange(NoticeContent noticeContent);
    }

    /**
     * 判断是否已经被曝光
     */

    public static void exposureConversation(Analytics.AnalyticsEvent event, Analytics.AnalyticsEvent timeEvent, String sectionId, BaseUiConversation baseUiConversation, Set<String> exposSet, String type) {
        // 如果曝光了 就不再重新发送
        if (exposSet.contains(baseUiConversation.mCore.getTargetId())) {
            return;
        }
        // The id is added before the record is sent. The timer key is timeEvent followed by the
        // target id, the same key that stopExposureTime receives elsewhere in this class.
        exposSet.add(baseUiConversation.mCore.getTargetId());
        PostHogRecord mPostHog = Analytics.newRecord();
        mPostHog.scene_id = Analytics.getInstance().getSceneId();
        mPostHog.section_id = sectionId;
        mPostHog.target_id = baseUiConversation.mCore.getTargetId();
        mPostHog.tag = baseUiConversation.mCore.getConversationTitle() + " = " + baseUiConversation.mCore.getTargetId();
        Analytics.getInstance().trackExposure(event, timeEvent, mPostHog, timeEvent + baseUiConversation.mCore.getTargetId());
    }

    /**
     *  空闲时曝光
     */

    public static void idleExposure(Analytics.AnalyticsEvent event, Analytics.AnalyticsEvent timeEvent, String sectionId, RecyclerView recyclerView, ConversationListAdapter mAdapter, Set<String> exposSet) {
        // Reports each visible position that Analytics returns, skipping null entries and
        // positions beyond the data size. Errors are only printed.
        try {
            List<Integer> list = Analytics.getInstance().getVisiblePositions(recyclerView);
            for (int i = 0; i < list.size(); i++) {
                Integer itemPosition = list.get(i);
                if (itemPosition != null && itemPosition < mAdapter.getData().size()) {
                    BaseUiConversation baseUiConversation = mAdapter.getData().get(itemPosition);
                    exposureConversation(event, timeEvent, sectionId, baseUiConversation, exposSet, "idle");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeIdleExposureTime(Analytics.AnalyticsEvent timeEvent, RecyclerView recyclerView, ConversationListAdapter mAdapter) {
        try {
            // Negative positions are skipped below; each remaining row's timer is stopped using
            // the same key that exposureConversation started.
            List<Integer> list = Analytics.getInstance().findVisiblePositions(recyclerView, false);
            for (int i = 0; i < list.size(); i++) {
                int itemPosition = list.get(i);
                if (itemPosition < 0) continue;
                if (itemPosition < mAdapter.getData().size()) {
                    BaseUiConversation baseUiConversation = mAdapter.getData().get(itemPosition);
                    Analytics.getInstance().stopExposureTime(timeEvent + baseUiConversation.mCore.getTargetId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * firstPos holds the last visible position when isDown is false. Its timer is stopped only
     * when Analytics reports that its view is no longer visible.
     */
    public static void removeRollExposure(Analytics.AnalyticsEvent event, Set<String> exposSet, ConversationListAdapter mAdapter, LinearLayoutManager linearLayoutManager, boolean isDown) {
        try {
            int firstPos;
            if (isDown) { // dy 大于等于0 时移出屏幕的是第一个可见项，否则是最后一个
                firstPos = linearLayoutManager.findFirstVisibleItemPosition();
            } else {
                firstPos = linearLayoutManager.findLastVisibleItemPosition();
            }
            // 该 item 已不可见时结束曝光计时
            if (firstPos < mAdapter.getData().size()) {
                View view = linearLayoutManager.findViewByPosition(firstPos);
                if (!Analytics.getInstance().isViewVisible(view)) {
                    BaseUiConversation baseUiConversation = mAdapter.getData().get(firstPos);
                    Analytics.getInstance().stopExposureTime(event + baseUiConversation.mCore.getTargetId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every branch that reaches the end reloads the first page. Cases 1 and 4 return early when
     * the adapter is empty, which skips that reload. For cases 2 and 5 the reload runs before the
     * server answers, so the rows they remove disappear later.
     */
    private void doMenuAction(int id) {
        if (mAdapter == null) return;
        switch (id) {
            case 1://标为已读
                // Shown before marking starts, because the marking runs on ConversationActions and
                // completes later.
                ToastUtils.show("\u6b63\u5728\u6807\u8bb0\u4e2d...\u8bf7\u7a0d\u540e\uff01");
                // Marks all conversations of the four conversationTypes as read, then redraws the
                // current rows.
                ConversationActions.getInstance().markAllAsRead(conversationTypes);
                if (mAdapter.getData() == null || mAdapter.getData().size() <= 0) return;
                mAdapter.notifyDataSetChanged();
                break;
            case 2://清除未关注
                // Maps target id to conversation; the server returns a subset of the sent ids, and
                // removeConversations looks each one up here.
                Map<String, Conversation> idMap = new HashMap<>();
                StringBuffer ids = getAllConversationListIds(idMap);
                if (!TextUtils.isEmpty(ids.toString())) {
                    BizLayer.getInstance().getAccountModule().getStrangerList(ids.toString(), new AresSubscriber<List<String>>() {
                        @Override
                        protected void onSuccess(List<String> strings) {
                            // Removal is posted to the inherited handler rather than run in the
                            // subscriber callback.
                            handler.post(() -> removeConversations(strings, idMap));

                        }
                    });
                }

                break;
            case 3://删除全部消息分组
                // Deletes the conversations of all four types in conversationTypes at once.
                ConversationActions.getInstance().deleteAllConversations(conversationTypes);
                break;
            case 5://清除未互关
                Map<String, Conversation> notFocusMap = new HashMap<>();
                StringBuffer notFocusIds = getAllConversationListIds(notFocusMap);
                if (!TextUtils.isEmpty(notFocusIds.toString())) {
                    // Same flow as case 2, but the server returns the ids from the not-focus list.
                    BizLayer.getInstance().getAccountModule().getNotFocusList(notFocusIds.toString(), new AresSubscriber<List<String>>() {
                        @Override
                        protected void onSuccess(List<String> strings) {
                            handler.post(() -> {
                                removeConversations(strings, notFocusMap);
                            });

                        }
                    });
                }
                break;

            case 4://清除未回复消息
                if (mAdapter.getData() == null || mAdapter.getData().size() <= 0) return;
                // Removes unreplied private conversations whose sender is not a system user, first
                // from the adapter rows and then from ConversationCache. A conversation present in
                // both gets removeConversation twice.
                for (BaseUiConversation baseUiConversation : mAdapter.getData()) {
                    Conversation conversation = baseUiConversation.mCore;
                    if (conversation != null && conversation.getConversationType() == Conversation.ConversationType.PRIVATE && !ConversationUtil.isSystemUser(conversation.getSenderUserId()) && ConversationFilter.isUnreplied(conversation)) {
                        ConversationActions.getInstance().removeConversation(conversation.getTargetId(), conversation.getConversationType());
                    }
                }


                List<BaseUiConversation> conversationListFromCache = ConversationCache.getConversations();
                for (BaseUiConversation uiConversation : conversationListFromCache) {
                    if (uiConversation == null) continue;
                    Conversation conversation = uiConversation.mCore;
                    if (conversation != null && conversation.getConversationType() == Conversation.ConversationType.PRIVATE && !ConversationUtil.isSystemUser(conversation.getSenderUserId()) && ConversationFilter.isUnreplied(conversation)) {
                        ConversationActions.getInstance().removeConversation(conversation.getTargetId(), conversation.getConversationType());
                    }
                }

                break;
        }
        getConversationList();
    }


    /**
     * The four conversation types used by the install clean-up, mark-all-read and delete-all
     * actions.
     */
    Conversation.ConversationType[] conversationTypes = {Conversation.ConversationType.PRIVATE, Conversation.ConversationType.SYSTEM, Conversation.ConversationType.PUBLIC_SERVICE, Conversation.ConversationType.APP_PUBLIC_SERVICE};

    /**
     * Ids the server returns that are not in idMap are ignored.
     */
    private void removeConversations(List<String> strings, Map<String, Conversation> idMap) {
        Conversation conversation;
        for (String userId : strings) {
            if (idMap.containsKey(userId)) {
                conversation = idMap.get(userId);
            } else {
                conversation = null;
            }
            if (conversation != null) {
                ConversationActions.getInstance().removeConversation(conversation.getTargetId(), conversation.getConversationType());
            }
        }
    }

    /**
     * Builds a comma-separated id list from private, non-system conversations in the adapter, then
     * adds cache entries not already mapped. Example: adapter A, B and cache B, C give "A,B,C". An
     * empty adapter returns an empty buffer without looking at the cache.
     */
    private StringBuffer getAllConversationListIds(Map<String, Conversation> idMap) {
        StringBuffer ids = new StringBuffer();
        if (mAdapter.getData() == null || mAdapter.getData().size() <= 0) return ids;

        for (BaseUiConversation baseUiConversation : mAdapter.getData()) {
            Conversation conversation = baseUiConversation.mCore;
            if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE && !ConversationUtil.isSystemUser(conversation.getSenderUserId())) {
                // A comma is added only before the second and later ids, so there is never a
                // leading separator.
                if (!TextUtils.isEmpty(ids)) ids.append(",");
                idMap.put(conversation.getTargetId(), conversation);
                ids.append(conversation.getTargetId());
            }
        }

        List<BaseUiConversation> conversationListFromCache = ConversationCache.getConversations();
        for (BaseUiConversation uiConversation : conversationListFromCache) {
            if (uiConversation == null) continue;
            Conversation conversation = uiConversation.mCore;
            if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE && !ConversationUtil.isSystemUser(conversation.getSenderUserId())
                    && !idMap.containsKey(conversation.getTargetId())) {
                if (!TextUtils.isEmpty(ids)) ids.append(",");
                idMap.put(conversation.getTargetId(), conversation);
                ids.append(conversation.getTargetId());
            }
        }


        return ids;
    }

    /**
     * Fetches the first page again, with false for both flags, the same call subscribeUi makes at
     * start.
     */
    private void getConversationList() {
        if (mConversationListViewModel != null)
            mConversationListViewModel.getConversationList(false, false);

    }

    /**
     * 获取房间内容
     */
    private void getRecreationShow() {
        // Only success is handled here: a failed request leaves the header as it was.
        BizLayer.getInstance().getSayuModule().getEntertainmentFriends(new AresSubscriber<EntertainmentFriends>() {
            @Override
            protected void onSuccess(EntertainmentFriends friends) {
                initEntertainmentFriends(friends);
            }
        });
    }

    private void getTopPrivilegeUserList() {
        BizLayer.getInstance().getMineModule().getTopPrivilegeUserList(new AresSubscriber<TopPrivilegeUserEntity>() {
            @Override
            protected void onSuccess(TopPrivilegeUserEntity topPrivilegeUserEntity) {
                // Stores the privileged uid list for later use.
                TopPrivilegeUserStore.getInstance().setUidList(topPrivilegeUserEntity.getUidList());
            }

            @Override
            protected void onFinallyEnd() {
                // Re-filters only a non-empty current list; an empty or missing list waits for the
                // next LiveData emission.
                if (mConversationListViewModel != null && mConversationListViewModel.getConversations() != null && mConversationListViewModel.getConversations().size() > 0) {
                    handleUIConversations(mConversationListViewModel.getConversations());
                }
            }
        });
    }
}
