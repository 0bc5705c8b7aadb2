/*
 * The gift requests: sending a gift to another user, reading the purse's balances, the gift panel's
 * lists and a gift's banner.
 */
package com.eltalin.base.network.biz.module;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.NetLayer;
import com.eltalin.base.network.biz.BaseModule;
import com.eltalin.base.network.entity.gift.GiftBanner;
import com.eltalin.base.network.entity.gift.GiftListResponse;
import com.eltalin.base.network.entity.gift.SendGiftRequest;
import com.eltalin.base.network.entity.gift.SendGiftResult;

import java.util.List;
import java.util.Map;

public class GiftModule extends BaseModule {

    public void postSendGiftToOther(SendGiftRequest request, AresSubscriber<SendGiftResult> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getGiftService().sendGift(getRequestBody(request)), subscriber, "api/gift/sendGift");
    }

    public void getBalance(AresSubscriber<Map<String, Object>> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getGiftService().assets(), subscriber, "api/user/purse/assets");
    }

    /** The gift panel's groups: type 1 the gifts one may send, 2 the bag (warehouse). */
    public void getGiftList(int type, AresSubscriber<List<GiftListResponse>> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getGiftService().myGift(getRequestBody(Map.of("type", type))), subscriber, "api/user/gift/mygift");
    }

    public void getGiftBanner(int giftId, AresSubscriber<GiftBanner> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getGiftService().giftBanner(getRequestBody(Map.of("giftId", giftId))), subscriber, "api/gift/getGiftBanner");
    }

    public void getAirdropConfigInfo(AresSubscriber<com.eltalin.base.network.entity.gift.GiftKtBean> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getGiftService().airdropConfigInfo(), subscriber, "api/gift/getAirdropConfigInfo");
    }

    // the confession wall's gift group and the U-coin and diamond balances (type 0)
    public void getConfessionGiftList(AresSubscriber<GiftListResponse> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getGiftService().confessionGiftList(), subscriber, "api/confessionWall/giftList");
    }

    public void getGiftDetail(int type, AresSubscriber<com.eltalin.base.network.entity.gift.GiftDetailResponse> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getGiftService().giftDetail(type), subscriber, "api/gift/getGiftDetail");
    }
}
