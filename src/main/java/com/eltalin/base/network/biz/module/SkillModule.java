/*
 * The skill requests of the mine screens: today's call statistics, the skills' review.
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
}
