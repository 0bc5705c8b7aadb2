/*
 * Declares an ARouter provider contract for sending messages into a chat room, with one method per
 * message kind, such as text, system, emoji, combo gift, mounts, custom and typed messages. Most
 * of them take a ChatRoomChatMessage along with the room id. All but sendCustomMessage report
 * their result through MessageCallback; sendCustomMessage reports through the nested SendCallback
 * instead.
 */
package com.eltalin.base.IService.message;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.eltalin.base.IService.message.data.ComboGiftMessageData;
import com.eltalin.base.network.entity.chatroom.ChatRoomChatMessage;
import com.eltalin.base.network.entity.chatroom.ChatRoomEmoijData;
import com.eltalin.base.network.entity.chatroom.MountsInfo;
import com.eltalin.base.network.entity.message.EmojiResponse;

import rd.MessageCallback;

public interface IChatRoomMessageService extends IProvider {

    void sendTextMessage(String chatroomId, String text, ChatRoomChatMessage message, MessageCallback msgCallback);

    void sendSystemMessage(String chatroomId, MessageCallback msgCallback);

    void sendEmojiMessage(String chatroomId, EmojiResponse res, ChatRoomChatMessage message, MessageCallback msgCallback);

    void sendRoomMessage(String chatroomId, String text, ChatRoomChatMessage message, MessageCallback msgCallback);

    void sendComboGift(String currentRoomId, String roomName, ComboGiftMessageData data, ChatRoomChatMessage message, MessageCallback msgCallback);

    void sendMountsMessage(String chatroomId, MountsInfo data, ChatRoomChatMessage message, MessageCallback msgCallback);

    void sendCustomMessage(String chatroomId, int usageTime, SendCallback callback);

    void sendTypedMessage(String chatroomId, int arg1, MessageCallback msgCallback);

    void sendEmojiData(String currentRoomId, ChatRoomEmoijData emoijData, ChatRoomChatMessage message, MessageCallback msgCallback);


    /**
     * Callback used only by sendCustomMessage. Besides success and an error code with a message,
     * it has a separate onBeKicked outcome, so implementers must handle three results rather than
     * two.
     */
    interface SendCallback {
        void onSuccess();

        void onError(int code, String message);

        void onBeKicked();
    }
}
