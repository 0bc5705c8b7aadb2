/*
 * The Account API of the server (Retrofit); its calls come in with the screens that make them.
 */
package com.eltalin.base.network.service;

import com.eltalin.base.network.entity.login.UserLoginInfo;
import com.eltalin.base.network.entity.login.PostVerifySMSCodeRequest;
import com.eltalin.base.network.entity.login.LoginOrRegisterRequest;
import com.eltalin.base.network.entity.login.GetSMSCodeRequest;
import com.eltalin.base.network.entity.login.CheckVerifyCode;
import com.eltalin.base.network.config.ApiConstant;
import com.eltalin.base.network.entity.login.ContentBeforeLoginEntity;
import com.eltalin.base.network.entity.main.SignInNewWin;
import com.eltalin.base.network.entity.main.SignInWeekEntity;
import com.eltalin.base.network.entity.login.country.WithdrawResponse;
import com.eltalin.base.network.entity.user.ProblemEntity;
import com.eltalin.base.network.entity.user.PersonalDetail;
import com.eltalin.base.network.entity.main.UserSignInfoEntity2024;
import com.eltalin.base.network.entity.user.BasicUserInfoResponse;
import java.util.Map;
import retrofit2.http.QueryMap;
import okhttp3.RequestBody;
import retrofit2.http.Query;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.GET;
import rx.Observable;
import com.eltalin.network.response.HttpResponse;

public interface AccountService {
    // the calls of the main page and its dialogs.
    @GET("api/user/getBasicUserInfo")
    Observable<HttpResponse<BasicUserInfoResponse>> getBasicUserInfo(@Query("targetUid") String targetUid, @Query("type") int type);

    @GET("api/dailyTask/getUserTodaySignStatus")
    Observable<HttpResponse<UserSignInfoEntity2024>> getUserTodaySignStatus2024();

    @GET("api/user/info/getFullInfoParts")
    Observable<HttpResponse<PersonalDetail>> getFullInfoParts(@QueryMap Map<String, String> params);

    @GET("api/user/checkIsHandlerProblem")
    Observable<HttpResponse<ProblemEntity>> checkIsHandlerProblem();

    @POST("api/skill/setOnline")
    Observable<HttpResponse<Object>> setOnLine(@Body RequestBody body);

    @POST("api/user/info/editUserInfo")
    Observable<HttpResponse<com.eltalin.base.network.entity.user.UserReward>> editUserInfo(@Body RequestBody body);

    @GET("api/user/getWithdrawCashPop")
    Observable<HttpResponse<WithdrawResponse>> getWithdrawCashPop();

    @POST("api/dailyTask/setSignInRemind")
    Observable<HttpResponse> setSignInRemind(@Body RequestBody body);

    @GET("api/dailyTask/getSignInfo")
    Observable<HttpResponse<SignInWeekEntity>> getSignInfo();

    @POST("api/dailyTask/signIn")
    Observable<HttpResponse> signIn(@Body RequestBody body);

    @GET("api/dailyTask/getSignInfoNew")
    Observable<HttpResponse<SignInNewWin>> getSignInfoNew();

    @GET("api/sys/getContentBeforeLogin")
    Observable<HttpResponse<ContentBeforeLoginEntity>> getContentBeforeLogin();

    @POST("api/set/setCallMatch")
    Observable<HttpResponse<Object>> updateMatchStatus(@Body RequestBody body);

    // sign-in (Google/Facebook, phone with code or password), codes sent by SMS, passwords.
    @POST("api/login/touristLogin")
    Observable<HttpResponse<UserLoginInfo>> touristLogin(@Body RequestBody body);

    @POST("api/sms/getVerifyCode")
    Observable<HttpResponse<Object>> getVerifyCode(@Body GetSMSCodeRequest request);

    @POST("api/login/mobileLogin")
    Observable<HttpResponse<UserLoginInfo>> postLogin(@Body LoginOrRegisterRequest request);

    @POST("api/sms/checkVerifyCode")
    Observable<HttpResponse<CheckVerifyCode>> postCheckVerifyCode(@Body PostVerifySMSCodeRequest request);

    @POST("api/login/otherRegister")
    Observable<HttpResponse<UserLoginInfo>> otherRegister(@Body RequestBody body);

    @POST(ApiConstant.AccountApi.API_USER_MODIFYPWD)
    Observable<HttpResponse<Object>> modifyPwd(@Body RequestBody body);
    // the sign-in, lucky draw and cash reward dialogs
    @GET("api/dailyTask/getUserSignInfo")
    Observable<HttpResponse<com.eltalin.base.network.entity.main.UserSignInfoEntity>> getUserSignInfo();

    @POST("api/dailyTask/sign")
    Observable<HttpResponse<com.eltalin.base.network.entity.main.DailyTaskSignEntity>> sign(@Body RequestBody body);

    @POST("api/dailyTask/setSignTips")
    Observable<HttpResponse<Object>> setSignTips(@Body RequestBody body);

    @POST("api/dailyTask/luckyDraw")
    Observable<HttpResponse<com.eltalin.base.network.entity.main.LuckyDrawResult>> getLuckyDrawResult(@Body RequestBody body);

    @POST("api/user/withdraw/receiveCash")
    Observable<HttpResponse<Object>> receiveWdrawCash(@Body RequestBody body);

    // which of the given uids are strangers / not followed
    @POST("api/user/relation/strangerList")
    Observable<HttpResponse<java.util.List<String>>> getStrangerList(@Body RequestBody body);

    @POST("api/user/relation/notFocusList")
    Observable<HttpResponse<java.util.List<String>>> getNotFocusList(@Body RequestBody body);

    // the official account followed
    @POST("api/user/info/focusOnWxPublic")
    Observable<HttpResponse> focusOnWxPublic(@Body RequestBody body);

    @POST("api/user/updateAnchorAnswersStatus")
    Observable<HttpResponse<com.eltalin.base.network.entity.logout.LogoffEntity>> updateAnchorAnswersStatus(@Body RequestBody body);

    @POST(ApiConstant.AccountApi.POST_IS_FOLLOW)
    Observable<HttpResponse<com.eltalin.base.network.entity.message.IsFollowResponse>> postIsFollow(@Body RequestBody body);

    @POST(ApiConstant.AccountApi.POST_FOLLOW_OR_UNFOLLOW_USER)
    Observable<HttpResponse<Object>> postFollowOrUnfollowUser(@Body RequestBody body);

    // the personal center's video and auto-match switches
    @POST("api/set/setVideoOnline")
    Observable<HttpResponse<Object>> setVideoOnline(@Body RequestBody body);

    @POST("api/set/setCallMatch")
    Observable<HttpResponse<Object>> setAutoMatchOnline(@Body RequestBody body);
    @POST("api/user/relation/followlist")
    Observable<HttpResponse<java.util.List<com.eltalin.base.network.entity.mine.MineUserList>>> friendList(@Body RequestBody body);
    // region codes, phone change.
    @GET("api/sys/getAreaCode")
    Observable<HttpResponse<com.eltalin.base.network.entity.login.country.GetZoneResponse>> getCountryOrZoneCode();

    @POST(ApiConstant.AccountApi.API_USER_MODIFYTEL)
    Observable<HttpResponse<Object>> modifyTel(@Body RequestBody body);

    // deleting the account.
    @GET(ApiConstant.AccountApi.API_USER_LOGOFF_TIP)
    Observable<HttpResponse<com.eltalin.base.network.entity.logout.LogOffTipEntity>> getLogOffTip();

    @GET(ApiConstant.AccountApi.API_USER_LOGOFFREASON)
    Observable<HttpResponse<com.eltalin.base.network.entity.logout.LogOffReasonEntity>> logOffReason();

    @POST(ApiConstant.AccountApi.API_USER_VERIFYPASSWORD)
    Observable<HttpResponse<Map<String, String>>> verifyPassword(@Body RequestBody body);

    @POST(ApiConstant.AccountApi.API_USER_LOGOFF)
    Observable<HttpResponse<com.eltalin.base.network.entity.logout.LogoffEntity>> logoff(@Body RequestBody body);

    @POST(ApiConstant.AccountApi.API_COMPLAINT)
    Observable<HttpResponse> complaint(@Body RequestBody body);

    @GET("api/user/relation/blacklist")
    Observable<HttpResponse<java.util.List<com.eltalin.base.network.entity.sysconfig.BlackListEntry>>> blackList(@Query("page") int page, @Query("rows") int rows);

    @POST("api/user/relation/cancelblack")
    Observable<HttpResponse> cancelBlack(@Body RequestBody body);

    @POST(ApiConstant.AccountApi.API_RELATION_INFORM)
    Observable<HttpResponse<Object>> relationInform(@Body RequestBody body);
    // sub-accounts and Google/Facebook binding
    @POST("api/user/info/addChildAccount")
    Observable<HttpResponse<com.eltalin.base.network.entity.login.UserLoginInfo>> addChildAccount(@Body RequestBody body);

    @POST("api/user/info/changeAccount")
    Observable<HttpResponse<com.eltalin.base.network.entity.login.UserLoginInfo>> changeAccount(@Body RequestBody body);

    @POST("api/login/otherBind")
    Observable<HttpResponse> otherBin(@Body RequestBody body);

    // the address the user shows to one chat partner
    @POST("api/user/setAddress")
    Observable<HttpResponse<Object>> setAddress(@Body RequestBody body);

    // user search by account id
    @GET(com.eltalin.base.network.config.ApiConstant.AccountApi.API_SEARCHUSER)
    Observable<HttpResponse<java.util.List<com.eltalin.base.network.entity.sayu.SearchUser>>> searchUser(@Query("key") String key, @Query("page") int page, @Query("pageSize") int pageSize);

    @POST(com.eltalin.base.network.config.ApiConstant.AccountApi.API_USER_VISITORLIST)
    Observable<HttpResponse<com.eltalin.base.network.entity.mine.VisitorEntry>> visitorlist(@Body RequestBody body);

    // the profile page and its tabs (paths of ApiConstant where it names them)
    @GET(ApiConstant.AccountApi.API_USER_CALL_GUIDE)
    Observable<HttpResponse<com.eltalin.base.network.entity.main.CallGuideEntry>> getCallGuide(@Query("targetUid") String targetUid);

    @POST("api/user/inviteRealName")
    Observable<HttpResponse> inviteRealName(@Body RequestBody body);

    @GET(ApiConstant.AccountApi.API_LISTALBUM)
    Observable<HttpResponse<java.util.List<com.eltalin.base.network.entity.user.PersonalDetailAlbum>>> listAlbum(@Query("targetUid") String targetUid, @Query("containVideo") boolean containVideo, @Query("containAvatar") boolean containAvatar);

    @GET(ApiConstant.AccountApi.API_USER_INFO_LOADRICHESCHARMHEARTBEATS)
    Observable<HttpResponse<com.eltalin.base.network.entity.user.AccountInfoBean>> loadRichesCharmHeartbeats(@Query("targetUid") String targetUid);

    @POST(ApiConstant.AccountApi.API_USER_INFO_THUMBUPCARD)
    Observable<HttpResponse> thumbUpCard(@Body RequestBody body);

    @GET(ApiConstant.AccountApi.API_GET_LABEL_INFO_BY_UID)
    Observable<HttpResponse<com.eltalin.base.network.entity.user.BigLabelShellEntry>> getLabelInfoByUid(@Query("targetUid") String targetUid);

    @GET(ApiConstant.AccountApi.API_GET_PERSON_DATA)
    Observable<HttpResponse<java.util.List<com.eltalin.base.network.entity.user.PersonLabelBean>>> getPersonalData(@Query("targetUid") String targetUid);

    @GET("api/user/info/getEditUserInfo")
    Observable<HttpResponse<com.eltalin.base.network.entity.user.BigLabelShellEntry>> getEditUserInfo();

    @GET(ApiConstant.AccountApi.API_GET_RELATIONSHIP_GROUP_INFO)
    Observable<HttpResponse<com.eltalin.base.network.entity.user.RelationshipGroup>> getRelationshipGroupInfo(@Query("targetUid") String targetUid);

    @GET(ApiConstant.AccountApi.API_MINE_GET_ACHIEVE)
    Observable<HttpResponse<com.eltalin.base.network.entity.user.AchieveBaseBean>> getAchievementList(@Query("targetUid") String targetUid);

    @GET("api/user/getCarList")
    Observable<HttpResponse<java.util.List<com.eltalin.base.network.entity.main.CarEntry>>> carList(@Query("targetUid") String targetUid, @Query("page") int page, @Query("pageSize") int pageSize);

    @GET(ApiConstant.AccountApi.API_USER_GAME_LIST)
    Observable<HttpResponse<java.util.List<com.eltalin.base.network.entity.main.GameEntry>>> gameList(@Query("targetUid") String targetUid, @Query("page") int page, @Query("pageSize") int pageSize);

    @GET(ApiConstant.AccountApi.API_USER_GIFT_WALLLIST)
    Observable<HttpResponse<com.eltalin.base.network.entity.user.GiftListEneity>> loadGiftWallList(@Query("targetUid") String targetUid, @Query("page") int page, @Query("pageSize") int pageSize);

    // the profile's "more" page
    @GET(ApiConstant.AccountApi.API_HEADGETCONFIGURE)
    Observable<HttpResponse<com.eltalin.base.network.entity.user.PersonalMoreEntity>> headgetconfigure(@Query("targetUid") String targetUid);

    @POST(ApiConstant.AccountApi.API_USER_CLEARTODAYVISITORS)
    Observable<HttpResponse> clearTodayVisitors(@Body RequestBody body);

    @POST(ApiConstant.AccountApi.API_USER_SETREMARK)
    Observable<HttpResponse> setRemark(@Body RequestBody body);

    // a friend's online reminder
    @POST("api/user/relation/setFriendOnlineTips")
    Observable<HttpResponse<String>> setFriendOnLineTips(@Body RequestBody body);

    // a user's gifts (the gift page), the voice sample's text, the relatives invitations and their records
    @POST(ApiConstant.AccountApi.API_PERSONAL_MYGIFT)
    Observable<HttpResponse<java.util.List<com.eltalin.base.network.entity.user.PersonalDetailGifts>>> myGift(@Body RequestBody body);

    @GET(ApiConstant.AccountApi.API_GET_AUDIO_TEMPLATE)
    Observable<HttpResponse<java.util.Map<String, String>>> getAudioTemplate();

    @GET(ApiConstant.AccountApi.API_GET_INVITATION_RECORD)
    Observable<HttpResponse<com.eltalin.base.network.entity.user.InvitationRecord>> getInvitationRecord(@Query("queryType") int queryType, @Query("page") int page, @Query("rows") int rows);

    @GET(ApiConstant.AccountApi.API_GET_UNBIND_RECORD)
    Observable<HttpResponse<com.eltalin.base.network.entity.user.InvitationRecord>> getUnbindRecord(@Query("page") int page, @Query("rows") int rows);

    @GET(ApiConstant.AccountApi.API_GET_REPEAT_BIND_PRICE)
    Observable<HttpResponse<com.eltalin.base.network.entity.user.RepeatBindPriceBean>> getRepeatBindPrice(@Query("id") int id);

    @POST(ApiConstant.AccountApi.API_HANDLER_BIND_INVITATION)
    Observable<HttpResponse<Object>> handlerBindInvitation(@Body RequestBody body);

    @POST(ApiConstant.AccountApi.API_HANDLER_UN_BIND_INVITATION)
    Observable<HttpResponse<Object>> handlerUnbindInvitation(@Body RequestBody body);

    @POST(ApiConstant.AccountApi.API_HANDLER_REPEAT_BIND_INVITATION)
    Observable<HttpResponse<Object>> handlerRepeatBindInvitation(@Body RequestBody body);

    @POST(ApiConstant.AccountApi.API_APPLY_REPEAT_BIND_INVITATION)
    Observable<HttpResponse<Object>> applyRepeatBindInvitation(@Body RequestBody body);

    // the real-person avatar check (a liveness order, the comparison of its photo with the avatar)
    @POST(ApiConstant.AccountApi.API_POST_SAYU_REALAUTH)
    Observable<HttpResponse<com.eltalin.base.network.entity.user.FaceVerifyInfo>> realAuth(@Body RequestBody body);

    @POST("api/user/getFaceVerifySign")
    Observable<HttpResponse<com.eltalin.base.network.entity.user.FaceVerifyInfo>> getFaceVerifySign(@Body RequestBody body);

    // room search (ApiConstant's API_SEARCHROOM) and the real-name state
    @GET(com.eltalin.base.network.config.ApiConstant.AccountApi.API_SEARCHROOM)
    Observable<HttpResponse<java.util.List<com.eltalin.base.network.entity.sayu.SearchChatRoom>>> searchRoom(@Query("key") String key, @Query("page") int page, @Query("pageSize") int pageSize);

    @GET("api/user/queryRealName")
    Observable<HttpResponse<com.eltalin.base.network.entity.user.RealName>> queryRelaName();

    // the profile editor
    @GET(ApiConstant.AccountApi.API_MINE_GETFULLINFO)
    Observable<HttpResponse<com.eltalin.base.network.entity.user.PersonalDetail>> getUserFullInfo(@Query("targetUid") String targetUid);

    @GET(ApiConstant.AccountApi.API_GET_SELECT_PARAMS_LIST)
    Observable<HttpResponse<com.eltalin.base.network.entity.user.PersonalSelectParamsEntity>> getSelectParameterList();

    @POST(ApiConstant.AccountApi.API_UPDATEPORTRAIT)
    Observable<HttpResponse> updatePortrait(@Body RequestBody body);

    @POST(ApiConstant.AccountApi.API_EDIT_COVER_VIDEO)
    Observable<HttpResponse<Object>> editCoverVideo(@Body RequestBody body);

    @POST(ApiConstant.AccountApi.API_USER_DELALBUMPIC)
    Observable<HttpResponse> delAlbumPic(@Body RequestBody body);

    @POST("api/user/faceRecognitionOnPassed")
    Observable<HttpResponse<Void>> faceRecognitionOnPassed(@Body RequestBody body);

    @GET(ApiConstant.AccountApi.API_GET_LABEL_BY_PID)
    Observable<HttpResponse<com.eltalin.base.network.entity.user.SmallLabelShellEntry>> getSmallLabelByPid(@Query("pid") int pid);
}
