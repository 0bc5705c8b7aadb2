/*
 * On a profile response, stores the detail, copies the current nickname and avatar into the cached
 * login info and saves it back, then refreshes seat state from the room detail.
 */
package com.eltalin.room.activity;

import com.eltalin.base.UserSession;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.entity.login.UserLoginInfo;
import com.eltalin.base.network.entity.user.PersonalDetail;

import roomkit.RoomMessageSender;

class UserInfoSubscriber extends AresSubscriber<PersonalDetail> {
    final GameRoomActivity activity;

    UserInfoSubscriber(GameRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(PersonalDetail personalDetail) {
        UserSession.savePersonalDetail(personalDetail);
        UserLoginInfo cache = UserSession.getLoginInfo();
        cache.getUserInfo().setUserName(personalDetail.getBasic().getCurrentNickName());
        cache.getUserInfo().setAvatar(personalDetail.getBasic().getCurrentAvatar());
        UserSession.saveLoginInfo(cache);
        // Runs after the cache is written, so any login info read during the refresh already has
        // the new name and avatar.
        RoomMessageSender.getInstance().setRoomInfo(activity.mChatRoomDetailInfo);
    }
}
