/*
 * The gift requests: sending a gift to another user and reading the purse's balances.
 */
package com.eltalin.base.network.biz.module;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.NetLayer;
import com.eltalin.base.network.biz.BaseModule;
import com.eltalin.base.network.entity.gift.SendGiftRequest;
import com.eltalin.base.network.entity.gift.SendGiftResult;

import java.util.Map;

public class GiftModule extends BaseModule {

    public void postSendGiftToOther(SendGiftRequest request, AresSubscriber<SendGiftResult> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getGiftService().sendGift(getRequestBody(request)), subscriber, "api/gift/sendGift");
    }

    public void getBalance(AresSubscriber<Map<String, Object>> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getGiftService().assets(), subscriber, "api/user/purse/assets");
    }
}
