/*
 * The private-message service (ARouter provider /message/messageService) over RongIMClient. Its
 * members carry the names of IMessageService; what each does follows its callers: init2 signs the
 * IM client out (login screen, logout, account switch), reset opens the connection again,
 * removeListener clears every conversation's messages, unregisterListener clears the conversation
 * list, sendCustom and registerListener set and remove the notification quiet hours,
 * setNotificationEnabled switches the message details in notifications. Unread-count listeners are
 * told the total whenever a message arrives or the conversations change.
 */
package com.eltalin.message.serviceimpl;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.IService.message.IMessageService;
import com.eltalin.base.IService.message.data.ComboGiftMessageData;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.model.message.ConversationInfo;
import com.eltalin.base.rxbus.im.ConversationListRefreshEvent;
import com.eltalin.message.ConversationActions;
import com.google.gson.Gson;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rd.MessageCallback;
import rd.MessageEventListener;
import rd.MessageListener;
import rx.Subscription;
import util.PreferenceStore;

@Route(path = "/message/messageService")
public class MessageServiceImpl implements IMessageService {
    private static final String CHANNEL_ID = "im_message";

    private final List<MessageListener> unreadListeners = new CopyOnWriteArrayList<>();
    private MessageEventListener eventListener;
    private Context context;
    private Subscription refreshSubscription;
    private volatile int unreadCount;
    private volatile ConversationInfo latestUnread;

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
        refreshSubscription = RxBus.getDefault().observerRxBus(ConversationListRefreshEvent.class, event -> refreshUnread());
    }

    @Override
    public void init2() {
        RongIMClient.getInstance().logout();
        unreadCount = 0;
        latestUnread = null;
    }

    @Override
    public void reset() {
        RongIMClient.getInstance().disconnect();
        ConversationActions.getInstance().connect();
    }

    @Override
    public void registerListener(MessageCallback callback) {
        RongIMClient.getInstance().removeNotificationQuietHours(operation(callback));
    }

    @Override
    public void unregisterListener(MessageCallback callback) {
        allConversations(conversations -> {
            for (Conversation c : conversations) {
                RongIMClient.getInstance().removeConversation(c.getConversationType(), c.getTargetId(), null);
            }
        }, callback);
    }

    @Override
    public ConversationInfo getConversationInfo() {
        return latestUnread;
    }

    @Override
    public void setRemark(String conversationId, String remark) {
        RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, conversationId, new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                if (conversation != null) {
                    conversation.setConversationTitle(remark);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }

    @Override
    public void clearAll() {
        NotificationManager manager = context == null ? null : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    @Override
    public void clearUnread() {
        RongIMClient.getInstance().disconnect();
    }

    @Override
    public int getUnreadCount2() {
        return unreadCount;
    }

    @Override
    public void setSoundEnabled(boolean isEnabled) {
        PreferenceStore.getInstance().putBoolean("im_sound_enabled", isEnabled);
    }

    @Override
    public void setNotificationEnabled(boolean isEnabled, MessageCallback callback) {
        PreferenceStore.getInstance().putBoolean("im_push_detail", isEnabled);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void sendMessage(String targetId, String text, String custom) {
        sendMessage2(targetId, text, custom, null);
    }

    @Override
    public NotificationChannel createNotificationChannel() {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_HIGH);
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        return channel;
    }

    @Override
    public void removeListener(MessageCallback callback) {
        allConversations(conversations -> {
            for (Conversation c : conversations) {
                RongIMClient.getInstance().deleteMessages(c.getConversationType(), c.getTargetId(), null);
            }
        }, callback);
    }

    @Override
    public void setMute(boolean isMuted) {
        PreferenceStore.getInstance().putBoolean("im_vibrate_enabled", isMuted);
    }

    @Override
    public void removeConnectionListener(MessageListener iLoginStatusListener) {
        unreadListeners.remove(iLoginStatusListener);
    }

    @Override
    public void addConnectionListener(MessageListener iLoginStatusListener) {
        if (!unreadListeners.contains(iLoginStatusListener)) {
            unreadListeners.add(iLoginStatusListener);
        }
        refreshUnread();
    }

    @Override
    public void sendTextTo(String targetUserId, String content, MessageCallback callback) {
        send(targetUserId, TextMessage.obtain(content), null, callback);
    }

    @Override
    public void setExactUserIdCallback(MessageEventListener callback) {
        eventListener = callback;
        refreshUnread();
    }

    @Override
    public void sendMessage2(String targetId, String text, String custom, String pushMessage) {
        TextMessage content = TextMessage.obtain(text);
        if (!TextUtils.isEmpty(custom)) {
            content.setExtra(custom);
        }
        send(targetId, content, pushMessage, null);
    }

    /** Sets the notification quiet hours: from startTime ("HH:mm:ss") for spanMinutes minutes. */
    @Override
    public void sendCustom(String startTime, int spanMinutes, MessageCallback callback) {
        RongIMClient.getInstance().setNotificationQuietHours(startTime, spanMinutes, operation(callback));
    }

    @Override
    public void sendComboGift(String targetUserId, String uid, ComboGiftMessageData data) {
        TextMessage content = TextMessage.obtain("");
        content.setExtra(new Gson().toJson(data));
        send(targetUserId, content, null, null);
    }

    private void send(String targetId, TextMessage content, String pushContent, MessageCallback callback) {
        Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, content);
        RongIMClient.getInstance().sendMessage(message, pushContent, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                RxBus.getDefault().post(new ConversationListRefreshEvent(1));
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(errorCode.code, errorCode.msg);
                }
            }
        });
    }

    /** Reads the total unread count and the latest unread message and tells the listeners. */
    private void refreshUnread() {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                int count = 0;
                Conversation latest = null;
                for (Conversation c : conversations) {
                    count += c.getUnreadMessageCount();
                    if (c.getUnreadMessageCount() > 0 && (latest == null || c.getSentTime() > latest.getSentTime())) {
                        latest = c;
                    }
                }
                unreadCount = count;
                latestUnread = latest == null ? null : new ConversationInfo(latest.getTargetId(), latest.getSenderUserId());
                for (MessageListener l : unreadListeners) {
                    l.onUnreadCountChanged(count);
                }
                if (eventListener != null) {
                    eventListener.onUnreadCount(count);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (eventListener != null) {
                    eventListener.onError(e.code, e.msg);
                }
            }
        });
    }

    private void allConversations(java.util.function.Consumer<List<Conversation>> action, MessageCallback callback) {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                action.accept(conversations);
                RxBus.getDefault().post(new ConversationListRefreshEvent(1));
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (callback != null) {
                    callback.onError(e.code, e.msg);
                }
            }
        });
    }

    private static RongIMClient.OperationCallback operation(MessageCallback callback) {
        return new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(errorCode.code, errorCode.msg);
                }
            }
        };
    }

    @Override
    public void reconnect() {
        ConversationActions.getInstance().connect();
    }

    @Override
    public void sendGiftTextMessage(String targetUserId, String text, String giftIcon) {
        TextMessage content = TextMessage.obtain(text);
        com.google.gson.JsonObject extra = new com.google.gson.JsonObject();
        extra.addProperty("giftIcon", giftIcon);
        content.setExtra(extra.toString());
        send(targetUserId, content, null, null);
    }
}
