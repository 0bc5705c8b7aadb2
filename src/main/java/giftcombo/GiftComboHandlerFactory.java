/*
 * The handler of a gift kind's combo end in a room: a gift (kind 1) or a bag gift (kind 2) is settled
 * with the room's gift request (SendGiftAnimView.postComboGift), the combo's count to each of its receivers.
 */
package giftcombo;

import com.eltalin.base.widget.gift.SendGiftAnimView;

public class GiftComboHandlerFactory {
    public static GiftComboHandler getHandler(int giftType) {
        return (activity, room, gift, last) -> SendGiftAnimView.postComboGift(gift, room.getRoomId());
    }
}
