/*
 * The Mine API of the server (Retrofit): wallet, notice settings, greetings, payment and profile calls
 * (paths as MineModule names them). Answers that no screen reads are typed Object.
 */
package com.eltalin.base.network.service;

import com.eltalin.base.network.entity.FirstRechargeMessageBean;
import com.eltalin.base.network.entity.IncomeEntity;
import com.eltalin.base.network.entity.VoiceVideoSwitchInfo;
import com.eltalin.base.network.entity.mine.PersonalTagBean;
import com.eltalin.base.network.entity.mine.skill.CustomizeGreetMsgList;
import com.eltalin.base.network.entity.user.DressUpResponse;
import com.eltalin.base.network.entity.user.TodayFateEntry;
import com.eltalin.network.response.HttpResponse;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

public interface MineService {
    @GET("api/user/purse/assets")
    Observable<HttpResponse<com.eltalin.base.network.entity.mine.wallet.WalletEntry>> wallet(@Query("isShowCash") boolean isShowCash);

    @GET("/api/user/info/videoShow/income")
    Observable<HttpResponse<IncomeEntity>> checkIncome();

    @GET("api/user/purse/assets")
    Observable<HttpResponse<com.eltalin.base.network.entity.mine.wallet.WalletEntry>> wallet(@Query("isShowCash") boolean isShowCash, @Query("orderId") String orderId);

    @POST("api/sayu/greet")
    Observable<HttpResponse<Object>> greet(@Body RequestBody body);

    @POST("api/set/setNotice")
    Observable<HttpResponse<Object>> setNotice(@Body RequestBody body);

    @GET("api/set/getNoticeInfo")
    Observable<HttpResponse<com.eltalin.base.network.entity.mine.setting.NoticePrivateInfo>> getNoticeInfo();

    @POST("api/payment/list")
    Observable<HttpResponse<java.util.List<com.eltalin.base.network.entity.vip.VipRechargeEntity>>> payMentList(@Body RequestBody body);

    @POST("api/user/relation/sendGuard")
    Observable<HttpResponse<Object>> sendGuard(@Body RequestBody body);

    @GET("api/user/info/getUserAccountInfo")
    Observable<HttpResponse<Object>> getAccountInfo();

    @GET("api/user/info/randomNickname")
    Observable<HttpResponse<com.eltalin.base.network.entity.user.RandomNickNameEntity>> randomNickname();

    @GET("api/user/info/getMySimple")
    Observable<HttpResponse<com.eltalin.base.network.entity.user.PersonalDetail>> getMineUserInfo();

    @POST("api/sms/uploadVoiceVerifyCodeToShuMei")
    Observable<HttpResponse<Object>> updateVoice(@Body RequestBody body);

    @POST("api/user/info/updateAlbum")
    Observable<HttpResponse<Object>> updateAlbum(@Body RequestBody body);

    @GET("api/skill/getAdmitSkillCategory")
    Observable<HttpResponse<Object>> getAdmitSkillCategory();

    @GET("api/user/support/toPage")
    Observable<HttpResponse<String>> supportToPage();

    @POST("api/set/setTransferSetting")
    Observable<HttpResponse<Object>> setTransferSetting(@Body RequestBody body);

    @GET("api/set/getTransferSetting")
    Observable<HttpResponse<com.eltalin.base.network.entity.user.TransferSettingEntity>> getTransferSetting();

    @GET("api/user/info/getMainChildAccountList")
    Observable<HttpResponse<com.eltalin.base.network.entity.user.AccountEntry>> getAllAccount();

    @GET("/api/user/info/getMaterialsReviewData")
    Observable<HttpResponse<PersonalTagBean>> getPersonalTag(@Query("uid") String uid);

    @POST("/api/user/info/videoShow/delete")
    Observable<HttpResponse<Object>> delPersonalVideo(@Body RequestBody body);

    @POST("api/payment/addOrder")
    Observable<HttpResponse<com.eltalin.base.network.entity.recharge.PayResponse>> userRecharge(@Body RequestBody body);

    @GET("api/user/purse/listFlowRecords")
    Observable<HttpResponse<java.util.List<com.eltalin.base.network.entity.mine.wallet.WalletDetialList>>> walletList(@Query("orderId") String orderId, @Query("page") int page, @Query("rows") int rows, @Query("type") int type);

    @POST("api/dyn/notice/set")
    Observable<HttpResponse<Object>> dynamicNoticeSet(@Body RequestBody body);

    @POST("api/user/relation/messageContent")
    Observable<HttpResponse<Object>> messageContent(@Body RequestBody body);

    @GET("api/dyn/notice/set")
    Observable<HttpResponse<java.util.List<com.eltalin.base.network.entity.DynamicNoticeSettingBean>>> getDynamicNoticeSet(@Query("targetUid") String targetUid);

    @POST("api/chat/support/setCustomizeGreetMsg")
    Observable<HttpResponse<Object>> setCustomizeGreetMsg(@Body RequestBody body);

    @POST("api/chat/support/editCustomizeGreetMsg")
    Observable<HttpResponse<Object>> editCustomizeGreetMsg(@Body RequestBody body);

    @GET("api/chat/support/getCustomizeGreetMsg")
    Observable<HttpResponse<CustomizeGreetMsgList>> getCustomizeGreetMsg(@Query("type") int type);

    @GET("api/user/purse/blackVipInfo")
    Observable<HttpResponse<com.eltalin.base.network.entity.mine.wallet.BlackGoldVipInfoEntry>> getBlackVipInfo();

    @GET("api/user/vip/topPrivilegeUserList")
    Observable<HttpResponse<com.eltalin.base.network.entity.user.TopPrivilegeUserEntity>> getTopPrivilegeUserList();

    @GET("api/sayu/multiPersonVoiceList")
    Observable<HttpResponse<Object>> getMultiPersonVoiceList();

    @GET("api/set/getNoticeInfo")
    Observable<HttpResponse<com.eltalin.base.network.entity.mine.setting.NoticePrivateInfo>> getDisturbTime();

    @POST("api/user/purse/deleteFlowRecords")
    Observable<HttpResponse<Object>> deleteFlowRecords(@Body RequestBody body);

    @GET("api/user/purse/getFilterList")
    Observable<HttpResponse<java.util.List<com.eltalin.base.network.entity.mine.wallet.WalletScreenEntry>>> getFilterList(@Query("appType") int appType);

    @GET("api/user/info/getDressUp")
    Observable<HttpResponse<DressUpResponse>> getDressUp(@Query("uid") int uid);

    @GET("api/greet/getTodayFatePop")
    Observable<HttpResponse<TodayFateEntry>> getTodayFatePop();

    @GET("api/greet/getCityMatchPop")
    Observable<HttpResponse<com.eltalin.base.network.entity.user.CityPairEntry>> getCityMatchPop();

    @POST("api/greet/sendCityMatch")
    Observable<HttpResponse<HttpResponse<Object>>> sendCityMatch(@Body RequestBody body);

    @GET("/api/user/info/getCallSwitchStatus")
    Observable<HttpResponse<VoiceVideoSwitchInfo>> getVoiceVideoSwitchInfo();

    @POST("api/greet/sendTodayFate")
    Observable<HttpResponse<Object>> sendTodayFate(@Body RequestBody body);

    @GET("api/chat/call/matchVideoPopup")
    Observable<HttpResponse<java.util.List<com.eltalin.base.network.entity.VideoPupImageEntity>>> matchVideoPopup();

    @GET("/api/user/firstAndRechargeGuidance/info")
    Observable<HttpResponse<FirstRechargeMessageBean>> checkOneYuanRecharge();

    @POST("api/user/checkUserList")
    Observable<HttpResponse<Object>> checkUserList(@Body RequestBody body);

    @GET("api/chat/call/missedCallPopUps")
    Observable<HttpResponse<Object>> missedCallPopUps();

    // a friend invited to the user's family
    @POST(com.eltalin.base.network.config.ApiConstant.UnionApi.API_FAMILY_INVITE_JOIN)
    Observable<HttpResponse<Object>> inviteToJoinTheFamily(@Body RequestBody body);
}
