/*
 * The app's side of the IM connection and its conversations. init sets the IM client up with the
 * application (main process only) and listens for received messages; connect opens the connection
 * with the signed-in user's IM token (the login info's netToken) and posts
 * RongYunLoginSuccessEvent, or RongYunExceptionEvent with the error code. The conversation actions
 * (mark read, delete, remove) work on the IM client's conversations of the given kinds; a conversation read (a chat or
 * a notice page opened) or removed changes the unread counts as a message does. A call invitation arrives
 * as an IM command and is posted as AgoreCallEvent, which the main page and the keep-alive service answer.
 */
package com.eltalin.message;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.eltalin.base.UserSession;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.entity.login.UserLoginInfo;
import com.eltalin.base.network.entity.call.AgoraCallMsg;
import com.eltalin.base.rxbus.call.AgoreCallEvent;
import com.eltalin.base.rxbus.im.ConversationListRefreshEvent;
import com.google.gson.Gson;
import com.eltalin.base.rxbus.main.RongYunExceptionEvent;
import com.eltalin.base.rxbus.main.RongYunLoginSuccessEvent;
import com.eltalin.message.custom.ChatRoomNoticeMessageContent;
import com.eltalin.message.custom.RXComboGiftContent;
import com.eltalin.base.model.message.ChatRoomGiftComboAnimInfo;
import eventbus.AppEvent;
import eventbus.EventBusHelper;

import chatroom.RoomMessageList;
import model.ChatMessage;

import io.rong.imkit.IMCenter;
import io.rong.imkit.event.actionevent.ConversationEventListener;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.List;
import java.util.function.Consumer;

import util.AresLogger;

public class ConversationActions {
    private static final ConversationActions instance = new ConversationActions();
    private Context context;

    public static ConversationActions getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        RongIMClient.init(this.context, UserSession.getLoginInfo().getUserInfo().getRongappid());
        RongIMClient.setOnReceiveMessageListener((message, left) -> {
            handleMessage(message, this.context, false);
            return false;
        });
        IMCenter.getInstance().removeConversationEventListener(readListener);
        IMCenter.getInstance().addConversationEventListener(readListener);
    }

    private final ConversationEventListener readListener = new ConversationEventListener() {
        @Override
        public void onConversationRemoved(Conversation.ConversationType type, String targetId) {
            RxBus.getDefault().post(new ConversationListRefreshEvent(1));
        }

        @Override
        public void onClearedUnreadStatus(Conversation.ConversationType type, String targetId) {
            RxBus.getDefault().post(new ConversationListRefreshEvent(1));
        }
    };

    public void connect() {
        UserLoginInfo.LoginInfo info = UserSession.getLoginInfo().getUserInfo();
        String token = info == null ? null : info.getNetToken();
        if (context == null || TextUtils.isEmpty(token)) {
            AresLogger.log("ConversationActions", "no IM token, not connecting");
            return;
        }
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                RxBus.getDefault().post(new RongYunExceptionEvent(0));
                RxBus.getDefault().post(new RongYunLoginSuccessEvent());
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                RxBus.getDefault().post(new RongYunExceptionEvent(errorCode.getValue()));
            }
        });
    }

    /**
     * A message that reached this client: a call invitation (the command "call" with its AgoraCallMsg) goes to the
     * call's handlers; a private one changes the unread counts, so the lists and the open chat reload; a chat room's
     * received combo gift goes to the room screens' gift rows ("chat_room_gift_combo"), its other messages (received, or its
     * history) to the room screens as the room's sent messages do (RoomMessageList).
     */
    public static void handleMessage(Message message, Context context, boolean history) {
        if (message.getContent() instanceof CommandMessage) {
            CommandMessage command = (CommandMessage) message.getContent();
            if ("call".equals(command.getName()) && message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                RxBus.getDefault().post(new AgoreCallEvent(new Gson().fromJson(command.getData(), AgoraCallMsg.class)));
            }
            return;
        }
        if (message.getConversationType() != Conversation.ConversationType.CHATROOM) {
            RxBus.getDefault().post(new ConversationListRefreshEvent(1));
        } else if (message.getContent() instanceof RXComboGiftContent && !history && message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            Bundle data = new Bundle();
            data.putParcelable("data_chat_room_gift_combo", new Gson().fromJson(((RXComboGiftContent) message.getContent()).getComboData(), ChatRoomGiftComboAnimInfo.class));
            EventBusHelper.post(new AppEvent("chat_room_gift_combo", data));
        } else if (history || message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            ChatMessage chatMessage = toChatMessage(message);
            if (chatMessage != null) {
                chatMessage.sender = message.getSenderUserId();
                chatMessage.elapsedTime = System.currentTimeMillis() - message.getSentTime();
                RoomMessageList.getInstance().addMessage(chatMessage);
            }
        }
    }

    /** A room message as ChatRoomMessageServiceImpl records the sent ones (102 text, 103 image, a notice by its kind). */
    private static ChatMessage toChatMessage(Message message) {
        MessageContent content = message.getContent();
        if (content instanceof TextMessage) {
            return new ChatMessage(102, message.getMessageId(), ((TextMessage) content).getContent(), content.getExtra(), -1, message.getTargetId());
        } else if (content instanceof ImageMessage) {
            return new ChatMessage(103, message.getMessageId(), String.valueOf(((ImageMessage) content).getRemoteUri()), content.getExtra(), -1, message.getTargetId());
        } else if (content instanceof ChatRoomNoticeMessageContent) {
            ChatRoomNoticeMessageContent notice = (ChatRoomNoticeMessageContent) content;
            return new ChatMessage(notice.getType(), message.getMessageId(), notice.getData(), notice.getExtra(), -1, message.getTargetId());
        }
        return null;
    }

    public void clearUnread(Conversation conversation) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(conversation.getConversationType(), conversation.getTargetId(), null);
    }

    public void removeConversation(String targetId, Conversation.ConversationType type) {
        IMCenter.getInstance().removeConversation(type, targetId, null);
    }

    public void markAllAsRead(Conversation.ConversationType[] types) {
        forEach(types, c -> clearUnread(c));
    }

    public void deleteAllConversations(Conversation.ConversationType[] types) {
        forEach(types, c -> {
            RongIMClient.getInstance().deleteMessages(c.getConversationType(), c.getTargetId(), null);
            removeConversation(c.getTargetId(), c.getConversationType());
        });
    }

    /** Removes the conversations whose messages are all read. */
    public void deleteReadConversations(Conversation.ConversationType[] types) {
        forEach(types, c -> {
            if (c.getUnreadMessageCount() == 0) {
                removeConversation(c.getTargetId(), c.getConversationType());
            }
        });
    }

    private void forEach(Conversation.ConversationType[] types, Consumer<Conversation> action) {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                for (Conversation c : conversations) {
                    action.accept(c);
                }
                RxBus.getDefault().post(new ConversationListRefreshEvent(1));
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        }, types);
    }
}
