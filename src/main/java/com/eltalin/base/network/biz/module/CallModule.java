/*
 * The one-to-one call requests: creating a call's order, the callee's prices and locks, and the
 * hang-up report.
 */
package com.eltalin.base.network.biz.module;

import com.alibaba.fastjson.JSONObject;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.NetLayer;
import com.eltalin.base.network.biz.BaseModule;
import com.eltalin.base.network.config.ApiConstant;
import com.eltalin.base.network.entity.call.CallOrderCreate;
import com.eltalin.base.network.entity.call.SayuCallPriceiOS;
import com.eltalin.base.network.entity.call.YXTokenBean;

public class CallModule extends BaseModule {

    /** Places a call (type 1 voice, 3 video) to toUid; fromType is where the call was started. */
    public void callOrderCreate(int type, String toUid, int fromType, AresSubscriber<CallOrderCreate> subscriber) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", type);
        jsonObject.put("toUid", toUid);
        jsonObject.put("fromType", fromType);
        toSubscribe2Filter(NetLayer.getInstance().getCallService().callOrderCreate(getRequestBody(jsonObject)), subscriber, ApiConstant.CallApi.API_CALL_ORDER_CREATE);
    }

    public void getCallPriceInfo4iOS(String uid, String sourceType, AresSubscriber<SayuCallPriceiOS> subscriber) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", uid);
        jsonObject.put("sourceType", sourceType);
        toSubscribe2Filter(NetLayer.getInstance().getCallService().getCallPriceInfo4iOS(getRequestBody(jsonObject)), subscriber, ApiConstant.CallApi.API_CALL_PRICE_IOS);
    }

    /** Reports that this side hung up the call of the channel or order. */
    public void submitCallHangUp(String channelName, String orderId, boolean s, AresSubscriber<Object> subscriber) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("channelName", channelName);
        jsonObject.put("orderId", orderId);
        jsonObject.put("s", s);
        toSubscribe2Filter(NetLayer.getInstance().getCallService().submitCallHangUp(getRequestBody(jsonObject)), subscriber, ApiConstant.CallApi.API_CALL_SUBMITCALLHANGUP);
    }

    /** This user's YunXin (NetEase) call account. */
    public void getYXToken(AresSubscriber<YXTokenBean> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getCallService().getYXToken(), subscriber, ApiConstant.CallApi.API_YX_LOGIN_TOKEN);
    }

    // base part: the incoming-call notice's answer for its channel (1 accept, 2 missed, 3 refuse)
    public void femaleCallInAnswer(String callChannel, String dealResult, AresSubscriber<com.eltalin.base.network.entity.call.FemaleCallInAnswerBean> subscriber) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("channelName", callChannel);
        jsonObject.put("dealResult", dealResult);
        toSubscribe2Filter(NetLayer.getInstance().getCallService().femaleCallInAnswer(getRequestBody(jsonObject)), subscriber, ApiConstant.CallApi.API_FEMALE_CALL_IN_ANSWER);
    }
}
