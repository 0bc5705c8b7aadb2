/*
 * Receives one page of conversations for a ConversationLoadTask and merges it into that task's
 * view model. On success, a background thread records the oldest sent time, updates or adds UI
 * conversations, sorts, publishes the list, and then finishes any pending spinner on the UI
 * thread. On error, the spinner for the task's mode is finished directly.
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

class ConversationLoadCallback extends RongIMClient.ResultCallback<List<Conversation>> {
    final ConversationLoadTask task;

    ConversationLoadCallback(ConversationLoadTask conversationLoadTask) {
        task = conversationLoadTask;
    }


    /**
     * For an empty page, only the pending spinner is finished; the list is not touched.
     */
    private void finishPendingRefresh(boolean relative) {
        MeetListViewModel viewModel = task.viewModel;
        if (viewModel.refreshPending) {
            viewModel.refreshPending = false;
            if (relative) {
                viewModel.refreshEventLiveData.postValue(new Event.RefreshEvent(RefreshState.LoadFinish));
            } else {
                viewModel.refreshEventLiveData.postValue(new Event.RefreshEvent(RefreshState.RefreshFinish));
            }
        }
    }

    /**
     * Runs after the merged list is posted; clearing refreshPending ensures one finish event per
     * pending request.
     */
    private void finishPendingRefreshAfterLoad(boolean relative) {
        MeetListViewModel viewModel = task.viewModel;
        if (viewModel.refreshPending) {
            viewModel.refreshPending = false;
            if (relative) {
                viewModel.refreshEventLiveData.postValue(new Event.RefreshEvent(RefreshState.LoadFinish));
            } else {
                viewModel.refreshEventLiveData.postValue(new Event.RefreshEvent(RefreshState.RefreshFinish));
            }
        }
    }

    private void handleConversationPage(List<Conversation> conversations, boolean relative) {
        if (conversations == null || conversations.isEmpty()) {
            MainHandler.runOnMainThread(() -> finishPendingRefresh(relative));
            return;
        }

        // The last entry's sent time is taken as the page's oldest, and oldestSentTime only moves
        // earlier, with 0 meaning unset. Example: with 5000 stored, a page ending at 3000 sets
        // 3000, while a page ending at 7000 keeps 5000.
        long pageOldestTime = conversations.get(conversations.size() - 1).getSentTime();
        MeetListViewModel viewModel = task.viewModel;
        if (viewModel.oldestSentTime == 0 || pageOldestTime < viewModel.oldestSentTime) {
            viewModel.oldestSentTime = pageOldestTime;
        }

        // Iterates a copy of the page. Entries matched by type and target id are updated in place,
        // and others are wrapped as SingleConversation and appended; the sort afterwards restores
        // order.
        for (Conversation conversation : new CopyOnWriteArrayList<>(conversations)) {
            BaseUiConversation uiConversation = task.viewModel.findConversationFromList(
                    conversation.getConversationType(),
                    conversation.getTargetId(),
                    false
            );
            if (uiConversation != null) {
                uiConversation.onConversationUpdate(conversation);
            } else {
                uiConversation = new SingleConversation(
                        task.viewModel.application.getApplicationContext(),
                        conversation
                );
                task.viewModel.uiConversationList.add(uiConversation);
            }
        }

        task.viewModel.sort();
        viewModel.conversationListLiveData.postValue(viewModel.uiConversationList);
        MainHandler.runOnMainThread(() -> finishPendingRefreshAfterLoad(relative));
    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {

        // Posts the finish for the task's mode without checking or clearing refreshPending.
        if (task.loadMore) {
            task.viewModel.refreshEventLiveData.postValue(new Event.RefreshEvent(RefreshState.LoadFinish));
        } else {
            task.viewModel.refreshEventLiveData.postValue(new Event.RefreshEvent(RefreshState.RefreshFinish));
        }
    }

    @Override
    public void onSuccess(List<Conversation> conversations) {
        // Captures loadMore before switching threads.
        boolean relative = task.loadMore;
        MainHandler.runOnWorkerThread(() -> handleConversationPage(conversations, relative));
    }
}
