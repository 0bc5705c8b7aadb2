/*
 * The app configuration calls of the system service: the hide config, the system config and the
 * app text config.
 */
package com.eltalin.base.network.biz.module;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.NetLayer;
import com.eltalin.base.network.biz.BaseModule;
import com.eltalin.base.network.config.ApiConstant;
import com.eltalin.base.network.entity.sysconfig.AppTextMapEntity;
import com.eltalin.base.network.entity.sysconfig.SystemConfigEntity;
import com.eltalin.base.network.entity.sysconfig.SystemConfigHide;

import java.util.List;
import com.alibaba.fastjson.JSONObject;

public class SystemModule extends BaseModule {

    public void getSystemHide(AresSubscriber<List<SystemConfigHide>> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getSystemService().getSystemHide(), subscriber, ApiConstant.SystemApi.API_SYSTEM_HIDE);
    }

    public void getSysConfig(AresSubscriber<SystemConfigEntity> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getSystemService().getSysConfig(), subscriber, ApiConstant.SystemApi.API_SYSTEM_GETSYSCONFIG);
    }

    public void getAppTextConfig(AresSubscriber<AppTextMapEntity> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getSystemService().getAppTextConfig(), subscriber, ApiConstant.SystemApi.API_GETAPPTEXTCONFIG);
    }

    /** Reports where the log archive of a call (type 1 Agora, 2 YunXin) was uploaded. */
    public void reportCallLog(int type, String url) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", type);
        jsonObject.put("url", url);
        toSubscribe2Filter((rx.Observable) NetLayer.getInstance().getSystemService().reportCallLog(getRequestBody(jsonObject)), new AresSubscriber<Object>() {
            @Override
            protected void onSuccess(Object o) {
            }
        }, ApiConstant.SystemApi.API_REPORT_CALL_LOG);
    }

    /** Tells the server the app went to the foreground (1) or the background (2). */
    public void uploadUserOnlineStatus(int status, AresSubscriber subscriber) {
        toSubscribe(NetLayer.getInstance().getSystemService().uploadUserOnlineStatus(status), subscriber, ApiConstant.SystemApi.API_UPLOAD_USER_ONLINE_STATUS);
    }

    // the general switches (the love radar's "loveBellSwitch" ...).
    public void getGeneralSettings(AresSubscriber<com.eltalin.base.network.entity.sysconfig.GeneralSetEntity> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getSystemService().getGeneralSettings(), subscriber, ApiConstant.SystemApi.API_GETGENERALSETTINGS);
    }

    /** Sets one general switch: {"key": value}. */
    public void modifyGeneralSettings(String key, String value, AresSubscriber<com.eltalin.network.response.HttpResponse> subscriber) {
        JSONObject body = new JSONObject();
        body.put(key, value);
        toSubscribe(NetLayer.getInstance().getSystemService().modifyGeneralSettings(getRequestBody(body)), subscriber, ApiConstant.SystemApi.API_MODIFYGENERALSETTINGS);
    }
}
