/*
 * Who the user is in a group chat: the profile loaded last and the user's standing in the family whose chat is open
 * (-1: not a member). Each group message carries it as its extra (uid, name, avatar, competence).
 */
package userinfo;

import com.alibaba.fastjson.JSONObject;
import com.eltalin.base.UserSession;
import com.eltalin.base.network.entity.user.PersonalDetail;

public class MessageUserInfo {
    private static final MessageUserInfo INSTANCE = new MessageUserInfo();
    private PersonalDetail userDetail;
    private int familyCompetence = -1;

    public static MessageUserInfo getInstance() {
        return INSTANCE;
    }

    public void setUserDetail(PersonalDetail userDetail) {
        this.userDetail = userDetail;
    }

    public void setFamilyCompetence(int familyCompetence) {
        this.familyCompetence = familyCompetence;
    }

    public JSONObject getUserExtra() {
        PersonalDetail detail = userDetail != null && userDetail.getBasic() != null ? userDetail : UserSession.getUserDetail();
        JSONObject extra = new JSONObject();
        extra.put("uid", UserSession.getUid());
        extra.put("userName", detail.getBasic().getUserName());
        extra.put("avatar", detail.getBasic().getAvatar());
        extra.put("competence", familyCompetence);
        return extra;
    }
}
