/*
 * Conversation-list view model that throttles loads: each getConversationList call schedules one
 * ConversationLoadTask on the main looper 500 ms later. While a task is waiting, further calls
 * only post a finish event. oldestSentTime and refreshPending are shared with the task and
 * ConversationLoadCallback, which read and clear them.
 */
package com.eltalin.message;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.event.Event;
import io.rong.imkit.widget.refresh.constant.RefreshState;

import java.util.concurrent.CopyOnWriteArrayList;

public class MeetListViewModel extends CustomConversationListViewModel {

    private final String TAG = MeetListViewModel.class.getSimpleName();
    protected long oldestSentTime;
    protected boolean refreshPending;
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean requesting;

    public MeetListViewModel(Application application) {
        super(application);
    }

    /**
     * Lets ConversationLoadTask clear the flag when it runs, which allows the next call to
     * schedule again.
     */
    static void setRequesting(MeetListViewModel model, boolean requesting) {
        model.requesting = requesting;
    }

    @Override
    public synchronized void getConversationList(boolean relative, boolean request) {
        new StringBuilder().append("当前ViewModel:").append(this);
        // request marks a spinner as waiting for a finish event, and relative selects load-more
        // over refresh. Example: a second pull within 500 ms finds requesting true and has its
        // spinner finished immediately.
        if (request) {
            refreshPending = true;
        }
        // 已有请求排队时直接结束刷新状态
        if (requesting) {
            if (relative) {
                refreshEventLiveData.postValue(new Event.RefreshEvent(RefreshState.LoadFinish));
            } else {
                refreshEventLiveData.postValue(new Event.RefreshEvent(RefreshState.RefreshFinish));
            }
            return;
        }
        requesting = true;

        mainHandler.postDelayed(new ConversationLoadTask(this, relative), 500);
    }

    /**
     * Returns the view model's backing list itself, the same list the load callback mutates.
     */
    public CopyOnWriteArrayList<BaseUiConversation> getUiConversations() {
        return uiConversationList;
    }
}
