/*
 * The sayu service's calls: the say-hi helper offer and its answer, voice users, nearby users.
 */
package com.eltalin.base.network.biz.module;

import com.alibaba.fastjson.JSONObject;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.NetLayer;
import com.eltalin.base.network.biz.BaseModule;
import com.eltalin.base.network.entity.call.VoiceCallingEntity;
import com.eltalin.base.network.entity.sayu.LoveGodSwitchBean;
import com.eltalin.base.network.entity.sayu.NearBySayu;

import java.util.List;

public class SayuModule extends BaseModule {

    public void getLoveGodSwitch(AresSubscriber<LoveGodSwitchBean> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().getLoveGodSwitch(), subscriber, "/api/greet/getGreetHidePop");
    }

    /** The user's answer to the say-hi helper offer: 0 accept, 1 refuse. */
    public void responseLoveGodDialogResult(int result, AresSubscriber<Object> subscriber) {
        JSONObject body = new JSONObject();
        body.put("result", result);
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().responseLoveGodDialogResult(getRequestBody(body)), subscriber, "/api/greet/setGreetHidePop");
    }

    public void recSayuList(AresSubscriber<List<VoiceCallingEntity>> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().recSayuList(), subscriber, "api/sayu/recSayuList");
    }

    public void listNearby(String latAndLon, String cityCode, int rows, int page, AresSubscriber<List<NearBySayu>> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().listNearby(latAndLon, cityCode, rows, page), subscriber, "api/sayu/listNearby");
    }

    // base part
    /** Tells the server that the seven-day gift package of this type was seen. */
    public void uploadSevenDayGiftPackageLook(int type, AresSubscriber<Object> subscriber) {
        JSONObject json = new JSONObject();
        json.put("type", type);
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().uploadSevenDayGiftPackageLook(getRequestBody(json)), subscriber,
                com.eltalin.base.network.config.ApiConstant.SayUApi.API_UPLOAD_SEVEN_DAY_GIFT_PACKAGE_LOOK);
    }

    // message part: the entertainment room at the top of the message list
    public void getEntertainmentFriends(AresSubscriber<com.eltalin.base.network.entity.sayu.EntertainmentFriends> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getSayuService().getEntertainmentFriends(), subscriber, "api/sayu/getEntertainmentFriends");
    }
}
