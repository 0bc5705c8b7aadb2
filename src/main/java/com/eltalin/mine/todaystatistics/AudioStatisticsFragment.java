/*
 * Shows today's and cumulative voice-call statistics. installViews caches the text views, and
 * netWorkRequest then asks the skill module for today's statistics. The success callback fills
 * those cached views from the response's voice section only. The views must therefore be installed
 * before a response can arrive. VideoStatisticsFragment issues the same request on its own and
 * reads the video section instead.
 */
package com.eltalin.mine.todaystatistics;

import android.widget.TextView;

import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.skill.TodayStatisticsBean;
import com.eltalin.mine.R;

/**
 * 音频统计
 */
public class AudioStatisticsFragment extends BaseFragment {


    private TextView totalCallTime; //累计通话时间
    private TextView audioTime; //音频通话时间
    private TextView callRightRate; //通话接通率
    private TextView missedAndCallCount; //未接来电和通话次数
    private TextView goodMark; //高分评价，今日新获得
    private TextView totalGoodMark; //总好评率

    private TextView sumJiedanNumber; //总接单次数
    private TextView todayJiedanNumber; //今日接单次数


    /**
     * Takes no arguments, and everything shown is loaded from the network after the views are
     * installed.
     */
    public static AudioStatisticsFragment newInstance() {
        return new AudioStatisticsFragment();
    }

    @Override
    public void installViews() {

        totalCallTime = findViewById(R.id.tv_total_call_time);
        audioTime = findViewById(R.id.tv_audio_time);
        callRightRate = findViewById(R.id.tv_call_right_rate);
        missedAndCallCount = findViewById(R.id.mMissedAndCallCount);
        goodMark = findViewById(R.id.tv_good_mark);
        totalGoodMark = findViewById(R.id.tv_total_good_mark);

        sumJiedanNumber = findViewById(R.id.tv_sum_jiedan_number);
        todayJiedanNumber = findViewById(R.id.tv_today_jiedan_number);

    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_audio_statistics;
    }


    @Override
    public void netWorkRequest() {
        getHttpData();
    }

    /**
     * Each call sends a new request, and the response overwrites whatever the views currently
     * show.
     */
    private void getHttpData() {
        BizLayer.getInstance().getSkillModule().todayStatistics(new AresSubscriber<TodayStatisticsBean>() {
            @Override
            protected void onSuccess(TodayStatisticsBean data) {
                // A missing response or voice section changes nothing, so the layout's default
                // texts stay on screen.
                if (!AudioStatisticsFragment.this.isAdded() || data == null || data.getVoiceStatistics() == null) {
                    return;
                }
                TodayStatisticsBean.VoiceStatisticsBean voiceStatistics = data.getVoiceStatistics();
                // The string resource is a format pattern that takes the cumulative call time as
                // its single argument.
                totalCallTime.setText(String.format(getString(R.string.total_call_time), voiceStatistics.getTotalCallTime()));
                // Appending "" makes the argument a String, so the CharSequence overload of
                // setText is used rather than the resource-id overload.
                audioTime.setText(voiceStatistics.getTodayCallTime() + "");
                callRightRate.setText(voiceStatistics.getCallConnectedRate() + "");
                // The pattern receives total incoming calls first and unconnected calls second, so
                // its placeholders must follow that order.
                missedAndCallCount.setText(String.format(getString(R.string.call_right_rate_hint), voiceStatistics.getTotalInCount(), voiceStatistics.getTotalUnConnectedCount()));
                goodMark.setText(voiceStatistics.getTodayHighPraiseRate() + "");
                // The percent sign is appended after formatting, so the resource itself carries no
                // %. For example, 95 produces the formatted text followed by "%".
                totalGoodMark.setText(String.format(getString(R.string.total_good_mark), voiceStatistics.getCallHighPraiseRate()) + "%");
                todayJiedanNumber.setText(voiceStatistics.getTodayFinishCount() + "");
                sumJiedanNumber.setText(String.format(getString(R.string.total_jiedan), voiceStatistics.getTotalFinishCount()));
            }

            // Errors and completion get no handling beyond the AresSubscriber defaults.
            @Override
            protected void onError(int code, String message) {
                super.onError(code, message);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
            }
        });
    }

    /**
     * Returns 0, which matches this fragment's first position in TodayStatistcsActivity's page
     * list.
     */
    @Override
    public int getPositionTag() {
        return 0;
    }

}
