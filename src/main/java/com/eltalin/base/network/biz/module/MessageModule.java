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
}
