/*
 * Shows a red-packet reward after a task is completed, configured by a RedBagConfig and an
 * optional task id from the arguments. Tapping the closed packet claims it: with a task id the
 * reward is first claimed on the server and the opening animation runs only on success; without
 * one it runs at once. A static counter tracks how many main-task reward dialogs are alive, and
 * the last one destroyed posts a MainTaskEvent on RxBus. The confirm image can jump through
 * JumpManager before dismissing.
 */
package com.eltalin.base.dialog;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.eltalin.base.R;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.entity.sayu.RedBagConfig;
import com.eltalin.base.rxbus.main.MainTaskEvent;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.network.response.HttpResponse;

import common.TaskUtils;

import wd.MicStateHolder;

import navigation.JumpManager;

import sound.SoundPlayer;

/**
 * 完成任务后的奖励弹窗
 */
public class CompleteTaskRewardDialogFragment extends CenterBaseDialogFragment {

    /**
     * Shared by all instances, and raised in bindView and lowered in onDestroy only for main-task
     * configs. With two such dialogs open it is 2; closing the first leaves 1, and closing the
     * second reaches 0 and posts the event.
     */
    public static int openCount = 0;
    private View unopenedView;
    private View openedView;
    private View openView;
    private RewardListener rewardListener;
    private String taskId;
    private RedBagConfig config;

    public void setRewardListener(RewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    @Override
    public void bindView(View view) {
        if (getArguments() == null) {
            dismiss();
            return;
        }
        // Without a config nothing can be shown, so the dialog closes. The config null check in
        // onDestroy then skips the counter, which was never raised.
        config = getArguments().getParcelable("intent_red_bag_config");
        if (config == null) {
            dismiss();
            return;
        }
        taskId = getArguments().getString("intent_task_id");
        if (!config.isNotMainTask()) {
            openCount++;
        }
        // A display is reported only when a task id is present.
        if (!TextUtils.isEmpty(taskId)) {
            TaskUtils.reportTaskShown(taskId);
        }
        TextView unitView = view.findViewById(R.id.tv_unit);
        TextView titleView = view.findViewById(R.id.tv_title);
        TextView amountView = view.findViewById(R.id.tv_amount);
        TextView contentView = view.findViewById(R.id.tv_content);
        ImageView ivBackground = view.findViewById(R.id.iv_background);
        ImageView ivBackground2 = view.findViewById(R.id.iv_background2);
        Button btnClose = view.findViewById(R.id.btn_close);
        openView = view.findViewById(R.id.tv_open);
        unopenedView = view.findViewById(R.id.fl_noopen);
        openedView = view.findViewById(R.id.fl_open);
        ImageView ivCommit = view.findViewById(R.id.iv_commit);
        titleView.setText(config.getBeforeReceiveTitle());
        amountView.setText(config.getAfterReceiveMoneyNum());
        unitView.setText(config.getAfterReceiveMoneyUnit());
        contentView.setText(config.getAfterReceiveText());
        ImageLoader.loadImage(mActivity, config.getButtonImg(), ivCommit);
        // The close button is visible only when the confirm image jumps elsewhere; otherwise
        // confirm itself just dismisses.
        btnClose.setVisibility(config.isWhetherToJump() ? View.VISIBLE : View.GONE);
        ivCommit.setOnClickListener(view13 -> {
            if (config.isWhetherToJump()) {
                JumpManager.getInstance().jump();
            }
            dismiss();
        });

        unopenedView.setOnClickListener(view12 -> {
            if (!TextUtils.isEmpty(taskId)) {
                // The view is disabled at once, so taps before the reply send no second claim, and
                // enabled again if the claim fails; the other UI changes wait until the server
                // accepts the claim.
                unopenedView.setEnabled(false);
                TaskUtils.receiveTaskReward(taskId, new AresSubscriber<HttpResponse<Object>>() {
                    @Override
                    protected void onError(int status, String errorMessage) {
                        super.onError(status, errorMessage);
                        unopenedView.setEnabled(true);
                    }

                    @Override
                    protected void onSuccess(HttpResponse<Object> result) {
                        // A reply that arrives after the dialog was closed has nothing left to open.
                        if (!isAdded()) {
                            return;
                        }
                        SoundPlayer.getInstance().play("sound_get_red_packet.mp3");
                        playOpenAnimation();

                    }
                });
            } else {
                unopenedView.setEnabled(false);
                SoundPlayer.getInstance().play("sound_get_red_packet.mp3");
                playOpenAnimation();
            }
            // Fires on every tap the enabled view takes, before any server reply and whether or not
            // a task id exists.
            if (rewardListener != null) {
                rewardListener.onOpenReward();
            }

        });
        btnClose.setOnClickListener(view1 -> dismiss());
        // Both backgrounds load only when a before-receive image is set; the after-receive image
        // is not checked on its own.
        if (!TextUtils.isEmpty(config.getBeforeReceiveImg())) {
            ImageLoader.loadBackground(getActivity(), config.getBeforeReceiveImg(), ivBackground);
            ImageLoader.loadBackground(getActivity(), config.getAfterReceiveImg(), ivBackground2);
        }
    }

    /**
     * Runs the out animator on the closed view and the in animator on the opened view at the same
     * time, with both views kept visible while they play.
     */
    private void playOpenAnimation() {
        AnimatorSet outAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(),
                R.animator.red_bag_anim_out);
        AnimatorSet inAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(),
                R.animator.red_bag_anim_in);

        outAnimator.setTarget(unopenedView);
        inAnimator.setTarget(openedView);

        outAnimator.start();
        inAnimator.start();
        openedView.setVisibility(View.VISIBLE);
        unopenedView.setVisibility(View.VISIBLE);
        // Camera distance is in pixels, so it is scaled by density to keep the same perspective on
        // every screen; at density 3 it is 48000.
        float distance = 16000 * getResources().getDisplayMetrics().density;
        openedView.setCameraDistance(distance);
        unopenedView.setCameraDistance(distance);

        //  加入动画过渡
        outAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        inAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_complete_task_reward;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MicStateHolder.getInstance().refreshState();
        // The pre-decrement runs only for main-task configs, matching the increment in bindView.
        // Reaching zero or below resets the count to 0 and posts the event.
        if (config != null && !config.isNotMainTask() && --openCount <= 0) {
            openCount = 0;
            RxBus.getDefault().post(new MainTaskEvent());
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // When the state is saved and no before-receive image is configured, the dialog dismisses
        // itself.
        if (TextUtils.isEmpty(config.getBeforeReceiveImg())) {
            dismissAllowingStateLoss();
        }
    }


    public interface RewardListener {

        void onOpenReward();
    }
}
