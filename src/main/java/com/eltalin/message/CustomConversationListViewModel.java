/*
 * The base of the app's conversation-list view models (all, active, unanswered): the rows of the
 * conversations read from the IM client (uiConversationList), published through
 * conversationListLiveData, the refresh/load-more ends (refreshEventLiveData) and the connection
 * notice; a conversation removed from the IM store (IMCenter) leaves the rows. Subclasses decide how a page is
 * fetched (getConversationList); rows are found by
 * conversation and kept sorted, pinned ones first, then the newest.
 */
package com.eltalin.message;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.event.Event;
import io.rong.imkit.model.NoticeContent;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class CustomConversationListViewModel extends AndroidViewModel {

    /** Told when a user's name or portrait changes, so the rows of that user are drawn again. */
    public interface ConversationListListener {
        void onUserUpdate(UserInfo userInfo);
    }

    protected final Application application;
    protected final CopyOnWriteArrayList<BaseUiConversation> uiConversationList = new CopyOnWriteArrayList<>();
    protected final MutableLiveData<List<BaseUiConversation>> conversationListLiveData = new MutableLiveData<>();
    protected final MutableLiveData<Event.RefreshEvent> refreshEventLiveData = new MutableLiveData<>();
    protected final MutableLiveData<NoticeContent> noticeContentLiveData = new MutableLiveData<>();
    protected int pageSize = 100;
    protected Conversation.ConversationType[] supportedTypes = {Conversation.ConversationType.PRIVATE,
            Conversation.ConversationType.SYSTEM, Conversation.ConversationType.PUBLIC_SERVICE,
            Conversation.ConversationType.APP_PUBLIC_SERVICE};
    /** Sent time of the oldest conversation fetched so far: where the next page starts. */
    protected long lastConversationTime;
    private final List<ConversationListListener> listeners = new CopyOnWriteArrayList<>();

    /** A conversation removed from the IM store leaves the list. */
    private final io.rong.imkit.event.actionevent.ConversationEventListener conversationEventListener = new io.rong.imkit.event.actionevent.ConversationEventListener() {
        @Override
        public void onConversationRemoved(Conversation.ConversationType type, String targetId) {
            BaseUiConversation row = findConversationFromList(type, targetId, false);
            if (row != null) {
                uiConversationList.remove(row);
                conversationListLiveData.postValue(uiConversationList);
            }
        }
    };

    public CustomConversationListViewModel(@NonNull Application application) {
        super(application);
        this.application = application;
        io.rong.imkit.IMCenter.getInstance().addConversationEventListener(conversationEventListener);
    }

    @Override
    protected void onCleared() {
        io.rong.imkit.IMCenter.getInstance().removeConversationEventListener(conversationEventListener);
    }

    /** Fetches a page: the first again (refresh) or the next older one (isLoadMore). */
    public abstract void getConversationList(boolean isLoadMore, boolean isRefresh);

    public MutableLiveData<List<BaseUiConversation>> getConversationListLiveData() {
        return conversationListLiveData;
    }

    public MutableLiveData<Event.RefreshEvent> getRefreshEventLiveData() {
        return refreshEventLiveData;
    }

    public MutableLiveData<NoticeContent> getNoticeContentLiveData() {
        return noticeContentLiveData;
    }

    public void addConversationListListener(ConversationListListener listener) {
        listeners.add(listener);
    }

    public void setConversationListListener(ConversationListListener listener) {
        listeners.clear();
        listeners.add(listener);
    }

    public void removeConversationListListener(ConversationListListener listener) {
        listeners.remove(listener);
    }

    /** Tells the listeners that a user changed. */
    public void onUserInfoUpdate(UserInfo userInfo) {
        for (ConversationListListener listener : listeners) {
            listener.onUserUpdate(userInfo);
        }
    }

    /** Removes the message notifications: the list is on screen. */
    public void clearAllNotification() {
        ((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /** The row of the conversation, or null. gathered: the row that gathers every conversation of the kind. */
    public BaseUiConversation findConversationFromList(Conversation.ConversationType type, String targetId, boolean gathered) {
        for (BaseUiConversation ui : uiConversationList) {
            if (ui.mCore.getConversationType() == type && (gathered || ui.mCore.getTargetId().equals(targetId))) {
                return ui;
            }
        }
        return null;
    }

    /** Pinned conversations first, then the most recent. */
    public void sort() {
        uiConversationList.sort((a, b) -> a.mCore.isTop() != b.mCore.isTop() ? (a.mCore.isTop() ? -1 : 1)
                : Long.compare(b.mCore.getSentTime(), a.mCore.getSentTime()));
    }
}
