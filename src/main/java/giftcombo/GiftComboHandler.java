/*
 * What a room does when a combo of a kind of gift ends (its room screen, the room, the gift, and
 * whether the combo was the user's own last send).
 */
package giftcombo;

import android.app.Activity;

import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.network.entity.chatroom.SelfSendGiftInfo;

public interface GiftComboHandler {
    void handle(Activity activity, ChatRoomDetailInfo room, SelfSendGiftInfo gift, boolean last);
}
