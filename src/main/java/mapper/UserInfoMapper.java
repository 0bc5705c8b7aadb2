/*
 * Turns a user's basic information from the server into the profile the call pages keep.
 */
package mapper;

import com.eltalin.base.network.entity.user.BasicUserInfoResponse;
import com.eltalin.base.network.entity.user.PersonalDetail;
import com.eltalin.base.network.entity.user.PersonalDetailBasic;

public class UserInfoMapper {

    public static PersonalDetail toPersonalDetail(BasicUserInfoResponse info) {
        if (info == null) {
            return null;
        }
        PersonalDetailBasic basic = new PersonalDetailBasic();
        basic.setUserId(info.getUserId());
        basic.setUserName(info.getUserName());
        basic.setAvatar(info.getAvatar());
        basic.setGender(info.getGender());
        basic.setAge(info.getAge());
        PersonalDetail detail = new PersonalDetail();
        detail.setBasic(basic);
        detail.setBlack(info.isBlack());
        return detail;
    }

    public static PersonalDetail map(BasicUserInfoResponse info) {
        return toPersonalDetail(info);
    }
}
