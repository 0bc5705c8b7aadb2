/*
 * The message requests: the YunXin (NetEase) call hang-up.
 */
package com.eltalin.base.network.biz.module;

import com.alibaba.fastjson.JSONObject;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.NetLayer;
import com.eltalin.base.network.biz.BaseModule;
import com.eltalin.base.network.entity.message.SincereResponse;

public class MessageModule extends BaseModule {

    public void hangupNetEase(String rongAccId, int type, AresSubscriber<SincereResponse> subscriber) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accid", rongAccId);
        jsonObject.put("type", type);
        toSubscribe2Filter(NetLayer.getInstance().getMessageService().hangupNetEase(getRequestBody(jsonObject)), subscriber, "api/netease/hangup");
    }

    /** The message screening: type 0 reads it, 1 blocks for time (a screen id), 2 lifts it. */
    public void screenAutoIm(int type, int time, AresSubscriber subscriber) {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("time", time);
        toSubscribe2Filter(NetLayer.getInstance().getMessageService().screenAutoIm(getRequestBody(json)), subscriber, "api/im/screenAutoIm");
    }

    /** Sends the user's custom quick message (by id) to a user. */
    public void sendCustomQuickMessage(int msgId, String targetUid, rx.Subscriber subscriber) {
        JSONObject json = new JSONObject();
        json.put("id", msgId);
        json.put("targetUid", targetUid);
        toSubscribe2Filter(NetLayer.getInstance().getMessageService().sendCustomQuickMessage(getRequestBody(json)), subscriber, "api/chat/support/sendCustomizeGreetMsg");
    }

    // the wish gifts of a call's channel
    public void getTodayWishGift(String channelName, com.eltalin.base.network.AresSubscriber<com.eltalin.base.network.entity.call.WishGiftBaseData> subscriber) {
        JSONObject body = new JSONObject();
        body.put("channelName", channelName);
        toSubscribe2Filter(NetLayer.getInstance().getMessageService().getTodayWishGift(getRequestBody(body)), subscriber, "api/chat/call/getTodayWishGift");
    }

    /** Today's wishes of the channel's owner: each gift id with the count wished for. */
    public void pushTodayWishGift(String channelName, java.util.List<com.eltalin.base.network.entity.chatroom.WishGiftData> wishGifts, com.eltalin.base.network.AresSubscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("channelName", channelName);
        body.put("list", wishList(wishGifts));
        toSubscribe2Filter(NetLayer.getInstance().getMessageService().pushTodayWishGift(getRequestBody(body)), subscriber, "api/chat/call/pushTodayWishGift");
    }

    public void getEverydayWishConfigurableGiftList(com.eltalin.base.network.AresSubscriber<java.util.List<com.eltalin.base.network.entity.chatroom.WishGiftData>> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getMessageService().getEverydayWishConfigurableGiftList(), subscriber, "api/chat/call/getWishGiftConfigList");
    }

    static com.alibaba.fastjson.JSONArray wishList(java.util.List<com.eltalin.base.network.entity.chatroom.WishGiftData> wishGifts) {
        com.alibaba.fastjson.JSONArray list = new com.alibaba.fastjson.JSONArray();
        for (com.eltalin.base.network.entity.chatroom.WishGiftData gift : wishGifts) {
            JSONObject item = new JSONObject();
            item.put("giftId", gift.giftId);
            item.put("targetNum", gift.targetNum);
            list.add(item);
        }
        return list;
    }

    /** A page of the user's greeting texts of the type (1 say-hi texts) for a chat with the user. */
    public void getMyQuickMessage(String type, String targetUid, int page, int rows, AresSubscriber<com.eltalin.base.network.entity.message.NewSayHelloBean> subscriber) {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("targetUid", targetUid);
        json.put("page", page);
        json.put("rows", rows);
        toSubscribe2Filter(NetLayer.getInstance().getMessageService().getMyQuickMessage(getRequestBody(json)), subscriber, "api/chat/support/getGreetingPanel");
    }

    // the chat's robot helper (uses left, packages, buying uses)
    public void getAICount(AresSubscriber<com.eltalin.base.network.entity.message.AiCountResponse> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getMessageService().getAICount(), subscriber, "api/chat/ai/getCount");
    }

    public void getAiRechargeList(AresSubscriber<java.util.List<com.eltalin.base.network.entity.message.RobotRechargeItem>> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getMessageService().getAiRechargeList(), subscriber, "api/chat/ai/rechargeList");
    }

    public void requestAiRecharge(int num, AresSubscriber<Object> subscriber) {
        JSONObject json = new JSONObject();
        json.put("num", num);
        toSubscribe2Filter(NetLayer.getInstance().getMessageService().requestAiRecharge(getRequestBody(json)), subscriber, "api/chat/ai/recharge");
    }

    // red packets given in a chat, the promoter application, the chat background
    public void getRandomRedBag(AresSubscriber<com.eltalin.base.network.entity.recharge.RedPacket> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getMessageService().getRandomRedBag(), subscriber, "api/chat/redBag/random");
    }

    public void postSendRedBag(com.eltalin.base.network.entity.recharge.SendRedBagRequest request, AresSubscriber<com.eltalin.base.network.entity.recharge.SendRedBagResponse> subscriber) {
        JSONObject json = new JSONObject();
        json.put("buid", request.getBuid());
        json.put("id", request.getId());
        toSubscribe2Filter(NetLayer.getInstance().getMessageService().postSendRedBag(getRequestBody(json)), subscriber, "api/chat/redBag/send");
    }

    public void applyPromoter(AresSubscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getMessageService().applyPromoter(), subscriber, "api/chat/promoter/apply");
    }

    public void getChatBackground(AresSubscriber<com.eltalin.base.network.entity.message.ChatBackgroundResponse> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getMessageService().getChatBackground(), subscriber, "api/chat/background/list");
    }

    public void setChatBackground(com.eltalin.base.network.entity.message.SetChatBackgroundBgRequest request, AresSubscriber subscriber) {
        JSONObject json = new JSONObject();
        json.put("imgId", request.getImgId());
        toSubscribe2Filter(NetLayer.getInstance().getMessageService().setChatBackground(getRequestBody(json)), subscriber, "api/chat/background/set");
    }

    // the open chat (partner's card, intimacy, promoter invitation, free video cards) and the say-hi
    // greetings
    public void loadConversationUserInfo(String targetUid, AresSubscriber<com.eltalin.base.network.entity.message.ConversationUserInfoEntity> subscriber) {
        JSONObject json = new JSONObject();
        json.put("targetUid", targetUid);
        toSubscribe2Filter(NetLayer.getInstance().getMessageService().loadConversationUserInfo(getRequestBody(json)), subscriber, "api/chat/userCard");
    }

    public void getIntimateNum(String targetUid, AresSubscriber<com.eltalin.base.network.entity.message.IntimateNumBean> subscriber) {
        JSONObject json = new JSONObject();
        json.put("targetUid", targetUid);
        toSubscribe2Filter(NetLayer.getInstance().getMessageService().getIntimateNum(getRequestBody(json)), subscriber, "api/chat/intimate");
    }

    public void sendPromoterMsg(String targetUid, AresSubscriber<com.eltalin.base.network.entity.message.IsPromoterResponse> subscriber) {
        JSONObject json = new JSONObject();
        json.put("targetUid", targetUid);
        toSubscribe2Filter(NetLayer.getInstance().getMessageService().sendPromoterMsg(getRequestBody(json)), subscriber, "api/chat/promoter/invite");
    }

    public void checkVideoCardTime(String targetUid, AresSubscriber<com.eltalin.base.network.entity.message.VideoCardTimeBean> subscriber) {
        JSONObject json = new JSONObject();
        json.put("targetUid", targetUid);
        toSubscribe2Filter(NetLayer.getInstance().getMessageService().checkVideoCardTime(getRequestBody(json)), subscriber, "api/chat/videoCard");
    }

    // a red packet in the family group chat (U-coins shared among count packets) and
    // grabbing one
    public void sendFamilyRedBag(int ubiNum, int count, String familyId, String content, AresSubscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("ubi", ubiNum);
        body.put("num", count);
        body.put("familyId", familyId);
        body.put("content", content);
        toSubscribe2Filter(NetLayer.getInstance().getMessageService().sendFamilyRedBag(getRequestBody(body)), subscriber, "api/family/sendRedBag");
    }

    public void receiveFamilyRedBag(String redBagId, AresSubscriber<com.eltalin.base.network.entity.chatroom.GrabRedEnvelopeBefore> subscriber) {
        JSONObject body = new JSONObject();
        body.put("redBagId", redBagId);
        toSubscribe2Filter(NetLayer.getInstance().getMessageService().receiveFamilyRedBag(getRequestBody(body)), subscriber, "api/family/receiveRedBag");
    }

    // the sincere-talk question of a call
    public void getTruthHeartQuest(AresSubscriber<SincereResponse> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getMessageService().getTruthHeartQuest(), subscriber, "api/chat/call/getTruthHeartQuest");
    }

    // the topic bank of a voice call with the user (type "2"), its groups
    public void getMyQuickMessage(String type, String targetUid, AresSubscriber<java.util.List<com.eltalin.base.network.entity.message.SubjectBankBean>> subscriber) {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("targetUid", targetUid);
        toSubscribe2Filter(NetLayer.getInstance().getMessageService().getSubjectBank(getRequestBody(json)), subscriber, "api/chat/support/getMyQuickMessage");
    }

    public void loadGoddessList(AresSubscriber<java.util.List<com.eltalin.base.network.entity.message.NoticeGoddessBean>> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getMessageService().loadGoddessList(), subscriber, "api/user/newVideoGoddess/list");
    }

    /** The sum of the user's red packets: type 1 sent, 0 received. */
    public void getSendRedBag(int type, AresSubscriber<com.eltalin.base.network.entity.message.RedPacketTotalRecord> subscriber) {
        JSONObject json = new JSONObject();
        json.put("type", type);
        toSubscribe2Filter(NetLayer.getInstance().getMessageService().getSendRedBag(getRequestBody(json)), subscriber, "api/chat/redBag/sum");
    }

    public void getSendRedList(com.eltalin.base.network.entity.message.GetRedListRequest request, AresSubscriber<java.util.ArrayList<com.eltalin.base.network.entity.message.RedPacketRecord>> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getMessageService().getSendRedList(getRequestBody((JSONObject) JSONObject.toJSON(request))), subscriber, "api/chat/redBag/list");
    }

    /** One page of the user's U-coin red packet records (action 1 received, 2 sent), as the room's records show them. */
    public void recordByAction(int action, int page, int size, AresSubscriber<com.eltalin.base.network.entity.chatroom.GetChatRoomRedBagHistoryResponse> subscriber) {
        JSONObject json = new JSONObject();
        json.put("action", action);
        json.put("page", page);
        json.put("size", size);
        toSubscribe2Filter(NetLayer.getInstance().getMessageService().recordByAction(getRequestBody(json)), subscriber, "api/chat/redBag/recordByAction");
    }

    /** A page of the users online in a group, those whose nickname holds keyword ("" all). */
    public void loadGroupOnLineList(int groupType, String keyword, String groupId, int page, int size, AresSubscriber<java.util.List<com.eltalin.base.network.entity.message.GroupOnlineUser>> subscriber) {
        JSONObject json = new JSONObject();
        json.put("groupType", groupType);
        json.put("keyword", keyword);
        json.put("groupId", groupId);
        json.put("page", page);
        json.put("size", size);
        toSubscribe2Filter(NetLayer.getInstance().getMessageService().loadGroupOnLineList(getRequestBody(json)), subscriber, "api/chat/group/onlineList");
    }

    /** The album GIFs from offset on, limit of them. */
    public void albums(int offset, int limit, AresSubscriber<com.eltalin.network.response.EmojiHttpResponse<java.util.List<com.eltalin.base.richtext.entity.AlbumsResponse>>> subscriber) {
        JSONObject json = new JSONObject();
        json.put("offset", offset);
        json.put("limit", limit);
        toSubscribe2Filter(NetLayer.getInstance().getMessageService().albums(getRequestBody(json)), subscriber, "api/emoji/albums");
    }

    /** One album's GIFs from offset on, limit of them (a picked album in the room's emoji panel). */
    public void album(String aid, int offset, int limit, AresSubscriber subscriber) {
        JSONObject json = new JSONObject();
        json.put("aid", aid);
        json.put("offset", offset);
        json.put("limit", limit);
        toSubscribe2Filter(NetLayer.getInstance().getMessageService().album(getRequestBody(json)), subscriber, "api/emoji/album");
    }

    /** GIFs matching the typed text (type 0: all), from offset on, limit of them. */
    public void search(String keyword, int type, int offset, int limit, AresSubscriber subscriber) {
        JSONObject json = new JSONObject();
        json.put("keyword", keyword);
        json.put("type", type);
        json.put("offset", offset);
        json.put("limit", limit);
        toSubscribe2Filter(NetLayer.getInstance().getMessageService().search(getRequestBody(json)), subscriber, "api/emoji/search");
    }
}
