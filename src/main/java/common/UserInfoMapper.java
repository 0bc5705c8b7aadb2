/*
 * A user's basic info (getBasicUserInfo) as the profile that the call pages take.
 */
package common;

import com.eltalin.base.network.entity.user.BasicUserInfoResponse;
import com.eltalin.base.network.entity.user.PersonalDetail;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class UserInfoMapper {
    public static PersonalDetail toUserInfo(BasicUserInfoResponse info) {
        if (info == null) {
            return null;
        }
        Gson gson = new Gson();
        JsonObject basic = gson.toJsonTree(info).getAsJsonObject();
        if (info.getUid() != null) {
            basic.addProperty("userId", info.getUid());
        }
        if (info.getNickName() != null) {
            basic.addProperty("userName", info.getNickName());
        }
        basic.addProperty("portraitUrl", info.getAvatar());
        JsonObject detail = new JsonObject();
        detail.add("basic", basic);
        detail.addProperty("black", info.isBlack());
        return gson.fromJson(detail, PersonalDetail.class);
    }
}
