/*
 * Declares the ARouter provider contract for one-to-one messaging. Callers register and remove
 * MessageCallback listeners for message events and MessageListener listeners for connection
 * status, and read conversation and unread state. The contract also has switches for sound,
 * notifications and mute. Its send methods differ by payload: plain text, text with custom data
 * and an optional push text, a custom audio setting, a combo gift, and a gift text with an icon.
 */
package com.eltalin.base.IService.message;

import android.app.NotificationChannel;

import androidx.annotation.RequiresApi;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.eltalin.base.IService.message.data.ComboGiftMessageData;
import com.eltalin.base.model.message.ConversationInfo;

import rd.MessageCallback;
import rd.MessageListener;
import rd.MessageEventListener;

public interface IMessageService extends IProvider {

    void init2();

    void reset();

    void registerListener(MessageCallback callback);

    void unregisterListener(MessageCallback callback);

    ConversationInfo getConversationInfo();

    void setRemark(String conversationId, String remark);

    void clearAll();

    void clearUnread();

    int getUnreadCount2();

    void setSoundEnabled(boolean isEnabled);

    void setNotificationEnabled(boolean isEnabled, MessageCallback callback);

    void sendMessage(String targetId, String text, String custom);

    /**
     * Callers must make sure the device runs API level 26 or higher before calling, because
     * NotificationChannel exists only from that level.
     */
    @RequiresApi(api = 26)
    NotificationChannel createNotificationChannel();


    void removeListener(MessageCallback callback);

    void setMute(boolean isMuted);

    void removeConnectionListener(MessageListener iLoginStatusListener);

    void addConnectionListener(MessageListener iLoginStatusListener);


    void sendTextTo(String targetUserId, String content, MessageCallback callback);

    void setExactUserIdCallback(MessageEventListener callback);

    void sendMessage2(String targetId, String text, String custom, String pushMessage);

    void sendCustom(String targetUserId, int audioSetting, MessageCallback callback);

    void sendComboGift(String targetUserId, String uid, ComboGiftMessageData data);

    // the conversation list's "tap to reconnect"
    void reconnect();

    // the text "gift x count" sent to the receiver of a gift, with the gift's icon
    void sendGiftTextMessage(String targetUserId, String text, String giftIcon);
}
