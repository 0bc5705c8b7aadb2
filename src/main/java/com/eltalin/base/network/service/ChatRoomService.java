/*
 * The ChatRoom API of the server (Retrofit): room types and lists, the user's rooms, banners, room
 * settings, game rooms, and joining a room (paths as ChatRoomModule names them).
 */
package com.eltalin.base.network.service;

import com.eltalin.base.network.entity.MyChatRoomInfo;
import com.eltalin.base.network.entity.chatroom.BannerResponse;
import com.eltalin.base.network.entity.chatroom.ChatRoomBasicInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomType;
import com.eltalin.base.network.entity.chatroom.GameRoomResponse;
import com.eltalin.base.network.entity.chatroom.GameTypeResponse;
import com.eltalin.base.network.entity.chatroom.GetRoomSettingResponse;
import com.eltalin.base.network.entity.chatroom.UpdateRoomTypeResponse;
import com.eltalin.network.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

public interface ChatRoomService {
    @GET("api/chatRoom/getChatRoomTypeList")
    Observable<HttpResponse<ArrayList<ChatRoomType>>> getChatRoomTypeList(@Query("type") int type);

    @GET("api/chatRoom/getMyRoom")
    Observable<HttpResponse<MyChatRoomInfo>> getMyRoom();

    @POST("api/chatRoom/getChatRoomList")
    Observable<HttpResponse<ArrayList<ChatRoomBasicInfo>>> getChatRoomList(@Body RequestBody body);

    @GET("api/chatRoom/game/getGameRoomList")
    Observable<HttpResponse<List<GameRoomResponse>>> getGameRoomList(@Query("page") int page, @Query("size") int size);

    @GET("api/chatRoom/music/getHotSongList")
    Observable<HttpResponse<ArrayList<com.eltalin.base.network.entity.chatroom.HotSongInfo>>> getHotSongList(@Query("keyword") String keyword, @Query("page") int page, @Query("size") int size);

    @GET("api/chatRoom/getBannerList")
    Observable<HttpResponse<BannerResponse>> getBannerList(@Query("type") int type);

    @GET("api/mychatRoom/getAllRankPhotoList")
    Observable<HttpResponse<List<String>>> getAllRankPhotoList();

    @POST("api/chatRoom/setChatRoom")
    Observable<HttpResponse<Object>> postSetChatRoom(@Body RequestBody body);

    @GET("api/chatRoom/getRoomSetting")
    Observable<HttpResponse<GetRoomSettingResponse>> getRoomSetting();

    @GET("api/chatRoom/game/getGameTypeList")
    Observable<HttpResponse<List<GameTypeResponse>>> getGameTypeList();

    @POST("api/chatRoom/game/matchGameRoom")
    Observable<HttpResponse<ChatRoomDetailInfo>> matchGameRoom(@Body RequestBody body);

    @POST("api/chatRoom/game/createGameRoom")
    Observable<HttpResponse<ChatRoomDetailInfo>> createGameRoom(@Body RequestBody body);

    @POST("api/chatRoom/game/updateRoomType")
    Observable<HttpResponse<UpdateRoomTypeResponse>> updateRoomType(@Body RequestBody body);

    @POST("api/chatRoom/getChatRoomSeatInfoList")
    Observable<HttpResponse<ArrayList<com.eltalin.base.network.entity.chatroom.ChatRoomSeatInfo>>> getChatRoomSeatInfoList(@Body RequestBody body);

    @POST("api/chatRoom/getMembersByPage")
    Observable<HttpResponse<ArrayList<com.eltalin.base.rxbus.chatroom.ChatRoomMemberOnlineInfo>>> getMembersByPage(@Body RequestBody body);

    @POST("api/mychatRoom/richesCharmRankingAll")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.ChatRoomUserRankResponse>> getChatRoomMemberRankList(@Body RequestBody body);

    @POST("api/chatRoom/getLineUpOnSeatList")
    Observable<HttpResponse<ArrayList<com.eltalin.base.network.entity.chatroom.ChatRoomQueueListData>>> getLineUpOnSeatRequest(@Body RequestBody body);

    @POST("api/chatRoom/lineUpOnSeat")
    Observable<HttpResponse<Object>> postLineUpOnSeatRequest(@Body RequestBody body);

    @POST("api/chatRoom/upAndDownSeat")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.ChatRoomSeatInfo>> postUpAndDownSeat(@Body RequestBody body);

    @POST("api/chatRoom/autoConnectMic")
    Observable<HttpResponse<Object>> postAutoConnectMic(@Body RequestBody body);

    @POST("api/chatRoom/joinRoom")
    Observable<HttpResponse<ChatRoomDetailInfo>> joinRoom(@Body RequestBody body);

    // the small game's share report
    @POST("api/chatRoom/chatRoomShare")
    Observable<HttpResponse<Object>> chatRoomShare(@Body RequestBody body);
    @GET("api/chatRoom/getRoomTypeListNew")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.RoomTypeClassListData>> getRoomTypeListNew(@Query("roomId") String roomId);

    @POST("api/chatRoom/createChatRoom")
    Observable<HttpResponse<ChatRoomDetailInfo>> createChatRoom(@Body RequestBody body);
    // the wish gifts of a chat room (today's wishes, pushing them, the gifts one may wish for)
    @POST("api/chatRoom/wishGift/getTodayWishGift")
    Observable<HttpResponse<List<com.eltalin.base.network.entity.chatroom.WishGiftData>>> getTodayWishGift(@Body RequestBody body);

    @POST("api/chatRoom/wishGift/pushTodayWishGift")
    Observable<HttpResponse<Object>> pushTodayWishGift(@Body RequestBody body);

    @POST("api/chatRoom/wishGift/getWishConfigList")
    Observable<HttpResponse<List<com.eltalin.base.network.entity.chatroom.WishGiftData>>> loadWishConfigList();

    // a combo gift sent in a room (no path constant in ApiConstant)
    @POST("api/chatRoom/sendComboGift")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.SendChatRoomComboGiftResponse>> sendComboGift(@Body RequestBody body);

    // a U-coin recharge order paid on a web page (ApiConstant's MineApi.API_USERRECHARGE)
    @POST("api/payment/addOrder")
    Observable<HttpResponse<com.eltalin.base.network.entity.recharge.PayCertificateInfo>> rechargeUBi(@Body RequestBody body);

    // room screens (ChatRoomActivity and its fragments, PK and headline dialogs)
    @POST("api/chatRoom/redBag/status")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.GrabRedEnvelopeBefore>> postGrabChatRoomRedBagStatus(@Body RequestBody body);

    // room screens: the room type switched from the room's more menu
    @POST("api/chatRoom/changeRoomType")
    Observable<HttpResponse<Object>> changeRoomType(@Body RequestBody body);

    @POST("api/chatRoom/redBag/send")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.CreateChatRoomRedBagResponse>> postSendChatRoomRedBag(@Body RequestBody body);

    @POST("api/chatRoom/redBag/grab")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.GrabRedEnvelope>> postGrabChatRoomRedBag(@Body RequestBody body);

    @POST("api/chatRoom/redBag/history")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.GetChatRoomRedBagHistoryResponse>> getChatRoomRedBagHistory(@Body RequestBody body);

    @POST("api/chatRoom/quitRoom")
    Observable<HttpResponse<Object>> leaveRoom(@Body RequestBody body);

    @POST("api/chatRoom/changeSeat")
    Observable<HttpResponse<Object>> changeSeat(@Body RequestBody body);

    @POST("api/chatRoom/activeConfirm")
    Observable<HttpResponse<Object>> checkActiveConfirm(@Body RequestBody body);

    @POST("api/chatRoom/getInfoByPubScreen")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.ChatRoomSeatInfo>> getInfoByPubScreen(@Body RequestBody body);

    @POST("api/chatRoom/headline")
    Observable<HttpResponse<com.eltalin.base.model.message.HeadlineBean>> getHeadline(@Body RequestBody body);

    @POST("api/chatRoom/grabHeadline")
    Observable<HttpResponse<com.eltalin.base.model.message.HeadlineBean>> postHeadLine(@Body RequestBody body);

    @POST("api/chatRoom/luckStar")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.LuckyStarChallenge>> getLuckStarData(@Body RequestBody body);

    @POST("api/chatRoom/innerPk/info")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.ChatRoomInnerPkInfo>> getInnerPkInfo(@Body RequestBody body);

    @POST("api/chatRoom/pk/info")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.ChatRoomPkInfoEntity>> getChatRoomPkInfo(@Body RequestBody body);

    @POST("api/chatRoom/pk/end")
    Observable<HttpResponse<Object>> endChatRoomPk(@Body RequestBody body);

    @POST("api/chatRoom/pk/banMic")
    Observable<HttpResponse<Object>> pkKickingRule(@Body RequestBody body);

    @POST("api/chatRoom/pk/openStatus")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.InviteOpenStatusEntity>> getOpenStatus(@Body RequestBody body);

    @POST("api/chatRoom/pk/setOpenStatus")
    Observable<HttpResponse<Object>> setOpenStatus(@Body RequestBody body);

    @POST("api/chatRoom/pk/timeConfig")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.ChatRoomPkTime>> getPkTimeConfig(@Body RequestBody body);

    @POST("api/chatRoom/pk/setTime")
    Observable<HttpResponse<Object>> setPkTimes(@Body RequestBody body);

    @POST("api/chatRoom/pk/matchInfo")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.MatchInfoEntity>> getMatchInfo(@Body RequestBody body);

    @POST("api/chatRoom/pk/inviteList")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.ChatRoomInviteListEntity>> getInvitePkRoomList(@Body RequestBody body);

    @POST("api/chatRoom/pk/list")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.LiveBroadcastList>> getPkList(@Body RequestBody body);

    @POST("api/chatRoom/pk/invite")
    Observable<HttpResponse<Object>> inviteChatRoomPk(@Body RequestBody body);

    @POST("api/live/pk/invite")
    Observable<HttpResponse<Object>> invitePk(@Body RequestBody body);

    @POST("api/chatRoom/pk/answerInvite")
    Observable<HttpResponse<Object>> agreeRejectInvitePk(@Body RequestBody body);

    // the games of a room
    @POST("api/chatRoom/game/getGameBank")
    Observable<HttpResponse<java.util.List<com.eltalin.base.network.entity.chatroom.ChatRoomGameBank>>> getChatRoomGameBank(@Body RequestBody body);

    @POST("api/chatRoom/game/getGameUserInfo")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.ChatRoomGameUserInfo>> getChatRoomGameUserInfo(@Body RequestBody body);

    @POST("api/chatRoom/game/checkUserRealName")
    Observable<HttpResponse<Object>> checkUserRealName(@Body RequestBody body);

    @POST("api/chatRoom/game/sitDown")
    Observable<HttpResponse<Object>> reportGameSitDown(@Body RequestBody body);

    @POST("api/chatRoom/game/standUp")
    Observable<HttpResponse<Object>> reportGameStandUp(@Body RequestBody body);

    @POST("api/chatRoom/game/saveGameResult")
    Observable<HttpResponse<Object>> saveChatRoomGameResult(@Body RequestBody body);

    @POST("api/chatRoom/game/uploadGroupGameResult")
    Observable<HttpResponse<Object>> uploadGroupPlayGameResult(@Body RequestBody body);

    @POST("api/chatRoom/game/kick")
    Observable<HttpResponse<Object>> sendChatRoomGameKick(@Body RequestBody body);

    @POST("api/chatRoom/luckyBug/getConfigInfo")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.game.LuckyBugConfigInfo>> getLuckyBugConfigInfo(@Body RequestBody body);

    @POST("api/chatRoom/luckyBug/bet")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.game.LuckyBugBet>> luckyBugBet(@Body RequestBody body);

    @POST("api/chatRoom/luckyBug/getRecordList")
    Observable<HttpResponse<java.util.List<com.eltalin.base.network.entity.chatroom.game.BlessingRecord>>> getRecordList(@Body RequestBody body);

    @POST("api/chatRoom/fruitGame/getNowGameInfo")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.game.FruitNowGameInfo>> getNowGameInfo(@Body RequestBody body);

    @POST("api/chatRoom/fruitGame/bet")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.game.GameBetResponse>> gameBet(@Body RequestBody body);

    @POST("api/chatRoom/fruitGame/getGameResult")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.game.GameResultEntity>> getGameResult(@Body RequestBody body);

    @POST("api/chatRoom/fruitGame/gameRule")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.game.FruitGameRules>> gameRule(@Body RequestBody body);

    @POST("api/chatRoom/fruitGame/getMyRecord")
    Observable<HttpResponse<java.util.List<com.eltalin.base.network.entity.chatroom.game.FruitMineRecordList>>> getMyRecord(@Body RequestBody body);

    @POST("api/chatRoom/fruitGame/getMagicGift")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.MagicGift>> getMagicGift(@Body RequestBody body);

    @POST("api/chatRoom/fruitGame/buyMagicGift")
    Observable<HttpResponse<Object>> buyMagicGift(@Body RequestBody body);

    @POST("api/chatRoom/turntable/getGemAccount")
    Observable<HttpResponse<com.eltalin.base.network.entity.turntable.GemHistoryResponse>> requestGetGemAccount(@Body RequestBody body);

    // room dialogs: the first-recharge or discount offer (no path constant in ApiConstant)
    @POST("api/chatRoom/getFirstRechargeOrDiscountInfo")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.FirstRechargeInfo>> firstRechargeOrDiscountInfo();

    // room dialogs: a user put out of the room (kickType 0 one hour, 1 a day, 2 for good), the room pinned to the top of
    // the lists, the fans notified (no path constants in ApiConstant)
    @POST("api/chatRoom/kickUser")
    Observable<HttpResponse<Object>> kickUser(@Body RequestBody body);

    @POST("api/chatRoom/getRoomTopInfo")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.GetRoomTopInfo>> getRoomTopInfo(@Body RequestBody body);

    @POST("api/chatRoom/setRoomTop")
    Observable<HttpResponse<Object>> setRoomTop(@Body RequestBody body);

    @POST("api/chatRoom/getNoticeTimes")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.ChatRoomNoticeTimesResponse>> noticeTimes();

    @POST("api/chatRoom/noticeFans")
    Observable<HttpResponse<Object>> noticeFans(@Body RequestBody body);

    // room dialogs: the room's managers (type 1 made, 0 no longer), its blacklist (the users put out for good)
    @POST("api/chatRoom/getManagerList")
    Observable<HttpResponse<java.util.ArrayList<com.eltalin.base.network.entity.chatroom.ManagerInfo>>> getManagerList(@Body RequestBody body);

    @POST("api/chatRoom/setOrCancelManager")
    Observable<HttpResponse<Object>> setOrCancelManager(@Body RequestBody body);

    @POST("api/chatRoom/getBlackList")
    Observable<HttpResponse<java.util.ArrayList<com.eltalin.base.network.entity.chatroom.ManagerInfo>>> getChatRoomBlackList(@Body RequestBody body);

    // the room's own screens (search, edit, info, lock)
    @GET("api/chatRoom/getEnterRoomRecordList")
    Observable<HttpResponse<List<com.eltalin.base.network.entity.chatroom.EnterRoomRecordBean>>> getEnterRoomRecordList();

    @POST("api/chatRoom/deleteEnterRoomRecord")
    Observable<HttpResponse<Object>> deleteChatRoomRecord();

    @GET("api/chatRoom/getChatRoomEditInfo")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.ChatRoomEditInfoResponse>> getChatRoomEditInfo(@Query("roomId") String roomId);

    @POST("api/chatRoom/updateChatRoomEditInfo")
    Observable<HttpResponse> updateChatRoomEditInfo(@Body RequestBody body);

    @GET("api/chatRoom/getMyRoomSetting")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.MyRoomSettingResponse>> getMyRoomSetting(@Query("roomId") String roomId);

    @POST("api/chatRoom/setMyRoomSetting")
    Observable<HttpResponse<Object>> setRoomSetting(@Body RequestBody body);

    @POST("api/chatRoom/collectRoom")
    Observable<HttpResponse> postCollectMyRoom(@Body RequestBody body);

    @POST("api/chatRoom/createChatRoom")
    Observable<HttpResponse> crateChatRoom(@Body RequestBody body);

    @POST("api/chatRoom/feedback")
    Observable<HttpResponse<Object>> postUploadChatRoomFeedBack(@Body RequestBody body);

    // the room's user card and its dialogs
    @POST("api/chatRoom/getMyChatRoomInfo")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.ChatRoomMemberDetailInfo>> getMyChatRoomInfo(@Body RequestBody body);

    @POST("api/chatRoom/getLuckGameList")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.ChatRoomActivityResponse>> getLuckGameList(@Body RequestBody body);

    @GET("api/chatRoom/getLuxuryDesc")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.LuxuryDescEntity>> getLuxuryDesc();

    @GET("api/chatRoom/getAchievementData")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.LuxuryDescEntity>> getChatRoomAchievementData(@Query("userId") String userId);

    @POST("api/chatRoom/task/receiveTaskRewards")
    Observable<HttpResponse<String>> receiveTaskRewards(@Body RequestBody body);

    @POST("api/chatRoom/vote/getVoteUserList")
    Observable<HttpResponse<java.util.ArrayList<com.eltalin.base.network.entity.chatroom.VoteUserInfo>>> getVoteUserList(@Body RequestBody body);

    @POST("api/chatRoom/vote/voteStart")
    Observable<HttpResponse<Object>> voteStart(@Body RequestBody body);

    @POST("api/chatRoom/vote/voteEnd")
    Observable<HttpResponse<Object>> voteEnd(@Body RequestBody body);

    // the live room (LiveChatRoomActivity)
    @POST("api/chatRoom/getChatRoomPeopleNum")
    Observable<HttpResponse<com.eltalin.base.rxbus.chatroom.ChatRoomMemberOnlineNumber>> getChatRoomPeopleNum(@Body RequestBody body);

    @POST("api/chatRoom/getFrontInfo")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.FrontInfoResponse>> getFrontInfo(@Body RequestBody body);

    @POST("api/chatRoom/getHornFreeNum")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.HornResultEntity>> getHornFreeNum(@Body RequestBody body);

    @POST("api/chatRoom/systemHorn")
    Observable<HttpResponse<Object>> postSystemHorn(@Body RequestBody body);

    @POST("api/chatRoom/getPkInfo")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.PkInfoResponse>> getPkInfo(@Body RequestBody body);

    @POST("api/chatRoom/getPkRankList")
    Observable<HttpResponse<List<com.eltalin.base.network.entity.chatroom.PkBossSeatResponse>>> getPkRankList(@Body RequestBody body);

    @POST("api/chatRoom/endPk")
    Observable<HttpResponse<Object>> endPK(@Body RequestBody body);

    @POST("api/chatRoom/getVideoChatRoomConfig")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.VideoChatRoomConfigResponse>> getVideoChatRoomConfig(@Body RequestBody body);

    @POST("api/chatRoom/magicChanges")
    Observable<HttpResponse<Object>> magicChanges(@Body RequestBody body);

    @POST("api/chatRoom/sendMessageForMagicChanges")
    Observable<HttpResponse<Object>> sendMessageForMagicChanges(@Body RequestBody body);

    @POST("api/chatRoom/turnGameInfo")
    Observable<HttpResponse<com.eltalin.base.network.entity.turntable.TurnTableGameInfo>> requestTurnGameInfo(@Body RequestBody body);

    @POST("api/chatRoom/startLive")
    Observable<HttpResponse<Object>> startLive(@Body RequestBody body);

    @POST("api/chatRoom/stopLive")
    Observable<HttpResponse<Object>> stopLive(@Body RequestBody body);

    @POST("api/chatRoom/task/getOnlineDurationTaskProgress")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.OnlineDurationTaskProgress>> getOnlineDurationTaskProgress(@Body RequestBody body);

    @POST("api/chatRoom/completeSendMsgTask")
    Observable<HttpResponse<Object>> completeSendMsgTask(@Body RequestBody body);

    @POST("api/chatRoom/getFirstEnterRoomReward")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.GetFirstEnterRoomReward>> getFirstEnterRoomReward(@Body RequestBody body);

    @POST("api/chatRoom/updateSeatPermission")
    Observable<HttpResponse<Object>> updateSeatPermission(@Body RequestBody body);

    @POST("api/chatRoom/setManager")
    Observable<HttpResponse<Object>> setManager(@Body RequestBody body);

    @POST("api/chatRoom/setMessageMute")
    Observable<HttpResponse<Object>> setMessageMute(@Body RequestBody body);

    @POST("api/live/pk/accept")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.AcceptPkResponse>> acceptPk(@Body RequestBody body);

    @POST("api/live/pk/refuse")
    Observable<HttpResponse<Object>> refusePk(@Body RequestBody body);

    @GET("api/chatRoom/ktv/getSongTabs")
    Observable<HttpResponse<List<com.eltalin.base.network.entity.chatroom.KtvSongTab>>> getKtvSongTabs();

    @POST("api/chatRoom/ktv/searchSong")
    Observable<HttpResponse<List<com.eltalin.base.network.entity.chatroom.SongInfo>>> searchSongs(@Body RequestBody body);

    @POST("api/chatRoom/ktv/getSongList")
    Observable<HttpResponse<List<com.eltalin.base.network.entity.chatroom.SongInfo>>> getSongListByType(@Body RequestBody body);

    @GET("api/chatRoom/ktv/getSongDetails")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.SongDetailsInfo>> getSongDetails(@Query("songCode") String songCode);

    @POST("api/chatRoom/ktv/spotSong")
    Observable<HttpResponse<Object>> spotSong(@Body RequestBody body);

    @GET("api/chatRoom/ktv/getSpotSongList")
    Observable<HttpResponse<List<com.eltalin.base.network.entity.chatroom.SongInfo>>> getSpotSongList(@Query("roomId") String roomId);

    @POST("api/chatRoom/ktv/cutSong")
    Observable<HttpResponse<Object>> cutSong(@Body RequestBody body);

    @POST("api/chatRoom/ktv/topOrDeleteSong")
    Observable<HttpResponse<Object>> topOrDeleteSong(@Body RequestBody body);

    @GET("api/chatRoom/ktv/getFeedbackTypeList")
    Observable<HttpResponse<List<com.eltalin.base.network.entity.chatroom.FeedbackInfo>>> getSongFeedbackTypeList();

    @POST("api/chatRoom/ktv/songFeedback")
    Observable<HttpResponse<Object>> songFeedback(@Body RequestBody body);

    // the room's backgrounds
    @POST("api/chatRoom/background/list")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.ChatRoomBackgroundListResponse>> getChatRoomBackgroundList(@Body RequestBody body);

    @POST("api/chatRoom/background/set")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.ChatRoomBackgroundType>> setChatRoomBackground(@Body RequestBody body);

    @POST("api/chatRoom/background/del")
    Observable<HttpResponse<Object>> delChatRoomBackground(@Body RequestBody body);

    @POST("api/chatRoom/background/upload")
    Observable<HttpResponse<Object>> uploadChatRoomBackground(@Body RequestBody body);

    // the room's bottom panel and its dialogs
    @POST("api/chatRoom/getChatRoomActivity")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.ChatRoomActivityResponse>> getChatRoomActivity(@Body RequestBody body);

    @POST("api/chatRoom/getMagicChangeMaterial")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.MagicChangeList>> getMagicChangeMaterial(@Body RequestBody body);

    @POST("api/chatRoom/getRobotInfo")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.RobotInfo>> getRobotInfo(@Body RequestBody body);

    @POST("api/chatRoom/innerPk/timeList")
    Observable<HttpResponse<ArrayList<com.eltalin.base.network.entity.chatroom.ChatRoomInnerPkSelectTimeBean>>> getInnerPkTimeList(@Body RequestBody body);

    @POST("api/chatRoom/innerPk/start")
    Observable<HttpResponse<Object>> startInnerPKMode(@Body RequestBody body);

    @POST("api/chatRoom/innerPk/rank")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.ChatRoomInnerPkRankResponse>> getInnerPKRank(@Body RequestBody body);
}
