// Stand-in for io.rong.imlib.RongIMClient (RongCloud IM, not served): the IM client over a local store kept in
// memory. connect signs the user in with the token; a sent message gets an id and a uid, is stored in its
// conversation's history and becomes the conversation's latest message, and the message listener hears of it, so the
// conversation lists show it;
// joining a chat room keeps the room. Results reach the callbacks on the main thread. No server is reached:
// only what this client sent (or stored) is there.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RongIMClient {

    public enum ErrorCode {
        UNKNOWN(-1, "unknown"), PARAMETER_ERROR(33003, "parameter error"),
        RC_CONN_USER_OR_PASSWD_ERROR(31004, "token is incorrect"), RC_NET_UNAVAILABLE(30002, "not connected"),
        RC_CHATROOM_NOT_EXIST(23410, "chat room does not exist"), KICKED_FROM_CHATROOM(23411, "kicked from the chat room");

        public final int code;
        public final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode code);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final Map<String, List<Message>> histories = new LinkedHashMap<>();
    private final List<String> chatRooms = new ArrayList<>();
    private String currentUserId;
    private int lastMessageId;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** Sets the client up with the app key; the local store needs nothing from it. */
    public static void init(Context context, String key) {
    }

    /** Signs in with the IM token: the token stands for the user, so its user id is the token's text. */
    public static RongIMClient connect(String token, ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            post(() -> callback.onError(ErrorCode.RC_CONN_USER_OR_PASSWD_ERROR));
        } else {
            INSTANCE.currentUserId = token;
            post(() -> callback.onSuccess(token));
        }
        return INSTANCE;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void logout() {
        currentUserId = null;
    }

    private static void post(Runnable r) {
        MAIN.post(r);
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    /** The stored conversation, made when asked to. */
    private synchronized Conversation conversation(Conversation.ConversationType type, String targetId, boolean create) {
        Conversation c = conversations.get(key(type, targetId));
        if (c == null && create) {
            c = Conversation.obtain(type, targetId, targetId);
            conversations.put(key(type, targetId), c);
        }
        return c;
    }

    private synchronized List<Message> history(Conversation.ConversationType type, String targetId) {
        return histories.computeIfAbsent(key(type, targetId), k -> new ArrayList<>());
    }

    /** Stores a message in its conversation, which it becomes the latest message of. */
    private synchronized Message store(Message message) {
        message.setMessageId(++lastMessageId);
        message.setUId(UUID.randomUUID().toString());
        long now = System.currentTimeMillis();
        message.setSentTime(now);
        message.setReceivedTime(now);
        if (message.getSenderUserId() == null && message.getMessageDirection() == Message.MessageDirection.SEND) {
            message.setSenderUserId(currentUserId);
        }
        if (message.getObjectName() == null && message.getContent() != null) {
            message.setObjectName(message.getContent().getObjectName());
        }
        history(message.getConversationType(), message.getTargetId()).add(message);
        Conversation c = conversation(message.getConversationType(), message.getTargetId(), true);
        c.setLatestMessage(message.getContent());
        c.setLatestMessageId(message.getMessageId());
        c.setObjectName(message.getObjectName());
        c.setSenderUserId(message.getSenderUserId());
        c.setSentTime(now);
        c.setReceivedTime(now);
        c.setSentStatus(message.getSentStatus());
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
        }
        return message;
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean removed;
        synchronized (this) {
            removed = conversations.remove(key(type, targetId)) != null;
        }
        if (callback != null) {
            post(() -> callback.onSuccess(removed));
        }
    }

    public void deleteMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            histories.remove(key(type, targetId));
            Conversation c = conversation(type, targetId, false);
            if (c != null) {
                c.setLatestMessage(null);
                c.setLatestMessageId(0);
                c.setUnreadMessageCount(0);
            }
        }
        if (callback != null) {
            post(() -> callback.onSuccess(true));
        }
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        if (message == null || message.getTargetId() == null || message.getConversationType() == null) {
            if (callback != null) {
                post(() -> callback.onError(message, ErrorCode.PARAMETER_ERROR));
            }
            return;
        }
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(Message.SentStatus.SENDING);
        store(message);
        if (callback != null) {
            post(() -> callback.onAttached(message));
        }
        message.setSentStatus(Message.SentStatus.SENT);
        Conversation c = conversation(message.getConversationType(), message.getTargetId(), true);
        c.setSentStatus(Message.SentStatus.SENT);
        if (callback != null) {
            post(() -> callback.onSuccess(message));
        }
        // the sent message reaches the message listener too, as the kit tells its conversation lists of it
        deliver(message, null);
    }

    public void sendImageMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                                 String pushContent, String pushData, SendImageMessageCallback callback) {
        sendImageMessage(Message.obtain(targetId, type, content), pushContent, pushData, callback);
    }

    public void sendImageMessage(Message message, String pushContent, String pushData, SendImageMessageCallback callback) {
        if (message.getContent() instanceof ImageMessage && ((ImageMessage) message.getContent()).getRemoteUri() == null) {
            // No file server here: the sent image's remote copy is the local file.
            ((ImageMessage) message.getContent()).setRemoteUri(((ImageMessage) message.getContent()).getLocalUri());
        }
        sendMessage(message, pushContent, pushData, callback == null ? null : new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message m) {
                callback.onAttached(m);
            }

            @Override
            public void onSuccess(Message m) {
                callback.onProgress(m, 100);
                callback.onSuccess(m);
            }

            @Override
            public void onError(Message m, ErrorCode errorCode) {
                callback.onError(m, errorCode);
            }
        });
    }

    public void sendTypingStatus(Conversation.ConversationType type, String targetId, String typingContentType) {
    }

    /** Conversations of the given kinds (all when none are given), newest first, sent before the timestamp (0: any). */
    public void getConversationListByPage(ResultCallback<List<Conversation>> callback, long timeStamp, int count,
                                          Conversation.ConversationType... types) {
        List<Conversation> page = new ArrayList<>();
        for (Conversation c : sortedConversations(types)) {
            if ((timeStamp <= 0 || c.getSentTime() < timeStamp) && page.size() < count) {
                page.add(c);
            }
        }
        post(() -> callback.onSuccess(page));
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation> all = sortedConversations(types);
        post(() -> callback.onSuccess(all));
    }

    private synchronized List<Conversation> sortedConversations(Conversation.ConversationType... types) {
        List<Conversation.ConversationType> kinds = types == null ? Collections.emptyList() : Arrays.asList(types);
        List<Conversation> list = new ArrayList<>();
        for (Conversation c : conversations.values()) {
            if (kinds.isEmpty() || kinds.contains(c.getConversationType())) {
                list.add(c);
            }
        }
        list.sort((a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1) : Long.compare(b.getSentTime(), a.getSentTime()));
        return list;
    }

    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        Conversation c = conversation(type, targetId, false);
        post(() -> callback.onSuccess(c));
    }

    /** Up to count messages older than oldestMessageId (-1: the newest), oldest last. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        List<Message> page = new ArrayList<>();
        synchronized (this) {
            List<Message> all = history(type, targetId);
            for (int i = all.size() - 1; i >= 0 && page.size() < count; i--) {
                if (oldestMessageId <= 0 || all.get(i).getMessageId() < oldestMessageId) {
                    page.add(all.get(i));
                }
            }
        }
        post(() -> callback.onSuccess(page));
    }

    public void getMessageByUid(String uid, ResultCallback<Message> callback) {
        Message found = null;
        synchronized (this) {
            for (List<Message> list : histories.values()) {
                for (Message m : list) {
                    if (m.getUId().equals(uid)) {
                        found = m;
                    }
                }
            }
        }
        Message result = found;
        post(() -> callback.onSuccess(result));
    }

    public void setMessageExtra(int messageId, String extra, ResultCallback<Boolean> callback) {
        boolean done = false;
        synchronized (this) {
            for (List<Message> list : histories.values()) {
                for (Message m : list) {
                    if (m.getMessageId() == messageId) {
                        m.setExtra(extra);
                        done = true;
                    }
                }
            }
        }
        boolean result = done;
        if (callback != null) {
            post(() -> callback.onSuccess(result));
        }
    }

    public void setMessageSentStatus(Message message, ResultCallback<Boolean> callback) {
        boolean done = false;
        synchronized (this) {
            for (Message m : history(message.getConversationType(), message.getTargetId())) {
                if (m.getMessageId() == message.getMessageId()) {
                    m.setSentStatus(message.getSentStatus());
                    done = true;
                }
            }
        }
        boolean result = done;
        if (callback != null) {
            post(() -> callback.onSuccess(result));
        }
    }

    public void cleanRemoteHistoryMessages(Conversation.ConversationType type, String targetId, long recordTime,
                                           OperationCallback callback) {
        deleteMessages(type, targetId, null);
        if (callback != null) {
            post(callback::onSuccess);
        }
    }

    /** Unread messages in the conversations of the given kinds (all when none are given). */
    public void getUnreadCount(ResultCallback<Integer> callback, Conversation.ConversationType... types) {
        int count = 0;
        for (Conversation c : sortedConversations(types)) {
            count += c.getUnreadMessageCount();
        }
        int result = count;
        post(() -> callback.onSuccess(result));
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          ResultCallback<Boolean> callback) {
        boolean found;
        synchronized (this) {
            Conversation c = conversation(type, targetId, false);
            if (c != null) {
                c.setUnreadMessageCount(0);
            }
            found = c != null;
        }
        if (callback != null) {
            post(() -> callback.onSuccess(found));
        }
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     boolean needCreate, ResultCallback<Boolean> callback) {
        boolean found;
        synchronized (this) {
            Conversation c = conversation(type, targetId, needCreate);
            if (c != null) {
                c.setTop(isTop);
            }
            found = c != null;
        }
        if (callback != null) {
            post(() -> callback.onSuccess(found));
        }
    }

    public void joinChatRoom(String chatRoomId, int defMessageCount, OperationCallback callback) {
        synchronized (this) {
            if (!chatRooms.contains(chatRoomId)) {
                chatRooms.add(chatRoomId);
            }
        }
        if (callback != null) {
            post(callback::onSuccess);
        }
    }

    public void quitChatRoom(String chatRoomId, OperationCallback callback) {
        synchronized (this) {
            chatRooms.remove(chatRoomId);
        }
        if (callback != null) {
            post(callback::onSuccess);
        }
    }

    /** Told of each message that reaches this client; left is how many more are on their way. */
    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    private static final List<OnReceiveMessageListener> receiveListeners = new ArrayList<>();
    private String quietStartTime;
    private int quietSpanMinutes;

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        synchronized (receiveListeners) {
            receiveListeners.clear();
            receiveListeners.add(listener);
        }
    }

    /** A message from another user enters the store (unread; a command, a signal not shown in a chat, does not) and is handed to the receive listener. */
    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime,
                                      ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSentStatus(Message.SentStatus.RECEIVED);
        message.setSenderUserId(senderUserId);
        if (!(content instanceof io.rong.message.CommandMessage)) store(message);
        deliver(message, callback);
    }

    private static void deliver(Message message, ResultCallback<Message> callback) {
        post(() -> {
            List<OnReceiveMessageListener> listeners;
            synchronized (receiveListeners) {
                listeners = new ArrayList<>(receiveListeners);
            }
            for (OnReceiveMessageListener l : listeners) {
                l.onReceived(message, 0);
            }
            if (callback != null) {
                callback.onSuccess(message);
            }
        });
    }

    /** Closes the connection; the user and the stored conversations stay. */
    public void disconnect() {
    }

    public void setNotificationQuietHours(String startTime, int spanMinutes, OperationCallback callback) {
        quietStartTime = startTime;
        quietSpanMinutes = spanMinutes;
        if (callback != null) {
            post(callback::onSuccess);
        }
    }

    public void removeNotificationQuietHours(OperationCallback callback) {
        quietStartTime = null;
        quietSpanMinutes = 0;
        if (callback != null) {
            post(callback::onSuccess);
        }
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
                            String pushData, IRongCallback.ISendMessageCallback callback) {
        sendMessage(Message.obtain(targetId, type, content), pushContent, pushData, callback);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        conversation(type, targetId, true).setNotificationStatus(status);
        if (callback != null) {
            post(() -> callback.onSuccess(status));
        }
    }
}
