/*
 * The Sayu API of the server (Retrofit); its calls come in with the screens that make them.
 */
package com.eltalin.base.network.service;

import com.eltalin.base.network.entity.sayu.NearBySayu;
import com.eltalin.base.network.entity.call.VoiceCallingEntity;
import com.eltalin.base.network.entity.sayu.LoveGodSwitchBean;
import java.util.List;
import okhttp3.RequestBody;
import retrofit2.http.Query;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.GET;
import rx.Observable;
import com.eltalin.network.response.HttpResponse;

public interface SayuService {
    // the say-hi helper, the voice users and the nearby users.
    @GET("api/greet/getGreetHidePop")
    Observable<HttpResponse<LoveGodSwitchBean>> getLoveGodSwitch();

    @POST("api/greet/setGreetHidePop")
    Observable<HttpResponse<Object>> responseLoveGodDialogResult(@Body RequestBody body);

    @GET("api/sayu/recSayuList")
    Observable<HttpResponse<List<VoiceCallingEntity>>> recSayuList();

    @GET("api/sayu/listNearby")
    Observable<HttpResponse<List<NearBySayu>>> listNearby(@Query("latAndLon") String latAndLon, @Query("cityCode") String cityCode,
                                                          @Query("rows") int rows, @Query("page") int page);

    @POST(com.eltalin.base.network.config.ApiConstant.SayUApi.API_UPLOAD_SEVEN_DAY_GIFT_PACKAGE_LOOK)
    Observable<com.eltalin.network.response.HttpResponse<Object>> uploadSevenDayGiftPackageLook(@Body RequestBody body);

    @GET("api/sayu/getEntertainmentFriends")
    Observable<HttpResponse<com.eltalin.base.network.entity.sayu.EntertainmentFriends>> getEntertainmentFriends();
    // the home tab
    @retrofit2.http.GET(com.eltalin.base.network.config.ApiConstant.SayUApi.API_GET_HOME_TAB_LIST)
    Observable<HttpResponse<List<com.eltalin.base.network.entity.sayu.HomeTabEntity>>> getHomeTabList();

    @retrofit2.http.GET(com.eltalin.base.network.config.ApiConstant.MineApi.API_SAYU_MULTIPERSON_VOICELIST)
    Observable<HttpResponse<com.eltalin.base.network.entity.sayu.IndexMakeFriendBaseBean>> getMultiPersonVoiceListNew();

    @retrofit2.http.GET(com.eltalin.base.network.config.ApiConstant.SayUApi.API_SAYU_INDEX_CONFIG)
    Observable<HttpResponse<com.eltalin.base.network.entity.main.IndexConfigBean>> indexShowConfig();

    @retrofit2.http.GET(com.eltalin.base.network.config.ApiConstant.SayUApi.API_SAYU_INFIRST)
    Observable<HttpResponse<com.eltalin.base.network.entity.sayu.sayhi.SayHiAndThunderInFirst>> inFirst();

    @POST(com.eltalin.base.network.config.ApiConstant.SayUApi.API_DOINFIRST)
    Observable<com.eltalin.network.response.HttpResponse> doInFirst(@Body RequestBody body);

    @retrofit2.http.GET(com.eltalin.base.network.config.ApiConstant.SayUApi.API_SAYU_ONLINE_STATUS)
    Observable<HttpResponse<com.eltalin.base.network.entity.sayu.SayuOnlineStatus>> getSayuOnlineStatus();

    @retrofit2.http.GET(com.eltalin.base.network.config.ApiConstant.SayUApi.API_SEVEN_DAY_STATUS)
    Observable<HttpResponse<com.eltalin.base.network.entity.sayu.SevenDayEntity>> getSevenDayStatus();

    @retrofit2.http.GET(com.eltalin.base.network.config.ApiConstant.SayUApi.API_GET_GODDES_WELFARE_INFO)
    Observable<HttpResponse<com.eltalin.base.network.entity.sayu.GoddessWelfareAuthBean>> getGoddessWelfareInfo();

    // the filter dialog's groups.
    @GET(com.eltalin.base.network.config.ApiConstant.SayUApi.API_GETNEARBYFILTERARG)
    Observable<HttpResponse<com.eltalin.base.network.entity.sayu.ScreenObjectEntity>> getNearbyFilterArg();

    @GET(com.eltalin.base.network.config.ApiConstant.SayUApi.API_GETSAYULISTFILTERARG)
    Observable<HttpResponse<com.eltalin.base.network.entity.sayu.ScreenObjectEntity>> getSayuListFilterArg(@Query("type") String type);

    @GET(com.eltalin.base.network.config.ApiConstant.SayUApi.API_GETFILTERPARAM)
    Observable<HttpResponse<com.eltalin.base.network.entity.sayu.ScreenObjectEntity>> getFilterParam(@Query("labelId") int labelId);

    @POST(com.eltalin.base.network.config.ApiConstant.SayUApi.API_EDIT_GREETINGPANEL)
    Observable<HttpResponse<Object>> editGreetingPanel(@Body RequestBody body);

    // the video invitation card (type 0 home, 1 refresh, 2 chat; uid the chat partner) and greeting its user
    @retrofit2.http.GET(com.eltalin.base.network.config.ApiConstant.SayUApi.API_GET_INVITATION_VIDEO_DATA)
    Observable<HttpResponse<com.eltalin.base.network.entity.sayu.InvitationVideoEntity>> getInvitationVideoData(@retrofit2.http.Query("type") String type, @retrofit2.http.Query("uid") String uid);

    @retrofit2.http.POST(com.eltalin.base.network.config.ApiConstant.SayUApi.API_SAY_HI_VIDEO_SHOW)
    Observable<HttpResponse<Object>> sayHiVideoShow(@retrofit2.http.Body okhttp3.RequestBody body);

    // the make-friend lists
    @retrofit2.http.GET(com.eltalin.base.network.config.ApiConstant.SayUApi.API_FRIENDLIST)
    Observable<HttpResponse<List<com.eltalin.base.network.entity.sayu.MakeFriendEntity>>> friendList(@retrofit2.http.Query("labelId") int labelId, @retrofit2.http.Query("filters") String filters, @retrofit2.http.Query("page") int page, @retrofit2.http.Query("pageSize") int pageSize);

    // a video goddess's card was tapped (chatType 1 a goddess card, 2 several)
    @POST("api/user/newVideoGoddess/jumpUserInfo")
    Observable<HttpResponse<Object>> statisticsGoddessClickInfo(@Body RequestBody body);

    @POST("api/chatRoom/extension/chatRoomRankList")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.ChatRoomRankResponse>> getRoomRankingList(@Body RequestBody body);

    // the find tab (call lists by content type 1 video, 2 voice; the hourly recommendation; the gift wall)
    @GET(com.eltalin.base.network.config.ApiConstant.SayUApi.API_FIND_CALL_LIST)
    Observable<HttpResponse<List<com.eltalin.base.network.entity.sayu.FindCallBean>>> findCallList(@Query("contentType") int contentType, @Query("page") int page, @Query("pageSize") int pageSize);

    @GET(com.eltalin.base.network.config.ApiConstant.SayUApi.API_SAYU_RECOMMENDHOURLIST)
    Observable<HttpResponse<List<com.eltalin.base.network.entity.sayu.SayuListEntity>>> recommendHourList();

    @GET(com.eltalin.base.network.config.ApiConstant.SayUApi.API_FINDGIFTWALLINFO)
    Observable<HttpResponse<com.eltalin.base.network.entity.sayu.FindGiftWallInfo>> findGiftWallInfo();

    // the evaluation page of an ended call
    @GET(com.eltalin.base.network.config.ApiConstant.SayUApi.API_SAYU_CALL_EVALUATE_INFO)
    Observable<HttpResponse<com.eltalin.base.network.entity.sayu.CallEndInfoBean>> callEvaluateInfo(@Query("channelName") String channelName);

    @POST(com.eltalin.base.network.config.ApiConstant.SayUApi.API_SAYU_CALL_EVALUATE)
    Observable<HttpResponse<Object>> evaluateCall(@Body RequestBody body);

    // the rankings (users by period and kind, gifts, the luck board, the hall of fame)
    @GET(com.eltalin.base.network.config.ApiConstant.SayUApi.API_LIST_BOARD)
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.ChatRoomUserRankResponse>> getRankingListBoard(@Query("period") String period, @Query("type") String type, @Query("hideMineInfo") boolean hideMineInfo);

    @GET(com.eltalin.base.network.config.ApiConstant.SayUApi.API_LIST_LISTUCOINBOARD)
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.ChatRoomUserRankResponse>> getUCoinListBoard(@Query("period") String period, @Query("type") String type, @Query("hideMineInfo") boolean hideMineInfo);

    @GET(com.eltalin.base.network.config.ApiConstant.SayUApi.API_LIST_FENG_YUN_RANK)
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.ChatRoomFengYunRankBean>> getRankingListBoardByFengYun(@Query("type") String type);

    @GET(com.eltalin.base.network.config.ApiConstant.SayUApi.API_LIST_RANK_GIFT)
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.ChatRoomGiftRankResponse>> getGiftRankingList(@Query("kind") int kind, @Query("type") int type, @Query("page") int page, @Query("pageSize") int pageSize);

    @GET(com.eltalin.base.network.config.ApiConstant.SayUApi.API_LIST_RANK_GIFT_DETAIL)
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.ChatRoomGiftRankResponse>> getGiftRankingListDetail(@Query("type") int type, @Query("giftId") int giftId, @Query("page") int page, @Query("pageSize") int pageSize);

    @GET(com.eltalin.base.network.config.ApiConstant.SayUApi.API_LIST_HALL_FAME)
    Observable<HttpResponse<List<com.eltalin.base.network.entity.sayu.HallOfFameEntity>>> loadHallFameList(@Query("coinsType") int coinsType, @Query("periodsType") int periodsType, @Query("rankType") int rankType, @Query("page") int page, @Query("pageSize") int pageSize);

    // the confession wall (the top card, pages of confessions and of a confession's comments, a detail,
    // likes, comments and replies, posting and deleting, the rules)
    @GET(com.eltalin.base.network.config.ApiConstant.SayUApi.API_TOPINFO)
    Observable<HttpResponse<com.eltalin.base.network.entity.sayu.ConfessionInfo>> topInfo();

    @GET(com.eltalin.base.network.config.ApiConstant.SayUApi.API_CONFESSIONLIST)
    Observable<HttpResponse<com.eltalin.base.network.entity.sayu.ConfessionListInfo>> confessionList(@Query("page") int page, @Query("pageSize") int pageSize);

    @GET(com.eltalin.base.network.config.ApiConstant.SayUApi.API_CONFESSIONDETAIL)
    Observable<HttpResponse<com.eltalin.base.network.entity.sayu.ConfessionInfo>> confessionDetail(@Query("confessionId") String confessionId);

    @GET(com.eltalin.base.network.config.ApiConstant.SayUApi.API_CONFESSIONCOMMENTLIST)
    Observable<HttpResponse<com.eltalin.base.network.entity.sayu.ConfessionCommentList>> confessionCommentList(@Query("confessionId") String confessionId, @Query("page") int page, @Query("pageSize") int pageSize);

    @POST(com.eltalin.base.network.config.ApiConstant.SayUApi.API_SETLIKESTATUS)
    Observable<HttpResponse> setLikeStatus(@Body RequestBody body);

    @POST(com.eltalin.base.network.config.ApiConstant.SayUApi.API_REPLYADD)
    Observable<HttpResponse<com.eltalin.base.network.entity.sayu.CommentBean>> replyAdd(@Body RequestBody body);

    @POST(com.eltalin.base.network.config.ApiConstant.SayUApi.API_REPLYDELETE)
    Observable<HttpResponse> replyDelete(@Body RequestBody body);

    @POST(com.eltalin.base.network.config.ApiConstant.SayUApi.API_DELETE)
    Observable<HttpResponse> delete(@Body RequestBody body);

    @POST(com.eltalin.base.network.config.ApiConstant.SayUApi.API_PUSH_CONFESSION)
    Observable<HttpResponse<com.eltalin.base.network.entity.sayu.ConfessionPushSuccess>> pushConfession(@Body RequestBody body);

    @GET(com.eltalin.base.network.config.ApiConstant.SayUApi.API_QUERY_CONFESSSION_SETS)
    Observable<HttpResponse<com.eltalin.base.network.entity.sayu.ConfesssionSets>> queryConfesssionSets();
}
