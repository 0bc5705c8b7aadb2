/*
 * One line of a call's message list: its kind (101 a notice without avatar, 102 a chat line with
 * the sender's avatar), the text, the sender's IM id and the sender's card (ChatRoomChatMessage).
 */
package chat;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.eltalin.base.network.entity.chatroom.ChatRoomChatMessage;

public class CallMessage implements MultiItemEntity {
    private int type;
    private String content;
    private String sender;
    private ChatRoomChatMessage chatRoomChatMessage;

    @Override
    public int getItemType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public ChatRoomChatMessage getChatRoomChatMessage() {
        return chatRoomChatMessage;
    }

    public void setChatRoomChatMessage(ChatRoomChatMessage chatRoomChatMessage) {
        this.chatRoomChatMessage = chatRoomChatMessage;
    }

    /** The sender's card (avatar, uid, name) the message carries. */
    public ChatRoomChatMessage getUserInfo() {
        return chatRoomChatMessage;
    }
}
