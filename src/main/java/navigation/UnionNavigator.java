/*
 * Opens the wallet screens by their routes: the wallet and the income page.
 */
package navigation;

import com.alibaba.android.arouter.launcher.ARouter;

public class UnionNavigator {
    public static void openWalletPage() {
        ARouter.getInstance().build("/mine/WalletActivity").navigation();
    }

    public static void openIncomePage() {
        ARouter.getInstance().build("/mine/WalletIncomeActivity").navigation();
    }

    public static void openSettings() {
        ARouter.getInstance().build("/setting/SettingActivity").navigation();
    }


    /** The wallet's records of type (1 orders, 3 star bill, 4 heart bill). */
    public static void openOrderDetail(int type) {
        ARouter.getInstance().build("/mine/WalletDetailActivity").withInt("type", type).navigation();
    }

    public static void openBillDetail(int type) {
        openOrderDetail(type);
    }

    /** The skill opening page (the basic skill settings). */
    public static void openBasicTech() {
        ARouter.getInstance().build("/skill/SkillOpenActivity").navigation();
    }

    public static void openSetPassword() {
        ARouter.getInstance().build("/password/SetPasswordActivity").navigation();
    }

    // the custom greeting dialog's add buttons.
    /** Writing a custom greeting text (NewEditReasonActivity, over the activity on top). */
    public static void openAddTextMessage() {
        android.app.Activity activity = util.ActivityStack.getInstance().currentActivity();
        if (activity != null) {
            com.eltalin.base.dialog.sayhi.NewEditReasonActivity.launch(activity, "");
        }
    }

    /** Recording a custom greeting voice under the title, with the tab's tips. */
    public static void openVoiceRecord(String title, com.eltalin.base.network.entity.mine.skill.CustomizeGreetMsgList.TopTips topTips) {
        ARouter.getInstance().build("/mine/skill/VoiceRecordingActivity").withString("title", title)
                .withSerializable("topTips", topTips).navigation();
    }

    /** The custom greeting messages (the dialog of text, voice and image tabs) over the activity on top. */
    public static void openQuickMessagePage(int page) {
        androidx.fragment.app.FragmentActivity activity = util.ActivityStack.getInstance().getTopActivity();
        if (activity != null) {
            com.eltalin.base.base.BaseDialogFragment.showDialog(activity, com.eltalin.base.dialog.sayhi.FemaleSayHiDialogFragment.class);
        }
    }

    // the gift panel's family member picker (showSelect: pick recipients) and the
    // canned balance's source (diamond recharges give canned).
    public static void openFamily(String familyId, boolean showSelect) {
        ARouter.getInstance().build("/family/FamilyMemberListActivity").withString("familyId", familyId).withBoolean("showSelect", showSelect).navigation();
    }

    public static void openCanned() {
        RechargeNavigator.open(6);
    }

    /** The visitors page (type 0 who visited me) of the user, isMainComeIn when it is a tab of the main page. */
    public static androidx.fragment.app.Fragment createVisitorFragment(int type, String userId, boolean isMainComeIn) {
        return (androidx.fragment.app.Fragment) ARouter.getInstance().build("/mine/VisibleListFragment").withInt("type", type)
                .withString("mUserId", userId).withBoolean("isMainComeIn", isMainComeIn).navigation();
    }

    // the invitation records of the profile's relationship tab
    public static void openInvitationRecord() {
        ARouter.getInstance().build("/mine/skill/InvitationRecordActivity").navigation();
    }

    // the family's main page (the family group chat's title bar)
    public static void openFamilyMain(String familyId) {
        ARouter.getInstance().build("/family/FamilyMainActivity").withString("familyId", familyId).navigation();
    }

    // the union search and a union's details page
    public static void openSearch() {
        ARouter.getInstance().build("/union/UnionSearchActivity").navigation();
    }

    /** The family square's search page. */
    public static void openFamilySearch() {
        ARouter.getInstance().build("/family/FamilySquareSearchActivity").navigation();
    }

    public static void openUnion(com.eltalin.base.network.entity.mine.union.UnionBean union) {
        ARouter.getInstance().build("/union/UnionDetailsActivity").withParcelable("extra_data", union).navigation();
    }

    // family: the family page's members, square, applications, join rules and editor
    public static void openMemberList(String familyId) {
        openFamily(familyId, false);
    }

    public static void openFamilyDetail(String familyId) {
        openFamilyMain(familyId);
    }

    public static void openFamilyPage() {
        ARouter.getInstance().build("/family/FamilySquareActivity").navigation();
    }

    public static void openAuditMember() {
        ARouter.getInstance().build("/family/FamilyApplyListActivity").navigation();
    }

    public static void openJoinSetting(boolean isRealPerson, int charmGrade, int richGrade, String familyId) {
        ARouter.getInstance().build("/family/FamilyThresholdSettingActivity").withBoolean("isRealPerson", isRealPerson)
                .withInt("charmGrade", charmGrade).withInt("richGrade", richGrade).withString("familyId", familyId).navigation();
    }

    /** The family's name (type 1) or introduction (type 2) edited from its current content. */
    public static void openEditInfo(int type, String familyId, String content) {
        ARouter.getInstance().build("/family/FamilyInfoEditActivity").withInt("type", type)
                .withString("familyId", familyId).withString("content", content).navigation();
    }

    /** The union form: a new union (no union), or the union or application to edit, its logo under host. */
    public static void navigate(com.eltalin.base.network.entity.mine.union.UnionBean union, String host) {
        ARouter.getInstance().build("/union/CreateUnionActivity").withParcelable("extra_data", union).withString("extra_host", host).navigation();
    }

    public static void openCreateFamily() {
        ARouter.getInstance().build("/family/CreateFamilyActivity").navigation();
    }

    /** The official account's notice page: its web page, told the follow state ("3" followed, "0" not). */
    public static void openPage(String url, String status) {
        ARouter.getInstance().build("/setting/WXNoticeServiceActivity").withString("mUrl", url).withString("status", status).navigation();
    }
}
