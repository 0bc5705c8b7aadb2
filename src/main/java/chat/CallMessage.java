/*
 * One line of a call's or a chat room's message list: its kind (101 a notice without avatar, 102 a
 * chat line with the sender's avatar ...), the text, the sender's IM id and the sender's card
 * (ChatRoomChatMessage); in a room also its text colour and what the line carries (a gift, an
 * emoji, a red bag, a noble's entry, a magic-changed user, a reward, a dice result). Posted on the
 * bus, it is added to the room's list.
 */
package chat;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.eltalin.base.eventbus.base.BaseBusEvent;
import com.eltalin.base.network.entity.chatroom.ChatRoomChatMessage;
import com.eltalin.base.network.entity.chatroom.ChatRoomGiftDetail;
import com.eltalin.base.network.entity.chatroom.ChatRoomNobelBean;
import com.eltalin.base.network.entity.chatroom.ChatRoomRedBagBean;
import com.eltalin.base.network.entity.chatroom.ChatRoomRewardData;
import com.eltalin.base.network.entity.chatroom.MagicChangeUserBean;
import com.eltalin.base.network.entity.message.EmojiResponse;

public class CallMessage extends BaseBusEvent implements MultiItemEntity {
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

    private String textColor;

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    private ChatRoomGiftDetail giftDetail;

    public ChatRoomGiftDetail getGiftDetail() {
        return giftDetail;
    }

    public void setGiftDetail(ChatRoomGiftDetail giftDetail) {
        this.giftDetail = giftDetail;
    }

    private MagicChangeUserBean magicChangeUser;

    public MagicChangeUserBean getMagicChangeUser() {
        return magicChangeUser;
    }

    public void setMagicChangeUser(MagicChangeUserBean magicChangeUser) {
        this.magicChangeUser = magicChangeUser;
    }

    private ChatRoomNobelBean nobel;

    public ChatRoomNobelBean getNobel() {
        return nobel;
    }

    public void setNobel(ChatRoomNobelBean nobel) {
        this.nobel = nobel;
    }

    private ChatRoomRedBagBean redBag;

    public ChatRoomRedBagBean getRedBag() {
        return redBag;
    }

    /** The red bag a line carries; the line names its sender (the live room writes the name into the message's data, which its line's text is not read from). */
    public void setRedBag(ChatRoomRedBagBean redBag) {
        this.redBag = redBag;
        this.content = redBag.getNickName();
    }

    private EmojiResponse emoji;

    public EmojiResponse getEmoji() {
        return emoji;
    }

    public void setEmoji(EmojiResponse emoji) {
        this.emoji = emoji;
    }

    private ChatRoomRewardData chatRoomRewardData;

    public ChatRoomRewardData getChatRoomRewardData() {
        return chatRoomRewardData;
    }

    public void setChatRoomRewardData(ChatRoomRewardData chatRoomRewardData) {
        this.chatRoomRewardData = chatRoomRewardData;
    }

    private int diceResult;

    public int getDiceResult() {
        return diceResult;
    }

    public void setDiceResult(int diceResult) {
        this.diceResult = diceResult;
    }
}
