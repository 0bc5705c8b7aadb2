/*
 * The main service's calls: ads, the pop-ups of the main page and plain posts by path.
 */
package com.eltalin.base.network.biz.module;

import com.eltalin.base.network.entity.main.TaskEntity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.NetLayer;
import com.eltalin.base.network.biz.BaseModule;
import com.eltalin.base.network.entity.main.AdvBannerEntity;
import com.eltalin.base.network.entity.main.FreeCoinPopEntity;
import com.eltalin.base.network.entity.main.JudgeActivityEntity;
import com.eltalin.base.network.entity.main.OldUserPopEntity;
import com.eltalin.network.response.HttpResponse;

import java.util.Map;

public class MainModule extends BaseModule {

    /** The ads of one place (type "12": the main page's pop-up). */
    public void getAdvList(String type, AresSubscriber<AdvBannerEntity> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getMainService().getAdvList(type), subscriber, "api/adv/getAdvList");
    }

    public void oldUserPop(AresSubscriber<OldUserPopEntity> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getMainService().oldUserPop(), subscriber, "api/user/oldUserPop");
    }

    public void freeCoinPopupPrompt(AresSubscriber<FreeCoinPopEntity> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getMainService().freeCoinPopupPrompt(), subscriber, "/api/dailyTask/freeCoinPopupPrompt");
    }

    public void judgeActivityEntrance(int type, AresSubscriber<JudgeActivityEntity> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getMainService().judgeActivityEntrance(type), subscriber, "api/activity/judgeActivityEntrance");
    }

    /** Posts params as a JSON body to path; the subscriber hears the whole answer. */
    public void requestPost(String path, Map<String, String> params, AresSubscriber<HttpResponse> subscriber) {
        toSubscribe(NetLayer.getInstance().getMainService().requestPost(path, getRequestBody(params)), subscriber, path);
    }

    public void getTaskList(AresSubscriber<TaskEntity> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getMainService().getTaskList(), subscriber, "api/dailyTask/getTaskList");
    }

    // the personal center's menu grids.
    public void loadPersonalCenterConfig(AresSubscriber<com.eltalin.base.network.entity.mine.PersonalCenterMenu> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getMainService().loadPersonalCenterConfig(), subscriber, "api/sys/loadPersonalCenterConfig");
    }

    /** Takes the reward of a completed task; the subscriber hears the whole answer. */
    public void getTaskReward(String taskId, AresSubscriber<HttpResponse<Object>> subscriber) {
        Map<String, String> params = new java.util.HashMap<>();
        params.put("taskId", taskId);
        toSubscribe(NetLayer.getInstance().getMainService().getTaskReward(getRequestBody(params)), subscriber, "api/dailyTask/getTaskReward");
    }

    // the chat's advert banner names a page too (one page of adverts)
    public void getAdvList(String type, int page, AresSubscriber<com.eltalin.base.network.entity.main.AdvBannerEntity> subscriber) {
        getAdvList(type, subscriber);
    }

    // takes the love radar's match (receiverUid) for a chat; 390 when another user took it first
    public void LoveBellChat(String receiverUid, AresSubscriber<Object> subscriber) {
        com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
        body.put("receiverUid", receiverUid);
        toSubscribe2Filter(NetLayer.getInstance().getMainService().LoveBellChat(getRequestBody(body)), subscriber, com.eltalin.base.network.config.ApiConstant.MainApi.API_ACCEPT_LOVE_BELL);
    }
}
