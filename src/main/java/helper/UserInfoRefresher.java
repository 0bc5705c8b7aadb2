/*
 * Loads the signed-in user's profile again after it changed (a sign-up step, the gender), and keeps
 * it as the session's profile for the screens that read it, its current name and avatar also in the
 * login info (the gift combo names its sender from there).
 */
package helper;

import com.eltalin.base.UserSession;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.user.PersonalDetail;

public class UserInfoRefresher {
    public static void refresh() {
        BizLayer.getInstance().getMineModule().getMineUserInfo(new AresSubscriber<PersonalDetail>() {
            @Override
            protected void onSuccess(PersonalDetail detail) {
                UserSession.savePersonalDetail(detail);
                // the name and avatar the user goes by now, into the login info (as the room's user info refresh keeps them)
                com.eltalin.base.network.entity.login.UserLoginInfo loginInfo = UserSession.getUserLoginInfo();
                loginInfo.getUserInfo().setUserName(detail.getBasic().getCurrentNickName());
                loginInfo.getUserInfo().setAvatar(detail.getBasic().getCurrentAvatar());
                UserSession.saveUserLoginInfo(loginInfo);
            }
        });
    }
}
