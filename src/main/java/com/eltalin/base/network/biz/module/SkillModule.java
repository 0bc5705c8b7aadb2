/*
 * The skill requests of the mine screens: today's call statistics, the skills' review; the diamond balance (room red packets).
 */
package com.eltalin.base.network.biz.module;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.NetLayer;
import com.eltalin.base.network.biz.BaseModule;
import com.eltalin.base.network.config.ApiConstant;
import com.eltalin.base.network.entity.mine.skill.TodayStatisticsBean;

public class SkillModule extends BaseModule {
    public void todayStatistics(AresSubscriber<TodayStatisticsBean> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getKillService().todayStatistics(), subscriber, ApiConstant.SkillApi.API_TODAY_STATISTICS);
    }

    public void getReview(int type, AresSubscriber<com.eltalin.base.network.entity.mine.skill.SkillApplyingEntity> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getKillService().getReview(type), subscriber, ApiConstant.SkillApi.API_COMPANY_GETKILL);
    }

    /** The user's diamond balance. */
    public void getUserBalance(AresSubscriber<com.eltalin.base.network.entity.play.BalanceEntity> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getKillService().getUserBalance(), subscriber, ApiConstant.SkillApi.API_GET_USER_BALANCE);
    }

    // the voice sample's review and its application
    public void reviewDetails(String categoryId, AresSubscriber<com.eltalin.base.network.entity.mine.skill.SkillReviewDetail> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getKillService().reviewDetails(categoryId), subscriber, ApiConstant.SkillApi.API_SKILL_REVIEW_DETAILS);
    }

    public void applySayu(String voiceUrl, AresSubscriber<Object> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getKillService().applySayu(getRequestBody(java.util.Map.of("voiceUrl", voiceUrl))), subscriber, ApiConstant.SkillApi.API_APPLY_SAYU);
    }

    // the authentication pages (a voice with its tag, or a text, for the skill; the skill's application
    // with picture, video, grade and tags; the basic profile data and its review)
    public void applySayu(int tag, String voiceUrl, AresSubscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getKillService().applySayuTagged(getRequestBody(java.util.Map.of("tag", tag, "voiceUrl", voiceUrl))), subscriber, ApiConstant.SkillApi.API_APPLY_SAYU);
    }

    public void reviewSkill(String categoryId, com.eltalin.base.network.entity.mine.skill.ReviewSkillBean bean, AresSubscriber<Object> subscriber) {
        bean.setCategory_id(categoryId);
        toSubscribe2Filter(NetLayer.getInstance().getKillService().reviewSkill(getRequestBody(bean)), subscriber, ApiConstant.SkillApi.API_REVIEW_SKILL);
    }

    public void getUserInfoApprove(AresSubscriber<com.eltalin.base.network.entity.mine.skill.UserInfoApproveBean> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getKillService().getUserInfoApprove(), subscriber, ApiConstant.SkillApi.API_GET_USER_INFO_APPROVE);
    }

    public void editUserInfo(String nickname, String slogan, String portrait, AresSubscriber<Object> subscriber) {
        java.util.Map<String, Object> body = java.util.Map.of("nickname", nickname, "bio", slogan, "avatar", portrait);
        toSubscribe2Filter(NetLayer.getInstance().getKillService().editUserInfo(getRequestBody(body)), subscriber, ApiConstant.SkillApi.API_EDIT_USER_INFO);
    }

    // the chat settings and the skill page. The price answers come whole (the callers read their status).
    public void setPrice(int type, String price, AresSubscriber subscriber) {
        toSubscribe(NetLayer.getInstance().getKillService().setPrice(getRequestBody(java.util.Map.of("type", type, "price", price))), subscriber, ApiConstant.SkillApi.API_SET_PRICE);
    }

    public void editSkillPrice(int categoryId, String price, AresSubscriber subscriber) {
        toSubscribe(NetLayer.getInstance().getKillService().editSkillPrice(getRequestBody(java.util.Map.of("categoryId", categoryId, "price", price))), subscriber, ApiConstant.SkillApi.API_SET_SKILL_PRICE);
    }

    public void editSkillShowStatus(int categoryId, int isShow, AresSubscriber<Object> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getKillService().editSkillShowStatus(getRequestBody(java.util.Map.of("categoryId", categoryId, "isShow", isShow))), subscriber, ApiConstant.SkillApi.API_EDIT_SKILL_SHOW_STATUS);
    }

    /** The skills that may be authenticated (the skill page's "more skills"). */
    public void getCertifyList(AresSubscriber<com.eltalin.base.network.entity.mine.skill.SkillAuthList> subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getKillService().getCertifyList(), subscriber, ApiConstant.SkillApi.API_GET_CERTIFYLIST);
    }
}
