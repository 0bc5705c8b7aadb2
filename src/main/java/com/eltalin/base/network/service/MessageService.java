/*
 * The Message API of the server (Retrofit); its calls come in with the screens that make them.
 */
package com.eltalin.base.network.service;

import com.eltalin.base.network.entity.message.SincereResponse;
import com.eltalin.network.response.HttpResponse;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

public interface MessageService {

    @POST("api/netease/hangup")
    Observable<HttpResponse<SincereResponse>> hangupNetEase(@Body RequestBody body);

    @POST("api/im/screenAutoIm")
    Observable<HttpResponse<com.eltalin.base.network.entity.message.ScreenAutoImResponse>> screenAutoIm(@Body RequestBody body);

    // sending one of the user's custom quick messages
    @POST("api/chat/support/sendCustomizeGreetMsg")
    Observable<HttpResponse<Object>> sendCustomQuickMessage(@Body RequestBody body);

    // the wish gifts of a call's channel (today's wishes, pushing them, the gifts one may wish for)
    @POST("api/chat/call/getTodayWishGift")
    Observable<HttpResponse<com.eltalin.base.network.entity.call.WishGiftBaseData>> getTodayWishGift(@Body RequestBody body);

    @POST("api/chat/call/pushTodayWishGift")
    Observable<HttpResponse<Object>> pushTodayWishGift(@Body RequestBody body);

    @POST("api/chat/call/getWishGiftConfigList")
    Observable<HttpResponse<java.util.List<com.eltalin.base.network.entity.chatroom.WishGiftData>>> getEverydayWishConfigurableGiftList();

    // the user's greeting texts, a page at a time.
    @POST("api/chat/support/getGreetingPanel")
    Observable<HttpResponse<com.eltalin.base.network.entity.message.NewSayHelloBean>> getMyQuickMessage(@Body RequestBody body);

    // the chat's robot helper
    @POST("api/chat/ai/getCount")
    Observable<HttpResponse<com.eltalin.base.network.entity.message.AiCountResponse>> getAICount();

    @POST("api/chat/ai/rechargeList")
    Observable<HttpResponse<java.util.List<com.eltalin.base.network.entity.message.RobotRechargeItem>>> getAiRechargeList();

    @POST("api/chat/ai/recharge")
    Observable<HttpResponse<Object>> requestAiRecharge(@Body RequestBody body);

    // red packets given in a chat, the promoter application, the chat background
    @POST("api/chat/redBag/random")
    Observable<HttpResponse<com.eltalin.base.network.entity.recharge.RedPacket>> getRandomRedBag();

    @POST("api/chat/redBag/send")
    Observable<HttpResponse<com.eltalin.base.network.entity.recharge.SendRedBagResponse>> postSendRedBag(@Body RequestBody body);

    @POST("api/chat/promoter/apply")
    Observable<HttpResponse<Object>> applyPromoter();

    @POST("api/chat/background/list")
    Observable<HttpResponse<com.eltalin.base.network.entity.message.ChatBackgroundResponse>> getChatBackground();

    @POST("api/chat/background/set")
    Observable<HttpResponse<Object>> setChatBackground(@Body RequestBody body);

    // the open chat and the say-hi greetings
    @POST("api/chat/userCard")
    Observable<HttpResponse<com.eltalin.base.network.entity.message.ConversationUserInfoEntity>> loadConversationUserInfo(@Body RequestBody body);

    @POST("api/chat/intimate")
    Observable<HttpResponse<com.eltalin.base.network.entity.message.IntimateNumBean>> getIntimateNum(@Body RequestBody body);

    @POST("api/chat/promoter/invite")
    Observable<HttpResponse<com.eltalin.base.network.entity.message.IsPromoterResponse>> sendPromoterMsg(@Body RequestBody body);

    @POST("api/chat/videoCard")
    Observable<HttpResponse<com.eltalin.base.network.entity.message.VideoCardTimeBean>> checkVideoCardTime(@Body RequestBody body);
    // the family group chat's red packets
    @POST("api/family/sendRedBag")
    Observable<HttpResponse<Object>> sendFamilyRedBag(@Body RequestBody body);

    @POST("api/family/receiveRedBag")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.GrabRedEnvelopeBefore>> receiveFamilyRedBag(@Body RequestBody body);

    @retrofit2.http.GET("api/chat/call/getTruthHeartQuest")
    Observable<HttpResponse<com.eltalin.base.network.entity.message.SincereResponse>> getTruthHeartQuest();

    // the topic bank
    @POST("api/chat/support/getMyQuickMessage")
    Observable<HttpResponse<java.util.List<com.eltalin.base.network.entity.message.SubjectBankBean>>> getSubjectBank(@Body RequestBody body);

    // the message lists: the video goddesses, the red packet records and their sum, who is
    // online in a group, the album GIFs of the emoji panel
    @POST("api/user/newVideoGoddess/list")
    Observable<HttpResponse<java.util.List<com.eltalin.base.network.entity.message.NoticeGoddessBean>>> loadGoddessList();

    @POST("api/chat/redBag/sum")
    Observable<HttpResponse<com.eltalin.base.network.entity.message.RedPacketTotalRecord>> getSendRedBag(@Body RequestBody body);

    // the U-coin red packet records
    @POST("api/chat/redBag/recordByAction")
    Observable<HttpResponse<com.eltalin.base.network.entity.chatroom.GetChatRoomRedBagHistoryResponse>> recordByAction(@Body RequestBody body);

    @POST("api/chat/redBag/list")
    Observable<HttpResponse<java.util.ArrayList<com.eltalin.base.network.entity.message.RedPacketRecord>>> getSendRedList(@Body RequestBody body);

    @POST("api/chat/group/onlineList")
    Observable<HttpResponse<java.util.List<com.eltalin.base.network.entity.message.GroupOnlineUser>>> loadGroupOnLineList(@Body RequestBody body);

    @POST("api/emoji/albums")
    Observable<HttpResponse<com.eltalin.network.response.EmojiHttpResponse<java.util.List<com.eltalin.base.richtext.entity.AlbumsResponse>>>> albums(@Body RequestBody body);

    @POST("api/emoji/album")
    Observable<HttpResponse<com.eltalin.network.response.EmojiHttpResponse<java.util.List<com.eltalin.base.network.entity.message.EmojiResponse>>>> album(@Body RequestBody body);

    @POST("api/emoji/search")
    Observable<HttpResponse<com.eltalin.network.response.EmojiHttpResponse<java.util.List<com.eltalin.base.network.entity.message.EmojiResponse>>>> search(@Body RequestBody body);
}
