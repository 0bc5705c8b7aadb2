/*
 * The union and family service's calls: inviting a friend to join the user's family.
 */
package com.eltalin.base.network.biz.module;

import com.alibaba.fastjson.JSONObject;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.NetLayer;
import com.eltalin.base.network.biz.BaseModule;
import com.eltalin.base.network.config.ApiConstant;

public class UnionModule extends BaseModule {

    public void inviteToJoinTheFamily(String targetUid, String familyId, AresSubscriber subscriber) {
        JSONObject json = new JSONObject();
        json.put("targetUid", targetUid);
        json.put("familyId", familyId);
        toSubscribe2Filter(NetLayer.getInstance().getMineService().inviteToJoinTheFamily(getRequestBody(json)), subscriber, ApiConstant.UnionApi.API_FAMILY_INVITE_JOIN);
    }
}
