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
            return;
        }
        loading = true;
        // Requests arriving while one is queued are merged into the delayed load
        handler.postDelayed(new ConversationLoadTask(this, isLoadMore), 500);
    }

    public CopyOnWriteArrayList<BaseUiConversation> getConversations() {
        return conversationList;
    }
}
