/*
 * The account service's calls: user info, profile parts, sign-in (daily task) state, online and
 * match switches, and the pop-ups of the first days.
 */
package com.eltalin.base.network.biz.module;

import com.eltalin.base.network.entity.login.UserLoginInfo;
import com.eltalin.base.network.entity.login.PostVerifySMSCodeRequest;
import com.eltalin.base.network.entity.login.LoginOrRegisterRequest;
import com.eltalin.base.network.entity.login.GetSMSCodeRequest;
import com.eltalin.base.network.entity.login.CheckVerifyCode;
import com.alibaba.fastjson.JSONObject;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.NetLayer;
import com.eltalin.base.network.config.ApiConstant;
import com.eltalin.base.network.biz.BaseModule;
import rx.Subscriber;
import com.eltalin.base.network.entity.login.ContentBeforeLoginEntity;
import com.eltalin.base.network.entity.login.country.WithdrawResponse;
import com.eltalin.base.network.entity.main.SignInNewWin;
import com.eltalin.base.network.entity.main.SignInWeekEntity;
import com.eltalin.base.network.entity.main.UserSignInfoEntity2024;
import com.eltalin.base.network.entity.user.BasicUserInfoResponse;
import com.eltalin.base.network.entity.user.PersonalDetail;
import com.eltalin.base.network.entity.user.ProblemEntity;
import com.eltalin.network.response.HttpResponse;

import java.util.Map;

public class AccountModule extends BaseModule {

    public void getBasicUserInfoRequest(String targetUid, int type, AresSubscriber<BasicUserInfoResponse> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().getBasicUserInfo(targetUid, type), subscriber, "api/user/getBasicUserInfo");
    }

    public void getUserTodaySignStatus2024(AresSubscriber<UserSignInfoEntity2024> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().getUserTodaySignStatus2024(), subscriber, "api/dailyTask/getUserTodaySignStatus");
    }

    public void getFullInfoParts(Map<String, String> params, AresSubscriber<PersonalDetail> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().getFullInfoParts(params), subscriber, "api/user/info/getFullInfoParts");
    }

    public void checkIsHandlerProblem(AresSubscriber<ProblemEntity> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().checkIsHandlerProblem(), subscriber, "api/user/checkIsHandlerProblem");
    }

    /** Turns the voice calls on (1) or off. */
    public void setOnLine(int online, AresSubscriber<Object> subscriber) {
        JSONObject body = new JSONObject();
        body.put("online", online);
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().setOnLine(getRequestBody(body)), subscriber, "api/skill/setOnline");
    }

    /** Changes the signed-in user's profile fields; the answer is the reward of the change, if any (the callers read it as they need). */
    public void editUserInfo(JSONObject params, AresSubscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().editUserInfo(getRequestBody(params)), subscriber, "api/user/info/editUserInfo");
    }

    public void getWithdrawCashPop(AresSubscriber<WithdrawResponse> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().getWithdrawCashPop(), subscriber, "api/user/getWithdrawCashPop");
    }

    /** The daily sign-in reminder: 0 on, 1 off. */
    public void setSignInRemind(int remind, AresSubscriber<HttpResponse> subscriber) {
        JSONObject body = new JSONObject();
        body.put("remind", remind);
        toSubscribe(NetLayer.getInstance().getAccountService().setSignInRemind(getRequestBody(body)), subscriber, "api/dailyTask/setSignInRemind");
    }

    public void getSignInfo(AresSubscriber<SignInWeekEntity> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().getSignInfo(), subscriber, "api/dailyTask/getSignInfo");
    }

    public void signIn(int dateId, AresSubscriber<HttpResponse> subscriber) {
        JSONObject body = new JSONObject();
        body.put("dateId", dateId);
        toSubscribe(NetLayer.getInstance().getAccountService().signIn(getRequestBody(body)), subscriber, "api/dailyTask/signIn");
    }

    public void getSignInfoNew(AresSubscriber<SignInNewWin> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().getSignInfoNew(), subscriber, "api/dailyTask/getSignInfoNew");
    }

    public void getContentBeforeLogin(AresSubscriber<ContentBeforeLoginEntity> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().getContentBeforeLogin(), subscriber, "api/sys/getContentBeforeLogin");
    }

    /** The voice (type 1) or video (type 0) match switch, status 1 on. */
    public void updateMatchStatus(int type, int status, AresSubscriber<Object> subscriber) {
        JSONObject body = new JSONObject();
        body.put("type", type);
        body.put("status", status);
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().updateMatchStatus(getRequestBody(body)), subscriber, "api/set/setCallMatch");
    }

    // sign-in and the codes and passwords it needs.
    /** A Google (type 8) or Facebook (type 9) sign-in with the account's token; 302: a phone must be bound first. */
    public void touristLogin(String deviceType, String accessToken, int type, String openId, String deviceId, AresSubscriber<UserLoginInfo> subscriber) {
        JSONObject body = new JSONObject();
        body.put("deviceType", deviceType);
        body.put("accessToken", accessToken);
        body.put("type", type);
        body.put("openId", openId);
        body.put("deviceId", deviceId);
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().touristLogin(getRequestBody(body)), subscriber, "api/login/touristLogin");
    }

    public void getVerifyCode(GetSMSCodeRequest request, AresSubscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().getVerifyCode(request), subscriber, "api/sms/getVerifyCode");
    }

    /** A phone sign-in with the password's digest or the code sent by SMS. */
    public void postLogin(LoginOrRegisterRequest request, AresSubscriber<UserLoginInfo> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().postLogin(request), subscriber, "api/login/mobileLogin");
    }

    public void postCheckVerifyCode(PostVerifySMSCodeRequest request, AresSubscriber<CheckVerifyCode> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().postCheckVerifyCode(request), subscriber, "api/sms/checkVerifyCode");
    }

    /** Binds the phone (with its code) to a Google (8) or Facebook (9) account and signs in. */
    public void otherRegister(String accessToken, String mobile, String zone, String openId, String pushId, int type, String verifyCode, AresSubscriber<UserLoginInfo> subscriber) {
        JSONObject body = new JSONObject();
        body.put("accessToken", accessToken);
        body.put("mobile", mobile);
        body.put("nationCode", zone);
        body.put("openId", openId);
        body.put("pushId", pushId);
        body.put("type", type);
        body.put("verifyCode", verifyCode);
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().otherRegister(getRequestBody(body)), subscriber, "api/login/otherRegister");
    }

    /** Sets the phone's password; the cookie is from a code check or the sign-in. */
    public void modifyPwd(String mobile, String cookie, String password, AresSubscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("mobile", mobile);
        body.put("cookie", cookie);
        body.put("password", password);
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().modifyPwd(getRequestBody(body)), subscriber, "api/set/modifyPwd");
    }

    public void getUserSignInfo(AresSubscriber<com.eltalin.base.network.entity.main.UserSignInfoEntity> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().getUserSignInfo(), subscriber, "api/dailyTask/getUserSignInfo");
    }

    /** Signs a day of the cycle in: type 1 today, 2 a missed day filled in. */
    public void sign(int days, int type, AresSubscriber<com.eltalin.base.network.entity.main.DailyTaskSignEntity> subscriber) {
        JSONObject json = new JSONObject();
        json.put("days", days);
        json.put("type", type);
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().sign(getRequestBody(json)), subscriber, "api/dailyTask/sign");
    }

    /** Switches the sign-in reminder. */
    public void setSignTips(AresSubscriber<Object> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().setSignTips(getRequestBody(new JSONObject())), subscriber, "api/dailyTask/setSignTips");
    }

    public void getLuckyDrawResult(AresSubscriber<com.eltalin.base.network.entity.main.LuckyDrawResult> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().getLuckyDrawResult(getRequestBody(new JSONObject())), subscriber, "api/dailyTask/luckyDraw");
    }

    /** Takes a cash reward of a reward dialog: status of the dialog (0), and which reward (1 newcomer, 2 subordinate, 3 turntable ...). */
    public void receiveWdrawCash(int status, int type, AresSubscriber subscriber) {
        JSONObject json = new JSONObject();
        json.put("status", status);
        json.put("type", type);
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().receiveWdrawCash(getRequestBody(json)), subscriber, "api/user/withdraw/receiveCash");
    }

    // ids is a comma-separated list of uids; the answer holds those that match
    public void getStrangerList(String ids, AresSubscriber<java.util.List<String>> subscriber) {
        JSONObject json = new JSONObject();
        json.put("ids", ids);
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().getStrangerList(getRequestBody(json)), subscriber, "api/user/relation/strangerList");
    }

    public void getNotFocusList(String ids, AresSubscriber<java.util.List<String>> subscriber) {
        JSONObject json = new JSONObject();
        json.put("ids", ids);
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().getNotFocusList(getRequestBody(json)), subscriber, "api/user/relation/notFocusList");
    }

    /** Tells the server that the host answered the questions. */
    public void updateAnchorAnswersStatus(AresSubscriber<com.eltalin.base.network.entity.logout.LogoffEntity> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().updateAnchorAnswersStatus(getRequestBody(new JSONObject())), subscriber, "api/user/updateAnchorAnswersStatus");
    }

    /** Follows (status 1) or unfollows (0) the users. */
    public void postFollowOrUnfollowUser(com.eltalin.base.network.entity.message.FollowUserStatusRequest request, AresSubscriber subscriber) {
        JSONObject json = new JSONObject();
        json.put("uidRels", request.getUidRels());
        json.put("status", request.getStatus());
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().postFollowOrUnfollowUser(getRequestBody(json)), subscriber, com.eltalin.base.network.config.ApiConstant.AccountApi.POST_FOLLOW_OR_UNFOLLOW_USER);
    }

    // whether the user follows userId (isFollow 1) (ApiConstant's POST_IS_FOLLOW)
    public void postIsFollow(com.eltalin.base.network.entity.message.IsFollowRequest request, AresSubscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().postIsFollow(getRequestBody(request)), subscriber, com.eltalin.base.network.config.ApiConstant.AccountApi.POST_IS_FOLLOW);
    }

    // video calls on (1) or off (0); auto-match on (1) or off (0).
    public void setVideoOnline(int online, AresSubscriber<Object> subscriber) {
        JSONObject body = new JSONObject();
        body.put("online", online);
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().setVideoOnline(getRequestBody(body)), subscriber, "api/set/setVideoOnline");
    }

    public void setAutoMatchOnline(int online, AresSubscriber<Object> subscriber) {
        JSONObject body = new JSONObject();
        body.put("online", online);
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().setAutoMatchOnline(getRequestBody(body)), subscriber, "api/set/setCallMatch");
    }

    /** One page of the user's relations (type 0 all, 1 fans, 2 follows; keyword filters names; onlyFollowed 1 for those followed back). */
    public void friendList(int type, String keyword, int page, int size, int onlyFollowed, AresSubscriber subscriber) {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("keyword", keyword);
        json.put("page", page);
        json.put("size", size);
        json.put("isFollow", onlyFollowed);
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().friendList(getRequestBody(json)), subscriber, "api/user/relation/followlist");
    }

    // region codes, the security settings' phone change.
    public void getCountryOrZoneCode(AresSubscriber<com.eltalin.base.network.entity.login.country.GetZoneResponse> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().getCountryOrZoneCode(), subscriber, "api/sys/getAreaCode");
    }

    /** Moves the account to a new phone, with its code and the cookie of the old phone's check. */
    public void modifyTel(String cookie, String mobile, String verifyCode, AresSubscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("cookie", cookie);
        body.put("mobile", mobile);
        body.put("verifyCode", verifyCode);
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().modifyTel(getRequestBody(body)), subscriber, "api/set/modifyTel");
    }

    // deleting the account.
    public void getLogOffTip(AresSubscriber<com.eltalin.base.network.entity.logout.LogOffTipEntity> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().getLogOffTip(), subscriber, "api/user/logOffTip");
    }

    public void logOffReason(AresSubscriber<com.eltalin.base.network.entity.logout.LogOffReasonEntity> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().logOffReason(), subscriber, "api/user/logOffReason");
    }

    /** Answers {"status": "0"} for the right password, "1" when none is set, "2" for a wrong one. */
    public void verifyPassword(String password, AresSubscriber<Map<String, String>> subscriber) {
        JSONObject body = new JSONObject();
        body.put("password", password);
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().verifyPassword(getRequestBody(body)), subscriber, "api/user/verifyPassword");
    }

    /** Type 4 asks for deletion (with the phone's code), 1 deletes at once, 3 withdraws the request. */
    public void logoff(String mobile, String verifyCode, String reason, int type, AresSubscriber<com.eltalin.base.network.entity.logout.LogoffEntity> subscriber) {
        JSONObject body = new JSONObject();
        body.put("mobile", mobile);
        body.put("verifyCode", verifyCode);
        body.put("reason", reason);
        body.put("type", type);
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().logoff(getRequestBody(body)), subscriber, "api/user/logOff");
    }

    /** A complaint about a user, in the user's words. */
    public void complaint(String targetUid, String content, AresSubscriber<HttpResponse> subscriber) {
        JSONObject body = new JSONObject();
        body.put("targetUid", targetUid);
        body.put("content", content);
        toSubscribe(NetLayer.getInstance().getAccountService().complaint(getRequestBody(body)), subscriber, "api/user/relation/complaint");
    }

    /** The signed-in user's blacklist, a page of rows. */
    public void blackList(int page, int rows, AresSubscriber<java.util.List<com.eltalin.base.network.entity.sysconfig.BlackListEntry>> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().blackList(page, rows), subscriber, "api/user/relation/blacklist");
    }

    /** Blocks the user (isBlack 1) or takes them off the blacklist (0). */
    public void cancelBlack(String uid, int isBlack, AresSubscriber<HttpResponse> subscriber) {
        JSONObject body = new JSONObject();
        body.put("uidRel", uid);
        body.put("isBlack", isBlack);
        toSubscribe(NetLayer.getInstance().getAccountService().cancelBlack(getRequestBody(body)), subscriber, "api/user/relation/cancelblack");
    }

    // the user's card by id alone
    public void getBasicUserInfoRequest(String targetUid, AresSubscriber<BasicUserInfoResponse> subscriber) {
        getBasicUserInfoRequest(targetUid, 0, subscriber);
    }

    // the report form
    /** Reports a user: the user's words, the chosen reasons ("a,b") and the uploaded pictures' addresses. */
    public void relationInform(String targetUid, String content, String reasons, java.util.List<String> proofList, AresSubscriber<Object> subscriber) {
        JSONObject body = new JSONObject();
        body.put("targetUid", targetUid);
        body.put("content", content);
        body.put("reason", reasons);
        body.put("proofList", proofList);
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().relationInform(getRequestBody(body)), subscriber, com.eltalin.base.network.config.ApiConstant.AccountApi.API_RELATION_INFORM);
    }

    // the account and security screen's sub-accounts and Google/Facebook binding
    /** Adds a sub-account to the signed-in main account; the answer signs the new account in. */
    public void addChildAccount(int countryCode, String uid, String token, String type, AresSubscriber<UserLoginInfo> subscriber) {
        JSONObject body = new JSONObject();
        body.put("countryCode", countryCode);
        body.put("uid", uid);
        body.put("token", token);
        body.put("type", type);
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().addChildAccount(getRequestBody(body)), subscriber, "api/user/info/addChildAccount");
    }

    /** Signs in as another account of the same main account. */
    public void changeAccount(int uid, AresSubscriber<UserLoginInfo> subscriber) {
        JSONObject body = new JSONObject();
        body.put("uid", uid);
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().changeAccount(getRequestBody(body)), subscriber, "api/user/info/changeAccount");
    }

    /** Deletes a sub-account of the signed-in main account (type "1": at once). */
    public void logoff(String type, int uid, AresSubscriber<com.eltalin.base.network.entity.logout.LogoffEntity> subscriber) {
        JSONObject body = new JSONObject();
        body.put("type", Integer.parseInt(type));
        body.put("uid", uid);
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().logoff(getRequestBody(body)), subscriber, "api/user/logOff");
    }

    /** Binds (1) or unbinds (2) a Google (type 8) or Facebook (type 9) account: its id and token. */
    public void otherBin(String id, String token, int type, int bind, AresSubscriber<HttpResponse> subscriber) {
        JSONObject body = new JSONObject();
        body.put("openId", id);
        body.put("token", token);
        body.put("type", type);
        body.put("bind", bind);
        toSubscribe(NetLayer.getInstance().getAccountService().otherBin(getRequestBody(body)), subscriber, "api/login/otherBind");
    }

    // the address the user shows to one chat partner
    public void setAddress(String address, String targetUid, AresSubscriber subscriber) {
        JSONObject json = new JSONObject();
        json.put("address", address);
        json.put("targetUid", targetUid);
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().setAddress(getRequestBody(json)), subscriber, "api/user/setAddress");
    }

    // users whose account id matches the key, a page at a time
    public void searchUser(String key, int page, int pageSize, AresSubscriber<java.util.List<com.eltalin.base.network.entity.sayu.SearchUser>> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().searchUser(key, page, pageSize), subscriber, com.eltalin.base.network.config.ApiConstant.AccountApi.API_SEARCHUSER);
    }

    // the visitors page (type 0 the user's visitors) of userId, page by page
    public void visitorlist(int type, String userId, int page, int pageSize, AresSubscriber<com.eltalin.base.network.entity.mine.VisitorEntry> subscriber) {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("uid", userId);
        json.put("page", page);
        json.put("pageSize", pageSize);
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().visitorlist(getRequestBody(json)), subscriber, com.eltalin.base.network.config.ApiConstant.AccountApi.API_USER_VISITORLIST);
    }

    // the profile page and its tabs
    public void getCallGuide(String targetUid, AresSubscriber<com.eltalin.base.network.entity.main.CallGuideEntry> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().getCallGuide(targetUid), subscriber, ApiConstant.AccountApi.API_USER_CALL_GUIDE);
    }

    /** Invites the user to pass the real-name check; the answer's content is the message to show. */
    public void inviteRealName(String targetUid, AresSubscriber<HttpResponse> subscriber) {
        JSONObject json = new JSONObject();
        json.put("targetUid", targetUid);
        toSubscribe(NetLayer.getInstance().getAccountService().inviteRealName(getRequestBody(json)), subscriber, "api/user/inviteRealName");
    }

    public void listAlbum(String targetUid, boolean containVideo, boolean containAvatar, AresSubscriber<java.util.List<com.eltalin.base.network.entity.user.PersonalDetailAlbum>> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().listAlbum(targetUid, containVideo, containAvatar), subscriber, ApiConstant.AccountApi.API_LISTALBUM);
    }

    public void loadRichesCharmHeartbeats(String targetUid, AresSubscriber<com.eltalin.base.network.entity.user.AccountInfoBean> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().loadRichesCharmHeartbeats(targetUid), subscriber, ApiConstant.AccountApi.API_USER_INFO_LOADRICHESCHARMHEARTBEATS);
    }

    /** Likes the user's voice card. */
    public void thumbUpCard(String targetUid, AresSubscriber<HttpResponse> subscriber) {
        JSONObject json = new JSONObject();
        json.put("targetUid", targetUid);
        toSubscribe(NetLayer.getInstance().getAccountService().thumbUpCard(getRequestBody(json)), subscriber, ApiConstant.AccountApi.API_USER_INFO_THUMBUPCARD);
    }

    /** The label groups a user chose. */
    public void getLabelInfoByUid(String targetUid, AresSubscriber<com.eltalin.base.network.entity.user.BigLabelShellEntry> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().getLabelInfoByUid(targetUid), subscriber, ApiConstant.AccountApi.API_GET_LABEL_INFO_BY_UID);
    }

    /** The lines of a user's profile data (height, job, ...). */
    public void getPersonalData(String targetUid, AresSubscriber<java.util.List<com.eltalin.base.network.entity.user.PersonLabelBean>> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().getPersonalData(targetUid), subscriber, ApiConstant.AccountApi.API_GET_PERSON_DATA);
    }

    /** The label groups one may choose from. */
    public void getEditUserInfo(AresSubscriber<com.eltalin.base.network.entity.user.BigLabelShellEntry> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().getEditUserInfo(), subscriber, "api/user/info/getEditUserInfo");
    }

    public void getRelationshipGroupInfo(String targetUid, AresSubscriber<com.eltalin.base.network.entity.user.RelationshipGroup> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().getRelationshipGroupInfo(targetUid), subscriber, ApiConstant.AccountApi.API_GET_RELATIONSHIP_GROUP_INFO);
    }

    public void getAchievementList(String targetUid, AresSubscriber<com.eltalin.base.network.entity.user.AchieveBaseBean> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().getAchievementList(targetUid), subscriber, ApiConstant.AccountApi.API_MINE_GET_ACHIEVE);
    }

    /** The cars (mounts) a user owns, page by page. */
    public void carList(String targetUid, int page, int pageSize, AresSubscriber<java.util.List<com.eltalin.base.network.entity.main.CarEntry>> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().carList(targetUid, page, pageSize), subscriber, "api/user/getCarList");
    }

    public void gameList(String targetUid, int page, int pageSize, AresSubscriber<java.util.List<com.eltalin.base.network.entity.main.GameEntry>> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().gameList(targetUid, page, pageSize), subscriber, ApiConstant.AccountApi.API_USER_GAME_LIST);
    }

    public void loadGiftWallList(String targetUid, int page, int pageSize, AresSubscriber<com.eltalin.base.network.entity.user.GiftListEneity> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().loadGiftWallList(targetUid, page, pageSize), subscriber, ApiConstant.AccountApi.API_USER_GIFT_WALLLIST);
    }

    // a user's received gifts page by page, the voice sample's text, the relatives invitations
    // (sent: queryType 1, received: 2), the unbinding records, an answer (1 accept, 0 refuse) and binding again
    public void myGift(String targetUid, int page, int pageSize, AresSubscriber<java.util.List<com.eltalin.base.network.entity.user.PersonalDetailGifts>> subscriber) {
        JSONObject json = new JSONObject();
        json.put("targetUid", targetUid);
        json.put("page", page);
        json.put("pageSize", pageSize);
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().myGift(getRequestBody(json)), subscriber, ApiConstant.AccountApi.API_PERSONAL_MYGIFT);
    }

    public void getAudioTemplate(AresSubscriber<java.util.Map<String, String>> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().getAudioTemplate(), subscriber, ApiConstant.AccountApi.API_GET_AUDIO_TEMPLATE);
    }

    public void getInvitationRecord(int queryType, int page, int rows, AresSubscriber<com.eltalin.base.network.entity.user.InvitationRecord> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().getInvitationRecord(queryType, page, rows), subscriber, ApiConstant.AccountApi.API_GET_INVITATION_RECORD);
    }

    public void getUnbindRecord(int page, int rows, AresSubscriber<com.eltalin.base.network.entity.user.InvitationRecord> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().getUnbindRecord(page, rows), subscriber, ApiConstant.AccountApi.API_GET_UNBIND_RECORD);
    }

    public void getRepeatBindPrice(int id, AresSubscriber<com.eltalin.base.network.entity.user.RepeatBindPriceBean> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().getRepeatBindPrice(id), subscriber, ApiConstant.AccountApi.API_GET_REPEAT_BIND_PRICE);
    }

    public void handlerBindInvitation(int id, int agree, AresSubscriber<Object> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().handlerBindInvitation(getRequestBody(answer(id, agree))), subscriber, ApiConstant.AccountApi.API_HANDLER_BIND_INVITATION);
    }

    public void handlerUnbindInvitation(int id, int agree, AresSubscriber<Object> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().handlerUnbindInvitation(getRequestBody(answer(id, agree))), subscriber, ApiConstant.AccountApi.API_HANDLER_UN_BIND_INVITATION);
    }

    public void handlerRepeatBindInvitation(int id, int agree, AresSubscriber<Object> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().handlerRepeatBindInvitation(getRequestBody(answer(id, agree))), subscriber, ApiConstant.AccountApi.API_HANDLER_REPEAT_BIND_INVITATION);
    }

    public void applyRepeatBindInvitation(int id, AresSubscriber<Object> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().applyRepeatBindInvitation(getRequestBody(java.util.Map.of("id", id))), subscriber, ApiConstant.AccountApi.API_APPLY_REPEAT_BIND_INVITATION);
    }

    /**
     * The real-person avatar check: type 1 starts one (the answer holds a liveness order), type 2 compares the
     * photo of a passed order (orderNo), an earlier live photo (realUrl) or a new avatar (uploadUrl). The result
     * page takes the whole answer (its message is the result's text), the start page its data.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void realAuth(String type, String realUrl, String uploadUrl, String orderNo, int source, AresSubscriber subscriber) {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("realUrl", realUrl);
        json.put("uploadUrl", uploadUrl);
        json.put("orderNo", orderNo);
        json.put("source", source);
        rx.Observable<HttpResponse<com.eltalin.base.network.entity.user.FaceVerifyInfo>> answer = NetLayer.getInstance().getAccountService().realAuth(getRequestBody(json));
        java.lang.reflect.Type taken = ((java.lang.reflect.ParameterizedType) subscriber.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (taken == HttpResponse.class) {
            toSubscribe(answer.map(response -> {
                new com.eltalin.network.response.HttpResponsePre<com.eltalin.base.network.entity.user.FaceVerifyInfo>().call(response);
                return response;
            }), subscriber, ApiConstant.AccountApi.API_POST_SAYU_REALAUTH);
        } else {
            toSubscribe2Filter(answer, subscriber, ApiConstant.AccountApi.API_POST_SAYU_REALAUTH);
        }
    }

    /** A new liveness order (a face check taken again from the result page). */
    public void getFaceVerifySign(String type, int source, AresSubscriber<com.eltalin.base.network.entity.user.FaceVerifyInfo> subscriber) {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("source", source);
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().getFaceVerifySign(getRequestBody(json)), subscriber, "api/user/getFaceVerifySign");
    }

    private static JSONObject answer(int id, int agree) {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("agree", agree);
        return json;
    }

    // the profile's "more" page (remark and blacklist state), and erasing today's visit of a user
    public void headgetconfigure(String targetUid, AresSubscriber<com.eltalin.base.network.entity.user.PersonalMoreEntity> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().headgetconfigure(targetUid), subscriber, ApiConstant.AccountApi.API_HEADGETCONFIGURE);
    }

    public void clearTodayVisitors(String targetUid, AresSubscriber<HttpResponse> subscriber) {
        JSONObject json = new JSONObject();
        json.put("targetUid", targetUid);
        toSubscribe(NetLayer.getInstance().getAccountService().clearTodayVisitors(getRequestBody(json)), subscriber, ApiConstant.AccountApi.API_USER_CLEARTODAYVISITORS);
    }

    // one profile field changed (the editor's nickname, signature, the labels chosen), and the remark given to a user
    public void editUserInfo(String field, Object value, AresSubscriber subscriber) {
        JSONObject json = new JSONObject();
        json.put(field, value);
        editUserInfo(json, subscriber);
    }

    public void setRemark(String targetUid, String remark, AresSubscriber<HttpResponse> subscriber) {
        JSONObject json = new JSONObject();
        json.put("targetUid", targetUid);
        json.put("remarkname", remark);
        toSubscribe(NetLayer.getInstance().getAccountService().setRemark(getRequestBody(json)), subscriber, ApiConstant.AccountApi.API_USER_SETREMARK);
    }

    // turns the reminder of a friend's coming online on (1) or off (0)
    public void setFriendOnLineTips(int noticeUp, String targetUid, AresSubscriber<String> subscriber) {
        JSONObject json = new JSONObject();
        json.put("noticeUp", noticeUp);
        json.put("targetUid", targetUid);
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().setFriendOnLineTips(getRequestBody(json)), subscriber, "api/user/relation/setFriendOnlineTips");
    }

    // rooms found by name or id, page by page; the user's real-name state
    public void searchRoom(String key, int page, int pageSize, Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().searchRoom(key, page, pageSize), subscriber, ApiConstant.AccountApi.API_SEARCHROOM);
    }

    public void queryRelaName(Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().queryRelaName(), subscriber, "api/user/queryRealName");
    }

    // the profile editor: the whole profile, the option rows' choices, an album photo made the avatar
    // or deleted, the cover video replaced
    public void getUserFullInfo(String targetUid, AresSubscriber<PersonalDetail> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().getUserFullInfo(targetUid), subscriber, ApiConstant.AccountApi.API_MINE_GETFULLINFO);
    }

    public void getSelectParameterList(AresSubscriber<com.eltalin.base.network.entity.user.PersonalSelectParamsEntity> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().getSelectParameterList(), subscriber, ApiConstant.AccountApi.API_GET_SELECT_PARAMS_LIST);
    }

    public void updatePortrait(String picId, AresSubscriber<HttpResponse> subscriber) {
        JSONObject json = new JSONObject();
        json.put("picId", picId);
        toSubscribe(NetLayer.getInstance().getAccountService().updatePortrait(getRequestBody(json)), subscriber, ApiConstant.AccountApi.API_UPDATEPORTRAIT);
    }

    public void editCoverVideo(int id, String url, AresSubscriber<Object> subscriber) {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("url", url);
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().editCoverVideo(getRequestBody(json)), subscriber, ApiConstant.AccountApi.API_EDIT_COVER_VIDEO);
    }

    // the official account followed (WeChat's subscription answer: the open id, the scene)
    public void sendFocusOnWxPublic(String openId, int scene, AresSubscriber<HttpResponse> subscriber) {
        JSONObject json = new JSONObject();
        json.put("openId", openId);
        json.put("scene", scene);
        toSubscribe(NetLayer.getInstance().getAccountService().focusOnWxPublic(getRequestBody(json)), subscriber, "api/user/info/focusOnWxPublic");
    }

    public void delAlbumPic(java.util.List<Integer> picIds, AresSubscriber<HttpResponse> subscriber) {
        JSONObject json = new JSONObject();
        json.put("picIds", picIds);
        toSubscribe(NetLayer.getInstance().getAccountService().delAlbumPic(getRequestBody(json)), subscriber, ApiConstant.AccountApi.API_USER_DELALBUMPIC);
    }

    /** The face check passed (its check token): the name and ID number are certified as the user's. */
    public void faceRecognitionOnPassed(String name, String card, String token, Subscriber subscriber) {
        JSONObject json = new JSONObject();
        json.put("name", name);
        json.put("card", card);
        json.put("token", token);
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().faceRecognitionOnPassed(getRequestBody(json)), subscriber, "api/user/faceRecognitionOnPassed");
    }

    /** The labels of one label group, each marked when the user chose it. */
    public void getSmallLabelByPid(int pid, AresSubscriber<com.eltalin.base.network.entity.user.SmallLabelShellEntry> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().getSmallLabelByPid(pid), subscriber, ApiConstant.AccountApi.API_GET_LABEL_BY_PID);
    }

    // a call price set by its type (the price code of one of its gears); refused with 990 and the roles' prices when the user's level does not allow it
    public void setPriceByType(String type, String price, AresSubscriber subscriber) {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("price", price);
        toSubscribe2Filter(NetLayer.getInstance().getKillService().setPriceByType(getRequestBody(json)), subscriber, ApiConstant.AccountApi.API_SKILL_SETPRICEBYTYPe);
    }
}
