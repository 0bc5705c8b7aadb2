// Stand-in for io.rong.imkit.IMCenter (RongCloud IM kit, not served): the kit's entry to the IM client for
// conversation operations (remove, clear, pin, read) and message refreshes, over RongIMClient's local store; a removed
// or read conversation is told to the conversation event listeners (the kit's lists drop its row / its unread count).
package io.rong.imkit;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class IMCenter {

    private static final IMCenter INSTANCE = new IMCenter();

    public static IMCenter getInstance() {
        return INSTANCE;
    }

    private final java.util.List<io.rong.imkit.event.actionevent.ConversationEventListener> conversationEventListeners =
            new java.util.concurrent.CopyOnWriteArrayList<>();

    public void addConversationEventListener(io.rong.imkit.event.actionevent.ConversationEventListener listener) {
        conversationEventListeners.add(listener);
    }

    public void removeConversationEventListener(io.rong.imkit.event.actionevent.ConversationEventListener listener) {
        conversationEventListeners.remove(listener);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().removeConversation(type, targetId,
                tellingListeners(listener -> listener.onConversationRemoved(type, targetId), callback));
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId,
                tellingListeners(listener -> listener.onClearedUnreadStatus(type, targetId), callback));
    }

    /** A store action's callback: once it succeeds, each conversation listener is told the event, then the caller's callback. */
    private RongIMClient.ResultCallback<Boolean> tellingListeners(
            java.util.function.Consumer<io.rong.imkit.event.actionevent.ConversationEventListener> event,
            RongIMClient.ResultCallback<Boolean> callback) {
        return new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean done) {
                conversationEventListeners.forEach(event);
                if (callback != null) callback.onSuccess(done);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (callback != null) callback.onError(e);
            }
        };
    }

    public void deleteMessages(Conversation.ConversationType type, String targetId,
                               RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().deleteMessages(type, targetId, callback);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     boolean needCreate, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().setConversationToTop(type, targetId, isTop, needCreate, callback);
    }

    /** Shows a changed message again; the kit's message list is the app's own, and the stored message is the same object. */
    public void refreshMessage(Message message) {
    }
}
