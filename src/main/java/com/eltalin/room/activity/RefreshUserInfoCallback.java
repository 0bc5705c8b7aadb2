/*
 * After a personal-detail fetch, it stores the detail in UserSession and copies the current
 * nickname and avatar into the saved login info. It then passes the activity's room detail to
 * RoomMessageSender and refreshes the room's views (as LiveChatRoomActivity's own
 * RefreshUserInfoCallback does, which the room's user info update now reaches through this one).
 */
package com.eltalin.room.activity;

import com.eltalin.base.UserSession;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.entity.login.UserLoginInfo;
import com.eltalin.base.network.entity.user.PersonalDetail;

import roomkit.RoomMessageSender;

class RefreshUserInfoCallback extends AresSubscriber<PersonalDetail> {
  final LiveChatRoomActivity activity;

  RefreshUserInfoCallback(LiveChatRoomActivity activity) {
    this.activity = activity;
  }

  @Override
  protected void onSuccess(PersonalDetail data) {
    UserSession.savePersonalDetail(data);
    UserLoginInfo loginInfo = UserSession.getUserLoginInfo();
    loginInfo.getUserInfo().setUserName(data.getBasic().getCurrentNickName());
    loginInfo.getUserInfo().setAvatar(data.getBasic().getCurrentAvatar());
    // Saved only after both fields are set, so the stored login info gets the new name and avatar
    // together.
    UserSession.saveUserLoginInfo(loginInfo);

    RoomMessageSender.getInstance().setRoomInfo(activity.mChatRoomDetailInfo);
    LiveChatRoomActivity.callRefreshRoomViews(activity);
  }
}
