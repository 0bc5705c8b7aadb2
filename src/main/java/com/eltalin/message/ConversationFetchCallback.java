/*
 * Receives one page of conversations for a ConversationFetchTask and merges it into that task's
 * ViewModel. On success, processing moves to a worker thread, where existing entries are updated,
 * new ones are wrapped as SingleConversation, and the list is sorted and posted. After that, any
 * owed finish event is sent from the main thread.
 */
package com.eltalin.message;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.model.SingleConversation;
import io.rong.imkit.event.Event;
import io.rong.imkit.widget.refresh.constant.RefreshState;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import util.MainHandler;

class ConversationFetchCallback extends RongIMClient.ResultCallback<List<Conversation>> {

    final ConversationFetchTask task;

    ConversationFetchCallback(ConversationFetchTask task) {
        this.task = task;
    }

    /**
     * Sends the finish event only while one is owed. The flag is cleared first, so a second call
     * sends nothing.
     */
    private void finishPendingRefresh(boolean isLoadMore) {
        if (task.viewModel.refreshPending) {
            task.viewModel.refreshPending = false;
            if (isLoadMore) {
                task.viewModel.refreshEventLiveData.postValue(new Event.RefreshEvent(RefreshState.LoadFinish));
            } else {
                task.viewModel.refreshEventLiveData.postValue(new Event.RefreshEvent(RefreshState.RefreshFinish));
            }
        }
    }

    private void finishPendingRefreshAfterSync(boolean isLoadMore) {
        if (task.viewModel.refreshPending) {
            task.viewModel.refreshPending = false;
            if (isLoadMore) {
                task.viewModel.refreshEventLiveData.postValue(new Event.RefreshEvent(RefreshState.LoadFinish));
            } else {
                task.viewModel.refreshEventLiveData.postValue(new Event.RefreshEvent(RefreshState.RefreshFinish));
            }
        }
    }

    private void processConversations(List<Conversation> data, boolean isLoadMore) {
        if (data != null && !data.isEmpty()) {
            // The last element's sentTime becomes the cursor only when nothing is stored yet or it
            // is smaller than the stored value. For example, with 5000 stored, a page ending at
            // 3000 sets the cursor to 3000, while a page ending at 7000 leaves it at 5000.
            long sentTime = ((Conversation) data.get(data.size() - 1)).getSentTime();
            if (task.viewModel.lastSentTime == 0 || sentTime < task.viewModel.lastSentTime) {
                task.viewModel.lastSentTime = sentTime;
            }

            // Entries are matched by conversation type and target id and updated in place, so
            // fetching a page again does not duplicate them.
            for (Conversation conversation : new CopyOnWriteArrayList<>(data)) {
                BaseUiConversation prev = task.viewModel.findConversationFromList(conversation.getConversationType(), conversation.getTargetId(), false);
                if (prev != null) {
                    prev.onConversationUpdate(conversation);
                } else {
                    SingleConversation config = new SingleConversation(task.viewModel.application.getApplicationContext(), conversation);
                    task.viewModel.uiConversationList.add(config);
                }
            }

            // The list is sorted before it is posted, so observers receive it in its final order.
            task.viewModel.sort();
            task.viewModel.conversationListLiveData.postValue(task.viewModel.uiConversationList);
            MainHandler.runOnMainThread(() -> finishPendingRefreshAfterSync(isLoadMore));
        } else {
            MainHandler.runOnMainThread(() -> finishPendingRefresh(isLoadMore));
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        // An error posts a finish event for the task's kind every time, without checking or
        // clearing refreshPending.
        if (task.isLoadMore) {
            task.viewModel.refreshEventLiveData.postValue(new Event.RefreshEvent(RefreshState.LoadFinish));
        } else {
            task.viewModel.refreshEventLiveData.postValue(new Event.RefreshEvent(RefreshState.RefreshFinish));
        }
    }

    @Override
    public void onSuccess(List<Conversation> conversations) {
        MainHandler.runOnWorkerThread(() -> processConversations(conversations, task.isLoadMore));
    }
}
