/*
 * The family (union) requests: the user's own family, and a visitor leaving a family's group chat.
 */
package com.eltalin.base.network.biz.module;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.NetLayer;
import com.eltalin.base.network.biz.BaseModule;
import com.eltalin.base.network.config.ApiConstant;
import com.eltalin.base.network.entity.mine.family.FamilyDetailBean;

public class UnionModule extends BaseModule {

    /** The family that the user (uid) belongs to; none: an empty or "0" family id. */
    public void getMySimpleFamilyInfo(String uid, AresSubscriber<FamilyDetailBean> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getUnionService().getMySimpleFamilyInfo(uid), subscriber, ApiConstant.UnionApi.API_FAMILY_SIMPLE_INFO);
    }

    public void touristQuitTheFamily(String familyId, AresSubscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getUnionService().touristQuitTheFamily(familyId), subscriber, ApiConstant.UnionApi.API_FAMILY_VISITOR_QUIT);
    }

    // mine part: a friend invited to the user's family
    public void inviteToJoinTheFamily(String targetUid, String familyId, AresSubscriber subscriber) {
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("targetUid", targetUid);
        json.put("familyId", familyId);
        toSubscribe2Filter(NetLayer.getInstance().getMineService().inviteToJoinTheFamily(getRequestBody(json)), subscriber, ApiConstant.UnionApi.API_FAMILY_INVITE_JOIN);
    }

    // mine part (the rest): the unions found by a key, a union's details, its members, and an application to join
    public void unionSearch(java.util.Map<String, Object> query, AresSubscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getUnionService().unionSearch(query), subscriber, "api/society/search");
    }

    public void getUnionBaseInfo(com.alibaba.fastjson.JSONObject json, AresSubscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getUnionService().unionBaseInfo(getRequestBody(json)), subscriber, "api/society/info");
    }

    public void getMineUnionMember(com.alibaba.fastjson.JSONObject json, AresSubscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getUnionService().mineUnion(getRequestBody(json)), subscriber, "api/society/userList");
    }

    public void createUnion(com.alibaba.fastjson.JSONObject json, AresSubscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getUnionService().unionCreate(getRequestBody(json)), subscriber, "api/society/apply");
    }

    // mine part (the rest): the family square's tabs and lists (by sort type and key), a visitor joining a family's chat
    public void getFamilySquareTabConfig(AresSubscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getUnionService().getFamilyTabConfig(), subscriber, "api/family/familyListSortType");
    }

    public void familyList(int page, int size, String keyword, int sortType, AresSubscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getUnionService().familyList(page, size, sortType, keyword), subscriber, "api/family/familyList");
    }

    public void visitorsJoin(String familyId, AresSubscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getUnionService().visitorsJoin(familyId), subscriber, "api/family/visitorsJoin");
    }
}
