/*
 * The chat room calls of the ChatRoom service, one public method per call. Each hands the service
 * call, its path and the caller's subscriber to a BaseModule subscribe helper; calls that send data
 * fill a fastjson JSONObject with the server's field names first.
 */
package com.eltalin.base.network.biz.module;

import com.alibaba.fastjson.JSONObject;
import com.eltalin.base.network.NetLayer;
import com.eltalin.base.network.biz.BaseModule;
import com.eltalin.base.network.entity.call.ChatRoomSettingRequest;
import com.eltalin.base.network.entity.chatroom.GetChatRoomListRequest;

import rx.Subscriber;

public class ChatRoomModule extends BaseModule {

    /** The room types of one place (3: the tabs of the room list). */
    public void getChatRoomTypeList(int type, Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getChatRoomTypeList(type), subscriber, "api/chatRoom/getChatRoomTypeList");
    }

    /** The user's own voice room and live studio, and whether the user may open one. */
    public void getMyRoom(Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getMyRoom(), subscriber, "api/chatRoom/getMyRoom");
    }

    /** One page of the rooms of a type (a tab id; -2 the recommended rooms, -100 the collected ones). */
    public void getChatRoomList(GetChatRoomListRequest request, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("type", request.getType());
        body.put("page", request.getPage());
        body.put("size", request.getSize());
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getChatRoomList(getRequestBody(body)), subscriber, "api/chatRoom/getChatRoomList");
    }

    public void getGameRoomList(int page, int size, Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getGameRoomList(page, size), subscriber, "api/chatRoom/game/getGameRoomList");
    }

    /** One page of the music library's songs whose name or singer holds the keyword (all songs for ""). */
    public void getHotSongList(String keyword, int page, int size, Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getHotSongList(keyword, page, size), subscriber, "api/chatRoom/music/getHotSongList");
    }

    /** The banners of one place of the app (10: the recommended rooms). */
    public void getBannerList(int type, Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getBannerList(type), subscriber, "api/chatRoom/getBannerList");
    }

    /** The avatars of the rankings' leaders. */
    public void getAllRankPhotoList(Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getAllRankPhotoList(), subscriber, "api/mychatRoom/getAllRankPhotoList");
    }

    /** Changes one of the user's chat room settings. */
    public void postSetChatRoom(ChatRoomSettingRequest request, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("configName", request.getConfigName());
        body.put("configValue", request.getConfigValue());
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().postSetChatRoom(getRequestBody(body)), subscriber, "api/chatRoom/setChatRoom");
    }

    public void getRoomSetting(Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getRoomSetting(), subscriber, "api/chatRoom/getRoomSetting");
    }

    public void getGameTypeList(Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getGameTypeList(), subscriber, "api/chatRoom/game/getGameTypeList");
    }

    /** A game room of the game that has a free seat. */
    public void matchGameRoom(int gameId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("gameId", gameId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().matchGameRoom(getRequestBody(body)), subscriber, "api/chatRoom/game/matchGameRoom");
    }

    public void createGameRoom(int gameId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("gameId", gameId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().createGameRoom(getRequestBody(body)), subscriber, "api/chatRoom/game/createGameRoom");
    }

    /** Changes the game that a game room plays. */
    public void updateRoomType(int gameId, String roomId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("gameId", gameId);
        body.put("roomId", roomId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().updateRoomType(getRequestBody(body)), subscriber, "api/chatRoom/game/updateRoomType");
    }

    /** The owner's room takes another room type (theme) of the room type classes. */
    public void changeRoomType(String roomId, String typeId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        body.put("typeId", typeId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().changeRoomType(getRequestBody(body)), subscriber, "api/chatRoom/changeRoomType");
    }

    /** Enters a room (with its password when it is locked): the room's details. */
    public void joinRoom(String roomId, String password, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        body.put("password", password);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().joinRoom(getRequestBody(body)), subscriber, "api/chatRoom/joinRoom");
    }

    /** The seats of a room with the users on them. */
    public void getChatRoomSeatInfoList(String roomId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getChatRoomSeatInfoList(getRequestBody(body)), subscriber, "api/chatRoom/getChatRoomSeatInfoList");
    }

    /** One page of a room's members (type 0 online, 1 nobles). */
    public void getMembersByPage(com.eltalin.base.network.entity.chatroom.RoomGetMembersInfoRequest request, Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getMembersByPage(getRequestBody(request)), subscriber, "api/chatRoom/getMembersByPage");
    }

    /** A room's member ranking (charm or contributions, of the hour, day or week). */
    public void getChatRoomMemberRankList(com.eltalin.base.network.entity.chatroom.ChatRoomRankRequest request, Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getChatRoomMemberRankList(getRequestBody(request)), subscriber, "api/mychatRoom/richesCharmRankingAll");
    }

    /** A room's mic queue of one seat type (2 the boss seat, 1 the goddess seat). */
    public void getLineUpOnSeatRequest(String roomId, int seatType, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        body.put("seatType", seatType);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getLineUpOnSeatRequest(getRequestBody(body)), subscriber, "api/chatRoom/getLineUpOnSeatList");
    }

    /** Lines up for a seat, refuses a queued user or clears the queue. */
    public void postLineUpOnSeatRequest(com.eltalin.base.network.entity.chatroom.LineUpOnSeatRequest request, Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().postLineUpOnSeatRequest(getRequestBody(request)), subscriber, "api/chatRoom/lineUpOnSeat");
    }

    /** Takes a user onto a seat or off it. */
    public void postUpAndDownSeat(com.eltalin.base.network.entity.chatroom.UserGetOnSeatRequest request, Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().postUpAndDownSeat(getRequestBody(request)), subscriber, "api/chatRoom/upAndDownSeat");
    }

    /** Turns the room's automatic seat taking on (1) or off (0). */
    public void postAutoConnectMic(String roomId, byte autoConnect, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        body.put("autoConnectSeat", autoConnect);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().postAutoConnectMic(getRequestBody(body)), subscriber, "api/chatRoom/autoConnectMic");
    }

    /** Reports a share of the rooms' content (type 1: the small game). */
    public void chatRoomShare(int type, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("type", type);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().chatRoomShare(getRequestBody(body)), subscriber, "api/chatRoom/chatRoomShare");
    }

    /** The room types a room can take, by class; roomId names a room being edited ("" for a new room). */
    public void getRoomTypeListNew(String roomId, Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getRoomTypeListNew(roomId), subscriber, "api/chatRoom/getRoomTypeListNew");
    }

    /** Creates the user's room (cover url, name, category: 0 voice room, 1 live studio; its type): the new room's details. */
    public void createChatRoom(String icon, String title, int roomCategory, String roomTypeId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("icon", icon);
        body.put("title", title);
        body.put("roomCategory", roomCategory);
        body.put("roomTypeId", roomTypeId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().createChatRoom(getRequestBody(body)), subscriber, "api/chatRoom/createChatRoom");
    }

    // the wish gifts of a chat room
    public void getTodayWishGift(String roomId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getTodayWishGift(getRequestBody(body)), subscriber, "api/chatRoom/wishGift/getTodayWishGift");
    }

    /** Today's wishes of the room's owner: each gift id with the count wished for. */
    public void pushTodayWishGift(String roomId, java.util.List<com.eltalin.base.network.entity.chatroom.WishGiftData> wishGifts, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        body.put("list", MessageModule.wishList(wishGifts));
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().pushTodayWishGift(getRequestBody(body)), subscriber, "api/chatRoom/wishGift/pushTodayWishGift");
    }

    public void loadWishConfigList(Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().loadWishConfigList(), subscriber, "api/chatRoom/wishGift/getWishConfigList");
    }

    // the combo gift the gift animation view settles in a room
    public void postSendMyChatRoomComboGift(com.eltalin.base.network.entity.chatroom.SendChatRoomGiftRequest request, Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().sendComboGift(getRequestBody(request)), subscriber, "api/chatRoom/sendComboGift");
    }

    /** Orders the recharge item selectId paid by payType ("7" Alipay, "6" WeChat): the pay page. */
    public void rechargeUBi(String selectId, String payType, String rechargeType, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("rechargeId", selectId);
        body.put("payType", payType);
        body.put("rechargeType", rechargeType);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().rechargeUBi(getRequestBody(body)), subscriber, "api/payment/addOrder");
    }

    // room screens (ChatRoomActivity and its fragments, PK and headline dialogs)
    /** A room red bag's state for the user before grabbing it. */
    public void postGrabChatRoomRedBagStatus(String redBagId, String roomId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("redBagId", redBagId);
        body.put("roomId", roomId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().postGrabChatRoomRedBagStatus(getRequestBody(body)), subscriber, "api/chatRoom/redBag/status");
    }

    /**
     * Sends a room red packet of num shares worth money diamonds in all (type 1, diamonds); isExclusive 1 ties it
     * to toGrabUserId; sendType 0 opens it at once, 1 after a delay.
     */
    public void postSendChatRoomRedBag(int num, int money, int type, int isExclusive, String toGrabUserId, String roomId, int sendType, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("num", num);
        body.put("money", money);
        body.put("type", type);
        body.put("isExclusive", isExclusive);
        body.put("toGrabUserId", toGrabUserId);
        body.put("roomId", roomId);
        body.put("sendType", sendType);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().postSendChatRoomRedBag(getRequestBody(body)), subscriber, "api/chatRoom/redBag/send");
    }

    /** Grabs a share of the room red bag: the envelope with what the user got and who got the others. */
    public void postGrabChatRoomRedBag(String redBagId, String roomId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("redBagId", redBagId);
        body.put("roomId", roomId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().postGrabChatRoomRedBag(getRequestBody(body)), subscriber, "api/chatRoom/redBag/grab");
    }

    /** One page of the user's room red packet records (action 1 received, 2 sent). */
    public void getChatRoomRedBagHistory(com.eltalin.base.network.entity.chatroom.GetChatRoomRedBagHistoryRequest request, Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getChatRoomRedBagHistory(getRequestBody(request)), subscriber, "api/chatRoom/redBag/history");
    }

    /** The user leaves the room (the server drops the user from its members and seats). */
    public void leaveRoom(String roomId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().leaveRoom(getRequestBody(body)), subscriber, "api/chatRoom/quitRoom");
    }

    /** A seated user moves to another seat. */
    public void changeSeat(String roomId, int fromSeatId, int toSeatId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        body.put("seatNo", fromSeatId);
        body.put("targetSeatNo", toSeatId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().changeSeat(getRequestBody(body)), subscriber, "api/chatRoom/changeSeat");
    }

    /** The seated user confirms being active (the countdown tip). */
    public void checkActiveConfirm(String roomId, int seatId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        body.put("seatNo", seatId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().checkActiveConfirm(getRequestBody(body)), subscriber, "api/chatRoom/activeConfirm");
    }

    /** The seat of a user tapped in the message list. */
    public void getInfoByPubScreen(String roomId, String uid, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        body.put("uid", uid);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getInfoByPubScreen(getRequestBody(body)), subscriber, "api/chatRoom/getInfoByPubScreen");
    }

    /** The rooms' headline. */
    public void getHeadline(Subscriber subscriber) {
        JSONObject body = new JSONObject();
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getHeadline(getRequestBody(body)), subscriber, "api/chatRoom/headline");
    }

    /** Takes the headline for an amount with a text. */
    public void postHeadLine(int amount, String content, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("amount", amount);
        body.put("content", content);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().postHeadLine(getRequestBody(body)), subscriber, "api/chatRoom/grabHeadline");
    }

    /** The room's lucky star challenge. */
    public void getLuckStarData(String roomId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getLuckStarData(getRequestBody(body)), subscriber, "api/chatRoom/luckStar");
    }

    /** The room's inner PK (null: none). */
    public void getInnerPkInfo(String roomId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getInnerPkInfo(getRequestBody(body)), subscriber, "api/chatRoom/innerPk/info");
    }

    /** The room's cross-room PK. */
    public void getChatRoomPkInfo(String roomId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getChatRoomPkInfo(getRequestBody(body)), subscriber, "api/chatRoom/pk/info");
    }

    /** The host ends the room's cross-room PK. */
    public void endChatRoomPk(String roomId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().endChatRoomPk(getRequestBody(body)), subscriber, "api/chatRoom/pk/end");
    }

    /** The host bans (1) or frees (0) the rival host's mic in a PK. */
    public void pkKickingRule(String roomId, String targetUid, int banMic, int type, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        body.put("targetUid", targetUid);
        body.put("banMic", banMic);
        body.put("type", type);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().pkKickingRule(getRequestBody(body)), subscriber, "api/chatRoom/pk/banMic");
    }

    /** Whether the room takes PK invitations. */
    public void getOpenStatus(String roomId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getOpenStatus(getRequestBody(body)), subscriber, "api/chatRoom/pk/openStatus");
    }

    /** The room takes PK invitations (1) or not (0). */
    public void setOpenStatus(String roomId, int pkSwitch, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        body.put("pkSwitch", pkSwitch);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().setOpenStatus(getRequestBody(body)), subscriber, "api/chatRoom/pk/setOpenStatus");
    }

    /** The PK lengths the host may choose and the room's own. */
    public void getPkTimeConfig(String roomId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getPkTimeConfig(getRequestBody(body)), subscriber, "api/chatRoom/pk/timeConfig");
    }

    /** The room's PK length in minutes. */
    public void setPkTimes(String roomId, int pkTime, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        body.put("pkTime", pkTime);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().setPkTimes(getRequestBody(body)), subscriber, "api/chatRoom/pk/setTime");
    }

    /** The user's PK rank and whether a random match runs. */
    public void getMatchInfo(Subscriber subscriber) {
        JSONObject body = new JSONObject();
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getMatchInfo(getRequestBody(body)), subscriber, "api/chatRoom/pk/matchInfo");
    }

    /** One page of the rooms a room may invite to a PK. */
    public void getInvitePkRoomList(String roomId, int page, int size, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        body.put("page", page);
        body.put("size", size);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getInvitePkRoomList(getRequestBody(body)), subscriber, "api/chatRoom/pk/inviteList");
    }

    /** One page of the live hosts that may be invited to a PK. */
    public void getPkList(int page, int size, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("page", page);
        body.put("size", size);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getPkList(getRequestBody(body)), subscriber, "api/chatRoom/pk/list");
    }

    /** Invites a host to a PK (targetUid empty: a random match). */
    public void inviteChatRoomPk(String roomId, String targetUid, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        body.put("targetUid", targetUid);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().inviteChatRoomPk(getRequestBody(body)), subscriber, "api/chatRoom/pk/invite");
    }

    /** A live host invites another live host to a PK. */
    public void invitePk(String roomId, String targetUid, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        body.put("targetUid", targetUid);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().invitePk(getRequestBody(body)), subscriber, "api/live/pk/invite");
    }

    /** The invited host accepts (0) or refuses (1) a PK invitation. */
    public void agreeRejectInvitePk(String pkOid, int status, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("pkOid", pkOid);
        body.put("status", status);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().agreeRejectInvitePk(getRequestBody(body)), subscriber, "api/chatRoom/pk/answerInvite");
    }

    // the games of a room: five-in-a-row, blessing bag, fruit game, turntable
    /** The five-in-a-row ranking (type 1: games played, 2: games won) of a game (1: five-in-a-row). */
    public void getChatRoomGameBank(int type, int gameType, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("type", type);
        body.put("gameType", gameType);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getChatRoomGameBank(getRequestBody(body)), subscriber, "api/chatRoom/game/getGameBank");
    }

    /** A player's record in a game (1: five-in-a-row). */
    public void getChatRoomGameUserInfo(String uid, int gameType, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("uid", uid);
        body.put("gameType", gameType);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getChatRoomGameUserInfo(getRequestBody(body)), subscriber, "api/chatRoom/game/getGameUserInfo");
    }

    /** Whether the user may play a room game (a minor may not): refused with the protection of minors. */
    public void checkUserRealName(String uid, String time, String roomId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("uid", uid);
        body.put("time", time);
        body.put("roomId", roomId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().checkUserRealName(getRequestBody(body)), subscriber, "api/chatRoom/game/checkUserRealName");
    }

    /** The user sat down at seat (0 or 1) of the room's five-in-a-row table. */
    public void reportGameSitDown(String uid, String roomId, String seat, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("uid", uid);
        body.put("roomId", roomId);
        body.put("seat", seat);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().reportGameSitDown(getRequestBody(body)), subscriber, "api/chatRoom/game/sitDown");
    }

    /** The user stood up from seat (0 or 1) of the room's five-in-a-row table. */
    public void reportGameStandUp(String uid, String roomId, String seat, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("uid", uid);
        body.put("roomId", roomId);
        body.put("seat", seat);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().reportGameStandUp(getRequestBody(body)), subscriber, "api/chatRoom/game/standUp");
    }

    /** The end of the user's game (isWin 1 won, 0 lost) of gameType (1 five-in-a-row) in the room. */
    public void saveChatRoomGameResult(int isWin, int gameType, String roomId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("isWin", isWin);
        body.put("gameType", gameType);
        body.put("roomId", roomId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().saveChatRoomGameResult(getRequestBody(body)), subscriber, "api/chatRoom/game/saveGameResult");
    }

    /** A finished round of the room's group game (gameType 10 guess-and-draw): each player's uid with the points won. */
    public void uploadGroupPlayGameResult(int gameType, String roomId, java.util.List<android.util.Pair<String, Integer>> results) {
        com.alibaba.fastjson.JSONArray players = new com.alibaba.fastjson.JSONArray();
        for (android.util.Pair<String, Integer> result : results) {
            JSONObject player = new JSONObject();
            player.put("uid", result.first);
            player.put("num", result.second);
            players.add(player);
        }
        JSONObject body = new JSONObject();
        body.put("gameType", gameType);
        body.put("roomId", roomId);
        body.put("results", players);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().uploadGroupPlayGameResult(getRequestBody(body)), new com.eltalin.base.network.AresSubscriber<Object>() {
            @Override
            protected void onSuccess(Object o) {
            }
        }, "api/chatRoom/game/uploadGroupGameResult");
    }

    /** The table's first player puts banUid out of the room's game of gameType. */
    public void sendChatRoomGameKick(String banUid, int gameType, String roomId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("banUid", banUid);
        body.put("gameType", gameType);
        body.put("roomId", roomId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().sendChatRoomGameKick(getRequestBody(body)), subscriber, "api/chatRoom/game/kick");
    }

    /** The blessing bag game's tiers, prices, rules and the user's diamonds. */
    public void getLuckyBugConfigInfo(Subscriber subscriber) {
        JSONObject body = new JSONObject();
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getLuckyBugConfigInfo(getRequestBody(body)), subscriber, "api/chatRoom/luckyBug/getConfigInfo");
    }

    /** Draws num times from the blessing bag of a tier (1 to 3): the gifts drawn and the diamonds left. */
    public void luckyBugBet(int bagType, int num, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("bagType", bagType);
        body.put("num", num);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().luckyBugBet(getRequestBody(body)), subscriber, "api/chatRoom/luckyBug/bet");
    }

    /** One page of the user's blessing bag draws. */
    public void getRecordList(int page, int size, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("page", page);
        body.put("size", size);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getRecordList(getRequestBody(body)), subscriber, "api/chatRoom/luckyBug/getRecordList");
    }

    /** The fruit game's running round with the user's bets and wands. */
    public void getNowGameInfo(Subscriber subscriber) {
        JSONObject body = new JSONObject();
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getNowGameInfo(getRequestBody(body)), subscriber, "api/chatRoom/fruitGame/getNowGameInfo");
    }

    /** Puts amount magic wands on an animal of the round: the wands left. */
    public void gameBet(int activityId, int animalId, int amount, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("activityId", activityId);
        body.put("animalId", animalId);
        body.put("amount", amount);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().gameBet(getRequestBody(body)), subscriber, "api/chatRoom/fruitGame/bet");
    }

    /** The user's outcome of a drawn fruit game round. */
    public void getGameResult(int activityId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("activityId", activityId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getGameResult(getRequestBody(body)), subscriber, "api/chatRoom/fruitGame/getGameResult");
    }

    /** The fruit game's rules and its animals' chances. */
    public void gameRule(Subscriber subscriber) {
        JSONObject body = new JSONObject();
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().gameRule(getRequestBody(body)), subscriber, "api/chatRoom/fruitGame/gameRule");
    }

    /** One page of the user's fruit game rounds. */
    public void getMyRecord(int page, int size, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("page", page);
        body.put("size", size);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getMyRecord(getRequestBody(body)), subscriber, "api/chatRoom/fruitGame/getMyRecord");
    }

    /** The magic wand gift with its worth, and the diamonds of the user. */
    public void getMagicGift(Subscriber subscriber) {
        JSONObject body = new JSONObject();
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getMagicGift(getRequestBody(body)), subscriber, "api/chatRoom/fruitGame/getMagicGift");
    }

    /** Buys num magic wands with diamonds. */
    public void buyMagicGift(int giftId, int num, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("giftId", giftId);
        body.put("num", num);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().buyMagicGift(getRequestBody(body)), subscriber, "api/chatRoom/fruitGame/buyMagicGift");
    }

    /** One page of the user's turntable gem history (type 1: spent, 2: received). */
    public void requestGetGemAccount(int type, int page, int size, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("type", type);
        body.put("page", page);
        body.put("size", size);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().requestGetGemAccount(getRequestBody(body)), subscriber, "api/chatRoom/turntable/getGemAccount");
    }

    // room dialogs
    public void getFirstRechargeOrDiscountInfo(com.eltalin.base.network.AresSubscriber<com.eltalin.base.network.entity.chatroom.FirstRechargeInfo> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().firstRechargeOrDiscountInfo(), subscriber, "api/chatRoom/getFirstRechargeOrDiscountInfo");
    }

    public void postKickUser(String roomId, String targetUid, int kickType, int type, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        body.put("targetUid", targetUid);
        body.put("kickType", kickType);
        body.put("type", type);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().kickUser(getRequestBody(body)), subscriber, "api/chatRoom/kickUser");
    }

    public void getRoomTopInfo(String roomId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getRoomTopInfo(getRequestBody(body)), subscriber, "api/chatRoom/getRoomTopInfo");
    }

    public void setRoomTopInfo(String roomId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().setRoomTop(getRequestBody(body)), subscriber, "api/chatRoom/setRoomTop");
    }

    public void getChatRoomNoticeTimes(Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().noticeTimes(), subscriber, "api/chatRoom/getNoticeTimes");
    }

    public void postNoticeFans(String roomId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().noticeFans(getRequestBody(body)), subscriber, "api/chatRoom/noticeFans");
    }

    public void getManagerList(String roomId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getManagerList(getRequestBody(body)), subscriber, "api/chatRoom/getManagerList");
    }

    /** type 1 makes targetUid a manager of the room, 0 takes it back. */
    public void setOrCancelManager(String roomId, int type, String targetUid, int seatId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        body.put("type", type);
        body.put("targetUid", targetUid);
        body.put("seatId", seatId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().setOrCancelManager(getRequestBody(body)), subscriber, "api/chatRoom/setOrCancelManager");
    }

    public void getChatRoomBlackList(String roomId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getChatRoomBlackList(getRequestBody(body)), subscriber, "api/chatRoom/getBlackList");
    }

    // the room's own screens: search, records, edit, info, lock and creation
    /** One page of the rooms of a type, as getChatRoomList (-2 the recommended rooms: the search's hot rooms). */
    public void getRoomList(int type, int page, int size, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("type", type);
        body.put("page", page);
        body.put("size", size);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getChatRoomList(getRequestBody(body)), subscriber, "api/chatRoom/getChatRoomList");
    }

    /** The rooms the user entered, latest first. */
    public void getEnterRoomRecordList(Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getEnterRoomRecordList(), subscriber, "api/chatRoom/getEnterRoomRecordList");
    }

    public void deleteChatRoomRecord(Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().deleteChatRoomRecord(), subscriber, "api/chatRoom/deleteEnterRoomRecord");
    }

    /** A room's editable info (its owner's edit page). */
    public void getChatRoomEditInfo(String roomId, Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getChatRoomEditInfo(roomId), subscriber, "api/chatRoom/getChatRoomEditInfo");
    }

    /** Sends the changed fields of a room's info; the answer's content is the server's message. */
    public void updateChatRoomEditInfo(com.eltalin.base.network.entity.chatroom.ChatRoomEditInfoRequest request, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomid", request.getRoomid());
        body.put("icon", request.getIcon());
        body.put("title", request.getTitle());
        body.put("announcement", request.getAnnouncement());
        body.put("typeId", request.getTypeId());
        body.put("speakLimits", request.getSpeakLimits());
        toSubscribe(NetLayer.getInstance().getChatRoomService().updateChatRoomEditInfo(getRequestBody(body)), subscriber, "api/chatRoom/updateChatRoomEditInfo");
    }

    /** The access of the owner's room (hidden, public, by password). */
    public void getMyRoomSetting(String roomId, Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getMyRoomSetting(roomId), subscriber, "api/chatRoom/getMyRoomSetting");
    }

    public void setRoomSetting(String roomId, String password, int status, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        body.put("roomPwd", password);
        body.put("status", status);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().setRoomSetting(getRequestBody(body)), subscriber, "api/chatRoom/setMyRoomSetting");
    }

    /** Follows (type 1) or unfollows (2) a room. */
    public void postCollectMyRoom(int type, String roomId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("type", type);
        body.put("roomId", roomId);
        toSubscribe(NetLayer.getInstance().getChatRoomService().postCollectMyRoom(getRequestBody(body)), subscriber, "api/chatRoom/collectRoom");
    }

    /** Creates the user's voice room (cover url, name, type id); the answer's content is the server's message. */
    public void crateChatRoom(String icon, String title, String roomTypeId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("icon", icon);
        body.put("title", title);
        body.put("roomCategory", 0);
        body.put("roomTypeId", roomTypeId);
        toSubscribe(NetLayer.getInstance().getChatRoomService().crateChatRoom(getRequestBody(body)), subscriber, "api/chatRoom/createChatRoom");
    }

    /** The room feedback page's report: its text, a picture's url ("" without one) and the device ("model:version"). */
    public void postUploadChatRoomFeedBack(String content, String imageUrl, String deviceInfo, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("content", content);
        body.put("imageUrl", imageUrl);
        body.put("deviceInfo", deviceInfo);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().postUploadChatRoomFeedBack(getRequestBody(body)), subscriber, "api/chatRoom/feedback");
    }

    // the room's user card and its dialogs (RoomPersonalDialogFragment, LuxuryHelperDialog, TaskCompletionAlertDialog)
    /** A member's card in the room: the user's profile, levels, relation and collections as the room shows them. */
    public void getMyChatRoomInfo(String roomId, String uid, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        body.put("targetUid", uid);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getMyChatRoomInfo(getRequestBody(body)), subscriber, "api/chatRoom/getMyChatRoomInfo");
    }

    /** The luck games a member's card offers. */
    public void getLuckGameList(String roomId, String uid, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        body.put("targetUid", uid);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getLuckGameList(getRequestBody(body)), subscriber, "api/chatRoom/getLuckGameList");
    }

    /** The luxury levels' explanation, with the user's amount. */
    public void getLuxuryDesc(Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getLuxuryDesc(), subscriber, "api/chatRoom/getLuxuryDesc");
    }

    /** userId's level achievement badges. */
    public void getChatRoomAchievementData(String userId, Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getChatRoomAchievementData(userId), subscriber, "api/chatRoom/getAchievementData");
    }

    /** A done room task's reward taken. */
    public void receiveTaskRewards(String roomId, String taskId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        body.put("taskId", taskId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().receiveTaskRewards(getRequestBody(body)), subscriber, "api/chatRoom/task/receiveTaskRewards");
    }

    /** The room's seated users with their votes (ChatRoomVoteListDialog). */
    public void getVoteUserList(String roomId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getVoteUserList(getRequestBody(body)), subscriber, "api/chatRoom/vote/getVoteUserList");
    }

    /** The votes of the seated users opened. */
    public void voteStart(String roomId, java.util.List<com.eltalin.base.network.entity.chatroom.VoteTargetUserInfo> users, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        body.put("voteUsers", users);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().voteStart(getRequestBody(body)), subscriber, "api/chatRoom/vote/voteStart");
    }

    /** The votes of the seated users closed. */
    public void voteEnd(String roomId, java.util.List<com.eltalin.base.network.entity.chatroom.VoteTargetUserInfo> users, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        body.put("voteUsers", users);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().voteEnd(getRequestBody(body)), subscriber, "api/chatRoom/vote/voteEnd");
    }

    // the live room (LiveChatRoomActivity)
    /** Enters the room again (after the IM connection came back: diversionType "4"); the answer is the room's detail. */
    public void postEnterChatRoom(String roomId, java.util.Map<String, String> params, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        body.putAll(params);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().joinRoom(getRequestBody(body)), subscriber, "api/chatRoom/joinRoom");
    }

    /** The room's online count and the members shown beside it. */
    public void getChatRoomPeopleNum(String roomId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getChatRoomPeopleNum(getRequestBody(body)), subscriber, "api/chatRoom/getChatRoomPeopleNum");
    }

    /** The user a seat's horn is aimed at. */
    public void getFrontInfo(String roomId, String uid, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        body.put("uid", uid);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getFrontInfo(getRequestBody(body)), subscriber, "api/chatRoom/getFrontInfo");
    }

    /** Today's free big horns left. */
    public void getHornFreeNum(Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getHornFreeNum(getRequestBody(new JSONObject())), subscriber, "api/chatRoom/getHornFreeNum");
    }

    /** Sends a horn (mode 1 small, 2 big) with the room's air link, aimed at targetId when a seat's front user is set. */
    public void postSystemHorn(String roomId, String content, int mode, String chatAirUrl, int targetId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        body.put("content", content);
        body.put("type", mode);
        body.put("url", chatAirUrl);
        body.put("targetId", targetId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().postSystemHorn(getRequestBody(body)), subscriber, "api/chatRoom/systemHorn");
    }

    /** The live room's cross-room PK. */
    public void getPkInfo(String roomId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getPkInfo(getRequestBody(body)), subscriber, "api/chatRoom/getPkInfo");
    }

    /** Both PK rooms' top contributors. */
    public void getRankList(String roomId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getPkRankList(getRequestBody(body)), subscriber, "api/chatRoom/getPkRankList");
    }

    /** Ends the PK (seatIndex: the caller's side). */
    public void endPK(String roomId, int seatIndex, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        body.put("seatIndex", seatIndex);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().endPK(getRequestBody(body)), subscriber, "api/chatRoom/endPk");
    }

    /** The live room's video settings. */
    public void getVideoChatRoomConfig(Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getVideoChatRoomConfig(getRequestBody(new JSONObject())), subscriber, "api/chatRoom/getVideoChatRoomConfig");
    }

    /** Turns a seat's user (targetUid) into a magic change, or back. */
    public void magicChanges(int materialId, int type, String roomId, String targetUid, int num, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("materialId", materialId);
        body.put("type", type);
        body.put("roomId", roomId);
        body.put("targetUid", targetUid);
        body.put("num", num);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().magicChanges(getRequestBody(body)), subscriber, "api/chatRoom/magicChanges");
    }

    /** Asks the magic-changed user's messages to be sent as the room's magic messages. */
    public void sendMessageForMagicChanges(String roomId, int type, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        body.put("type", type);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().sendMessageForMagicChanges(getRequestBody(body)), subscriber, "api/chatRoom/sendMessageForMagicChanges");
    }

    /** The room's turntable game. */
    public void requestTurnGameInfo(String roomId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().requestTurnGameInfo(getRequestBody(body)), subscriber, "api/chatRoom/turnGameInfo");
    }

    /** The host starts (or stops) broadcasting the live room. */
    public void startLive(String roomId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().startLive(getRequestBody(body)), subscriber, "api/chatRoom/startLive");
    }

    public void stopLive(String roomId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().stopLive(getRequestBody(body)), subscriber, "api/chatRoom/stopLive");
    }

    /** The daily task of sending room messages is done. */
    public void completeSendMsgTask(Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().completeSendMsgTask(getRequestBody(new JSONObject())), subscriber, "api/chatRoom/completeSendMsgTask");
    }

    /** The user's online-time task in the rooms (asked before the user leaves a room). */
    public void getOnlineDurationTaskProgress(Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getOnlineDurationTaskProgress(getRequestBody(new JSONObject())), subscriber, "api/chatRoom/task/getOnlineDurationTaskProgress");
    }

    /** Opens the first entry's red bag by its token. */
    public void getFirstenterroomreward(String token, int type, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("token", token);
        body.put("type", type);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getFirstEnterRoomReward(getRequestBody(body)), subscriber, "api/chatRoom/getFirstEnterRoomReward");
    }

    /** A seat's switch set (1) or cleared (0) by a manager: its mic closed (kind 1), the seat locked (2), its music allowed (3). */
    public void updateSeatPermission(String roomId, int seatId, int kind, int open, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        body.put("seatId", seatId);
        body.put("type", kind);
        body.put("status", open);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().updateSeatPermission(getRequestBody(body)), subscriber, "api/chatRoom/updateSeatPermission");
    }

    /** uid made a manager of the room (status 1) or no longer (0). */
    public void setManager(String roomId, String uid, int status, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        body.put("targetUid", uid);
        body.put("status", status);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().setManager(getRequestBody(body)), subscriber, "api/chatRoom/setManager");
    }

    /** uid's chat in the room muted (status 1) or free again (0). */
    public void setMessageMute(String roomId, String uid, int status, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        body.put("targetUid", uid);
        body.put("status", status);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().setMessageMute(getRequestBody(body)), subscriber, "api/chatRoom/setMessageMute");
    }

    /** The invited live room's host accepts a PK invitation (its vote id); the answer is the PK's time and the inviter. */
    public void acceptPk(String roomId, int voteId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        body.put("voteId", voteId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().acceptPk(getRequestBody(body)), subscriber, "api/live/pk/accept");
    }

    /** The invited live room's host refuses a PK invitation. */
    public void refusePk(String roomId, int voteId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        body.put("voteId", voteId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().refusePk(getRequestBody(body)), subscriber, "api/live/pk/refuse");
    }

    // KTV: the song library's tabs and lists, a song's details, and the songs ordered in a room

    public void getKtvSongTabs(Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getKtvSongTabs(), subscriber, "api/chatRoom/ktv/getSongTabs");
    }

    /** One page of the songs whose name or singer holds keyword (type 2 for a VIP, else 1). */
    public void getAllSongsList(String keyword, int type, int page, int size, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("keyword", keyword);
        body.put("type", type);
        body.put("page", page);
        body.put("size", size);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().searchSongs(getRequestBody(body)), subscriber, "api/chatRoom/ktv/searchSong");
    }

    /** One page of the songs of a library tab's type. */
    public void getSongListByType(int type, int page, int size, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("type", type);
        body.put("page", page);
        body.put("size", size);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getSongListByType(getRequestBody(body)), subscriber, "api/chatRoom/ktv/getSongList");
    }

    public void getSongDetails(String songCode, Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getSongDetails(songCode), subscriber, "api/chatRoom/ktv/getSongDetails");
    }

    /** Orders a (downloaded) song in the room: it joins the room's queue. */
    public void spotSong(String songCode, String roomId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("songCode", songCode);
        body.put("roomId", roomId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().spotSong(getRequestBody(body)), subscriber, "api/chatRoom/ktv/spotSong");
    }

    /** The room's ordered songs, the one being sung first. */
    public void getSpotSongList(String roomId, Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getSpotSongList(roomId), subscriber, "api/chatRoom/ktv/getSpotSongList");
    }

    /** Ends the song being sung: the next one in the queue comes up. */
    public void readyCutSong(String songCode, String roomId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("songCode", songCode);
        body.put("roomId", roomId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().cutSong(getRequestBody(body)), subscriber, "api/chatRoom/ktv/cutSong");
    }

    /** An ordered song (of userId) moved to the top of the queue (type 1) or deleted from it (2). */
    public void topOrDeleteSportedSong(String songCode, String roomId, String userId, int type, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("songCode", songCode);
        body.put("roomId", roomId);
        body.put("userId", userId);
        body.put("type", type);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().topOrDeleteSong(getRequestBody(body)), subscriber, "api/chatRoom/ktv/topOrDeleteSong");
    }

    public void getSongFeedbackTypeList(Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getSongFeedbackTypeList(), subscriber, "api/chatRoom/ktv/getFeedbackTypeList");
    }

    /** Reports the room's song for the kinds of problem chosen (their ids). */
    public void songFeedbackReport(java.util.List<Integer> types, String roomId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("types", types);
        body.put("roomId", roomId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().songFeedback(getRequestBody(body)), subscriber, "api/chatRoom/ktv/songFeedback");
    }

    // the room's backgrounds

    /** The backgrounds the room may take, and whether the user is a VIP. */
    public void getChatRoomBackgroundList(String roomId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getChatRoomBackgroundList(getRequestBody(body)), subscriber, "api/chatRoom/background/list");
    }

    /** Gives the room the background imgId. */
    public void setChatRoomBackground(int imgId, String roomId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("imgId", imgId);
        body.put("roomId", roomId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().setChatRoomBackground(getRequestBody(body)), subscriber, "api/chatRoom/background/set");
    }

    /** Deletes the room's own background imgId. */
    public void delChatRoomBackground(String roomId, String imgId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        body.put("imgId", imgId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().delChatRoomBackground(getRequestBody(body)), subscriber, "api/chatRoom/background/del");
    }

    /** Adds an uploaded picture (its address) to the room's backgrounds. */
    public void postUploadChatRoomBackground(String roomId, String path, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        body.put("imgPath", path);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().uploadChatRoomBackground(getRequestBody(body)), subscriber, "api/chatRoom/background/upload");
    }

    // the room's bottom panel and its dialogs

    /** The room's activities for its "more" panel. */
    public void getChatRoomActivity(String roomId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getChatRoomActivity(getRequestBody(body)), subscriber, "api/chatRoom/getChatRoomActivity");
    }

    /** One page of the magic change materials. */
    public void getMagicChangeMaterial(int page, int size, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("page", page);
        body.put("size", size);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getMagicChangeMaterial(getRequestBody(body)), subscriber, "api/chatRoom/getMagicChangeMaterial");
    }

    /** The rooms' robot. */
    public void getRobotInfo(Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getRobotInfo(getRequestBody(new JSONObject())), subscriber, "api/chatRoom/getRobotInfo");
    }

    /** The lengths an inner PK may run. */
    public void getInnerPkTimeList(Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getInnerPkTimeList(getRequestBody(new JSONObject())), subscriber, "api/chatRoom/innerPk/timeList");
    }

    /** Starts the room's inner PK, to run for time. */
    public void startInnerPKMode(String roomId, int time, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        body.put("time", time);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().startInnerPKMode(getRequestBody(body)), subscriber, "api/chatRoom/innerPk/start");
    }

    /** The contributors of the room's inner PK, by side. */
    public void getInnerPKRank(String roomId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getInnerPKRank(getRequestBody(body)), subscriber, "api/chatRoom/innerPk/rank");
    }
}
