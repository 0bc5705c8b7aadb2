/*
 * Shows a conversation list limited to chats awaiting a reply. The view model loads conversations.
 * The list observer keeps only those that pass ConversationFilter, whose last sender is not the
 * current user, and which are not pinned. It caches what is left in ConversationCache and hands it
 * to the adapter on the main thread. Pull-to-refresh and load-more are switched off in
 * onViewCreated. A long press opens a delete/pin popup placed at the last touch point that
 * RecordDownLinearLayout recorded. The view model factory reads conversationType, which
 * onCreateView sets.
 */
package com.eltalin.message.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.widget.ActionPopupWindow;
import com.eltalin.base.widget.recorddown.RecordDownLinearLayout;
import com.eltalin.message.ConversationCache;
import com.eltalin.message.MessageListAdapter;
import com.eltalin.message.NotReplyMessageListViewModel;
import com.eltalin.message.R;
import com.eltalin.message.conversation.ConversationFilter;

import io.rong.imkit.IMCenter;
import io.rong.imkit.config.ConversationListBehaviorListener;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversationlist.ConversationListAdapter;
import io.rong.imkit.conversationlist.ConversationListFragment;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.event.Event;
import io.rong.imkit.model.NoticeContent;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imkit.widget.refresh.api.RefreshLayout;
import io.rong.imkit.widget.refresh.constant.RefreshState;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

import util.MainHandler;
import util.ScreenUtils;
import util.ToastUtils;

import popup.ActionPopupWindowBuilder;
import popup.PopupMenuItem;

import conversation.ConversationUtil;

@Deprecated
public class NotReplyMessageFragment extends ConversationListFragment {
    private final String TAG = NotReplyMessageFragment.class.getSimpleName();

    /**
     * Created in subscribeUi and null until then, which is why the load, refresh and resume
     * callbacks check it first.
     */
    private NotReplyMessageListViewModel viewModel;

    /**
     * Root layout that records the last touch-down x coordinate; onItemLongClick reads it to place
     * the popup menu horizontally.
     */
    private RecordDownLinearLayout recordLayout;

    /**
     * Handed to the view model through the custom factory; it is PRIVATE whenever the host
     * activity has an intent, and otherwise stays null.
     */
    private Conversation.ConversationType conversationType;

    /**
     * Differs from the refresh call only in its first argument (true here). Both pass true as the
     * second argument, while the first load in subscribeUi passes false for both.
     */
    @Override
    protected void onConversationListLoadMore() {
        if (viewModel != null) {
            viewModel.getConversationList(true, true);
        }
    }

    @Override
    protected void onConversationListRefresh(RefreshLayout refreshLayout) {
        if (viewModel != null) {
            viewModel.getConversationList(false, true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getActivity() != null) {
            if (getActivity().getIntent() != null) {
                // The intent's extras are never read; any non-null intent selects PRIVATE.
                conversationType = Conversation.ConversationType.PRIVATE;
            }
        }
        // 获取默认的布局文件。
        return inflater.inflate(R.layout.gz_rc_conversationlist_fragment, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recordLayout = view.findViewById(R.id.view_content);
        // Both gestures are disabled, so the list normally shows just the load started in
        // subscribeUi plus later LiveData updates.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected ConversationListAdapter onResolveAdapter() {
        // Assigning mAdapter as well as returning it keeps the base class and this fragment
        // working on the same MessageListAdapter instance.
        mAdapter = new MessageListAdapter();
        mAdapter.setEmptyView(R.layout.rc_conversationlist_empty_view);
        return mAdapter;
    }


    @Override
    protected void subscribeUi() {
        if (getActivity() != null) {
            // A custom factory is needed because the view model's constructor takes
            // conversationType, which the default AndroidViewModelFactory cannot supply.
            ViewModelProvider.AndroidViewModelFactory factory = new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication()) {
                @NonNull
                @Override
                public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                    return (T) new NotReplyMessageListViewModel(getActivity().getApplication(), conversationType);
                }
            };

            // Scoped to this fragment through ViewModelProvider, so the same instance is returned
            // after a configuration change instead of a new one.
            viewModel = new ViewModelProvider(this, factory).get(NotReplyMessageListViewModel.class);
            viewModel.getConversationList(false, false);
            // conversationlist observer
            viewModel.getConversationListLiveData().observe(getViewLifecycleOwner(), new Observer<List<BaseUiConversation>>() {
                @Override
                public void onChanged(List<BaseUiConversation> uiConversations) {
                    if (uiConversations != null) {
                        for (BaseUiConversation conversation : uiConversations) {
                            Conversation mCore = conversation.mCore;
                            // A conversation is kept only when all three hold: it passes
                            // ConversationFilter, its last sender is someone else, and it is not
                            // pinned. For example, a pinned chat with an unanswered message is
                            // dropped.
                            if (ConversationFilter.isValidConversation(mCore) && !ConversationUtil.isSelf(mCore.getSenderUserId()) && !mCore.isTop()) {
                                continue;
                            }
                            uiConversations.remove(conversation);
                        }
                        // The cache gets the filtered list before the adapter does, so both see
                        // the same set of conversations.
                        ConversationCache.setConversations(uiConversations);
                        // Posted to the main thread because RecyclerView adapter data must only
                        // change on the UI thread.
                        MainHandler.post(() -> updateAdapter(uiConversations));
                    }
                }

                private void updateAdapter(List uiConversations) {
                    mAdapter.setDataCollection(uiConversations);
                }
            });
        }

        viewModel.getNoticeContentLiveData().observe(getViewLifecycleOwner(), new Observer<NoticeContent>() {
            @Override
            public void onChanged(final NoticeContent notice) {
                // If the notice bar is hidden, the update waits 4 * 1000 = 4000 ms before it
                // appears. If the bar is already visible, its content is replaced at once.
                if (mNoticeContainerView.getVisibility() == View.GONE) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateNoticeContent(notice);
                        }
                    }, 4 * 1000);

                } else {
                    updateNoticeContent(notice);
                }
            }
        });

        viewModel.getRefreshEventLiveData().observe(getViewLifecycleOwner(), new Observer<Event.RefreshEvent>() {
            @Override
            public void onChanged(Event.RefreshEvent refreshEvent) {
                // Stops whichever spinner the view model reports as finished; every other state is
                // ignored.
                if (refreshEvent.state.equals(RefreshState.LoadFinish)) {
                    mRefreshLayout.finishLoadMore();
                } else if (refreshEvent.state.equals(RefreshState.RefreshFinish)) {
                    mRefreshLayout.finishRefresh();
                }
            }
        });
    }


    @Override
    public boolean onItemLongClick(View itemView, ViewHolder holder, int position) {
        // Positions outside 0..size-1 return false, so the long press is not consumed and no menu
        // or highlight appears.
        if (position < 0) {
            return false;
        }

        if (position >= mAdapter.getData().size()) {
            return false;
        }

        BaseUiConversation baseUiConversation = mAdapter.getItem(position);
        ConversationListBehaviorListener provider = RongConfigCenter.conversationListConfig().getListener();
        // A globally configured listener can take over the long press; if it returns true, this
        // menu is never built.
        if (provider != null && provider.onConversationLongClick(itemView.getContext(), itemView, baseUiConversation)) {
            return true;
        }

        PopupMenuItem deleteItem = new PopupMenuItem();
        deleteItem.title = "删除";
        deleteItem.textColor = Color.parseColor("#FF6550");
        deleteItem.action = () -> {
            showDeleteDialog(baseUiConversation);
        };

        PopupMenuItem markTopItem = new PopupMenuItem();
        // The label is chosen from the current pin state and reused in the success toast. For
        // example, an unpinned chat shows 置顶 and toasts 置顶成功.
        markTopItem.title = baseUiConversation.mCore.isTop() ? "取消置顶" : "置顶";
        markTopItem.action = () -> {
            toggleTop(baseUiConversation, markTopItem);
        };
        ActionPopupWindow menuWindow = new ActionPopupWindowBuilder.Builder()
                .with(getActivity())
                .addItem(deleteItem)
                .addItem(markTopItem)
                .build();
        float downX = recordLayout.getLastDownX();
        // Past the screen's horizontal middle, the menu opens 135 dp (converted to px) left of the
        // touch so it stays on screen. For example, on a 1080 px wide screen a touch at x=900 is
        // right of 540, so it shifts left; a touch at x=300 opens at 300. The -150 dp y offset
        // lifts the menu above the item's bottom edge.
        menuWindow.showAsDropDown(itemView,
                downX > ScreenUtils.getScreenWidth(getContext()) / 2.0F ? (int) (downX - ScreenUtils.dipToPx(135)) : (int) downX,
                -ScreenUtils.dp2px(150));
        // The item is highlighted when the menu shows and cleared on any dismissal, whether from
        // an action or a tap outside.
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                itemView.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        itemView.setBackgroundColor(Color.parseColor("#11000000"));

        return true;
    }

    /**
     * Nothing is removed until the user confirms; cancel just closes the dialog.
     */
    private void showDeleteDialog(BaseUiConversation baseUiConversation) {
        Bundle args = new Bundle();
        args.putString("intent_cancel", "取消");
        args.putString("intent_submit", "确认删除");
        args.putString("intent_content", "将同时清空该聊天的消息记录");
        DefaultDialogFragment dialog = BaseDialogFragment.showDialog(getActivity(), DefaultDialogFragment.class);
        dialog.setArguments(args);
        dialog.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
            @Override
            public void selectCancel() {

            }

            @Override
            public void selectSubmit() {
                // Removes the conversation entry, then its local messages, then its remote
                // history. No result callback is passed to any of the three calls.
                IMCenter.getInstance().removeConversation(baseUiConversation.mCore.getConversationType(), baseUiConversation.mCore.getTargetId(), null);
                IMCenter.getInstance().deleteMessages(baseUiConversation.mCore.getConversationType(), baseUiConversation.mCore.getTargetId(), null);
                RongIMClient.getInstance().cleanRemoteHistoryMessages(baseUiConversation.mCore.getConversationType(), baseUiConversation.mCore.getTargetId(), 0, null);
            }
        });
    }


    /**
     * Requests the opposite of the current pin state. Only a successful change shows a toast.
     */
    private void toggleTop(BaseUiConversation baseUiConversation, PopupMenuItem markTopItem) {
        IMCenter.getInstance().setConversationToTop(baseUiConversation.mCore.getConversationType(),
                baseUiConversation.mCore.getTargetId(), !baseUiConversation.mCore.isTop(), false,
                new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        ToastUtils.showToast(markTopItem.title + "成功", true, Gravity.CENTER);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewModel != null) {
            // Clears notifications every time the screen comes back to the foreground, but only
            // after subscribeUi has created the view model.
            viewModel.clearAllNotification();
        }
    }
}
