/*
 * The Skill API of the server (Retrofit); its calls come in with the screens that make them.
 */
package com.eltalin.base.network.service;

public interface SkillService {
    // today's call statistics
    @retrofit2.http.GET(com.eltalin.base.network.config.ApiConstant.SkillApi.API_TODAY_STATISTICS)
    rx.Observable<com.eltalin.network.response.HttpResponse<com.eltalin.base.network.entity.mine.skill.TodayStatisticsBean>> todayStatistics();

    // the skills and their review (type 0 all)
    @retrofit2.http.GET(com.eltalin.base.network.config.ApiConstant.SkillApi.API_COMPANY_GETKILL)
    rx.Observable<com.eltalin.network.response.HttpResponse<com.eltalin.base.network.entity.mine.skill.SkillApplyingEntity>> getReview(@retrofit2.http.Query("type") int type);

    // the diamond balance of the red packet screen
    @retrofit2.http.POST(com.eltalin.base.network.config.ApiConstant.SkillApi.API_GET_USER_BALANCE)
    rx.Observable<com.eltalin.network.response.HttpResponse<com.eltalin.base.network.entity.play.BalanceEntity>> getUserBalance();

    // the voice sample's review (PersonalRecordActivity) and its application
    @retrofit2.http.GET(com.eltalin.base.network.config.ApiConstant.SkillApi.API_SKILL_REVIEW_DETAILS)
    rx.Observable<com.eltalin.network.response.HttpResponse<com.eltalin.base.network.entity.mine.skill.SkillReviewDetail>> reviewDetails(@retrofit2.http.Query("categoryId") String categoryId);

    @retrofit2.http.POST(com.eltalin.base.network.config.ApiConstant.SkillApi.API_APPLY_SAYU)
    rx.Observable<com.eltalin.network.response.HttpResponse<Object>> applySayu(@retrofit2.http.Body okhttp3.RequestBody body);

    // the authentication pages
    @retrofit2.http.POST(com.eltalin.base.network.config.ApiConstant.SkillApi.API_APPLY_SAYU)
    rx.Observable<com.eltalin.network.response.HttpResponse<com.eltalin.base.network.entity.mine.skill.SkillReviewDetail>> applySayuTagged(@retrofit2.http.Body okhttp3.RequestBody body);

    @retrofit2.http.POST(com.eltalin.base.network.config.ApiConstant.SkillApi.API_REVIEW_SKILL)
    rx.Observable<com.eltalin.network.response.HttpResponse<Object>> reviewSkill(@retrofit2.http.Body okhttp3.RequestBody body);

    @retrofit2.http.GET(com.eltalin.base.network.config.ApiConstant.SkillApi.API_GET_USER_INFO_APPROVE)
    rx.Observable<com.eltalin.network.response.HttpResponse<com.eltalin.base.network.entity.mine.skill.UserInfoApproveBean>> getUserInfoApprove();

    @retrofit2.http.POST(com.eltalin.base.network.config.ApiConstant.SkillApi.API_EDIT_USER_INFO)
    rx.Observable<com.eltalin.network.response.HttpResponse<Object>> editUserInfo(@retrofit2.http.Body okhttp3.RequestBody body);

    // the chat settings and the skill page (a skill's price by its type or category, a skill shown or not)
    @retrofit2.http.POST(com.eltalin.base.network.config.ApiConstant.SkillApi.API_SET_PRICE)
    rx.Observable<com.eltalin.network.response.HttpResponse<Object>> setPrice(@retrofit2.http.Body okhttp3.RequestBody body);

    @retrofit2.http.POST(com.eltalin.base.network.config.ApiConstant.SkillApi.API_SET_SKILL_PRICE)
    rx.Observable<com.eltalin.network.response.HttpResponse<Object>> editSkillPrice(@retrofit2.http.Body okhttp3.RequestBody body);

    @retrofit2.http.POST(com.eltalin.base.network.config.ApiConstant.SkillApi.API_EDIT_SKILL_SHOW_STATUS)
    rx.Observable<com.eltalin.network.response.HttpResponse<Object>> editSkillShowStatus(@retrofit2.http.Body okhttp3.RequestBody body);

    @retrofit2.http.POST(com.eltalin.base.network.config.ApiConstant.AccountApi.API_SKILL_SETPRICEBYTYPe)
    rx.Observable<com.eltalin.network.response.HttpResponse<com.eltalin.base.network.entity.sysconfig.GoddessPriceBase>> setPriceByType(@retrofit2.http.Body okhttp3.RequestBody body);

    @retrofit2.http.GET(com.eltalin.base.network.config.ApiConstant.SkillApi.API_GET_CERTIFYLIST)
    rx.Observable<com.eltalin.network.response.HttpResponse<com.eltalin.base.network.entity.mine.skill.SkillAuthList>> getCertifyList();
}
