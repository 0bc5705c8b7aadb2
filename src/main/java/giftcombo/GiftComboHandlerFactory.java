/*
 * The handler of a gift kind's combo end in a room: a gift (kind 1) or a bag gift (kind 2) is settled
 * with the room's gift request, the combo's count to each of its receivers.
 */
package giftcombo;

import android.text.TextUtils;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.SendChatRoomComboGiftResponse;
import com.eltalin.base.network.entity.chatroom.SendChatRoomGiftRequest;

public class GiftComboHandlerFactory {
    public static GiftComboHandler getHandler(int giftType) {
        return (activity, room, gift, last) -> {
            SendChatRoomGiftRequest request = new SendChatRoomGiftRequest();
            request.setGiftId(gift.getGiftId());
            request.setUidList(TextUtils.join(",", gift.getList()));
            request.setGiftNum(gift.getGiftNum());
            request.setIsWareHouse(giftType == 2 ? 1 : 0);
            request.setRoomId(room.getRoomId());
            request.setTabId(gift.getTabId());
            request.setWareHouseId(gift.getWareHouseId());
            BizLayer.getInstance().getChatRoomModule().postSendMyChatRoomComboGift(request, new AresSubscriber<SendChatRoomComboGiftResponse>() {
                @Override
                protected void onSuccess(SendChatRoomComboGiftResponse response) {
                }
            });
        };
    }
}
