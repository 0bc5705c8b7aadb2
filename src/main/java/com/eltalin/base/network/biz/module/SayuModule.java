/*
 * The sayu service's calls: the say-hi helper offer and its answer, voice users, nearby users.
 */
package com.eltalin.base.network.biz.module;

import com.alibaba.fastjson.JSONObject;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.NetLayer;
import com.eltalin.base.network.biz.BaseModule;
import com.eltalin.base.network.entity.call.VoiceCallingEntity;
import com.eltalin.base.network.entity.sayu.LoveGodSwitchBean;
import com.eltalin.base.network.entity.sayu.NearBySayu;

import java.util.List;

public class SayuModule extends BaseModule {

    public void getLoveGodSwitch(AresSubscriber<LoveGodSwitchBean> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().getLoveGodSwitch(), subscriber, "/api/greet/getGreetHidePop");
    }

    /** The user's answer to the say-hi helper offer: 0 accept, 1 refuse. */
    public void responseLoveGodDialogResult(int result, AresSubscriber<Object> subscriber) {
        JSONObject body = new JSONObject();
        body.put("result", result);
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().responseLoveGodDialogResult(getRequestBody(body)), subscriber, "/api/greet/setGreetHidePop");
    }

    public void recSayuList(AresSubscriber<List<VoiceCallingEntity>> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().recSayuList(), subscriber, "api/sayu/recSayuList");
    }

    public void listNearby(String latAndLon, String cityCode, int rows, int page, AresSubscriber<List<NearBySayu>> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().listNearby(latAndLon, cityCode, rows, page), subscriber, "api/sayu/listNearby");
    }

    /** Tells the server that the seven-day gift package of this type was seen. */
    public void uploadSevenDayGiftPackageLook(int type, AresSubscriber<Object> subscriber) {
        JSONObject json = new JSONObject();
        json.put("type", type);
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().uploadSevenDayGiftPackageLook(getRequestBody(json)), subscriber,
                com.eltalin.base.network.config.ApiConstant.SayUApi.API_UPLOAD_SEVEN_DAY_GIFT_PACKAGE_LOOK);
    }

    // the entertainment room at the top of the message list
    public void getEntertainmentFriends(AresSubscriber<com.eltalin.base.network.entity.sayu.EntertainmentFriends> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().getEntertainmentFriends(), subscriber, "api/sayu/getEntertainmentFriends");
    }

    // the home tab (tabs, make-friend block, show config, thunder push, seven-day badge, goddess welfare).
    public void getHomeTabList(AresSubscriber<List<com.eltalin.base.network.entity.sayu.HomeTabEntity>> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().getHomeTabList(), subscriber, com.eltalin.base.network.config.ApiConstant.SayUApi.API_GET_HOME_TAB_LIST);
    }

    public void getMultiPersonVoiceListNew(AresSubscriber<com.eltalin.base.network.entity.sayu.IndexMakeFriendBaseBean> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().getMultiPersonVoiceListNew(), subscriber, "api/sayu/multiPersonVoiceList");
    }

    public void indexShowConfig(AresSubscriber<com.eltalin.base.network.entity.main.IndexConfigBean> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().indexShowConfig(), subscriber, com.eltalin.base.network.config.ApiConstant.SayUApi.API_SAYU_INDEX_CONFIG);
    }

    public void inFirst(AresSubscriber<com.eltalin.base.network.entity.sayu.sayhi.SayHiAndThunderInFirst> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().inFirst(), subscriber, com.eltalin.base.network.config.ApiConstant.SayUApi.API_SAYU_INFIRST);
    }

    public void doInFirst(AresSubscriber<com.eltalin.network.response.HttpResponse> subscriber) {
        toSubscribe(NetLayer.getInstance().getSayuService().doInFirst(getRequestBody(new JSONObject())), subscriber, com.eltalin.base.network.config.ApiConstant.SayUApi.API_DOINFIRST);
    }

    public void getSayuOnlineStatus(AresSubscriber<com.eltalin.base.network.entity.sayu.SayuOnlineStatus> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().getSayuOnlineStatus(), subscriber, com.eltalin.base.network.config.ApiConstant.SayUApi.API_SAYU_ONLINE_STATUS);
    }

    public void getSevenDayStatus(AresSubscriber<com.eltalin.base.network.entity.sayu.SevenDayEntity> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().getSevenDayStatus(), subscriber, com.eltalin.base.network.config.ApiConstant.SayUApi.API_SEVEN_DAY_STATUS);
    }

    public void getGoddessWelfareInfo(AresSubscriber<com.eltalin.base.network.entity.sayu.GoddessWelfareAuthBean> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().getGoddessWelfareInfo(), subscriber, "api/user/info/femaleUserGuidanceCertification");
    }

    // the filter dialog's groups (nearby, a list by filter type, a label).
    public void getNearbyFilterArg(AresSubscriber<com.eltalin.base.network.entity.sayu.ScreenObjectEntity> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().getNearbyFilterArg(), subscriber, com.eltalin.base.network.config.ApiConstant.SayUApi.API_GETNEARBYFILTERARG);
    }

    public void getSayuListFilterArg(String type, AresSubscriber<com.eltalin.base.network.entity.sayu.ScreenObjectEntity> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().getSayuListFilterArg(type), subscriber, com.eltalin.base.network.config.ApiConstant.SayUApi.API_GETSAYULISTFILTERARG);
    }

    public void getFilterParam(int labelId, AresSubscriber<com.eltalin.base.network.entity.sayu.ScreenObjectEntity> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().getFilterParam(labelId), subscriber, com.eltalin.base.network.config.ApiConstant.SayUApi.API_GETFILTERPARAM);
    }

    /** Writes (type "1", new text) or removes (type "2", by id) one of the user's greeting texts. */
    public void editGreetingPanel(String id, String type, String content, AresSubscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("id", id);
        body.put("type", type);
        body.put("content", content);
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().editGreetingPanel(getRequestBody(body)), subscriber, com.eltalin.base.network.config.ApiConstant.SayUApi.API_EDIT_GREETINGPANEL);
    }

    // the video invitation card and greeting its user
    public void getInvitationVideoData(String type, String uid, AresSubscriber<com.eltalin.base.network.entity.sayu.InvitationVideoEntity> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().getInvitationVideoData(type, uid), subscriber, com.eltalin.base.network.config.ApiConstant.SayUApi.API_GET_INVITATION_VIDEO_DATA);
    }

    public void sayHiVideoShow(String uid, AresSubscriber<Object> subscriber) {
        JSONObject body = new JSONObject();
        body.put("uid", uid);
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().sayHiVideoShow(getRequestBody(body)), subscriber, com.eltalin.base.network.config.ApiConstant.SayUApi.API_SAY_HI_VIDEO_SHOW);
    }

    // the make-friend lists (label, filter ids, page).
    public void friendList(int labelId, String filters, int page, int pageSize, AresSubscriber<List<com.eltalin.base.network.entity.sayu.MakeFriendEntity>> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().friendList(labelId, filters, page, pageSize), subscriber, com.eltalin.base.network.config.ApiConstant.SayUApi.API_FRIENDLIST);
    }

    public void statisticsGoddessClickInfo(String buid, int chatType, AresSubscriber<Object> subscriber) {
        JSONObject body = new JSONObject();
        body.put("buid", buid);
        body.put("chatType", chatType);
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().statisticsGoddessClickInfo(getRequestBody(body)), subscriber, "api/user/newVideoGoddess/jumpUserInfo");
    }

    // the site-wide room ranking (type 1 the hour, 2 the day, 3 the week); the flag is not sent
    public void getRoomRankingList(int type, boolean refresh, AresSubscriber<com.eltalin.base.network.entity.chatroom.ChatRoomRankResponse> subscriber) {
        JSONObject json = new JSONObject();
        json.put("type", type);
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().getRoomRankingList(getRequestBody(json)), subscriber,
                com.eltalin.base.network.config.ApiConstant.SayUApi.API_LIST_RANK_ROOM);
    }

    // the find tab
    public void findCallList(int contentType, int page, int pageSize, AresSubscriber<List<com.eltalin.base.network.entity.sayu.FindCallBean>> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().findCallList(contentType, page, pageSize), subscriber, com.eltalin.base.network.config.ApiConstant.SayUApi.API_FIND_CALL_LIST);
    }

    public void recommendHourList(AresSubscriber<List<com.eltalin.base.network.entity.sayu.SayuListEntity>> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().recommendHourList(), subscriber, com.eltalin.base.network.config.ApiConstant.SayUApi.API_SAYU_RECOMMENDHOURLIST);
    }

    public void findGiftWallInfo(AresSubscriber<com.eltalin.base.network.entity.sayu.FindGiftWallInfo> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().findGiftWallInfo(), subscriber, com.eltalin.base.network.config.ApiConstant.SayUApi.API_FINDGIFTWALLINFO);
    }

    // the evaluation page of an ended call (its summary; the rating: 1 good, 2 normal, 3 bad)
    public void callEvaluateInfo(String channelName, AresSubscriber<com.eltalin.base.network.entity.sayu.CallEndInfoBean> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().callEvaluateInfo(channelName), subscriber, com.eltalin.base.network.config.ApiConstant.SayUApi.API_SAYU_CALL_EVALUATE_INFO);
    }

    public void evaluateCall(int type, String channelName, AresSubscriber<com.eltalin.network.response.HttpResponse<Object>> subscriber) {
        JSONObject body = new JSONObject();
        body.put("type", type);
        body.put("channelName", channelName);
        toSubscribe(NetLayer.getInstance().getSayuService().evaluateCall(getRequestBody(body)), subscriber, com.eltalin.base.network.config.ApiConstant.SayUApi.API_SAYU_CALL_EVALUATE);
    }

    // the rankings. A board of a period (1 last week ... 5; see SayuRankingItemFragment) and kind (1 charm,
    // 2 wealth, 3 newcomers, 4 generosity), the U-coin boards alike; the luck board; gift kings (kind 1) and stars (2);
    // one gift's ranking; the hall of fame.
    public void getRankingListBoard(String period, String type, boolean hideMineInfo, AresSubscriber<com.eltalin.base.network.entity.chatroom.ChatRoomUserRankResponse> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().getRankingListBoard(period, type, hideMineInfo), subscriber, com.eltalin.base.network.config.ApiConstant.SayUApi.API_LIST_BOARD);
    }

    public void getUCoinListBoard(String period, String type, boolean hideMineInfo, AresSubscriber<com.eltalin.base.network.entity.chatroom.ChatRoomUserRankResponse> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().getUCoinListBoard(period, type, hideMineInfo), subscriber, com.eltalin.base.network.config.ApiConstant.SayUApi.API_LIST_LISTUCOINBOARD);
    }

    public void getRankingListBoardByFengYun(String type, AresSubscriber<com.eltalin.base.network.entity.chatroom.ChatRoomFengYunRankBean> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().getRankingListBoardByFengYun(type), subscriber, com.eltalin.base.network.config.ApiConstant.SayUApi.API_LIST_FENG_YUN_RANK);
    }

    public void getGiftRankingList(int kind, int type, int page, int pageSize, AresSubscriber<com.eltalin.base.network.entity.chatroom.ChatRoomGiftRankResponse> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().getGiftRankingList(kind, type, page, pageSize), subscriber, com.eltalin.base.network.config.ApiConstant.SayUApi.API_LIST_RANK_GIFT);
    }

    public void getGiftRankingListDetail(int type, int giftId, int page, int pageSize, AresSubscriber<com.eltalin.base.network.entity.chatroom.ChatRoomGiftRankResponse> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().getGiftRankingListDetail(type, giftId, page, pageSize), subscriber, com.eltalin.base.network.config.ApiConstant.SayUApi.API_LIST_RANK_GIFT_DETAIL);
    }

    public void loadHallFameList(int coinsType, int periodsType, int rankType, int page, int pageSize, AresSubscriber<List<com.eltalin.base.network.entity.sayu.HallOfFameEntity>> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().loadHallFameList(coinsType, periodsType, rankType, page, pageSize), subscriber, com.eltalin.base.network.config.ApiConstant.SayUApi.API_LIST_HALL_FAME);
    }

    // the confession wall. A like's status: 1 like, 0 take it back; a comment answers the comment replyId
    // of replyUid, or none; a confession carries its words, a gift (id, count) to the target user and two flags that
    // the wall sends as 0 and 1.
    public void topInfo(AresSubscriber<com.eltalin.base.network.entity.sayu.ConfessionInfo> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().topInfo(), subscriber, com.eltalin.base.network.config.ApiConstant.SayUApi.API_TOPINFO);
    }

    public void confessionList(int page, int pageSize, AresSubscriber<com.eltalin.base.network.entity.sayu.ConfessionListInfo> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().confessionList(page, pageSize), subscriber, com.eltalin.base.network.config.ApiConstant.SayUApi.API_CONFESSIONLIST);
    }

    public void confessionDetail(String confessionId, AresSubscriber<com.eltalin.base.network.entity.sayu.ConfessionInfo> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().confessionDetail(confessionId), subscriber, com.eltalin.base.network.config.ApiConstant.SayUApi.API_CONFESSIONDETAIL);
    }

    public void confessionCommentList(String confessionId, int page, int pageSize, AresSubscriber<com.eltalin.base.network.entity.sayu.ConfessionCommentList> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().confessionCommentList(confessionId, page, pageSize), subscriber, com.eltalin.base.network.config.ApiConstant.SayUApi.API_CONFESSIONCOMMENTLIST);
    }

    public void setLikeStatus(String confessionId, int status, AresSubscriber<com.eltalin.network.response.HttpResponse> subscriber) {
        JSONObject body = new JSONObject();
        body.put("confessionId", confessionId);
        body.put("status", status);
        toSubscribe(NetLayer.getInstance().getSayuService().setLikeStatus(getRequestBody(body)), subscriber, com.eltalin.base.network.config.ApiConstant.SayUApi.API_SETLIKESTATUS);
    }

    public void replyAdd(String confessionId, String replyId, String replyUid, String content, AresSubscriber<com.eltalin.base.network.entity.sayu.CommentBean> subscriber) {
        JSONObject body = new JSONObject();
        body.put("confessionId", confessionId);
        body.put("replyId", replyId);
        body.put("replyUid", replyUid);
        body.put("content", content);
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().replyAdd(getRequestBody(body)), subscriber, com.eltalin.base.network.config.ApiConstant.SayUApi.API_REPLYADD);
    }

    public void replyDelete(String confessionId, String replyId, AresSubscriber<com.eltalin.network.response.HttpResponse> subscriber) {
        JSONObject body = new JSONObject();
        body.put("confessionId", confessionId);
        body.put("replyId", replyId);
        toSubscribe(NetLayer.getInstance().getSayuService().replyDelete(getRequestBody(body)), subscriber, com.eltalin.base.network.config.ApiConstant.SayUApi.API_REPLYDELETE);
    }

    public void delete(String confessionId, AresSubscriber<com.eltalin.network.response.HttpResponse> subscriber) {
        JSONObject body = new JSONObject();
        body.put("confessionId", confessionId);
        toSubscribe(NetLayer.getInstance().getSayuService().delete(getRequestBody(body)), subscriber, com.eltalin.base.network.config.ApiConstant.SayUApi.API_DELETE);
    }

    public void pushConfession(String content, String giftId, String targetUid, int giftNum, int isAnonymous, int type,
                               AresSubscriber<com.eltalin.base.network.entity.sayu.ConfessionPushSuccess> subscriber) {
        JSONObject body = new JSONObject();
        body.put("content", content);
        body.put("giftId", giftId);
        body.put("targetUid", targetUid);
        body.put("giftNum", giftNum);
        body.put("isAnonymous", isAnonymous);
        body.put("type", type);
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().pushConfession(getRequestBody(body)), subscriber, com.eltalin.base.network.config.ApiConstant.SayUApi.API_PUSH_CONFESSION);
    }

    public void queryConfesssionSets(AresSubscriber<com.eltalin.base.network.entity.sayu.ConfesssionSets> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().queryConfesssionSets(), subscriber, com.eltalin.base.network.config.ApiConstant.SayUApi.API_QUERY_CONFESSSION_SETS);
    }
}
