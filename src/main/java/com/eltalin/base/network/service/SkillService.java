/*
 * The Skill API of the server (Retrofit); its calls come in with the screens that make them.
 */
package com.eltalin.base.network.service;

public interface SkillService {
    // mine part: today's call statistics
    @retrofit2.http.GET(com.eltalin.base.network.config.ApiConstant.SkillApi.API_TODAY_STATISTICS)
    rx.Observable<com.eltalin.network.response.HttpResponse<com.eltalin.base.network.entity.mine.skill.TodayStatisticsBean>> todayStatistics();

    // mine part: the skills and their review (type 0 all)
    @retrofit2.http.GET(com.eltalin.base.network.config.ApiConstant.SkillApi.API_COMPANY_GETKILL)
    rx.Observable<com.eltalin.network.response.HttpResponse<com.eltalin.base.network.entity.mine.skill.SkillApplyingEntity>> getReview(@retrofit2.http.Query("type") int type);
}
