/*
 * Conversation list view model that throttles loads: each request arms one main-thread task 500 ms
 * later, which ConversationLoadTask runs and ConversationLoadCallback answers. The loading,
 * refreshPending and lastSentTime fields are shared with those two classes, which read and write
 * them directly.
 */
package com.eltalin.message;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import io.rong.imkit.conversationlist.model.BaseUiConversation;

import java.util.concurrent.CopyOnWriteArrayList;
import io.rong.imlib.RongIMClient;
import io.rong.imkit.conversationlist.model.SingleConversation;
import io.rong.imkit.event.Event;
import io.rong.imkit.widget.refresh.constant.RefreshState;
import io.rong.imlib.model.Conversation;
import java.util.Iterator;
import java.util.List;
import util.MainHandler;
import util.LogUtils2;

public class NewNotReplyMessageListViewModel extends CustomConversationListViewModel {

    private final String TAG = NewNotReplyMessageListViewModel.class.getSimpleName();

    private boolean loading;

    /**
     * Set by a first load and cleared by the next successful callback, so only that callback posts
     * a finish event.
     */
    protected boolean refreshPending;

    /**
     * Oldest sent time seen so far; load-more pages start from it.
     */
    protected long lastSentTime;

    protected Handler handler = new Handler(Looper.getMainLooper());

    public NewNotReplyMessageListViewModel(Application application) {
        super( application);
    }

    static String getLogTag(NewNotReplyMessageListViewModel model) {
        return model.TAG;
    }

    static void setLoading(NewNotReplyMessageListViewModel model, boolean loading) {
        model.loading = loading;
    }

    @Override
    public void getConversationList(boolean isLoadMore, boolean isFirstLoad) {
        if(isFirstLoad) {
            refreshPending = true;
        }
        if(loading) {
            // A merged request still gets the finish event for its own kind.
            if (isLoadMore) {
                refreshEventLiveData.postValue(new Event.RefreshEvent(RefreshState.LoadFinish));
            } else {
                refreshEventLiveData.postValue(new Event.RefreshEvent(RefreshState.RefreshFinish));
            }
            return;
        }
        loading = true;
        // Requests arriving while one is queued are merged into the delayed load
        handler.postDelayed(new ConversationLoadTask(this, isLoadMore), 500);
    }

    public CopyOnWriteArrayList<BaseUiConversation> getConversations() {
        return uiConversationList;
    }

    /*
     * Delayed task posted by NewNotReplyMessageListViewModel: it clears the loading flag so the next
     * request can queue another task, then asks RongIMClient for a page starting at 0 for a refresh or
     * at lastSentTime for load-more, answered by ConversationLoadCallback.
     */
    class ConversationLoadTask implements Runnable {
        final NewNotReplyMessageListViewModel viewModel;
        final boolean loadMore;

        ConversationLoadTask(NewNotReplyMessageListViewModel viewModel, boolean loadMore) {
            this.viewModel = viewModel;
            this.loadMore = loadMore;
        }

        public void run() {
            NewNotReplyMessageListViewModel.setLoading(this.viewModel, false);
            long time = this.loadMore ? this.viewModel.lastSentTime : 0L;
            RongIMClient.getInstance().getConversationListByPage(new ConversationLoadCallback(this), time, this.viewModel.pageSize, this.viewModel.supportedTypes);
        }
    }

    /*
     * Receives a page of conversations from RongIMClient and merges it into the view model's list.
     * onCallback hands the result to MainHandler.runOnUiThread, which runs onSuccess through
     * dispatchSuccess. onSuccess updates the refresh state, the paging cursor and the list, then sorts
     * and publishes the list. onError only ends the refresh or load-more indicator.
     */
    class ConversationLoadCallback extends RongIMClient.ResultCallback<List<Conversation>> {
        final ConversationLoadTask task;

        ConversationLoadCallback(ConversationLoadTask task) {
            this.task = task;
        }

        /**
         * An IllegalStateException thrown while merging is logged under the view model's tag instead
         * of propagating; changes made before the throw stay in the list.
         */
        private void dispatchSuccess(List result) {
            try {
                this.onSuccess(result);
            } catch (IllegalStateException e) {
                LogUtils2.log("Message", NewNotReplyMessageListViewModel.getLogTag(this.task.viewModel), e.getMessage());
            }

        }

        public void onCallback(List<Conversation> result) {
            MainHandler.runOnMainThread(() -> {
                this.dispatchSuccess(result);
            });
        }

        public void onError(RongIMClient.ErrorCode errorCode) {
            if (this.task.loadMore) {
                this.task.viewModel.refreshEventLiveData.postValue(new Event.RefreshEvent(RefreshState.LoadFinish));
            } else {
                this.task.viewModel.refreshEventLiveData.postValue(new Event.RefreshEvent(RefreshState.RefreshFinish));
            }

        }

        public void onSuccess(List<Conversation> data) {
            // The finish event is posted once per pending first load; later pages loaded without a new
            // first load post none.
            if (this.task.viewModel.refreshPending) {
                this.task.viewModel.refreshPending = false;
                if (this.task.loadMore) {
                    this.task.viewModel.refreshEventLiveData.postValue(new Event.RefreshEvent(RefreshState.LoadFinish));
                } else {
                    this.task.viewModel.refreshEventLiveData.postValue(new Event.RefreshEvent(RefreshState.RefreshFinish));
                }
            }

            if (data != null && !data.isEmpty()) {
                long sentTime = ((Conversation)data.get(data.size() - 1)).getSentTime();
                // Keeps the smallest sent time: starting from 0, a page ending at 1000 sets 1000, a
                // next page ending at 800 lowers it to 800, and a refresh ending at 1200 leaves 800.
                if (this.task.viewModel.lastSentTime == 0L || sentTime < this.task.viewModel.lastSentTime) {
                    this.task.viewModel.lastSentTime = sentTime;
                }

                // Iterates a copy of the page, so changes to the passed list during the loop cannot
                // disturb it.
                Iterator iterator = (new CopyOnWriteArrayList(data)).iterator();

                while(iterator.hasNext()) {
                    Conversation conversation = (Conversation)iterator.next();
                    // Entries of the same type and target are updated in place and only unknown ones
                    // are appended, so a repeated page adds no duplicates.
                    BaseUiConversation uiConversation = this.task.viewModel.findConversationFromList(conversation.getConversationType(), conversation.getTargetId(), false);
                    if (uiConversation != null) {
                        uiConversation.onConversationUpdate(conversation);
                    } else {
                        SingleConversation newConversation = new SingleConversation(this.task.viewModel.application.getApplicationContext(), conversation);
                        this.task.viewModel.uiConversationList.add(newConversation);
                    }
                }

                this.task.viewModel.sort();
                this.task.viewModel.conversationListLiveData.postValue(this.task.viewModel.uiConversationList);
            }

        }
    }
}
