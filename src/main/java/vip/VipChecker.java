/*
 * Tells whether the signed-in user is a VIP, as the user's kept personal detail says.
 */
package vip;

import com.eltalin.base.UserSession;
import com.eltalin.base.network.entity.user.PersonalDetail;

public class VipChecker {
    public static boolean isVip() {
        PersonalDetail detail = UserSession.getPersonalDetail();
        return detail != null && detail.getVip() != null && detail.getVip().getIsVip() != 0;
    }
}
