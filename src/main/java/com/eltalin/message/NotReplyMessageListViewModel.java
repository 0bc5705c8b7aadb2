/*
 * Older conversation list view model limited to one conversation type, fetching the whole list in
 * one call instead of by page. Each request passes the types to RongIMClient.getConversationList
 * with an anonymous callback. The result is routed through MainHandler.runOnUiThread into
 * onSuccess, which ends the indicator, records the last sent time, merges conversations into the
 * shared list, sorts it and posts it.
 */
package com.eltalin.message;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import io.rong.common.RLog;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.model.PublicServiceConversation;
import io.rong.imkit.conversationlist.model.SingleConversation;
import io.rong.imkit.event.Event;
import io.rong.imkit.widget.refresh.constant.RefreshState;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.Iterator;
import java.util.List;

import util.LogUtils2;
import util.MainHandler;

@Deprecated
public class NotReplyMessageListViewModel extends CustomConversationListViewModel {

    private final String TAG = NotReplyMessageListViewModel.class.getSimpleName();


    public NotReplyMessageListViewModel(Application application, Conversation.ConversationType type) {
        super( application);
        // Replaces the inherited type filter, so every later request asks for exactly this one
        // type.
        supportedTypes = new Conversation.ConversationType[]{type};
    }

    static String getLogTag(NotReplyMessageListViewModel model) {
        return model.TAG;
    }

    /**
     * Every call issues a request at once; isFirstLoad changes nothing here.
     */
    @Override
    public void getConversationList(final boolean isLoadMore, boolean isFirstLoad) {

        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            public void onCallback(List<Conversation> result) {
                MainHandler.runOnMainThread(() -> {
                    // An IllegalStateException from merging is logged under this view model's tag
                    // instead of reaching the caller.
                    try {
                        onSuccess(result);
                    } catch (IllegalStateException e) {
                        LogUtils2.log("Message", getLogTag(NotReplyMessageListViewModel.this), e.getMessage());
                    }
                });
            }

            // Errors are ignored: nothing is posted and the list is unchanged.
            public void onError(RongIMClient.ErrorCode e) {

            }

            public void onSuccess(List<Conversation> conversations) {
                RLog.d(getLogTag(NotReplyMessageListViewModel.this), "getConversationListByPage.");
                // The finish event is posted on every success, empty or not, so the indicator
                // stops even when nothing is returned.
                if (isLoadMore) {
                    ((MutableLiveData)NotReplyMessageListViewModel.this.getRefreshEventLiveData()).postValue(new Event.RefreshEvent(RefreshState.LoadFinish));
                } else {
                    ((MutableLiveData)NotReplyMessageListViewModel.this.getRefreshEventLiveData()).postValue(new Event.RefreshEvent(RefreshState.RefreshFinish));
                }

                if (conversations != null && !conversations.isEmpty()) {
                    RLog.d(getLogTag(NotReplyMessageListViewModel.this), "getConversationListByPage. size:" + conversations.size());
                    // Overwritten with the last item's sent time on every non-empty result, not
                    // kept as a minimum.
                    NotReplyMessageListViewModel.this.lastConversationTime = ((Conversation)conversations.get(conversations.size() - 1)).getSentTime();
                    Iterator iterator = conversations.iterator();

                    while(iterator.hasNext()) {
                        Conversation conversation = (Conversation)iterator.next();
                        BaseUiConversation uiConversation = NotReplyMessageListViewModel.this.findConversationFromList(conversation.getConversationType(), conversation.getTargetId(), false);
                        // Known entries are updated in place. New public service and app public
                        // service conversations become PublicServiceConversation, any other type
                        // becomes SingleConversation, and both are appended.
                        if (uiConversation != null) {
                            uiConversation.onConversationUpdate(conversation);
                        } else if (conversation.getConversationType().equals(io.rong.imlib.model.Conversation.ConversationType.PUBLIC_SERVICE) || conversation.getConversationType().equals(io.rong.imlib.model.Conversation.ConversationType.APP_PUBLIC_SERVICE)) {
                            PublicServiceConversation newUiConversation = new PublicServiceConversation(NotReplyMessageListViewModel.this.application.getApplicationContext(), conversation);
                            NotReplyMessageListViewModel.this.uiConversationList.add(newUiConversation);
                        } else {
                            SingleConversation newUiConversation = new SingleConversation(NotReplyMessageListViewModel.this.application.getApplicationContext(), conversation);
                            NotReplyMessageListViewModel.this.uiConversationList.add(newUiConversation);
                        }
                    }

                    // Sorted once after the whole merge, then the same list instance is posted.
                    NotReplyMessageListViewModel.this.sort();
                    NotReplyMessageListViewModel.this.conversationListLiveData.postValue(NotReplyMessageListViewModel.this.uiConversationList);
                }

            }
        }, NotReplyMessageListViewModel.this.supportedTypes);
    }
}
