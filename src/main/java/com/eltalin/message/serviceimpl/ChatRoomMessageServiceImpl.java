/*
 * Implements the chat room message service on top of RongIMClient and registers it for lookup
 * under an ARouter path. Each method builds or requests something for one chat room id and reports
 * the outcome through the given callback, which may be null. sendCustomMessage joins a room,
 * sendSystemMessage leaves it, sendTextMessage sends an image, and sendTypedMessage fetches
 * history. After a successful image, text or notice send, the returned Message becomes a
 * ChatMessage that is added to the RoomMessageList instance. Combo gifts and mounts are not
 * added there.
 */
package com.eltalin.message.serviceimpl;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.eltalin.base.IService.message.IChatRoomMessageService;
import com.eltalin.base.IService.message.data.ComboGiftMessageData;
import com.eltalin.base.network.entity.chatroom.ChatRoomChatMessage;
import com.eltalin.base.network.entity.chatroom.ChatRoomEmoijData;
import com.eltalin.base.network.entity.chatroom.MountsInfo;
import com.eltalin.base.network.entity.message.EmojiResponse;
import com.eltalin.message.custom.ChatRoomNoticeMessageContent;
import com.eltalin.message.custom.RXChatRoomMountsContent;
import com.eltalin.message.custom.RXComboGiftContent;
import com.eltalin.message.ConversationActions;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.List;

import util.AppContext;
import util.JsonUtils;
import util.MainHandler;

import rd.MessageCallback;

import chatroom.RoomMessageList;

import model.ChatMessage;

@Route(path = "/message/chatRoomMessageService")
public class ChatRoomMessageServiceImpl implements IChatRoomMessageService {

    /**
     * Nothing is set up here; every call reaches RongIMClient.getInstance() directly.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void sendCustomMessage(String targetId, int messageCount, final SendCallback
            callback) {
        // messageCount is passed to joinChatRoom unchanged.
        RongIMClient.getInstance().joinChatRoom(targetId, messageCount, new RongIMClient
                .OperationCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (callback != null) {
                    // Codes are compared by value. Being kicked is reported through onBeKicked
                    // instead of onError, and every other failure passes its code and message to
                    // onError.
                    if (errorCode.getValue() == RongIMClient.ErrorCode
                            .KICKED_FROM_CHATROOM.getValue()) {
                        callback.onBeKicked();
                    } else {
                        callback.onError(errorCode.code, errorCode.msg);
                    }
                }
            }
        });
    }

    @Override
    public void sendTextMessage(String roomId, String localUrl, ChatRoomChatMessage extraMsg, final MessageCallback callback) {
        Conversation.ConversationType chatroom = Conversation.ConversationType.CHATROOM;
        MessageContent content;
        Uri uri = Uri.parse(localUrl.startsWith("file://") || localUrl.startsWith("content") ? localUrl : "file://" + localUrl);
        // Only the local image URI is given, with no thumbnail; extraMsg travels as JSON in the
        // extra field.
        content = ImageMessage.obtain(null, uri);
        content.setExtra(JSON.toJSONString(extraMsg));
        // The attach and progress steps are ignored, so only the final result reaches the
        // callback.
        RongIMClient.getInstance().sendImageMessage(chatroom, roomId, content, null, null, new RongIMClient.SendImageMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(errorCode.code, errorCode.msg);
                }
            }

            @Override
            public void onSuccess(Message message) {
                // The returned content's remote URI becomes the recorded ChatMessage's text under
                // type 103, alongside the original extra.
                ImageMessage content = (ImageMessage) message.getContent();
                ChatMessage chatMessage = new ChatMessage(103, message.getMessageId(), content.getRemoteUri().toString(), content.getExtra(), -1, message.getTargetId());
                RoomMessageList.getInstance().addMessage(chatMessage);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onProgress(Message message, int i) {

            }
        });
    }

    @Override
    public void sendSystemMessage(String targetId, final MessageCallback callback) {
        // Leaves the room; the callback gets either plain success or the error code and message.
        RongIMClient.getInstance().quitChatRoom(targetId, new RongIMClient.OperationCallback() {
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
        });
    }

    @Override
    public void sendEmojiMessage(String roomId, EmojiResponse response, ChatRoomChatMessage chatMessage, final MessageCallback callback) {
        ChatRoomNoticeMessageContent message = new ChatRoomNoticeMessageContent();
        // The notice is marked with type 108, and both the emoji response and the chat model are
        // stored as JSON strings.
        message.setType(108);
        message.setData(JSON.toJSONString(response));
        message.setExtra(JSON.toJSONString(chatMessage));
        // Uses the overload that takes the conversation type and target directly instead of a
        // prebuilt Message.
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.CHATROOM, roomId, message, null, null, new IRongCallback.ISendMessageCallback(){
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                // The echoed content is cast back to the notice type to recover its data and extra
                // for the local record.
                ChatRoomNoticeMessageContent emojiMessage = (ChatRoomNoticeMessageContent) message.getContent();
                ChatMessage chatMessage = new ChatMessage(108, message.getMessageId(), emojiMessage.getData(), emojiMessage.getExtra(), -1, message.getTargetId());
                RoomMessageList.getInstance().addMessage(chatMessage);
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


    @Override
    public void sendRoomMessage(String targetId, String emojiMessage, ChatRoomChatMessage extraMsg, final MessageCallback callback) {
        Conversation.ConversationType conversationType = Conversation.ConversationType.CHATROOM;
        TextMessage resultMessage = TextMessage.obtain(emojiMessage);
        // Extra is set only when extraMsg is present, so a plain text send carries no extra JSON.
        if (extraMsg != null) {
            resultMessage.setExtra(JSON.toJSONString(extraMsg));
        }
        Message message = Message.obtain(targetId, conversationType, resultMessage);
        RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback(){
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                TextMessage content = (TextMessage) message.getContent();
                // The recorded entry uses type 102 with the sent text and its extra, which may be
                // absent.
                ChatMessage chatMessage = new ChatMessage(102, message.getMessageId(), content.getContent(), content.getExtra(), -1, message.getTargetId());
                RoomMessageList.getInstance().addMessage(chatMessage);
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

    @Override
    public void sendComboGift(String roomId, String text, ComboGiftMessageData stringJsonObject, ChatRoomChatMessage messageModel, final MessageCallback callback) {
        Conversation.ConversationType conversationType = Conversation.ConversationType.CHATROOM;
        RXComboGiftContent content = new RXComboGiftContent();
        // The gift data is serialized into both ext and comboData as the same JSON, and the chat
        // model goes into extra. Self-destruct is off, with a zero time and no destruct info.
        content.setExt(JsonUtils.toJson(stringJsonObject));
        content.setComboData(JsonUtils.toJson(stringJsonObject));
        content.setContent(text);
        content.setDestruct(false);
        content.setDestructTime(0);
        content.setjSONDestructInfo(null);
        content.setExtra(JsonUtils.toJson(messageModel));
        Message message = Message.obtain(roomId, conversationType, content);
        // Success is only reported to the callback; unlike text, image and notice sends, nothing
        // is added to RoomMessageList.
        RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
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

    @Override
    public void sendMountsMessage(String roomId, MountsInfo info, ChatRoomChatMessage chatMessage, final MessageCallback callback) {
        Conversation.ConversationType conversationType = Conversation.ConversationType.CHATROOM;
        RXChatRoomMountsContent content = new RXChatRoomMountsContent();
        // The mount info becomes the content as JSON, with the chat model in extra.
        content.setContent(JSON.toJSONString(info));
        content.setExtra(JSON.toJSONString(chatMessage));
        Message message = Message.obtain(roomId, conversationType, content);
        // As with combo gifts, success is only reported and not recorded locally.
        RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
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

    @Override
    public void sendTypedMessage(String targetId, final int messageCount, final MessageCallback callback) {
        // Requests up to messageCount messages of the room's stored history.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.CHATROOM, targetId, -1, messageCount, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                // Dispatch is posted rather than run inline, so callback.onSuccess below can run
                // before any message is handled.
                MainHandler.post(() -> dispatchMessages(messages));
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
        });
    }

    @Override
    public void sendEmojiData(String targetId, ChatRoomEmoijData data, ChatRoomChatMessage chatRoomChatMessage, final MessageCallback callback) {
        Conversation.ConversationType chatroom = Conversation.ConversationType.CHATROOM;
        ChatRoomNoticeMessageContent chatRoomNoticeMessage = new ChatRoomNoticeMessageContent();
        // A type 104 notice carrying the emoji data and the chat model as JSON; on success it is
        // recorded under the same type.
        chatRoomNoticeMessage.setType(104);
        chatRoomNoticeMessage.setData(JSON.toJSONString(data));
        chatRoomNoticeMessage.setExtra(JSON.toJSONString(chatRoomChatMessage));
        Message message = Message.obtain(targetId, chatroom, chatRoomNoticeMessage);
        RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                ChatRoomNoticeMessageContent emojiMessage = (ChatRoomNoticeMessageContent) message.getContent();
                ChatMessage chatMessage = new ChatMessage(104, message.getMessageId(), emojiMessage.getData(), emojiMessage.getExtra(), -1, message.getTargetId());
                RoomMessageList.getInstance().addMessage(chatMessage);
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


    /**
     * Walks the list from the last element to the first, passing each message to
     * ConversationActions.handleMessage with the app context and true. An empty list does nothing.
     */
    private void dispatchMessages(List<Message> infoBeans) {
        for (int i = infoBeans.size() - 1; i >= 0; i--) {
            ConversationActions.handleMessage(infoBeans.get(i), AppContext.getContext(), true);
        }
    }
}
