/*
 * The Skill API of the server (Retrofit); its calls come in with the screens that make them.
 */
package com.eltalin.base.network.service;

public interface SkillService {
    // mine part: today's call statistics
    @retrofit2.http.GET(com.eltalin.base.network.config.ApiConstant.SkillApi.API_TODAY_STATISTICS)
    rx.Observable<com.eltalin.network.response.HttpResponse<com.eltalin.base.network.entity.mine.skill.TodayStatisticsBean>> todayStatistics();

    // room part: the diamond balance of the red packet screen
    @retrofit2.http.POST(com.eltalin.base.network.config.ApiConstant.SkillApi.API_GET_USER_BALANCE)
    rx.Observable<com.eltalin.network.response.HttpResponse<com.eltalin.base.network.entity.play.BalanceEntity>> getUserBalance();
}
