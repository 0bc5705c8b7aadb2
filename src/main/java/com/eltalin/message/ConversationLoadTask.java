/*
 * Delayed runnable for one paged conversation query: it clears the view model's requesting flag,
 * then asks for a page starting at 0, or for load-more at the oldest sent time seen so far, with
 * results going to ConversationLoadCallback.
 */
package com.eltalin.message;

import io.rong.imlib.RongIMClient;

class ConversationLoadTask implements Runnable {
    final MeetListViewModel viewModel;
    final boolean loadMore;

    ConversationLoadTask(MeetListViewModel meetListViewModel, boolean loadMore) {
        viewModel = meetListViewModel;
        this.loadMore = loadMore;
    }

    @Override
    public void run() {
        MeetListViewModel.setRequesting(viewModel, false);
        // 加载更多时从已加载的最早时间继续分页
        long startTime = loadMore ? viewModel.oldestSentTime : 0;

        RongIMClient.getInstance().getConversationListByPage(
                new ConversationLoadCallback(this),
                startTime,
                viewModel.pageSize,
                viewModel.supportedTypes
        );
    }
}
