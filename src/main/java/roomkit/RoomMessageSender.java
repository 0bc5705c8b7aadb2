/*
 * The user's messages into the room that the screen shows: the room is set when its screen opens,
 * and a typed line goes to the room's IM chat room with the sender's card (id, name, avatar) and
 * the room's chat font. The live room also sends its danmus, emojis, pictures and combo gifts this
 * way; a game emoji's result (getSendConfig) goes with the next line.
 */
package roomkit;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.message.IChatRoomMessageService;
import com.eltalin.base.UserSession;
import com.eltalin.base.network.entity.chatroom.ChatRoomChatMessage;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;

import rd.MessageCallback;

public class RoomMessageSender {
    private static final RoomMessageSender instance = new RoomMessageSender();
    private ChatRoomDetailInfo roomInfo;

    public static RoomMessageSender getInstance() {
        return instance;
    }

    public void setRoomInfo(ChatRoomDetailInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    /** What goes with the user's next line: a game emoji's result (-1: none). */
    public static class SendConfig {
        private int gameResult = -1;

        public int getGameResult() {
            return gameResult;
        }

        public void setGameResult(int gameResult) {
            this.gameResult = gameResult;
        }
    }

    private final SendConfig sendConfig = new SendConfig();
    private int seatCount;

    public SendConfig getSendConfig() {
        return sendConfig;
    }

    /** The room's seats (the live room: 8, its host's). */
    public void setSeatCount(int seatCount) {
        this.seatCount = seatCount;
    }

    /** A plain chat line of the user (callback may be null). */
    public void sendPlainText(String text, String roomId, ChatRoomDetailInfo.ColorfulFont colorfulFont, MessageCallback callback) {
        ChatRoomChatMessage card = new ChatRoomChatMessage();
        card.setUid(UserSession.getUid());
        card.setName(UserSession.getInstance().getUserInfo().getUserName());
        card.setAvatar(UserSession.getInstance().getUserInfo().getAvatar());
        card.setColorfulFont(colorfulFont);
        card.setGameResult(sendConfig.getGameResult());
        ARouter.getInstance().navigation(IChatRoomMessageService.class).sendRoomMessage(roomId, text, card, callback);
    }

    /** A line aimed at the seat's front user (the horn's target): sent as the user's line. */
    public void sendChatText(String text, String roomId, ChatRoomDetailInfo.ColorfulFont colorfulFont,
                             com.eltalin.base.network.entity.chatroom.FrontInfoResponse frontInfo, MessageCallback callback) {
        sendPlainText(text, roomId, colorfulFont, callback);
    }

    /** A danmu (a line flying over the room). */
    public void sendDanmu(String text, String roomId, MessageCallback callback) {
        sendPlainText(text, roomId, null, callback);
    }

    /** A dice or other emoji code as a danmu in a colour. */
    public void sendEmoji(String emojiCode, int color, String roomId, MessageCallback callback) {
        ChatRoomChatMessage card = userCard();
        card.setTextColor(String.format("#%06X", 0xFFFFFF & color));
        ARouter.getInstance().navigation(IChatRoomMessageService.class).sendRoomMessage(roomId, emojiCode, card, callback);
    }

    /** A GIF emoji picked for the room. */
    public void sendEmoji(com.eltalin.base.network.entity.message.EmojiResponse emoji, String roomId, MessageCallback callback) {
        ARouter.getInstance().navigation(IChatRoomMessageService.class).sendEmojiMessage(roomId, emoji, userCard(), callback);
    }

    /** A picture of the user's (an image line, message type 103). */
    public void sendImageMessage(String imagePath, String roomId, MessageCallback callback) {
        ChatRoomChatMessage card = userCard();
        card.setMessageType(103);
        ARouter.getInstance().navigation(IChatRoomMessageService.class).sendRoomMessage(roomId, imagePath, card, callback);
    }

    /** A combo gift the user sent: the room shows it to all. */
    public void sendGift(com.eltalin.base.network.entity.chatroom.SelfSendGiftInfo giftInfo, String roomId, MessageCallback callback) {
        com.eltalin.base.IService.message.data.ComboGiftMessageData data = new com.eltalin.base.IService.message.data.ComboGiftMessageData();
        data.setGiftId(giftInfo.getGiftId());
        data.setGift(giftInfo.getGiftName());
        data.setGiftIcon(giftInfo.getGiftIcon());
        data.setNum(giftInfo.getGiftNum());
        data.setFromNick(UserSession.getInstance().getUserInfo().getUserName());
        data.setAvatar(UserSession.getInstance().getUserInfo().getAvatar());
        data.setToNick(giftInfo.getUserName());
        ARouter.getInstance().navigation(IChatRoomMessageService.class).sendComboGift(roomId,
                roomInfo == null ? "" : roomInfo.getRoomName(), data, userCard(), callback);
    }

    private ChatRoomChatMessage userCard() {
        ChatRoomChatMessage card = new ChatRoomChatMessage();
        card.setUid(UserSession.getUid());
        card.setName(UserSession.getInstance().getUserInfo().getUserName());
        card.setAvatar(UserSession.getInstance().getUserInfo().getAvatar());
        return card;
    }
}
