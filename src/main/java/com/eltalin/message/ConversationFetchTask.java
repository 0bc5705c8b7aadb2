/*
 * Runnable that clears the ViewModel's loading flag and requests one page of conversations from
 * RongIMClient, handing itself to a ConversationFetchCallback.
 */
package com.eltalin.message;

import io.rong.imlib.RongIMClient;

class ConversationFetchTask implements Runnable {

    final MessageListViewModel viewModel;
    final boolean isLoadMore;

    ConversationFetchTask(MessageListViewModel viewModel, boolean isLoadMore) {
        this.viewModel = viewModel;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void run() {
        MessageListViewModel.setLoadingFlag(viewModel, false);

        // A refresh starts from 0; a load-more continues from the stored lastSentTime.
        long sentMs = isLoadMore ? viewModel.lastSentTime : 0;
        RongIMClient.getInstance().getConversationListByPage(
                new ConversationFetchCallback(this),
                sentMs,
                viewModel.pageSize,
                viewModel.supportedTypes);
    }
}
