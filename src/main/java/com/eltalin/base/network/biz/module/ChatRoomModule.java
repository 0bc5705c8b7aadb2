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

    /** Enters a room (with its password when it is locked): the room's details. */
    public void joinRoom(String roomId, String password, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        body.put("password", password);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().joinRoom(getRequestBody(body)), subscriber, "api/chatRoom/joinRoom");
    }

    /** The seats of a room with the users on them (room part; path a GUESS). */
    public void getChatRoomSeatInfoList(String roomId, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getChatRoomSeatInfoList(getRequestBody(body)), subscriber, "api/chatRoom/getChatRoomSeatInfoList");
    }

    /** One page of a room's members (type 0 online, 1 nobles) (room part; path a GUESS). */
    public void getMembersByPage(com.eltalin.base.network.entity.chatroom.RoomGetMembersInfoRequest request, Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getMembersByPage(getRequestBody(request)), subscriber, "api/chatRoom/getMembersByPage");
    }

    /** A room's member ranking (charm or contributions, of the hour, day or week) (room part). */
    public void getChatRoomMemberRankList(com.eltalin.base.network.entity.chatroom.ChatRoomRankRequest request, Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getChatRoomMemberRankList(getRequestBody(request)), subscriber, "api/mychatRoom/richesCharmRankingAll");
    }

    /** A room's mic queue of one seat type (2 the boss seat, 1 the goddess seat) (room part; path a GUESS). */
    public void getLineUpOnSeatRequest(String roomId, int seatType, Subscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        body.put("seatType", seatType);
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().getLineUpOnSeatRequest(getRequestBody(body)), subscriber, "api/chatRoom/getLineUpOnSeatList");
    }

    /** Lines up for a seat, refuses a queued user or clears the queue (room part; path a GUESS). */
    public void postLineUpOnSeatRequest(com.eltalin.base.network.entity.chatroom.LineUpOnSeatRequest request, Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().postLineUpOnSeatRequest(getRequestBody(request)), subscriber, "api/chatRoom/lineUpOnSeat");
    }

    /** Takes a user onto a seat or off it (room part; path a GUESS). */
    public void postUpAndDownSeat(com.eltalin.base.network.entity.chatroom.UserGetOnSeatRequest request, Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getChatRoomService().postUpAndDownSeat(getRequestBody(request)), subscriber, "api/chatRoom/upAndDownSeat");
    }

    /** Turns the room's automatic seat taking on (1) or off (0) (room part; path a GUESS). */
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

    // small part: the wish gifts of a chat room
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

    // base part: the combo gift the gift animation view settles in a room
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

    // room part, the room's own screens: search, records, edit, info, lock and creation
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
}
