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

    // message part
    /** The message screening: type 0 reads it, 1 blocks for time (a screen id), 2 lifts it. */
    public void screenAutoIm(int type, int time, AresSubscriber subscriber) {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("time", time);
        toSubscribe2Filter(NetLayer.getInstance().getMessageService().screenAutoIm(getRequestBody(json)), subscriber, "api/im/screenAutoIm");
    }
}
