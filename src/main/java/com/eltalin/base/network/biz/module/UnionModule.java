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

    // a family's page, its members, joining, signing in, the settings and leaving
    public void familyDetails(String familyId, AresSubscriber<FamilyDetailBean> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getUnionService().familyDetails(familyId), subscriber, ApiConstant.UnionApi.API_FAMILY_DETAIL);
    }

    /** A page of the members of type (0 all, 1 men, 2 women, 3 visitors) whose name has the keyword; useType 1 when picking. */
    public void familyMemberList(String familyId, int page, int size, int type, int useType, String keyword, AresSubscriber<java.util.List<com.eltalin.base.network.entity.mine.family.FamilyMemberBean>> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getUnionService().familyMemberList(familyId, page, size, type, useType, keyword), subscriber, ApiConstant.UnionApi.API_FAMILY_MEMBER_LIST);
    }

    public void applyJoinFamily(String familyId, AresSubscriber subscriber) {
        // the service declares a plain HttpResponse: the envelope is read as for the others
        toSubscribe2Filter((rx.Observable) NetLayer.getInstance().getUnionService().applyJoinFamily(familyId), subscriber, ApiConstant.UnionApi.API_FAMILY_APPLY_JOIN);
    }

    public void dailyCheckIn(AresSubscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getUnionService().dailyCheckIn(), subscriber, ApiConstant.UnionApi.API_FAMILY_DAILY_CHECKIN);
    }

    public void createFamily(com.alibaba.fastjson.JSONObject json, AresSubscriber<FamilyDetailBean> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getUnionService().familyCreate(getRequestBody(json)), subscriber, ApiConstant.UnionApi.API_FAMILY_CREATE);
    }

    public void editFamilyInfo(com.alibaba.fastjson.JSONObject json, AresSubscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getUnionService().editFamilyInfo(getRequestBody(json)), subscriber, ApiConstant.UnionApi.API_FAMILY_EDIT_INTO);
    }

    public void editFamilyUserInfo(com.alibaba.fastjson.JSONObject json, AresSubscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getUnionService().editFamilyUserInfo(getRequestBody(json)), subscriber, ApiConstant.UnionApi.API_FAMILY_EDIT_USER_INTO);
    }

    /** The member (targerUid) leaves the family: the user, or a member whom the leader removes. */
    public void quitTheFamily(String familyId, String targerUid, AresSubscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getUnionService().quitTheFamily(familyId, targerUid), subscriber, ApiConstant.UnionApi.API_FAMILY_QUIT);
    }

    public void setMemberPermissions(int competence, String targerUid, AresSubscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getUnionService().setMemberPermissions(competence, targerUid), subscriber, ApiConstant.UnionApi.API_FAMILY_SET_MEMBER_PERMISS);
    }

    // a friend invited to the user's family
    public void inviteToJoinTheFamily(String targetUid, String familyId, AresSubscriber subscriber) {
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("targetUid", targetUid);
        json.put("familyId", familyId);
        toSubscribe2Filter(NetLayer.getInstance().getMineService().inviteToJoinTheFamily(getRequestBody(json)), subscriber, ApiConstant.UnionApi.API_FAMILY_INVITE_JOIN);
    }

    // the unions found by a key, a union's details, its members, and an application to join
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

    // all unions by page, the user's own union state, the creation form's details, leaving, a member's role
    public void getAllUnion(com.alibaba.fastjson.JSONObject json, AresSubscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getUnionService().allUnion(getRequestBody(json)), subscriber, "api/society/list");
    }

    public void getMineUnionStatus(AresSubscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getUnionService().mineUnionStatus(getRequestBody(new com.alibaba.fastjson.JSONObject())), subscriber, "api/society/user");
    }

    public void unionApplyDetail(com.alibaba.fastjson.JSONObject json, AresSubscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getUnionService().unionApplyDetail(getRequestBody(json)), subscriber, "api/society/applyDetail");
    }

    public void quitUnion(com.alibaba.fastjson.JSONObject json, AresSubscriber subscriber) {
        toSubscribe(NetLayer.getInstance().getUnionService().unionQuit(getRequestBody(json)), subscriber, "api/society/exit");
    }

    public void unionSetRole(com.alibaba.fastjson.JSONObject json, AresSubscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getUnionService().setRole(getRequestBody(json)), subscriber, "api/society/setRole");
    }

    // the family square's tabs and lists (by sort type and key), a visitor joining a family's chat
    public void getFamilySquareTabConfig(AresSubscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getUnionService().getFamilyTabConfig(), subscriber, "api/family/familyListSortType");
    }

    public void familyList(int page, int size, String keyword, int sortType, AresSubscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getUnionService().familyList(page, size, sortType, keyword), subscriber, "api/family/familyList");
    }

    public void visitorsJoin(String familyId, AresSubscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getUnionService().visitorsJoin(familyId), subscriber, "api/family/visitorsJoin");
    }

    /** The applications to join the user's family, a page of size; audit 1 accepts the applicant (targetUid), 0 rejects. */
    public void applyToJoinTheList(int page, int size, AresSubscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getUnionService().applyToJoinTheList(page, size), subscriber, ApiConstant.UnionApi.API_FAMILY_APPLY_TO_JOIN_LIST);
    }

    public void reviewApplicationJoinFamily(int audit, String targetUid, AresSubscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getUnionService().reviewApplicationJoinFamily(audit, targetUid), subscriber, ApiConstant.UnionApi.API_FAMILY_REVIEW_JOIN);
    }
}
