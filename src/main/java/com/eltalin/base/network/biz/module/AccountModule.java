/*
 * The user account requests: a user's basic information.
 */
package com.eltalin.base.network.biz.module;

import com.alibaba.fastjson.JSONObject;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.NetLayer;
import com.eltalin.base.network.biz.BaseModule;
import com.eltalin.base.network.config.ApiConstant;
import com.eltalin.base.network.entity.user.BasicUserInfoResponse;

public class AccountModule extends BaseModule {

    /** A user's basic information; type picks the part of the profile (1 the basic part). */
    public void getBasicUserInfoRequest(String userId, int type, AresSubscriber<BasicUserInfoResponse> subscriber) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("type", type);
        toSubscribe2Filter(NetLayer.getInstance().getAccountService().getBasicUserInfo(getRequestBody(jsonObject)), subscriber, ApiConstant.AccountApi.API_MINE_GET_FULL_INFO_PARTS);
    }
}
