/*
 * Opens the account screens by their routes: the login page (comeInType tells it where the user
 * came from) and the visitor home.
 */
package navigation;

import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.AresSubscriber;
import android.content.Intent;
import android.app.Activity;
import com.alibaba.android.arouter.launcher.ARouter;

public class AccountNavigator {
    public static void openLoginPage(int comeInType) {
        ARouter.getInstance().build("/login/LoginActivity").withInt("comeInType", comeInType).navigation();
    }

    public static void openVisitorPage() {
        ARouter.getInstance().build("/visitor/VisitorMainActivity").navigation();
    }

    /** Sends a signed-out user to the login page. */
    public static void toLogin() {
        openLoginPage(0);
    }

    /** Opens the report page about the given user. */
    public static void openReport(String userId) {
        ARouter.getInstance().build("/report/ReportActivity").withString("mUserId", userId).navigation();
    }

    /** Signs in again after a forced logout; content is the reason shown on the login page. */
    public static void toLogin(int comeInType, String content) {
        ARouter.getInstance().build("/login/LoginActivity").withInt("comeInType", comeInType)
                .withString("content", content).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
    }

    /** The chat settings page; type 0 the call settings, 1 the chat settings. */
    public static void openChatSetting(int type, int from) {
        ARouter.getInstance().build("/setting/ChatSettingActivity").withInt("type", type).withInt("from", from).navigation();
    }

    /** Tells the server that the user's voice (type 1) or video (type 0) match is on (1) or off. */
    public static void updateMatchStatus(int type, int status) {
        BizLayer.getInstance().getAccountModule().updateMatchStatus(type, status, new AresSubscriber<Object>() {
            @Override
            protected void onSuccess(Object o) {
            }
        });
    }

    // the phone sign-in screens. Request codes as the screens read their results:
    // 2 the region code, 3 a sign-in on another screen, 4 the code screen, 5 the new password.
    public static void openSmsLogin(Activity activity, String mobile, String zone, int type, boolean isAgree) {
        ARouter.getInstance().build("/login/SMSLoginActivity").withString("mobile", mobile).withString("zone", zone)
                .withInt("type", type).withBoolean("isAgree", isAgree).navigation(activity, 3);
    }

    /** The login page's "other login": the SMS sign-in, which leads on to the password sign-in. */
    public static void openOtherLogin(Activity activity, String mobile, String zone, int type, boolean isAgree) {
        openSmsLogin(activity, mobile, zone, type, isAgree);
    }

    public static void openPasswordLogin(Activity activity, String mobile, String zone, int type, boolean isAgree) {
        ARouter.getInstance().build("/login/PasswordLoginActivity").withString("mobile", mobile).withString("zone", zone)
                .withInt("type", type).withBoolean("isAgree", isAgree).navigation(activity, 3);
    }

    /** The code screen; type 1 signs in with the code, 2 checks it to set a new password, 3 binds the phone. */
    public static void openVerifyCode(Activity activity, String mobile, String zone, int type) {
        ARouter.getInstance().build("/login/GetCodeActivity").withString("mobile", mobile).withString("zone", zone)
                .withInt("type", type).navigation(activity, 4);
    }

    public static void openFindPasswordVerifyCode(Activity activity, String mobile, String zone, int type) {
        openVerifyCode(activity, mobile, zone, type);
    }

    /** The code screen binding a phone to a Google (8) or Facebook (9) account. */
    public static void openBindVerifyCode(Activity activity, String accessToken, String openId, String mobile, String zone, int type, int otherType) {
        ARouter.getInstance().build("/login/GetCodeActivity").withString("accessToken", accessToken).withString("openId", openId)
                .withString("mobile", mobile).withString("zone", zone).withInt("type", type).withInt("otherType", otherType)
                .navigation(activity, 4);
    }

    public static void openForgetPassword(Activity activity) {
        ARouter.getInstance().build("/login/FindPasswordActivity").navigation(activity, 5);
    }

    /** The new password, set with the cookie of the code check. */
    public static void openCodeVerified(Activity activity, String mobile, String zone, String cookie) {
        ARouter.getInstance().build("/login/ResetPasswordActivity").withString("mobile", mobile).withString("zone", zone)
                .withString("cookie", cookie).navigation(activity, 5);
    }

    /** The region code list; it answers with "countryNumber". */
    public static void openCountryCode(Activity activity) {
        ARouter.getInstance().build("/select/SelectCountryAndZoneCodeActivity").navigation(activity, 2);
    }

    public static void openCountryCodeSelect(Activity activity) {
        openCountryCode(activity);
    }

    public static void toCountryCode(Activity activity) {
        openCountryCode(activity);
    }

    /** The login page's visitor link: the visitor home, without an account. */
    public static void enterAsVisitor() {
        openVisitorPage();
    }

    /** A new account completes its profile (nickname, gender, birthday, avatar). */
    public static void onRegistered() {
        ARouter.getInstance().build("/register/PerfectionActivity").navigation();
    }

    /** Reports a user or a room (reportType: 1 user, 2 room); forceRemove hides the reported item once sent. */
    public static void openReport(String userId, int reportType, boolean forceRemove) {
        ARouter.getInstance().build("/report/ReportActivity")
                .withString("mUserId", userId)
                .withInt("reportType", reportType)
                .withBoolean("forceRemove", forceRemove)
                .navigation();
    }

    /** The phone screen of the security settings: type 1 checks the current phone, 3 sets the new one (with the cookie of that check), else checks it before a new password. */
    public static void toPhoneUpdate(int type, String phone, String countryCode, String cookie) {
        ARouter.getInstance().build("/security/PhoneUpdateActivity").withInt("type", type).withString("phone", phone)
                .withString("countryCode", countryCode).withString("cookie", cookie).navigation();
    }

    /** The report screen about a user. */
    public static void toReport(String userId) {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/report/ReportActivity").withString("mUserId", userId).navigation();
    }

    /** The security settings' phone (1) and password (2) rows, and binding a phone (3): the phone screen. */
    public static void openVerify(int type, String phone, String countryCode, String cookie) {
        toPhoneUpdate(type, phone, countryCode, cookie);
    }

    /** Deleting the account starts with its reason, then its consequences (navigateNext). */
    public static void openUnsubscribe() {
        ARouter.getInstance().build("/logout/LogoutReasonActivity").navigation();
    }

    public static void openUnsubscribeGuide() {
        openUnsubscribe();
    }

    public static void navigateNext() {
        ARouter.getInstance().build("/logout/LogoutTipActivity").navigation();
    }

    // the privacy lock's page (LaunchVerifyActivity): verifyType 0 digits, 1 fingerprint;
    // controllerType 0 turns the lock on, 1 checks at launch, 2 turns it off.
    public static void navigate(int verifyType, int controllerType) {
        ARouter.getInstance().build("/login/LaunchVerifyActivity").withInt("verifyType", verifyType).withInt("controllerType", controllerType).navigation();
    }

    public static void navigate(int controllerType) {
        navigate(0, controllerType);
    }

    /** Signs the user out and opens the login page with comeInType (the IM refused the user). */
    public static void logout(int comeInType) {
        com.eltalin.base.UserSession.logout();
        toLogin(comeInType, null);
    }
}
