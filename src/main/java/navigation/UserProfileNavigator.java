/*
 * Opens the signed-in user's screens: the main page.
 */
package navigation;

import com.eltalin.base.network.entity.message.ChatRoomShareOption;
import com.alibaba.android.arouter.launcher.ARouter;

public class UserProfileNavigator {
    public static void openMain() {
        ARouter.getInstance().build("/main/MainActivity").navigation();
    }

    /** Opens a user's profile page for a result. */
    public static void startForResult(android.app.Activity activity, String userId, int requestCode) {
        ARouter.getInstance().build("/user/PersonalDetailActivity").withString("mUserId", userId).navigation(activity, requestCode);
    }

    public static void openProfile(String userId) {
        ARouter.getInstance().build("/user/PersonalDetailActivity").withString("mUserId", userId).navigation();
    }

    public static void openYoungMode() {
        ARouter.getInstance().build("/young/YoungActivity").navigation();
    }

    /** Picks a friend to share with; the option is what the chat message carries. */
    public static void shareToFriend(int type, ChatRoomShareOption option) {
        ARouter.getInstance().build("/mine/FriendListActivity").withInt("mType", type).withSerializable("mChatRoomShareOption", option).navigation();
    }

    public static void openUserProfile(String userId) {
        openProfile(userId);
    }

    public static void open(String userId) {
        openProfile(userId);
    }

    /** The user's friend list; onlyFollow shows only the users the user follows. */
    public static void openFriendList(boolean onlyFollow) {
        ARouter.getInstance().build("/mine/FriendListActivity").withBoolean("isOnlyShowFollow", onlyFollow).navigation();
    }

    /** A user's profile opened from a list: type says from where (1: the posts), from names the page. */
    public static void openProfile(String userId, int type, String from) {
        ARouter.getInstance().build("/user/PersonalDetailActivity").withString("mUserId", userId).withInt("type", type).navigation();
    }

    public static void openUserDetail(String userId) {
        openProfile(userId);
    }

    public static void openEditProfile(String userId) {
        ARouter.getInstance().build("/user/PersonDetailEditActivity").withString("mUserId", userId).navigation();
    }

    /** The users who visited the signed-in user's profile. */
    public static void openVisitorList() {
        ARouter.getInstance().build("/mine/VisibleListActivity").navigation();
    }

    /** The relation lists on the tab of index: 0 friends, 1 follows, 2 fans. */
    public static void openRelationList(int index) {
        ARouter.getInstance().build("/mine/FriendListActivity").withInt("mType", index).navigation();
    }
    /** The signed-in user's profile editor. */
    public static void openUserInfoEdit(com.eltalin.base.network.entity.login.UserLoginInfo.LoginInfo user) {
        ARouter.getInstance().build("/user/PersonDetailEditActivity").withString("mUserId", user == null ? "" : String.valueOf(user.getUid())).navigation();
    }

    public static void openPersonalCenter(String userId) {
        openProfile(userId);
    }

    // the sign-up steps after the gender
    /** The nickname and avatar step of a new account, with the gender and birthday ("yyyy-MM-dd") chosen before. */
    public static void openNextStep(int selectGender, String birthday) {
        ARouter.getInstance().build("/register/SetUserBaseInfoActivity").withInt("selectGender", selectGender)
                .withString("birthday", birthday).navigation();
    }

    // the settings' teenager mode, a user's space (profile page)
    public static void openTeenagerMode() {
        openYoungMode();
    }

    public static void openSpace(String userId) {
        openProfile(userId);
    }

    // a profile opened from a page that names itself (from: "私聊" ...); the page takes only the id
    public static void openUserProfile(String userId, String from) {
        openProfile(userId);
    }

    // the chat partner's album (the profile page, whose album opens from it)
    public static void openUserAlbum(String userId) {
        openProfile(userId);
    }

    // the labels of a user, and the labels of one group to choose from (for a result)
    public static void openLabelPage(String userId) {
        ARouter.getInstance().build("/user/PersonalLabelListActivity").withString("mUserId", userId).navigation();
    }

    public static void openLabelDetail(android.app.Activity activity, int bigLabelGroupId, int labelGroupId, int position, int requestCode) {
        ARouter.getInstance().build("/user/PersonalLabelActivity").withInt("bigLabelGroupId", bigLabelGroupId)
                .withInt("labelGroupId", labelGroupId).navigation(activity, requestCode);
    }

    // the profile editor's voice introduction, recorded (and sent for review) for a result
    public static void openVoiceRecord(android.app.Activity activity, String userId, int requestCode) {
        ARouter.getInstance().build("/user/PersonalRecordActivity").withString("mUserId", userId).navigation(activity, requestCode);
    }

    // family: friends invited to the family (the friend list's action 2) from its tab mType
    public static void openInvite(int mType, int friendActionType, String familyId) {
        ARouter.getInstance().build("/mine/FriendListActivity").withInt("mType", mType)
                .withInt("friendActionType", friendActionType).withString("familyId", familyId).navigation();
    }

    // chat settings, skills: the real-person avatar check, and a video skill's authentication
    public static void toRealPersonAuth() {
        ARouter.getInstance().build("/user/PersonalRealAvaterActivity").navigation();
    }

    public static void toVideoAuth(String title, String categoryId) {
        ARouter.getInstance().build("/user/SkillAuthStepVideoActivity").withString("mStrTitle", title)
                .withString("categoryId", categoryId).navigation();
    }
}
