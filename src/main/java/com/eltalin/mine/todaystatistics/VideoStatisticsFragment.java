/*
 * Shows today's and cumulative video-call statistics in the same way as the audio page. The views
 * are cached first, then the same statistics request is sent through a named inner subscriber.
 * That subscriber fills the views from the response's video section only.
 */
package com.eltalin.mine.todaystatistics;

import android.widget.TextView;

import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.skill.TodayStatisticsBean;
import com.eltalin.mine.R;

/**
 * 视频统计
 */
public class VideoStatisticsFragment extends BaseFragment {
    private TextView totalVideoTime; //累积视频时长
    private TextView videoTime; //视频通话时长

    private TextView totalVideoJiedan; //累积视频接单
    private TextView rightRate; //视频接通率
    /**
     * Both this view and rightRate are filled with the same video connection rate.
     */
    private TextView videoRightRate; //视频接通率

    private TextView praiseRate; //总好评率;


    public static VideoStatisticsFragment newInstance() {
        return new VideoStatisticsFragment();
    }

    @Override
    public void installViews() {
        totalVideoTime = findViewById(R.id.tv_total_video_time);
        videoTime = findViewById(R.id.tv_video_time);
        totalVideoJiedan = findViewById(R.id.tv_total_video_jiedan);
        rightRate = findViewById(R.id.tv_right_rate);
        videoRightRate = findViewById(R.id.tv_video_right_rate);
        praiseRate = findViewById(R.id.zong_hao_ping_lv);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_statistics;
    }


    @Override
    public void netWorkRequest() {
        getHttpData();
    }

    private void getHttpData() {
        // A new subscriber is created on every request.
        BizLayer.getInstance().getSkillModule().todayStatistics(new StatisticsSubscriber());
    }


    @Override
    public int getPositionTag() {
        // Returns 1, which matches this fragment's second position in TodayStatistcsActivity's
        // page list.
        return 1;
    }

    /**
     * A non-static inner class, so its callbacks can write the fragment's cached views and call
     * getString.
     */
    private class StatisticsSubscriber extends AresSubscriber<TodayStatisticsBean> {

        @Override
        protected void onSuccess(TodayStatisticsBean data) {
            // A missing response or video section leaves every view at its layout default.
            if (!isAdded() || data == null || data.getVideoStatistics() == null) {
                return;
            }
            TodayStatisticsBean.VideoStatisticsBean videoStatistics = data.getVideoStatistics();
            totalVideoTime.setText(String.format(getString(R.string.total_video_time), videoStatistics.getTotalVideoTime()));
            videoTime.setText(videoStatistics.getTodayVideoTime() + "");
            // The pattern receives total incoming calls and then unconnected calls, in that order.
            totalVideoJiedan.setText(String.format(getString(R.string.total_video_jiedan), videoStatistics.getTotalInCount(), videoStatistics.getTotalUnConnectedCount()));
            rightRate.setText(videoStatistics.getVideoConnectedRate() + "");
            videoRightRate.setText(videoStatistics.getVideoConnectedRate() + "");
            // Unlike the audio page, no "%" is appended here, so any percent sign must come from
            // the format resource.
            praiseRate.setText(String.format(getString(R.string.zong_hao_ping_lv), videoStatistics.getVideoHighPraiseRate()));
        }

        /**
         * Errors and completion fall back to the AresSubscriber defaults.
         */
        @Override
        protected void onError(int code, String message) {
            super.onError(code, message);
        }

        @Override
        protected void onFinallyEnd() {
            super.onFinallyEnd();
        }
    }

}
