/*
 * Conversation-list ViewModel that delays fetches. getConversationList sets a loading flag and
 * schedules a ConversationFetchTask 500 ms later, and calls that arrive in the meantime get an
 * immediate finish event instead. lastSentTime and refreshPending are shared with the task and its
 * callback.
 */
package com.eltalin.message;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.event.Event;
import io.rong.imkit.widget.refresh.constant.RefreshState;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 会话列表 ViewModel
 */
public class MessageListViewModel extends CustomConversationListViewModel {

    private final String TAG = MessageListViewModel.class.getSimpleName();

    /**
     * Oldest sentTime seen so far, used as the load-more cursor; 0 means none has been recorded
     * yet.
     */
    protected long lastSentTime;

    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    public MessageListViewModel(Application application) {
        super(application);
    }

    /**
     * True from scheduling a fetch until its task starts to run.
     */
    private boolean loading;
    /**
     * 待处理的刷新结束信号
     */
    protected boolean refreshPending;

    /**
     * Lets ConversationFetchTask clear the private flag.
     */
    static void setLoadingFlag(MessageListViewModel model, boolean loading) {
        model.loading = loading;
    }

    @Override
    public synchronized void getConversationList(boolean isLoadMore, boolean isRefresh) {

        new StringBuilder().append("当前ViewModel:").append(this);
        if (isRefresh) {
            // Marks that a refresh-finish event is owed; the callback clears it once it sends that
            // event.
            refreshPending = true;
        }

        // A call made while a fetch is pending is dropped, but the caller still gets the finish
        // event for its kind.
        if (loading) {
            if (isLoadMore) {
                refreshEventLiveData.postValue(new Event.RefreshEvent(RefreshState.LoadFinish));
            } else {
                refreshEventLiveData.postValue(new Event.RefreshEvent(RefreshState.RefreshFinish));
            }
            return;
        }

        loading = true;

        mainHandler.postDelayed(new ConversationFetchTask(this, isLoadMore), 500);

    }

    public CopyOnWriteArrayList<BaseUiConversation> getConversations() {
        return uiConversationList;
    }
}
