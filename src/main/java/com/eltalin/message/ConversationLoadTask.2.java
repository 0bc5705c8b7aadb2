/*
 * Delayed task posted by NewNotReplyMessageListViewModel: it clears the loading flag so the next
 * request can queue another task, then asks RongIMClient for a page starting at 0 for a refresh or
 * at lastSentTime for load-more, answered by ConversationLoadCallback.
 */
package com.eltalin.message;

import io.rong.imlib.RongIMClient;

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
        RongIMClient.getInstance().getConversationListByPage(new ConversationLoadCallback(this), time, this.viewModel.pageSize, this.viewModel.conversationTypes);
    }
}
