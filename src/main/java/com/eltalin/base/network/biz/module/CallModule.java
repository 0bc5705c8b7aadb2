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
import com.eltalin.base.network.entity.call.CallMatchEntity;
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

    /** The voice speed-dating page: its text, recent matches, waiting users and price tiers. */
    public void getVoiceSpeedDating(AresSubscriber<CallMatchEntity> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getCallService().getVoiceSpeedDating(getRequestBody(new JSONObject())), subscriber, ApiConstant.CallApi.API_CALL_VOICESPEEDDATING);
    }

    public void videoSpeedDating(AresSubscriber<CallMatchEntity> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getCallService().videoSpeedDating(getRequestBody(new JSONObject())), subscriber, ApiConstant.CallApi.API_CALL_VIDEOSPEEDDATING);
    }

    /** Starts ("0") or cancels ("1") a voice match of the match type with the chosen tiers (typeStr, comma-joined ids). */
    public void matchVoiceSpeedDating(String operation, int matchType, String typeStr, AresSubscriber subscriber) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("operation", operation);
        jsonObject.put("matchType", matchType);
        jsonObject.put("type", typeStr);
        toSubscribe2Filter(NetLayer.getInstance().getCallService().matchVoiceSpeedDating(getRequestBody(jsonObject)), subscriber, ApiConstant.CallApi.API_CALL_MATCHVOICESPEEDDATING);
    }

    /** As matchVoiceSpeedDating for a video match; origin is where the match was started. */
    public void matchVideoSpeedDating(String operation, String origin, int matchType, String typeStr, AresSubscriber subscriber) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("operation", operation);
        jsonObject.put("origin", origin);
        jsonObject.put("matchType", matchType);
        jsonObject.put("type", typeStr);
        toSubscribe2Filter(NetLayer.getInstance().getCallService().matchVideoSpeedDating(getRequestBody(jsonObject)), subscriber, ApiConstant.CallApi.API_CALL_MATCHVIDEOSPEEDDATING);
    }

    /** A page (1 the first) of this user's call records. */
    public void getCallRecordList(int currentPage, int pageSize, AresSubscriber<java.util.List<com.eltalin.base.network.entity.call.CallRecord>> subscriber) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("currentPage", currentPage);
        jsonObject.put("pageSize", pageSize);
        toSubscribe2Filter(NetLayer.getInstance().getCallService().getCallRecordList(getRequestBody(jsonObject)), subscriber, ApiConstant.CallApi.GET_CALL_RECORD_LIST);
    }

    public void deleteCallRecord(String oid, AresSubscriber subscriber) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("oid", oid);
        toSubscribe2Filter(NetLayer.getInstance().getCallService().deleteCallRecord(getRequestBody(jsonObject)), subscriber, ApiConstant.CallApi.API_DELETE_CALL_RECORD);
    }

    // the incoming-call notice's answer for its channel (1 accept, 2 missed, 3 refuse)
    public void femaleCallInAnswer(String callChannel, String dealResult, AresSubscriber<com.eltalin.base.network.entity.call.FemaleCallInAnswerBean> subscriber) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("channelName", callChannel);
        jsonObject.put("dealResult", dealResult);
        toSubscribe2Filter(NetLayer.getInstance().getCallService().femaleCallInAnswer(getRequestBody(jsonObject)), subscriber, ApiConstant.CallApi.API_FEMALE_CALL_IN_ANSWER);
    }

    // the video call's fuel-pack offer, and a first-impression hang-up asking for a new match
    public void getRefuelBack(AresSubscriber<com.eltalin.base.network.entity.call.RefuelBackEntity> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getCallService().getRefuelBack(), subscriber, "api/chat/call/getRefuelBack");
    }

    public void requestFirstImpressionChange(String channelName, AresSubscriber subscriber) {
        JSONObject body = new JSONObject();
        body.put("channelName", channelName);
        toSubscribe2Filter(NetLayer.getInstance().getCallService().firstImpressionChange(getRequestBody(body)), subscriber, "api/chat/call/impression/hangup");
    }

    // the evaluation page's reasons for a rating (type), and the reason chosen
    public void getEvaluateReason(String channelName, int type, AresSubscriber<java.util.List<com.eltalin.base.network.entity.call.EvaluateReason>> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getCallService().getEvaluateReason(channelName, type), subscriber, ApiConstant.CallApi.API_GET_EVALUATE_LIST);
    }

    public void postEvaluateReason(String channelName, String reason, AresSubscriber<com.eltalin.network.response.HttpResponse<Object>> subscriber) {
        JSONObject body = new JSONObject();
        body.put("channelName", channelName);
        body.put("reason", reason);
        toSubscribe(NetLayer.getInstance().getCallService().postEvaluateReason(getRequestBody(body)), subscriber, ApiConstant.CallApi.API_POST_EVALUATE_REASON);
    }
}
