/*
 * A gift combo sent to this user in a private chat or call, to show in the gift animation view.
 */
package com.eltalin.base.rxbus.chatroom;

import com.eltalin.base.network.entity.chatroom.SendGiftAnimViewInfo;

public class ShowPrivateGiftComboAnimEvent extends SendGiftAnimViewInfo {

    public ShowPrivateGiftComboAnimEvent(String fromNick, String fromAvatar, String toNick, String giftIcon, String giftUnit, int giftNum, String sound_file, String giftName, int giftId) {
        super(fromNick, fromAvatar, toNick, giftIcon, giftUnit, giftNum, sound_file, giftName, giftId);
    }
}
