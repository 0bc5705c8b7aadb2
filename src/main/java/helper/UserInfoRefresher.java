/*
 * Loads the signed-in user's profile again after it changed (a sign-up step, the gender), and keeps
 * it as the session's profile for the screens that read it.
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
            }
        });
    }
}
