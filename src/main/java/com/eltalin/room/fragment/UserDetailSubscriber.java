/*
 * When the personal-detail request succeeds, stores the detail and copies its current nickname and
 * avatar into the saved login info. It then hands the fragment's room info to the room's message
 * sender, after the session has been written back.
 */
package com.eltalin.room.fragment;

import com.eltalin.base.UserSession;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.entity.login.UserLoginInfo;
import com.eltalin.base.network.entity.user.PersonalDetail;

import roomkit.RoomMessageSender;

class UserDetailSubscriber extends AresSubscriber<PersonalDetail> {
    final ChatRoomBtFragment fragment;

    UserDetailSubscriber(ChatRoomBtFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(PersonalDetail data) {
        UserSession.savePersonalDetail(data);
        UserLoginInfo userLoginInfo = UserSession.getLoginInfo();
        userLoginInfo.getUserInfo().setUserName(data.getBasic().getCurrentNickName());
        userLoginInfo.getUserInfo().setAvatar(data.getBasic().getCurrentAvatar());
        UserSession.saveLoginInfo(userLoginInfo);
        RoomMessageSender.getInstance().setRoomInfo(fragment.roomInfo);
    }
}
