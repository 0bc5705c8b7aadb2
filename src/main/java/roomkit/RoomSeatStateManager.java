/*
 * The user's messages into the room that the screen shows: the room is set when its screen opens,
 * and a typed line goes to the room's IM chat room with the sender's card (id, name, avatar) and
 * the room's chat font.
 */
package roomkit;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.message.IChatRoomMessageService;
import com.eltalin.base.UserSession;
import com.eltalin.base.network.entity.chatroom.ChatRoomChatMessage;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;

import rd.MessageCallback;

public class RoomSeatStateManager {
    private static final RoomSeatStateManager instance = new RoomSeatStateManager();
    private ChatRoomDetailInfo roomInfo;

    public static RoomSeatStateManager getInstance() {
        return instance;
    }

    public void setRoomInfo(ChatRoomDetailInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    /** A plain chat line of the user (callback may be null). */
    public void sendPlainText(String text, String roomId, ChatRoomDetailInfo.ColorfulFont colorfulFont, MessageCallback callback) {
        ChatRoomChatMessage card = new ChatRoomChatMessage();
        card.setUid(UserSession.getUid());
        card.setName(UserSession.getInstance().getUserInfo().getUserName());
        card.setAvatar(UserSession.getInstance().getUserInfo().getAvatar());
        card.setColorfulFont(colorfulFont);
        ARouter.getInstance().navigation(IChatRoomMessageService.class).sendRoomMessage(roomId, text, card, callback);
    }
}
